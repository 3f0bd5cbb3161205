/*
 * Brightness page hosted by BulbControlRoot, from which onCreate takes the group id, the service
 * and the current Light. It shows that brightness on the frame and picks the power icon from it.
 * onResume attaches the handler to the service, clears dirty, starts a one-second fixed-rate
 * BrightnessPollTask, starts the service worker threads and posts a BrightnessRefreshTask a second
 * later. onPause detaches the handler and cancels the timer, so the poll runs only while the page
 * is in front. The frame listeners and the power button are helper classes that each receive this
 * activity.
 */
package com.melvonix.activities;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.melvonix.classes.BrightnessFrame;
import com.melvonix.classes.Callback;
import com.melvonix.classes.Light;
import com.melvonix.classes.ValueListener;
import com.melvonix.services.DeviceService;

import java.util.Timer;

/**
 * 灯光组控制界面第一页，亮度调节
 *
 */
public class TabBrightness extends Activity {

	private Timer refreshTimer;
	String deviceId;
	BulbControlRoot bulbControlRoot;
	DeviceService deviceService;
	BrightnessFrame brightnessFrame;
	/**
	 * Helper classes get this activity, so these package-private fields are the state they share
	 * with it.
	 */
	volatile Byte lock = new Byte((byte) 0);
	boolean dirty = false;
	int brightness = 0;
	ImageButton powerButton;

	Handler handler = new BrightnessHandler(this);
	
	@Override
	public void onBackPressed() {
		Log.d("debug", " MainView onBackPressed");
		bulbControlRoot.returnResult();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bright);
		brightnessFrame = (BrightnessFrame) findViewById(R.id.brightnessFrame);
		// setLayerType exists only from API 11, so older versions skip the software layer.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			brightnessFrame.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		bulbControlRoot = (BulbControlRoot) getParent();
		deviceId = bulbControlRoot.getGroupId();
		deviceService = (DeviceService) bulbControlRoot.getService();
		brightnessFrame.setValueListener(valueListener);
		brightnessFrame.setTouchListener(touchListener);
		
		powerButton = (ImageButton)findViewById(R.id.powerButton);
		Light light = bulbControlRoot.getDevice();
		brightness = light.getBrightness();
		this.brightnessFrame.setValue(brightness);
		// A brightness of 0 shows the off icon; any other value, such as 40, shows the on icon.
		if(light.getBrightness()!=0){
			this.powerButton.setImageResource(R.drawable.light_on);
		}else{
			this.powerButton.setImageResource(R.drawable.light_off);
		}
		this.powerButton.setOnClickListener(new BrightnessToggleClickListener(this));
	}

	@Override
	protected void onPause(){
		super.onPause();
		Log.d("TabBrightness", "onPause");
		deviceService.setUiHandler(null);
		//关闭定时器，否则轮询线程会重复启动
		refreshTimer.cancel();
		// A cancelled Timer cannot be scheduled again, which is why onResume always builds a new
		// one.
		refreshTimer = null;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.d("TabBrightness", "onResume");
		deviceService.setUiHandler(handler);
		dirty = false;
		refreshTimer = new Timer();
		// The first poll runs after one second, then every second.
		refreshTimer.scheduleAtFixedRate(new BrightnessPollTask(TabBrightness.this), 1000, 1000);
		deviceService.startWorkerThreads();
		handler.postDelayed(new BrightnessRefreshTask(TabBrightness.this), 1000);
	}
	
	/**
	 * Instance field initializers run at construction, so both listeners exist before onCreate
	 * hands them to the frame.
	 */
	private Callback touchListener = new BrightnessStartListener(this);
	private ValueListener valueListener = new BrightnessValueCallback(this);
	
}
