/*
 * Hosts the brightness, color and timer tabs for either one bulb (type 1) or a group (any other
 * type), built from the extras of the launching intent. onCreate reads the type, color and
 * lightness, builds a Bulb whose title comes from its nickname in the bulb table or a Group titled
 * by its name, then binds DeviceService. getService, getDevice, getType and getGroupId expose that
 * state to other classes. returnResult sends the device's final brightness and color back to the
 * caller, unbinds the service and closes the screen.
 */
package com.melvonix.activities;

import android.app.Activity;
import android.app.Service;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.melvonix.classes.ActivityTracker;
import com.melvonix.classes.Bulb;
import com.melvonix.classes.BulbDbHelper;
import com.melvonix.classes.Group;
import com.melvonix.classes.Light;
import com.melvonix.services.DeviceService;

import java.util.ArrayList;

/**
 * Edits one bulb (type 1) or a group (any other type) in three tabs and returns the new brightness
 * and color to the caller through returnResult.
 */
public class BulbControlRoot extends TabActivity {
	// tab backgrounds: the unselected ones first, the selected ones three places later
	static final int tabIcons[] = {
		R.drawable.tab_brightness,
		R.drawable.tab_color,
		R.drawable.tab_timer,
		R.drawable.tab_brightness_pre,
		R.drawable.tab_color_pre,
		R.drawable.tab_timer_pre,
	};
	/**
	 * Filled in onCreate before setupTabs can add tabs to it.
	 */
	TabHost tabHost;
	TabWidget tabWidget;
	/**
	 * Stays null until the service connection sets it, so onPause and onResume check it before
	 * use.
	 */
	DeviceService service = null;
	Bulb bulbDevice = null;
	Group groupDevice = null;
	/**
	 * position is only read back in the group branch of returnResult.
	 */
	int type, position;
	/**
	 * Only set for groups; it stays null for a single bulb.
	 */
	private String groupId;
	
	private TextView titleView;
	private Button confirmButton;
	
	private Handler handler = new BulbControlHandler(this);
	
	private BroadcastReceiver receiver = new BulbControlReceiver(this);
	
	ServiceConnection serviceConnection = new BulbServiceConnection(this);
	
	/*
	 * Builds the brightness and color tabs
	 */
	void setupTabs() {
		// Read after the tabs are added only in the loop below, where its children are the three
		// indicators added here.
		tabWidget = tabHost.getTabWidget();
		TextView brightnessIndicator = new TextView(this);
		brightnessIndicator.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		brightnessIndicator.setGravity(Gravity.CENTER);
		brightnessIndicator.setText(getString(R.string.left_brightness_tabs));
		brightnessIndicator.setTextSize(16.0f);
		brightnessIndicator.setTextColor(Color.WHITE);
		brightnessIndicator.setPadding(0, 0, 0, 15);
		tabHost.addTab(tabHost.newTabSpec("left")
				.setContent(new Intent(this, TabBrightness.class))
				.setIndicator(brightnessIndicator));
		
		TextView colorIndicator = new TextView(this);
		colorIndicator.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		colorIndicator.setGravity(Gravity.CENTER);
		colorIndicator.setTextSize(16.0f);
		colorIndicator.setTextColor(Color.WHITE);
		colorIndicator.setPadding(0, 0, 0, 15);
		colorIndicator.setText(getString(R.string.middle_color_tabs));
		tabHost.addTab(tabHost.newTabSpec("middle")
				.setContent(new Intent(this, TabColor.class))
				.setIndicator(colorIndicator));

		TextView timerIndicator = new TextView(this);
		timerIndicator.setGravity(Gravity.CENTER);
		timerIndicator.setTextSize(16.0f);
		timerIndicator.setTextColor(Color.WHITE);
		timerIndicator.setPadding(0, 0, 0, 15);
		timerIndicator.setText(getString(R.string.right_timer_tabs));
		tabHost.addTab(tabHost.newTabSpec("right")
				.setContent(new Intent(this, TabTimer.class))
				.setIndicator(timerIndicator));
		
		// The loop below compares each index with this tab, so tab 0 gets tabIcons[3] and tabs 1
		// and 2 get tabIcons[1] and tabIcons[2].
		tabHost.setCurrentTab(0);
		tabWidget.setStripEnabled(false);
		// Each tab gets its unselected background at tabIcons[index] and its selected one at
		// tabIcons[index + 3]. The three tabs use all six entries; a fourth tab would read index
		// 6, past them.
		for (int index = 0; index < tabWidget.getChildCount(); index++) {
			View tab = tabWidget.getChildAt(index);
			if (tabHost.getCurrentTab() != index) {
				tab.setBackgroundResource(tabIcons[index]);
			} else {
				tab.setBackgroundResource(tabIcons[index + 3]);
			}
		}
		tabHost.setOnTabChangedListener(new TabChangeListener(this));
	}
	
	public final Service getService() {
		return service;
	}

	/**
	 * Returns the Light that matches type, so callers can change brightness and color the same way
	 * on a bulb or a group.
	 */
	public final Light getDevice() {
		return (1 == type)? bulbDevice : groupDevice;
	}
	
	public final int getType() {
		return type;
	}
	
	/**
	 * A single bulb is returned under its mac, a group under its list position, because a group's
	 * caller finds it by index.
	 */
	public final void returnResult()
	{
		Intent intent = new Intent();
		
		if (1 == type) {
			intent.putExtra("mac", bulbDevice.getId());
			intent.putExtra("lightness", bulbDevice.getBrightness());
			intent.putExtra("color", bulbDevice.getColor());

		} else {
			intent.putExtra("position", position);
			intent.putExtra("lightness", groupDevice.getBrightness());
			intent.putExtra("color", groupDevice.getColor());
		}
		
		setResult(Activity.RESULT_OK, intent);
		// The service is released here, since the activity is about to finish and onCreate is the
		// only place that binds it.
		unbindService(serviceConnection);
		finish();
		// Called after finish so the exit uses these animations rather than the default.
		overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);   //外部finish出栈动画
	}
	
	public final String getGroupId() {
		return groupId;
	}
	
	@Override
	public void onBackPressed() {
		// Back only logs, so the screen is left through returnResult.
		Log.d("debug", " MainView onBackPressed");
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	ActivityTracker.addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bulbcontrol);

        //set tab
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        titleView = (TextView) findViewById(R.id.tv_mac);
        confirmButton = (Button) findViewById(R.id.buttonConfirm);
        // The confirm listener is set before the extras are read; it needs bulbDevice or
        // groupDevice to be filled in.
        confirmButton.setOnClickListener(new BulbControlConfirmListener(this));
        
        tabHost.setup();
        
        Intent intent = getIntent();
        // A missing type counts as a single bulb; a missing color is opaque white (0xFFFFFFFF) and
        // a missing lightness is 100.
        type = intent.getIntExtra("type", 1);
        int color = intent.getIntExtra("color", 0xFFFFFFFF);
        int brightness = intent.getIntExtra("lightness", 100);
        if (1 == type) {
        	position = intent.getIntExtra("position", 0);
        	String mac = intent.getStringExtra("mac");
        	BulbDbHelper dbHelper = new BulbDbHelper(this);
        	SQLiteDatabase db = dbHelper.getWritableDatabase();
        	if(db != null)
        	{
        		// Looks up the bulb's nickname by its mac; with no match the title falls back to
        		// the mac itself.
        		Cursor cursor = db.query(
        			"bulb", new String[] { "nickname" },"  mac=?",
        			new String[] { mac }, null, null, null);
        		if ( cursor.moveToNext() ) {
        			titleView.setText(cursor.getString(0));
        		} else {
        			titleView.setText(mac);
        		}
        		cursor.close();
        	} else {
        		titleView.setText(mac);
        	}
        	db.close();
        	dbHelper.close();
        	
             bulbDevice = new Bulb(mac, true, 100, color, brightness, 0);            
        } else {
            // Groups take their members from the "bulblist" extra and keep the "groupid" extra for
            // getGroupId.
            position = intent.getIntExtra("position", 0);
            ArrayList<String> idList = intent.getStringArrayListExtra("bulblist");
            String groupName = intent.getStringExtra("name");
            titleView.setText(groupName);
            groupId = intent.getStringExtra("groupid");
            
            groupDevice = new Group(groupName, brightness, color, idList);
        }

        //bind service
        bindService(new Intent(this, DeviceService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTracker.removeActivity(this);
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
        // Worker threads stop only when the app's package is no longer in the foreground, so
        // moving between its own screens keeps them running.
        if (service != null && !DeviceService.isAppInForeground(this, getBaseContext().getPackageName())) {
            //所有界面都进入后台
        	service.stopWorkerThreads();
        }
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
        //进入前台
        if (service != null) {
        	// Restarts the threads that onPause may have stopped; before the first bind, service
        	// is still null and nothing runs.
        	service.startWorkerThreads();
        }
    }
      
    @Override
    protected void onStart() {
    	super.onStart();
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
    }
}
