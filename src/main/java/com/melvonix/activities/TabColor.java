/*
 * Colour page hosted by BulbControlRoot. onCreate wires the saturation seek bar and the frame's
 * press, colour and drag listeners, then shows the device's current colour. saturateColor and
 * updateColor both round-trip the frame colour through HSV and rewrite only saturation, keeping
 * hue and value. onResume attaches the handler to the service, starts a one-second ColorPollTask
 * and starts the worker threads; onPause detaches the handler and cancels the timer. Unlike the
 * brightness page, there is no delayed refresh task.
 */
package com.melvonix.activities;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

import com.melvonix.classes.Callback;
import com.melvonix.classes.ColorFrame;
import com.melvonix.classes.ResultListener;
import com.melvonix.classes.ValueListener;
import com.melvonix.services.DeviceService;

import java.util.Timer;

/**
 * 灯光组控制界面第二页，灯光颜色调节
 *
 */
public class TabColor extends Activity {

	private Timer refreshTimer;
	BulbControlRoot bulbControlRoot;
	String deviceId;
	DeviceService deviceService;
	ColorFrame colorFrame;
	private SeekBar.OnSeekBarChangeListener seekListener = new ColorSeekBarListener(this);
	private int[] presetColors = new int[] { 0xff1155aa, 0xffdddddd };
	/**
	 * Starts at 1, which updateColor turns into a saturation of 0.01.
	 */
	int saturation = 1;
	volatile boolean active = false;
	volatile Byte lock = new Byte((byte) 0);
	
	Handler handler = new ColorHandler(this);

	// 将当前颜色的饱和度设为最大
	static void saturateColor(TabColor tabColor) {
		int color = tabColor.colorFrame.getColor();
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		// Forcing saturation to 1.0 keeps hue and value, so a pale tint becomes the fully
		// saturated colour of the same hue.
		hsv[1] = 1.0F;
		int saturated = Color.HSVToColor(hsv);
		tabColor.colorFrame.setColor(saturated);
	}

	// Sets the current colour's saturation from the slider: 0 is white, the slider's max of 100
	// the ring's full hue.
	static void updateColor(TabColor tabColor) {
		int color = tabColor.colorFrame.getColor();
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		// Dividing by 100F keeps the fraction; saturation 25 gives 0.25, where integer division
		// would give 0 for anything below 100.
		hsv[1] = tabColor.saturation / 100F;
		tabColor.colorFrame.setColor(Color.HSVToColor(hsv));
	}
	
	@Override
	public void onBackPressed() {
		Log.d("debug", " MainView onBackPressed");
		bulbControlRoot.returnResult();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_color);
		colorFrame = (ColorFrame) findViewById(R.id.colorFrame);
		((SeekBar) findViewById(R.id.colorSeekBar)).setOnSeekBarChangeListener(seekListener);
		// setLayerType exists only from API 11, so older versions skip the software layer.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			colorFrame.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		bulbControlRoot = (BulbControlRoot) getParent();
		deviceId = bulbControlRoot.getGroupId();
		deviceService = (DeviceService) bulbControlRoot.getService();
		colorFrame.setPressListener(pressListener);
		colorFrame.setColorListener(colorListener);
		colorFrame.setDragListener(dragListener);
		
		int color = bulbControlRoot.getDevice().getColor();
		colorFrame.setColor(color);
		// The colour is logged as hex, such as ffffffff for opaque white.
		Log.d("TabColor", "the value of color is "+ Integer.toHexString(bulbControlRoot.getDevice().getColor()));
	}

	@Override
	protected void onPause(){
		super.onPause();
		deviceService.setUiHandler(null);
		//关闭定时器，否则轮询线程会重复启动
		refreshTimer.cancel();
		// A cancelled Timer cannot be reused, so onResume creates a fresh one.
		refreshTimer = null;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		deviceService.setUiHandler(handler);
		refreshTimer = new Timer();
		// The first colour poll runs after one second, then every second.
		refreshTimer.scheduleAtFixedRate(new ColorPollTask(TabColor.this), 1000, 1000);
		deviceService.startWorkerThreads();
	}

	/**
	 * These initializers run at construction, before onCreate registers them on the frame.
	 */
	private Callback pressListener = new ColorStartListener(this);
	private ValueListener colorListener = new ColorPickListener(this);
	private ResultListener dragListener = new ColorDragListener(this);
	
}
