/*
 * Timer page hosted by BulbControlRoot. onCreate wires the on/off labels and the TimerFrame
 * listener, colours the labels and, below API 11, pads them using a scale factor from preferences.
 * onResume attaches the handler to the service and, when the parent's type is 1, sends command 10
 * with the bulb's id; onPause detaches the handler and clears active. The listeners and handler
 * are helper classes that each receive this activity.
 */
package com.melvonix.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

import com.melvonix.classes.Bulb;
import com.melvonix.classes.ResultListener;
import com.melvonix.classes.TimerFrame;
import com.melvonix.classes.ValueListener;
import com.melvonix.services.DeviceService;

/**
 * 灯光组控制界面第三页，定时器设置
 *
 */
public class TabTimer extends Activity {

	BulbControlRoot bulbControlRoot;
	TimerFrame timerFrame;
	TextView onText;
	TextView offText;
	private float scaleX;//水平缩放系数
	private float scaleY;//垂直缩放系数
	DeviceService deviceService;
	// Written on the UI thread and read by the pollers, so volatile.
	volatile boolean active = false;
	
	@Override
	public void onBackPressed() {
		Log.d("debug", " TabTimer onBackPressed");
		bulbControlRoot.returnResult();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_timer);
		onText = (TextView) findViewById(R.id.onTime);
		offText = (TextView) findViewById(R.id.offTime);
		bulbControlRoot = (BulbControlRoot) getParent();
		deviceService = (DeviceService) bulbControlRoot.getService();
		timerFrame = (TimerFrame) findViewById(R.id.timerFrame);
		timerFrame.setTimerListener(timerListener);
		offText.setTextColor(Color.RED);
		onText.setTextColor(Color.GREEN);
		// A missing scale key yields 1, so unscaled padding.
		SharedPreferences preferences = getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE);
		scaleX = preferences.getFloat(getString(R.string.config_key_scale_x), 1);
		scaleY = preferences.getFloat(getString(R.string.config_key_scale_y), 1);
		// Pads only below API 11; with scaleX 1.5 off text gets left 300 and bottom 150, on text
		// right 300 and bottom 150.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			offText.setPadding((int) (200 * scaleX), 0, 0, (int) (100 * scaleX));
			onText.setPadding(0, 0, (int) (200 * scaleX), (int) (100  * scaleX));
		}
	}

	@Override
	protected void onPause(){
		super.onPause();
		deviceService.setUiHandler(null);
		// Ends a running poller at its next check; onResume asks for the state again, and a
		// running timer starts a new one.
		active = false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		deviceService.setUiHandler(handler);
		// The device is cast to Bulb only when the type is 1.
		if (bulbControlRoot.getType() == 1) {
			deviceService.sendCommand(10, new String[] {
				((Bulb) bulbControlRoot.getDevice()).getId()
			});
		}
		
	}
	
	private ResultListener statusListener = new TimerStatusListener(this);
	private ValueListener timerListener = new TimerChangeListener(this);
	
	/**
	 * Built at construction, so onResume can pass it to the service right away.
	 */
	private Handler handler = new TimerHandler(this);
}
