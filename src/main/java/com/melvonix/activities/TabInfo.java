/*
 * Info page for the connection box, hosted in the MainView tab host. onCreate builds a list framed
 * by header and footer images, fills it with the service's devices, takes the BoxConnection from
 * the service, wires the restart, reset and detect buttons and reads scale factors from
 * preferences. Each onResume attaches the handler, sends command 5, reloads the list, reads the
 * package version and fills the detail fields from the box. onPause detaches the handler. Back
 * opens a confirm dialog whose cancel and ok buttons are separate listener classes.
 */
package com.melvonix.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvonix.classes.AppLog;
import com.melvonix.classes.BoxConnection;
import com.melvonix.services.DeviceService;

import java.util.List;

/**
 * WiFi模块信息界面
 *
 */
public class TabInfo extends Activity {
	TextView statusText;
	TextView versionText;
	TextView nameText;
	TextView macText;
	TextView hostText;
	private Button actionButton;
	private  Button resetButton;
	BoxConnection device;
	DeviceService deviceService = null;
	ListView listView;
	BulbListAdapter infoAdapter;
	PackageInfo packageInfo = null;
	/**
	 * Package-private with a default of 1, unlike scaleY, so helper classes given this activity
	 * can read it.
	 */
	float scaleX;//水平缩放系数
	private float scaleY;//垂直缩放系数
	private View serverRow;
	private View localRow;
	
	@Override
	public void onBackPressed() {
		Log.d("debug", " TabInfo onBackPressed");
		/* 显示确认对话框，提醒用户是否真的要退出程序 */
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.ask_title)
    			.setMessage(getString(R.string.ask_exit))
    			.setNegativeButton(R.string.cancel, new TabInfoDismissListener(this))
                .setPositiveButton(R.string.ok, new TabInfoStopServiceListener(this));
		// The dialog is rebuilt on every back press.
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		statusText = (TextView) findViewById(R.id.status_text);
		versionText = (TextView) findViewById(R.id.version_text);
		nameText = (TextView) findViewById(R.id.name_title);
		macText = (TextView) findViewById(R.id.mac_text);
		hostText = (TextView) findViewById(R.id.host_text);
		actionButton = (Button) findViewById(R.id.restart_button);
		resetButton = (Button)findViewById(R.id.reset_button);
		listView = (ListView) findViewById(R.id.list);
		// One LayoutParams, full width and wrap height, is shared by the header and the footer
		// image.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		ImageView header = new ImageView(this);
		header.setLayoutParams(params);
		header.setBackgroundResource(R.drawable.white_top);
		// Header and footer are added before setAdapter, which ListView requires on older platform
		// versions.
		listView.addHeaderView(header);
		ImageView footer = new ImageView(this);
		footer.setLayoutParams(params);
		footer.setBackgroundResource(R.drawable.white_bottom);
		listView.addFooterView(footer);
		infoAdapter = new BulbListAdapter(this, this);
		listView.setAdapter(infoAdapter);
		// A transparent selector hides the highlight on pressed rows.
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The parent must be MainView, and its service must already be set; MainServiceConnection
		// assigns it before calling setupTabs.
		deviceService = (DeviceService) ((MainView) getParent()).getService();
		
		List lights = deviceService.getDevices();
		infoAdapter.setItems(lights);
		device = deviceService.getDeviceManager();
		actionButton.setOnClickListener(actionClickListener);
		resetButton.setOnClickListener(resetClickListener);
		findViewById(R.id.btn_detect).setOnClickListener(detectClickListener);
		SharedPreferences preferences = getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE);
		// A missing key yields 1, so the scale defaults to no change.
		scaleX = preferences.getFloat(getString(R.string.config_key_scale_x), 1);
		scaleY = preferences.getFloat(getString(R.string.config_key_scale_y), 1);
		serverRow = this.findViewById(R.id.row_server);
		localRow = this.findViewById(R.id.row_local);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d("debug","TabInfo:onPause is called");
		deviceService.setUiHandler(null);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.d("debug","TabInfo:onResume is called");
		deviceService.setUiHandler(handler);
		
		// update for list view
		AppLog.logDebug("box", "start update list");
		if (null != deviceService) {
			// Command 5 goes out before the list is reread, so the reload below shows the devices
			// the service holds at this point.
			deviceService.sendCommand(5, null);
		}
		List devices = deviceService.getDevices();
		infoAdapter.setItems(devices);
		
		// Details are filled in only when the connection reports ready; otherwise every field
		// shows the unknown text and the action button switches to update. packageInfo is read
		// either way, since TabInfoHandler shows it once the box becomes ready.
		PackageManager packageManager = getPackageManager();
		try {
			packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (device.isReady()) {
			versionText.setText(packageInfo.versionName);
			// When the host equals this name the status shows the Internet text. Any other host also
			// reveals the server and local rows, and nothing in this class hides them again.
			if(device.getIp().equals("server.smartlamp.example")){
				nameText.setText(device.getVersion());
				macText.setText(device.getMac());
				statusText.setText(getString(R.string.connected_with_Internet));
				
			}else{
				serverRow.setVisibility(View.VISIBLE);
				localRow.setVisibility(View.VISIBLE);
				nameText.setText(device.getVersion());
				macText.setText(device.getMac());
				statusText.setText(getString(R.string.connected_with_WIFI));
			}
			// The host text is set in both branches, so it always matches the box's current IP.
			hostText.setText(device.getIp());
			AppLog.printDebug("MAC=====>>>"+device.getMac()+"   box=="+device.toString());
			actionButton.setText(getString(R.string.action_restart));
			// The reset button is visible only when connectionMode is 2 and gone otherwise.
			if(deviceService.connectionMode == 2)
				resetButton.setVisibility(View.VISIBLE);
			else
				resetButton.setVisibility(View.GONE);
		}else {
			// None of the box fields are read in this branch, so every detail shows the unknown
			// text.
			statusText.setText(getString(R.string.not_found));
			versionText.setText(getString(R.string.unknown));
			nameText.setText(getString(R.string.unknown));
			macText.setText(getString(R.string.unknown));
			hostText.setText(getString(R.string.unknown));
			actionButton.setText(getString(R.string.action_update));
		}
	}
	
	View.OnClickListener resetClickListener = new TabInfoResetClickListener(this);
	View.OnClickListener actionClickListener = new TabInfoRestartClickListener(this);
	View.OnClickListener detectClickListener = new TabInfoDetectClickListener(this);
	
	private BroadcastReceiver receiver = new TabInfoUpdateReceiver(this);

	/**
	 * Built at construction, so onResume can pass it to the service right away.
	 */
	private Handler handler = new TabInfoHandler(this);
	

		
}
