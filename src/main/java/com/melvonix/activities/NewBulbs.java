/*
 * Searches for new bulbs while showing a spinning image and a 20-step progress bar, and lists the
 * bulbs found through DeviceListAdapter. Found bulbs collect in bulbs, and saveBulbs merges them
 * into the service's device list and id map, skipping ids it already has. The service is bound in
 * onResume and unbound in onPause, so it is held only while the screen is in front; the spin
 * animation follows the same cycle.
 */
package com.melvonix.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvonix.classes.Bulb;
import com.melvonix.services.DeviceService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewBulbs extends Activity {
	TextView titleView;
	private ListView listView;
	Button cancelButton;
	ProgressBar progressBar;
	DeviceListAdapter adapter;
	/**
	 * Found bulbs pending a save; created empty in onCreate.
	 */
	List bulbs;
	DeviceService service = null;
	RelativeLayout loadingLayout;
	private ImageView spinnerView;
	Animation spinAnimation;
	boolean timedOut = false;
	boolean finished = false;
	
	private ServiceConnection serviceConnection = new NewBulbsConnection(this);
	
	Handler handler = new NewBulbsHandler(this); 

	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.newbulbs);
    	
    	titleView = (TextView) findViewById(R.id.tv_status);
    	titleView.setText(getString(R.string.newbulbs_tv_detecting));
    	listView = (ListView) findViewById(R.id.listDevices);
    	cancelButton = (Button) findViewById(R.id.btn_add);
        adapter = new DeviceListAdapter(this, this);
        listView.setAdapter(adapter);
    	cancelButton.setOnClickListener(new ConfirmClickListener(this));
    	
    	loadingLayout = (RelativeLayout) findViewById(R.id.layoutLoading);
    	loadingLayout.setVisibility(View.VISIBLE);
    	spinnerView = (ImageView) findViewById(R.id.imageLoading);
    	progressBar = (ProgressBar) findViewById(R.id.progressBarLoading);
    	// Twenty steps match the 20 s of one spin animation cycle; cancelTimeout jumps straight to
    	// the maximum.
    	progressBar.setMax(20);
    	progressBar.setProgress(0);
    	bulbs = new ArrayList();
    }
    
    /**
     * The search has run its 20 s: the bar shows it as full.
     */
    final void cancelTimeout() {
        progressBar.setProgress(progressBar.getMax());
    }

    /**
     * Called once the search found bulbs; from then on the done button keeps them.
     */
    final void showResults() {
        finished = true;
    }

    /**
     * Adds each found bulb that the service does not know yet to its device list and map.
     */
    static void saveBulbs(NewBulbs newBulbs) {
        // The service's list and map are changed in place, so both stay in step without a setter.
        List devices = newBulbs.service.getDevices();
        Map devicesById = newBulbs.service.getDeviceMap();
        for (Object item : newBulbs.bulbs) {
            Bulb bulb = (Bulb) item;
            // The map is updated inside the loop, so the same id twice in bulbs is added only
            // once: with A1, A1, B2 and A1 already known, only B2 is added.
            if (!devicesById.containsKey(bulb.getId())) {
                devices.add(bulb);
                devicesById.put(bulb.getId(), bulb);
            }
        }
    }

    @Override
    protected void onPause() {
    	super.onPause();
    	// The animation is stopped and dropped here because onResume always builds a new one.
    	if (spinAnimation != null) {
            spinAnimation.cancel();
            spinAnimation.reset();
            spinAnimation = null;
    	}
    	// Paired with the bind in onResume.
    	unbindService(serviceConnection);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
            
        // Rotates 7200 degrees (20 turns) around the point 150.5, 150.5 in the image's pixels;
        // over 20000 ms that is one turn per second, repeated without end.
        spinAnimation =new RotateAnimation(0,7200,150.5f,150.5f);

        spinAnimation.setDuration(20000);
        spinAnimation.setRepeatCount(Animation.INFINITE);
        spinAnimation.setInterpolator(new LinearInterpolator()); 
        spinnerView.startAnimation(spinAnimation);
  
        Intent bindIntent = new Intent(this, DeviceService.class);
        bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }
}
