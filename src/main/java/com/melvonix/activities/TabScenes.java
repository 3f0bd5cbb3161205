/*
 * Scene list on a MainView tab. onCreate reads the devices and scenes from the service, wires the
 * list listeners and registers a configuration-change receiver that onDestroy removes. Results
 * 1001 and 1002 rebuild a scene's bulbs from three parallel lists in the returned intent, then
 * write the scene list back to the service and the adapter. onPause saves the scenes before
 * detaching the handler. onResume sends command 13 when the adapter is empty and otherwise reloads
 * the list and hides the empty text.
 */
package com.melvonix.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.melvonix.classes.Bulb;
import com.melvonix.classes.Tile;
import com.melvonix.services.DeviceService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabScenes extends Activity {
	private ListView sceneList;
	DeviceService deviceService = null;

	private Button addButton;
	View emptyView;
	SceneAdapter sceneAdapter;
	List lights;

	private static final int[] sceneIcons = new int[] {
		R.drawable.lamp,
		R.drawable.lamp_illustration,
		R.drawable.lamp_something
	};
	private static final int[] sceneColors = new int[] {
		Color.WHITE,
		0xffff6464,
		0xffff0064,
		0xff96ff00,
		0xff64c8ff,
		Color.MAGENTA,
		Color.RED,
		Color.YELLOW,
		0xff123456,
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
		case 1001:
			// Any result code other than 1 is ignored.
			if (resultCode == 1) {
				if (intent == null)
					return;
				String name = intent.getStringExtra("scene_name");
				ArrayList<String> idList = intent.getStringArrayListExtra("id_list");
				ArrayList<Integer> colorList = intent.getIntegerArrayListExtra("color_list");
				ArrayList<Integer> lightList = intent.getIntegerArrayListExtra("light_list");
				List tiles;
				Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.scene_default);
				Map lightMap = new HashMap();
				// The three lists are read by the same index and must be at least as long as
				// idList: ids [a, b], colours [c1, c2] and lights [50, 80] give two bulbs. A
				// repeated id replaces the earlier bulb in the map.
				for (int i = 0; i < idList.size(); i++) {
					Bulb bulb = new Bulb(idList.get(i), true, 0xff, colorList.get(i), lightList.get(i), 0);
					lightMap.put(bulb.getId(), bulb);
				}
				Tile tile = new Tile(name, lightMap, icon);
				// The service's scene list is extended in place, then handed back through
				// setScenes.
				tiles = deviceService.getScenes();
				tiles.add(tile);
				deviceService.setScenes(tiles);
				sceneAdapter.setItems(tiles);
			}
			break;
		case 1002:
			if (resultCode == 1) {
				if (intent == null)
					return;
				String name = intent.getStringExtra("scene_name");
				// Without a position extra the last scene is edited: with 5 scenes, index 4.
				int pos = intent.getIntExtra("position", sceneAdapter.getCount() - 1);
				Tile tile = (Tile) sceneAdapter.getItem(pos);
				tile.setName(name);
				ArrayList<String> idList = intent.getStringArrayListExtra("id_list");
				ArrayList<Integer> colorList = intent.getIntegerArrayListExtra("color_list");
				ArrayList<Integer> lightList = intent.getIntegerArrayListExtra("light_list");
				Map lightMap = new HashMap();
				for (int i = 0; i < idList.size(); i++) {
					Bulb bulb = new Bulb(idList.get(i), true, 0xff, colorList.get(i), lightList.get(i), 0);
					lightMap.put(bulb.getId(), bulb);
				}
				// The tile is changed in place, so the adapter's copy already carries the new name
				// and bulbs before the list is written back.
				tile.setProperties(lightMap);
				List list = deviceService.getScenes();
				// set keeps the scene at its index instead of appending a duplicate.
				list.set(pos, tile);
				deviceService.setScenes(list);
				sceneAdapter.setItems(list);
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		Log.d("debug", " TabScenes onBackPressed");
		/* 显示确认对话框，提醒用户是否真的要退出程序 */
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.ask_title)
				.setMessage(getString(R.string.ask_exit)).setNegativeButton(R.string.cancel, new TabScenesDialogListener(this))
				.setPositiveButton(R.string.ok, new ExitDialogListener(this));
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scenes);
		
		addButton = (Button)findViewById(R.id.add);
		emptyView = findViewById(R.id.empty_text);
		addButton.setOnClickListener(addClickListener);
		sceneList = (ListView) findViewById(R.id.sceneList);
		deviceService = (DeviceService) ((MainView) getParent()).getService();
		lights = deviceService.getDevices();
		// A null from the service is replaced with an empty list, so lights is never null after
		// onCreate.
		if (lights == null) {
			Log.e("TabScenes", "light list is null");
			lights = new ArrayList();
		}
		sceneAdapter = new SceneAdapter(this, this, deviceService.getScenes());
		sceneList.setAdapter(sceneAdapter);
		sceneList.setSelector(new ColorDrawable(Color.TRANSPARENT));
		sceneList.setOnItemClickListener(itemClickListener);
		sceneList.setOnItemLongClickListener(itemLongClickListener);
		// Configuration-change broadcasts reach only receivers registered at run time, so this one
		// is registered in code.
		IntentFilter filter = new IntentFilter("android.intent.action.CONFIGURATION_CHANGED");
		registerReceiver(configReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, matching the registration in onCreate.
		unregisterReceiver(configReceiver);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Scenes are saved on every pause, so edits from onActivityResult are stored when the page
		// leaves the front.
		deviceService.saveScenes();
		deviceService.setUiHandler(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		deviceService.setUiHandler(handler);
		// With nothing loaded, command 13 is sent and the empty text keeps its layout state;
		// otherwise the list reloads from the service.
		if (sceneAdapter.getCount() == 0) {
			deviceService.sendCommand(13, null);
		} else {
			sceneAdapter.setItems(deviceService.getScenes());
			emptyView.setVisibility(View.GONE);
		}
	}

	private BroadcastReceiver configReceiver = new SceneConfigReceiver(this);

	AdapterView.OnItemLongClickListener itemLongClickListener = new SceneItemLongClickListener(this);
	AdapterView.OnItemClickListener itemClickListener = new SceneItemClickListener(this);
	View.OnClickListener clickListener = new SceneEditClickListener(this);
	private View.OnClickListener addClickListener = new AddSceneClickListener(this);
	private Handler handler = new TabScenesHandler(this);

}
