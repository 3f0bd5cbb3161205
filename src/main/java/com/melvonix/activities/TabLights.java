/*
 * Grid of bulbs on a MainView tab. onCreate wires the grid, the sync and add buttons and the click
 * listeners, then attaches the handler to the service. Each onResume starts the worker threads,
 * posts a ServiceRefreshRunnable one second later, attaches the handler again, registers a local
 * receiver for update broadcasts, disables the sync button and runs loadTask on a new thread.
 * onPause undoes the handler and receiver registrations. A result for request 0 builds a Bulb from
 * the returned extras, writes it to the service and reloads the grid from the service list.
 */
package com.melvonix.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvonix.classes.Bulb;
import com.melvonix.classes.BulbAdapter;
import com.melvonix.classes.XButton;
import com.melvonix.services.DeviceService;

import java.util.List;

public class TabLights extends Activity {
	private GridView lightGrid;

	TextView titleText;
	ProgressBar progressBar;
	ImageButton menuButton;
	XButton syncButton;
	private XButton addButton;
	BulbAdapter lightAdapter;
	DeviceService deviceService = null;
	/**
	 * Starts true; the toggle listener receives this activity and can read it.
	 */
	boolean allOn = true;
	List lights = null;
	Runnable loadTask = new LightsQueryRunnable(this);
	private LocalBroadcastManager broadcastManager;
	AdapterView.OnItemClickListener itemClickListener = new BulbItemClickListener(this);
	View.OnClickListener syncClickListener = new LightsRefreshClickListener(this);
	View.OnClickListener menuClickListener = new AllLightsToggleListener(this);
	View.OnClickListener addClickListener = new GroupGridsOpenListener(this);
	AdapterView.OnItemLongClickListener itemLongClickListener = new BulbItemLongClickListener(this);
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			// A null intent, such as from a cancelled child, changes nothing.
			if (data != null) {
				// Missing extras default to opaque white and lightness 100; the other Bulb
				// arguments are fixed values.
				int color = data.getIntExtra("color", 0xffffffff);
				int light = data.getIntExtra("lightness", 100);
				String mac = data.getStringExtra("mac");
				Bulb bulb = new Bulb(mac, true, 100, color, light, 0);
				deviceService.updateDevice(bulb);
				// The grid reloads from the service, not from the bulb built here.
				lightAdapter.setItems(deviceService.getDevices());
			}
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		Log.d("debug", " TabLights onBackPressed");
		/* 显示确认对话框，提醒用户是否真的要退出程序 */
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.ask_title)
		.setMessage(getString(R.string.ask_exit))
		.setNegativeButton(R.string.cancel, new TabLightsDismissListener(this))
		.setPositiveButton(R.string.ok, new TabLightsExitListener(this));
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grid);
		progressBar = (ProgressBar) findViewById(R.id.loading);
		
		progressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.rotate_refresh));
		lightGrid = (GridView) findViewById(R.id.gridview);
		menuButton = (ImageButton) findViewById(R.id.menu_button);
		titleText = (TextView) findViewById(R.id.title);
		addButton = (XButton)findViewById(R.id.add_button);
		syncButton = (XButton) findViewById(R.id.sync_button);
		syncButton.setOnClickListener(syncClickListener);
		addButton.setOnClickListener(addClickListener);
		
		lightAdapter = new BulbAdapter(this);
		lightGrid.setAdapter(lightAdapter);
		lightGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		lightGrid.setOnItemClickListener(itemClickListener);
		lightGrid.setOnItemLongClickListener(itemLongClickListener);
		broadcastManager = LocalBroadcastManager.getInstance(this);
		deviceService = (DeviceService) ((MainView) getParent()).getService();
		// The handler is attached here and again in every onResume, since onPause detaches it.
		deviceService.setUiHandler(handler);
	}

	@Override
	protected void onPause() {
		super.onPause();
		deviceService.setUiHandler(null);
		// Pairs with the registration in onResume, so each resume registers the receiver once.
		broadcastManager.unregisterReceiver(updateReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		deviceService.startWorkerThreads();
		// A no-argument Handler made in onResume uses the main looper, so the refresh runs on the
		// UI thread.
		Handler loadHandler = new Handler();
		Runnable runnable = new ServiceRefreshRunnable(this);
		loadHandler.postDelayed(runnable, 1000);
		deviceService.setUiHandler(handler);
		broadcastManager.registerReceiver(updateReceiver, new IntentFilter("update"));
		// The sync button is disabled each time a load starts.
		syncButton.setEnabled(false);
		// Each resume starts a new thread for loadTask, keeping the query off the UI thread.
		new Thread(loadTask).start();
	}
	
	private Handler handler = new TabLightsHandler(this);

	private BroadcastReceiver updateReceiver = new TabLightsUpdateReceiver(this);
	
}
