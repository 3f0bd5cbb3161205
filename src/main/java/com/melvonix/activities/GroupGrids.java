/*
 * Shows the groups in a grid and applies the results that come back under request codes 1, 2 and
 * 3: a group's new brightness and color, a new group, or an edited group. The group list lives in
 * DeviceService; this activity reads it with getGroups, writes it back with setGroups and copies
 * it into GroupAdapter. The service is bound in onCreate and unbound in onDestroy, and a result
 * that arrives before the bind waits in pendingResult. onPause saves the groups and stops the
 * worker threads; onResume restarts them and sets the on/off toggle from the bulbs' brightness.
 */
package com.melvonix.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melvonix.classes.ActivityTracker;
import com.melvonix.classes.Bulb;
import com.melvonix.classes.BulbDbHelper;
import com.melvonix.classes.Group;
import com.melvonix.services.DeviceService;

import java.util.ArrayList;
import java.util.List;

public class GroupGrids extends Activity {
	private GridView gridView;
	private Button addButton;
	
	/**
	 * Filled outside this class; onResume reads it only when it is not null.
	 */
	List devices;
	List groups;
	BulbDbHelper dbHelper;
	GroupAdapter adapter;
	DeviceService service = null;
	ImageButton toggleButton;
	TextView statusText;
	/**
	 * Tracks what the toggle shows: true while at least one bulb is lit.
	 */
	boolean allOn = true;
	
	private ServiceConnection serviceConnection = new GroupServiceConnection(this);

	Handler handler = new GroupGridsHandler(this);

	/*
	 * Add Button Click Listener
	 */
	View.OnClickListener addListener = new BackClickListener(this);
	
	/*
	 * Group Item Click Listener
	 */
	AdapterView.OnItemClickListener itemClickListener = new GroupItemClickListener(this);

	/*
	 * Toggle Button Click Listener
	 */
	View.OnClickListener toggleListener = new ToggleAllClickListener(this);
	
	/*
	 * Item long click listener
	 */
	AdapterView.OnItemLongClickListener itemLongClickListener = new GroupLongClickListener(this);

	/*
	 * A result that came in before the service was bound, as after the activity is recreated.
	 * GroupServiceConnection runs it once the service is there.
	 */
	Runnable pendingResult;

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every case below needs the service, so before the bind the result waits for it.
        if (service == null) {
        	pendingResult = new Runnable() {
        		@Override
        		public void run() {
        			onActivityResult(requestCode, resultCode, data);
        		}
        	};
        	return;
        }
        // From version code 2014 on, the box itself reports group changes, so cases 2 and 3 change
        // the local list only for older boxes.
        int version = service.getDeviceManager().getVersionCode();
		switch (requestCode) {
		case 1:
			
	    	{
	    		// Position 0 is skipped, as is a result with no position extra, since 0 is also
	    		// the default.
	    		int index = data.getIntExtra("position", 0);
	    		if (index != 0) {
	            	int lightness = data.getIntExtra("lightness", 100);
	        		int color = data.getIntExtra("color", 0);
	        		Group group = (Group) adapter.getGroupAt(index);
	        		group.setBrightness(lightness);
	        		group.setColor(color);
	        		
	        		// The changed group is written back at the same index so the adapter shows it.
	        		adapter.setGroupAt(group, index);
	    		}
	        }
	        
			break;
		case 2:
			//创建分组
				
				Log.i("bug1", "result");
				// The handler is set again here, because after EditView the service may still
				// point at that screen's handler.
				service.setUiHandler(handler);
				if (resultCode == 1) {
			
					String name = data.getStringExtra("group_name");
					ArrayList<String> list = data.getStringArrayListExtra("id_list");
	
					int color = getResources().getColor(R.color.white);
					Group group = new Group(name, 100, color, list);
					
					groups = service.getGroups();
					// From 2014 the box lists the new group with its id, so only older boxes add it here.
					if (version < 2014)
						groups.add(group);
					service.setGroups(groups);
					adapter.setGroups(groups);

				}
				
			break;
		case 3:
			//修改分组
			if (resultCode == 1 && version < 2014) {
				// The returned position is one past the index in the service's list, so position 1
				// edits groups.get(0).
				int position = data.getIntExtra("position", 1);

				List groups = service.getGroups();
				Group group = (Group)groups.get(position - 1);
				String name = data.getStringExtra("group_name");
				ArrayList<String> list2 = data.getStringArrayListExtra("id_list");
				group.setName(name);
				group.setMembers(list2);
				groups.set(position - 1, group);
				service.setGroups(groups);
				
				adapter.setGroups(groups);
			}
			break;
		default:
			break;
		}
    }
    
    @Override
    public void onBackPressed() {
    	Log.d("GroupGrids", "BackKey is pressed...");
    	finish();
    	overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right); 
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	ActivityTracker.addActivity(this);
    	super.onCreate(savedInstanceState);

        setContentView(R.layout.groupgrids);
        dbHelper = new BulbDbHelper(this);
        gridView = (GridView) findViewById(R.id.mainGrid);
        gridView.setLongClickable(true);

        adapter = new GroupAdapter(this, this);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setAdapter(adapter); 
        gridView.setOnItemClickListener(itemClickListener);
        gridView.setOnItemLongClickListener(itemLongClickListener);

        addButton = (Button) findViewById(R.id.buttonConfirm);
        addButton.setOnClickListener(addListener);
        
        toggleButton = (ImageButton) findViewById(R.id.desktop_toggle);
        statusText = (TextView) findViewById(R.id.desktop_light_status);
        toggleButton.setOnClickListener(toggleListener);
        // The binding is released in onDestroy.
        bindService(new Intent(this, DeviceService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        
    }     
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with the bind in onCreate, so the binding lasts as long as the activity.
		unbindService(serviceConnection);
		ActivityTracker.removeActivity(this);
	}
    
    
    @Override
    protected void onPause() {
    	super.onPause();
        if (service != null) {
        	// Saved on every pause, so changes made through results are kept even if the activity
        	// is not resumed.
        	service.saveGroups();
        	service.stopWorkerThreads();
        }
	}
    
    @Override
    protected void onResume() {    	
    	super.onResume();
        //进入前台
    	Log.i("bug1", "resume");
    	if (service != null) {
    		service.setUiHandler(handler);
        	service.startWorkerThreads();
        }
    	// Refreshes the grid only when there are groups to show.
    	if (groups != null && groups.size() != 0) {
    		adapter.notifyDataSetChanged();
    	}
    	if (devices != null) {
    		// any bulb that is on shows the "on" state, otherwise the "off" state
    		for (Object obj : devices) {
				// The first lit bulb sets the "turn all off" state and ends the loop. With bulbs
				// at 0, 0 and 50, the state becomes "off", stays "off", then turns to "on". If the
				// list is empty, the button and allOn are left as they were.
				Bulb bulb = (Bulb) obj;
				if (bulb.getBrightness() != 0) {
					allOn = true;
					toggleButton.setImageResource(R.drawable.btn_turnoffall);
					statusText.setText(R.string.tablights_closeall_button);
					break;
				} else {
					allOn = false;
					toggleButton.setImageResource(R.drawable.btn_turnonall);
					statusText.setText(R.string.tablights_onall_button);
				}
			}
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
