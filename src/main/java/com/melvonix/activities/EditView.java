/*
 * Lets the user name a group (types 1 and 2) or a scene (types 3 and 4) and choose its bulbs from
 * a list. Types 1 and 3 create a new one and types 2 and 4 edit one passed in. onCreate reads the
 * type and, when editing, the name, position and member lists from the intent. The members are
 * kept in idList, and for scenes also in the parallel colorList and lightList; addIds and
 * removeIds record changes against the starting currentIds. saveResult puts all of this into the
 * result intent and, when the box's version code is 2014 or higher, updates the blubgroup table
 * and sends group commands through DeviceService. The service is bound in onResume and unbound in
 * onPause.
 */
package com.melvonix.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvonix.classes.ActivityTracker;
import com.melvonix.classes.Bulb;
import com.melvonix.classes.BulbDbHelper;
import com.melvonix.services.DeviceService;

import java.util.ArrayList;
import java.util.List;

public class EditView extends Activity {
	private TextView titleView;
	private TextView tipView;
	EditText nameEdit;
	private ListView listView;
	private Button confirmButton;
	private Button addButton;
	
	/**
	 * The rows the adapter shows; they are filled outside this class.
	 */
	List items;
	EditListAdapter adapter;
	/**
	 * Set by the service connection after each bind in onResume, so it can be null early on.
	 */
	DeviceService service;
	String groupId;
	int type;
	int position;
	/**
	 * Opened writable in onCreate and used by saveResult; dbHelper.close in onDestroy releases it.
	 */
	SQLiteDatabase database;
	private BulbDbHelper dbHelper;

	
	/**
	 * Bulb ids that are members; for scenes, colorList and lightList hold each member's values at
	 * the same index.
	 */
	ArrayList idList = null;
	ArrayList colorList = null;
	ArrayList lightList = null;
	
	/**
	 * Only filled in type 2, where it is used to check the add and remove lists against the
	 * starting members.
	 */
	ArrayList currentIds = new ArrayList(); // ids when starting up
	ArrayList addIds = new ArrayList(); // ids added
	ArrayList removeIds = new ArrayList(); // ids to be removed
	
	/*
	 * Puts the edited group or scene into the result and, on newer devices,
	 * sends the group changes to them
	 */
	void saveResult() {
		Intent intent = new Intent();
		String name = nameEdit.getText().toString();
		// Types 1 and 2 return "group_name"; any other type returns "scene_name".
		if (1 != type && 2 != type) {
			intent.putExtra("scene_name", name);
		} else {
			intent.putExtra("group_name", name);
		}
		intent.putExtra("position", position);
		intent.putStringArrayListExtra("id_list", idList);
		// Only scenes carry per-bulb colors and lightness.
		if (3 == type || 4 == type) {
			intent.putIntegerArrayListExtra("color_list", colorList);
			intent.putIntegerArrayListExtra("light_list", lightList);
		}
		if (service.getDeviceManager().getVersionCode() >= 2014) {
			if (type == 1) {
				// The leading space and "0000" form the new group's placeholder id: members A1 and
				// B2 give " 0000,A1,B2," with the last comma cut, which is sent as "AG
				// 0000,A1,B2".
				String command = " 0000,";
				for (String id : (ArrayList<String>) idList) {
					command = command + id + ",";
				}
				command = command.substring(0, command.length() - 1);
				// Updates the "0000" row if it exists, otherwise inserts it, before the box can
				// answer with the new id.
				Cursor cursor = database.query("blubgroup", new String[] { "groupid" }, " groupid = ? ",
						new String[] { "0000" }, null, null, null);
				if (cursor.moveToNext()) {
					database.execSQL("update blubgroup set nickname=? where groupid='0000'", new Object[] { name });
				} else {
					database.execSQL("insert into blubgroup values('0000',?)", new Object[] { name });
				}
				cursor.close();
				service.sendCommand("AG" + command);
				service.sendCommand(8, null);
				System.out.println("AG" + command);
			}
			// Editing renames the row and then sends only the real changes: removals as "DG" and
			// additions as "AG".
			if (type == 2) {
				database.execSQL("update blubgroup set nickname=? where groupid=?",
						new Object[] { nameEdit.getText().toString(), groupId });
				System.out.println("db update:update blubgroup set nickname='" + nameEdit.getText().toString()
						+ "' where groupid='" + groupId + "'");
				// Walks backwards so that removing an entry does not shift entries not yet
				// checked; ids already in the group at the start are dropped from the add list.
				for (int index = addIds.size() - 1; index >= 0; index--) {
					if (currentIds.contains(addIds.get(index))) {
						addIds.remove(index);
					}
				}
				// Only ids that were members at the start can be removed, so the others are
				// dropped.
				for (int index = removeIds.size() - 1; index >= 0; index--) {
					if (!currentIds.contains(removeIds.get(index))) {
						removeIds.remove(index);
					}
				}
				String removeCommand = groupId + ",";
				for (String id : (ArrayList<String>) removeIds) {
					removeCommand = removeCommand + id + ",";
				}
				// With a four-character id such as 0001, the prefix "0001," is 5 characters long,
				// so the command goes out only if at least one id follows it.
				if (removeCommand.length() > 5) {
					service.sendCommand("DG " + removeCommand.substring(0, removeCommand.length() - 1));
				}
				String addCommand = groupId + ",";
				for (String id : (ArrayList<String>) addIds) {
					addCommand = addCommand + id + ",";
				}
				if (addCommand.length() > 5) {
					service.sendCommand("AG " + addCommand.substring(0, addCommand.length() - 1));
				}
				service.sendCommand(8, null);
			}
		}
		// Result code 1 is the value GroupGrids checks before it applies a created or edited
		// group.
		setResult(1, intent);
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
		switch (requestCode) {
		case 1001:
        	if (data != null) {
       	
        		// The returned position is the row in the adapter; the lines below look the bulb
        		// up again by id in idList, because the two orders can differ.
        		int index = data.getIntExtra("position", -1);
        		Bulb device = adapter.getBulb(index);
        		int lightness2, color2;
        		color2 = data.getIntExtra("color", 0xFFFFFFFF);
        		lightness2 = data.getIntExtra("lightness", 100);
        		int position = idList.indexOf(device.getId());
        		// The scene lists change only if this bulb is a member; the bulb itself is updated
        		// and pushed to the service either way.
        		if (-1 != position) {
        			colorList.set(position, color2);
        			lightList.set(position, lightness2);
        		}

        		device.setColor(color2);
        		device.setBrightness(lightness2);
        		service.updateDevice(device);

        	}
			break;
		default:
			break;
		}
    }
    
    View.OnClickListener closeListener = new CloseClickListener(this);
    
	View.OnClickListener doneListener = new DoneClickListener(this);
    
    AdapterView.OnItemClickListener itemClickListener = new BulbSelectClickListener(this);
    
    @Override
    public void onBackPressed() {
    	// RESULT_OK is -1, not 1, so GroupGrids' resultCode == 1 checks ignore a back press and
    	// nothing is saved.
    	setResult(RESULT_OK, null);
    	finish();
    }
	
    private ServiceConnection serviceConnection = new EditServiceConnection(this);
	
	View.OnClickListener clickListener = new BulbEditClickListener(this);

	Handler handler = new EditViewHandler(this);
    		
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	ActivityTracker.addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_view);
        dbHelper = new BulbDbHelper(this);
        database = dbHelper.getWritableDatabase();

        confirmButton = (Button) findViewById(R.id.buttonConfirm);
        confirmButton.setOnClickListener(closeListener);
        addButton = (Button) findViewById(R.id.buttonConfirm2);
        addButton.setOnClickListener(doneListener);
        nameEdit = (EditText)findViewById(R.id.nameEdit);
 
        titleView = (TextView)findViewById(R.id.tv_title);
        tipView = (TextView)findViewById(R.id.textNote);
        
        Intent intent = getIntent();
        // A missing type means "add group", and a missing position means 1.
        type = intent.getIntExtra("type", 1);
        groupId = intent.getStringExtra("groupid");
        
        adapter = new EditListAdapter(this, this);
        //list view 
        listView = (ListView)findViewById(R.id.itemList);
        listView.setItemsCanFocus(false);
        
        ImageView footer = new ImageView(this);
        footer.setLayoutParams(new AbsListView.LayoutParams(
        		AbsListView.LayoutParams.MATCH_PARENT, 
        		AbsListView.LayoutParams.WRAP_CONTENT));
        footer.setBackgroundResource(R.drawable.img_list_footer);
        // The footer is added before setAdapter, as ListView requires on older Android versions.
        listView.addFooterView(footer);        

        listView.setAdapter(adapter);
        
        listView.setOnItemClickListener(itemClickListener);
        switch(type)
        {
        case 1: //add combine
        	titleView.setText(getString(R.string.edit_group_title)); // set mode as add
        	idList = new ArrayList();
        	break;
        case 2: // combine edit mode
        	titleView.setText(getString(R.string.edit_group_title_edit)); // set mode as edit
        	nameEdit.setText(intent.getStringExtra("group_name"));
        	this.position = intent.getIntExtra("position", 1);
        	idList = intent.getStringArrayListExtra("id_list");
        	// A copy of the starting members, so later edits to idList do not change it.
        	currentIds.addAll(idList);
        	adapter.notifyDataSetChanged();
        	break;
        case 3:
        	titleView.setText(getString(R.string.edit_scene_title));
        	idList = new ArrayList();
        	colorList = new ArrayList();
        	lightList = new ArrayList();
        	break;
        case 4:
        	titleView.setText(getString(R.string.edit_scene_title_edit)); // set mode as edit
        	nameEdit.setText(intent.getStringExtra("scene_name"));
        	this.position = intent.getIntExtra("position", 1);
        	idList = intent.getStringArrayListExtra("id_list");
        	colorList = intent.getIntegerArrayListExtra("color_list");
        	lightList = intent.getIntegerArrayListExtra("light_list");
        	adapter.notifyDataSetChanged();
        	break;
        // Any other type leaves idList null.
        default:
        	break;
        }
    }
    
    @Override
    protected void onDestroy() {
    	ActivityTracker.removeActivity(this);
    	// Closing the helper also closes the database opened in onCreate.
    	dbHelper.close();
		super.onDestroy();
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	Log.d("EditView", "onPause is called");
    	// Paired with the bind in onResume, so the service is held only while the screen is in
    	// front.
    	unbindService(serviceConnection);
    }
    
    @Override
    protected void onResume() {    	
    	super.onResume();
    	Log.d("EditView", "onResume is called");
    	bindService(new Intent(this, DeviceService.class), serviceConnection, Context.BIND_AUTO_CREATE);
	}
    
    @Override
    protected void onStart() {
    	super.onStart();
    	Log.d("EditView", "onStart is called");
    }
      
    @Override
    protected void onStop() {
    	super.onStop();
    	Log.d("EditView", "onStop is called");
    }
}
