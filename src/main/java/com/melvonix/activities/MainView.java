/*
 * Hosts the lights, scenes and info tabs and holds the DeviceService binding for them. onCreate
 * sets up the TabHost and binds the service. shutdownService saves groups and scenes when not in
 * local mode, stops and unbinds the service, and clears the field. returnToSplash uses it to go
 * back to SplashView. The application's retryCount is a shared flag: a value of 0 at resume sends
 * the user back to the splash screen.
 */
package com.melvonix.activities;

import android.app.Service;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.melvonix.classes.ActivityTracker;
import com.melvonix.services.DeviceService;

/**
 * Holds the service binding while its tabs run.
 */
public class MainView extends TabActivity {
	TabHost tabHost;
	TabWidget tabWidget;
	DeviceService service = null;
	private LocalBroadcastManager broadcastManager = null;
	/**
	 * Cast from getApplication in onCreate; its retryCount decides in onResume whether to go back
	 * to the splash screen.
	 */
	private YeelightApplication app;

	private Handler handler = new MainViewHandler(this);

	private BroadcastReceiver receiver = new MainViewReceiver(this);
 
	private ServiceConnection serviceConnection = new MainServiceConnection(this);

	/*
	 * Builds the lights, scenes and info tabs
	 */
	void setupTabs() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View lightsIndicator = inflater.inflate(R.layout.btnlist, null);
		View scenesIndicator = inflater.inflate(R.layout.btnscenes, null);
		View infoIndicator = inflater.inflate(R.layout.btninfo, null);
		tabHost.addTab(tabHost.newTabSpec("left")
				.setContent(new Intent(this, TabLights.class))
				.setIndicator(lightsIndicator));
		tabHost.addTab(tabHost.newTabSpec("middle")
				.setContent(new Intent(this, TabScenes.class))
				.setIndicator(scenesIndicator));
		tabHost.addTab(tabHost.newTabSpec("right")
				.setContent(new Intent(this, TabInfo.class))
				.setIndicator(infoIndicator));
		// The first tab starts selected, so only it gets tab_pressed; the listener below is set up
		// for later changes.
		tabHost.setCurrentTab(0);
		tabWidget = tabHost.getTabWidget();
		for (int index = 0; index < tabWidget.getChildCount(); index++) {
			View tab = tabWidget.getChildAt(index);
			if (tabHost.getCurrentTab() != index) {
				tab.setBackgroundResource(R.drawable.tab_unpressed);
			} else {
				tab.setBackgroundResource(R.drawable.tab_pressed);
			}
		}
		tabHost.setOnTabChangedListener(new TabHighlightListener(this));
	}

	public final Service getService() {
		return service;
	}

	/**
	 * Called from the service's worker thread when a command could not be sent to the box.
	 */
	public final void showDisconnected() {
		// The notice is posted to the UI thread because views may only be changed there, and this
		// method is called from a worker thread.
		runOnUiThread(new DisconnectedNotice(this));
	}
	
	//关闭Service
	public final void shutdownService() {
		// retryCount 0 makes the next start search again.
		app.retryCount = 0;
		if (service != null) {
			// In local mode neither groups nor scenes are saved, and each list is saved only when
			// it exists.
			if (!service.isLocalMode() && service.getGroups() != null) {
		        service.saveGroups();
			}
			if (!service.isLocalMode() && service.getScenes() != null) {
				service.saveScenes();
			}
			stopService(new Intent(this, DeviceService.class));
	        unbindService(serviceConnection);
	        // Unbound: onResume restarts no threads on it and onDestroy does not unbind again.
	        service = null;
		}
	}
	
	//返回至欢迎界面
	public final void returnToSplash() {
		shutdownService();
		finish();
		Intent intent = new Intent(this, SplashView.class);
		// CLEAR_TOP means an existing SplashView in the task is brought back with everything above
		// it closed, instead of a new copy stacking on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		MainView.this.startActivity(intent);
	    overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);   //内部Activity切换动画
	}

	/**
	 * Back is ignored, so the screen is only left through returnToSplash or from other screens.
	 */
	@Override
	public void onBackPressed() {
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainview);
        
        app = (YeelightApplication) getApplication();
        ActivityTracker.addActivity(this);
        
        //set tab
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabWidget = (TabWidget) findViewById(android.R.id.tabs);
        // The strip is turned off before setup, since setupTabs gives each tab its own background.
        tabWidget.setStripEnabled(false);
        tabHost.setup();

        //bind service
        bindService(new Intent(this, DeviceService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
        ActivityTracker.removeActivity(this);
        // shutdownService may have unbound already; a second unbind throws.
        if (service != null) {
        	unbindService(serviceConnection);
        }
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
        // As in the other screens, the threads stop only when the whole app has gone to the
        // background.
        if (service != null && !DeviceService.isAppInForeground(this, getBaseContext().getPackageName())) {
            //所有界面都进入后台
        	service.stopWorkerThreads();
        }
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	
    	// With retryCount at 0 the app returns to the splash screen. That unbinds the service and
    	// clears the field, so no worker threads are restarted below.
    	if (app.retryCount == 0)
    		returnToSplash();
        //进入前台
        if (service != null) {
        	service.startWorkerThreads();
        }
    }
      
    @Override
    protected void onStop() {
    	super.onStop();
    }
}
