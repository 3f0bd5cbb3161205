/*
 * Keeps the app's bulb, group and scene state and runs the background threads that talk to the
 * box. Outside local mode, onStartCommand opens the database and starts the monitor, worker,
 * update and listener threads, each looping on its own running flag; every stop path clears that
 * flag and then interrupts the thread. sendCommand turns screen requests into Command objects on a
 * shared queue, or in local mode answers uiHandler directly. Connection attempts run on
 * short-lived threads that create deviceManager if needed and report back through uiHandler.
 * Groups and scenes are written to private files named after the box's MAC.
 */
package com.melvonix.services;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.format.Formatter;
import android.util.Log;

import com.melvonix.R;
import com.melvonix.activities.MainView;
import com.melvonix.activities.YeelightApplication;
import com.melvonix.classes.AppLog;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DeviceService extends Service {
	
	/**
	 * HostConnector sets this to 2 when the target address equals the Wi-Fi gateway and to 1
	 * otherwise.
	 */
	public int connectionMode = 1;
	String localMac;
	
	private static final int[] iconIds = new int[] { R.drawable.ic_scene_1, R.drawable.ic_scene_2, R.drawable.ic_scene_3 };
	/**
	 * Id-to-bulb map kept beside devices: updateDevice writes both, and getDeviceMap returns this
	 * map only in local mode.
	 */
	Map devicesById = null;
	private boolean paused;

	/**
	 * Loop flags for the background threads; every stop path in this class clears a flag before
	 * interrupting its thread, so the thread leaves its loop even if the interrupt is swallowed.
	 */
	boolean workerRunning = false;
	boolean monitorRunning = false;
	boolean bindWaitRunning = false;
	boolean updateRunning = false;
	boolean listenerRunning = false;
	boolean heartbeatPending = false;
	boolean heartbeatReceived = false;

	/**
	 * Byte objects used only as synchronized monitors: heartbeatLock guards heartbeatReceived in
	 * isHeartbeatReceived and ConnectionVerifier, and sendLock makes RouterConnectionChecker runs
	 * take turns.
	 */
	Byte sendLock = new Byte((byte) 0);
	Byte pollLock = new Byte((byte) 0);
	Byte heartbeatLock = new Byte((byte) 0);

	Activity activity = null;
	com.melvonix.classes.BoxConnection deviceManager = null;
	// Volatile, so ReceiveWorker's loop, which spins while this is null, sees the next screen's
	// handler.
	volatile Handler uiHandler = null;
	List devices = null;
	private List pendingDevices;
	List groups = null;
	List scenes = null;
	/**
	 * Created in onStartCommand outside local mode and null otherwise, which is why
	 * startWorkerThreads checks it before starting the worker.
	 */
	ConcurrentLinkedQueue<Command> commandQueue = null;
	private com.melvonix.classes.BulbDbHelper dbHelper;
	private SQLiteDatabase database;
	public int retryCount = 0;

	volatile Thread listenerThread = null;
	volatile Thread workerThread = null;
	volatile Thread monitorThread = null;
	volatile Thread updateThread = null;
	private volatile Thread refreshThread = null;
	private volatile Thread bindWaitThread = null;
	/**
	 * Set by enableLocalMode and cleared when a cloud, router or box connection succeeds.
	 * onStartCommand and onDestroy read it to choose which threads to start and stop, and
	 * sendCommand and the getters read it to choose where data comes from.
	 */
	boolean localMode = false;

	private BroadcastReceiver networkReceiver = new GatewayChangeReceiver(this);
	/**
	 * Dotted gateway address, refreshed on connectivity broadcasts and filled in by the connect
	 * tasks when still null.
	 */
	String gatewayIp;
	/**
	 * RouterConnectionChecker posts its result only while this is true.
	 */
	boolean searchActive = true;
	private SearchWorker scanTask = null;

	/**
	 * Each task object is built once per service and run on a new Thread each time it is started.
	 */
	private Runnable routerCheckTask = new RouterConnectionChecker(this);
	private Runnable updateTask = new PeriodicUpdater(this);
	private Runnable workerTask = new CommandWorker(this);
	private Runnable monitorTask = new HeartbeatWorker(this);
	private Runnable listenerTask = new ReceiveWorker(this);
	Runnable groupLoadTask = new GroupLoader(this);
	Runnable sceneLoadTask = new SceneLoader(this);
	private Handler eventHandler = new ServiceHandler(this);

	// Builds a preset scene from copies of all known bulbs, each set to the given color at full brightness
	final void addPresetScene(int nameResId, int iconResId, int color) {
		Map bulbs = new HashMap();
		ArrayList copies = null;
		try {
			// The copy is a serialization round trip, so setting color and brightness below leaves
			// the bulbs in devices unchanged.
			copies = (ArrayList) deepCopy(new ArrayList(devices));
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < copies.size(); i++) {
			com.melvonix.classes.Bulb bulb = (com.melvonix.classes.Bulb) copies.get(i);
			bulb.setColor(color);
			bulb.setBrightness(100);
			bulbs.put(bulb.getId(), bulb);
		}
		scenes.add(new com.melvonix.classes.Tile(getResources().getString(nameResId), bulbs,
				BitmapFactory.decodeResource(getResources(), iconResId)));
	}

	/**
	 * Asks ActivityManager for the single most recent task and compares its top activity's package
	 * with packageName; returns false when no task comes back.
	 */
	public static boolean isAppInForeground(Context context,
			String packageName) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
		if (taskList.size() > 0) {
			ComponentName cn = taskList.get(0).topActivity;
			String cnPackageName = cn.getPackageName();
			if (packageName.equals(cnPackageName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Writes src with Java serialization and reads it back, giving a list of fresh element
	 * objects; every element must be Serializable, or writeObject throws NotSerializableException,
	 * which is an IOException.
	 */
	public static List deepCopy(List src) throws IOException,
			ClassNotFoundException {
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(byteOut);
		out.writeObject(src);

		ByteArrayInputStream byteIn = new ByteArrayInputStream(
				byteOut.toByteArray());
		ObjectInputStream in = new ObjectInputStream(byteIn);
		return (List) in.readObject();
	}

	/**
	 * Resets the application's retry count, then stops the worker and monitor threads by clearing
	 * their flags, interrupting them and dropping their references. activity must be a MainView
	 * for the final call.
	 */
	final void stopConnection() {
		((YeelightApplication) getApplication()).retryCount = 0;
		if (workerThread != null) {
			workerRunning = false;
			workerThread.interrupt();
			workerThread = null;
		}
		if (monitorThread != null) {
			monitorRunning = false;
			monitorThread.interrupt();
			monitorThread = null;
		}
		((MainView) activity).showDisconnected();
	}

	// No heartbeat arrived: if the app is in the foreground, shut everything down and relaunch it
	final void onHeartbeatTimeout() {
		AppLog.printDebug("\u6ca1\u6709\u6536\u5230hb\uff0c\u5224\u65ad\u8981\u4e0d\u8981\u91cd\u65b0\u8fde\u63a5");
		YeelightApplication application = (YeelightApplication) getApplication();
		// Acts only when this app's package owns the top task; otherwise it only writes a log
		// line.
		if (isAppInForeground(getBaseContext(), getBaseContext().getPackageName())) {
			AppLog.printDebug("\u5e94\u7528\u5728\u524d\u53f0\uff0c\u6ca1\u6709\u6536\u5230HB\u91cd\u65b0\u641c\u7d22");
			application.retryCount = 0;
			if (listenerThread != null) {
				listenerRunning = false;
				listenerThread.interrupt();
			}
			if (workerThread != null) {
				workerRunning = false;
				workerThread.interrupt();
			}
			if (monitorThread != null) {
				monitorRunning = false;
				monitorThread.interrupt();
			}
			if (updateThread != null) {
				updateRunning = false;
				updateThread.interrupt();
			}
			// Groups and scenes are saved before disconnect because both saves need getMac to be
			// non-null.
			saveGroups();
			saveScenes();
			deviceManager.disconnect();
			System.gc();
			// stopSelf leads to onDestroy. The application's reference is cleared, and the launch
			// intent with CLEAR_TOP brings the app's entry activity back to the top.
			stopSelf();
			application.deviceService = null;
			Intent launchIntent = getBaseContext().getPackageManager()
					.getLaunchIntentForPackage(getBaseContext().getPackageName());
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(launchIntent);
		} else {
			AppLog.printDebug("\u6ca1\u6709\u6536\u5230HB\uff0c\u5e94\u7528\u6ca1\u6709\u5728\u524d\u53f0\u4e0d\u64cd\u4f5c");
		}
	}

	public final com.melvonix.classes.BoxConnection getDeviceManager() {
		return this.deviceManager;
	}

	/**
	 * In local mode nothing is queued: types 2, 3, 5, 6, 8 and 13 are answered at once with a
	 * fixed message to uiHandler (type 5 carries the devices list), and other types are dropped.
	 * Otherwise each request becomes a Command for the worker thread, and types 7, 11 and 14 are
	 * split first.
	 */
	public final void sendCommand(int commandType, Object[] params) {
		AppLog.printDebug("进入send方法：");
		if (localMode) {
			switch (commandType) {
			case 2:
				if (uiHandler != null)
					uiHandler.sendEmptyMessage(207);
				break;
			case 3:
				if (uiHandler != null)
					uiHandler.sendEmptyMessage(200);
				break;
			case 5:
				if (uiHandler != null) {
					Message msg = uiHandler.obtainMessage(203, devices);
					uiHandler.sendMessage(msg);
				}
				break;
			case 6:
				if (uiHandler != null)
					uiHandler.sendEmptyMessage(200);
				break;
			case 8:
				if (uiHandler != null)
					uiHandler.sendEmptyMessage(204);
				break;
			case 13:
				if (uiHandler != null) {
					uiHandler.sendEmptyMessage(211);
				}
			}

		} else {
			AppLog.printDebug("判断类型");
			switch (commandType) {
			case 7:
				// Below version code 2014 each element of params, itself an Object[], becomes its
				// own type-2 command; for example, three arrays on version 2013 queue three
				// commands. From 2014 on, one type-2 command carries all of params.
				if (deviceManager.getVersionCode() < 2014)
					for (int i = 0; i < params.length; i++)
						commandQueue.add(new Command(this, 2, (Object[]) params[i]));
				else {
					commandQueue.add(new Command(this, 2, params));
				}

				break;
			case 11:
				// Type 11 queues one type-9 command per element, and type 14 queues one type-2
				// command per element.
				for (int i = 0; i < params.length; i++) {
					commandQueue.add(new Command(this, 9, (Object[]) params[i]));
				}
				break;
			case 14:
				for (int i = 0; i < params.length; i++) {
					commandQueue.add(new Command(this, 2, (Object[]) params[i]));
				}
				break;
			default:
				AppLog.printDebug("添加命令到列队：" + System.currentTimeMillis());
				commandQueue.add(new Command(this, commandType, params));
			}
		}
	}

	/**
	 * Hands an "AG …" or "DG …" group line straight to the box.
	 */
	public final void sendCommand(String groupChange) {
		deviceManager.updateGroup(groupChange);
	}

	public final void setActivity(Activity activity) {
		this.activity = activity;
	}

	public final void setUiHandler(Handler uiHandler) {
		synchronized (this) {
			this.uiHandler = uiHandler;
		}
	}

	/**
	 * Finds the bulb with the same id by linear search and replaces it in both devices and
	 * devicesById. An unknown id, or a Light that isn't a Bulb, changes nothing.
	 */
	public final void updateDevice(com.melvonix.classes.Light device) {
		if (device instanceof com.melvonix.classes.Bulb) {
			com.melvonix.classes.Bulb bulb = (com.melvonix.classes.Bulb) device;
			int idx = 0;
			while ((idx < devices.size()) && !bulb.getId().equals(((com.melvonix.classes.Bulb) devices.get(idx)).getId())) {
				++idx;
			}
			if (idx < devices.size()) {
				devices.set(idx, bulb);
				devicesById.put(bulb.getId(), bulb);
			}

		}
	}

	/**
	 * The router check and the scan run at the same time on two new threads. Each call makes a
	 * fresh SearchWorker, and stopScan cancels only the latest one.
	 */
	public final void startSearch(String mac) {
		this.localMac = mac;
		this.searchActive = true;
		scanTask = new SearchWorker(this);
		new Thread(routerCheckTask).start();
		new Thread(scanTask).start();
	}

	public final void setGroups(List groups) {
		this.groups = groups;
	}

	/**
	 * Does nothing before startSearch has run, as in local mode.
	 */
	public final void stopScan() {
		if (scanTask != null)
			scanTask.cancel();
	}

	public final void setScenes(List scenes) {
		this.scenes = scenes;
	}

	public final void setLocalMac(String mac) {
		localMac = mac;
	}

	/**
	 * Each call starts a new verifier thread and keeps only the latest one in refreshThread, which
	 * is the one stopRefreshThread interrupts.
	 */
	public final void startRefreshThread() {
		refreshThread = new Thread(new ConnectionVerifier(this));
		refreshThread.start();
	}

	/**
	 * Posts message 11 with s as its obj to eventHandler instead of acting on the caller's thread.
	 */
	public final void notifyUi(String s) {
		eventHandler.sendMessage(eventHandler.obtainMessage(11, s));
	}

	/**
	 * Comma-separated group ids, each asked for its members in order. For example, "a,b," asks for
	 * a and b, since split drops trailing empty parts. An empty string asks for one empty id.
	 */
	public final void requestGroupMembers(String groupIds) {
		String[] items = groupIds.split(",");
		int count=items.length;
		int index=0;
		while (index < count) {
			String id = items[index];
			deviceManager.sendGroupGet(id);
			++index;
		}
	}

	public final boolean isHeartbeatReceived() {
		// Reads under heartbeatLock, the same lock ConnectionVerifier holds when it sets the flag.
		synchronized (heartbeatLock) {
			return this.heartbeatReceived;
		}
	}

	public final void stopRefreshThread() {
		heartbeatReceived = false;
		if (refreshThread != null) {
			refreshThread.interrupt();
		}
		refreshThread = null;
	}

	/**
	 * Input is a group id followed by member ids. For example, "g1,a,b" gives a group with remark
	 * g1, named by getGroupNickname("g1"), with members a and b and the brightness and color of
	 * bulb a. A lone id makes no group, and if the first member isn't in devices, brightness and
	 * color stay 0.
	 */
	public final void addGroup(String deviceIds) {
		String[] items = deviceIds.split(",");
		if (items.length > 1) {
			List ids = new ArrayList();
			int brightness = 0;
			int color = 0;
			for (int i = 1; i < items.length; i++) {
				ids.add(items[i]);
				if (i == 1) {
					for (com.melvonix.classes.Bulb dv : (List<com.melvonix.classes.Bulb>)this.devices) {
						if (dv.getId().equals(items[i])) {
							brightness = dv.getBrightness();
							color = dv.getColor();
						}
					}
				}
			}
			com.melvonix.classes.Group group = new com.melvonix.classes.Group(getGroupNickname(items[0]), brightness, color, ids);

			group.setRemark(items[0]);
			// Added only when groups exists and does not already contain an equal group.
			if (this.groups != null && !this.groups.contains(group)) {
				this.groups.add(group);
			}
		}
	}

	public final List getDevices() {
		// Local mode serves the service's own list; otherwise the connection's current bulbs are
		// returned.
		return localMode ? devices : deviceManager.getBulbs();
	}

	public final void removeDevice(String deviceId) {
		deviceManager.removeDevice(deviceId);
	}

	/**
	 * Returns the nickname stored for groupId. If there is no such row, a row saved under "0000"
	 * is claimed by rewriting its groupid to groupId, and its nickname is returned; with neither
	 * row, groupId itself comes back. Needs database, which only onStartCommand outside local mode
	 * opens.
	 */
	public final String getGroupNickname(String groupId) {
		String nickName = groupId;
		Cursor cursor = this.database.query("blubgroup",
				new String[] { "groupid", "nickname" }, " groupid=?",
				new String[] { groupId }, null, null, null);
		if (cursor.moveToNext()) {
			nickName = cursor.getString(1);
			cursor.close();
		} else {
			cursor.close();
			String orignalGid = "0000";
			Cursor cs = this.database.query("blubgroup", new String[] {
					"groupid", "nickname" }, " groupid=?",
					new String[] { orignalGid }, null, null, null);
			if (cs.moveToNext()) {
				this.database
						.execSQL("update blubgroup set groupid=? where groupid=?",
								new Object[] { groupId, orignalGid });
				nickName = cs.getString(1);
				cs.close();
			} else {
				cs.close();
			}
		}
		return nickName;
	}

	public final Map getDeviceMap() {
		return localMode ? devicesById : deviceManager.getBulbMap();
	}

	public final List getGroups() {
		// When groups is null a new empty list is returned each time, so anything added to it is
		// not kept; getScenes behaves the same way.
		return groups == null ? new ArrayList() : groups;
	}

	public final void connectToHost(String hostName) {
		// The attempt runs on a new thread, and the result reaches the screen as message 400 or
		// -400.
		new Thread(new HostConnector(this, hostName)).start();
	}

	public final List getScenes() {
		return scenes == null ? new ArrayList() : scenes;
	}

	public final void stopWorkerThreads() {
		// The worker is stopped along with the monitor, and only when a monitor reference is set;
		// neither reference is cleared here.
		if (monitorThread != null) {
			monitorRunning = false;
			monitorThread.interrupt();
			this.workerRunning = false;
			workerThread.interrupt();
		}
	}

	/**
	 * Each thread starts only when its running flag is clear, so repeated calls start no
	 * duplicates. The worker also waits for the queue that onStartCommand makes: a search that
	 * connects calls this first.
	 */
	public final void startWorkerThreads() {
		if (!this.monitorRunning) {
			this.monitorRunning = true;
			this.monitorThread = new Thread(monitorTask);
			monitorThread.start();
		}
		if (!this.workerRunning && this.commandQueue != null) {
			this.workerRunning = true;
			this.workerThread = new Thread(workerTask);
			this.workerThread.start();
		}

	}

	public final void enableLocalMode() {
		this.localMode = true;
	}

	public final boolean isLocalMode() {
		return this.localMode;
	}

	/**
	 * Each group becomes one line, "name,brightness,color,id1,id2,": for example, a group Hall at
	 * 80 with color 255 and members a and b gives "Hall,80,255,a,b,". The file name is the MAC
	 * without colons, upper-cased, plus the groups cache suffix, and MODE_PRIVATE replaces any
	 * earlier content.
	 */
	public final void saveGroups() {
		// After a disconnect the MAC is null: nothing is written, and the file saved before it stays.
		if (this.groups != null && deviceManager.getMac() != null) {
			String fileName = deviceManager.getMac().replaceAll(":", "").toUpperCase()
					+ getString(R.string.cache_file_groups);
			File file = new File(fileName);
			if (!file.exists()) {
				file.mkdir();
			}
			try {
				BufferedWriter output = new BufferedWriter(
						new OutputStreamWriter(
								openFileOutput(fileName, MODE_PRIVATE)));
				for (int i = 0; i < this.groups.size(); i++) {
					com.melvonix.classes.Group group = (com.melvonix.classes.Group) groups.get(i);

					List ids;
					StringBuffer buffer;
					ids = group.getMembers();
					buffer = new StringBuffer();
					buffer.append(group.getName() + ",");
					buffer.append(group.getBrightness() + ",");
					buffer.append(group.getColor() + ",");
					for (int j = 0; j < ids.size(); j++) {
						buffer.append((String) ids.get(j) + ",");
					}

					output.write(buffer.toString(), 0, buffer.length());
					output.newLine();
				}
				output.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each saved scene becomes one line: its name, a space, then "id,color,brightness;" for each
	 * bulb in its map, for example "Night a,255,40;b,0,10;". The file name is built from the MAC
	 * as in saveGroups, and the earlier content is replaced.
	 */
	public final void saveScenes() {
		if (this.scenes != null && deviceManager.getMac() != null) {
			String fileName = deviceManager.getMac().replaceAll(":", "").toUpperCase()
					+ getString(R.string.cache_file_scenes);
			try {
				BufferedWriter output = new BufferedWriter(
						new OutputStreamWriter(
								openFileOutput(fileName, MODE_PRIVATE)));
				// Only scenes from index 10 on are written; the ten built-in scenes are never saved.
				for (int i = 10; i < this.scenes.size(); i++) {
					com.melvonix.classes.Tile scene = (com.melvonix.classes.Tile) scenes.get(i);
					StringBuffer buffer = new StringBuffer();

					buffer.append(scene.getName() + " ");
					Collection c = scene.getProperties().values();
					Iterator it = c.iterator();
					while (it.hasNext()) {
						com.melvonix.classes.Bulb dv = (com.melvonix.classes.Bulb) it.next();
						buffer.append(dv.getId() + ",");
						buffer.append(dv.getColor() + ",");
						buffer.append(dv.getBrightness() + ";");
					}

					output.write(buffer.toString(), 0, buffer.length());
					output.newLine();
				}
				output.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Each bind returns a new ServiceBinder wrapping this service.
		return new ServiceBinder(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		// Registered so GatewayChangeReceiver can refresh gatewayIp whenever connectivity changes.
		registerReceiver(this.networkReceiver, filter);
	}

	@Override
	public void onDestroy() {
		Log.d("DeviceService", "onDestory is called");
		super.onDestroy();
		// The receiver registered in onCreate goes in either mode. Outside local mode the four
		// threads are stopped; in local mode only the bind-wait thread is.
		unregisterReceiver(this.networkReceiver);
		if (!this.localMode) {
			if (this.listenerThread != null) {
				this.listenerRunning = false;
				this.listenerThread.interrupt();
				this.listenerThread = null;
			}
			if (this.workerThread != null) {
				this.workerRunning = false;
				this.workerThread.interrupt();
				this.workerThread = null;
			}
			if (monitorThread != null) {
				monitorRunning = false;
				monitorThread.interrupt();
				monitorThread = null;
			}
			if (updateThread != null) {
				updateRunning = false;
				updateThread.interrupt();
				updateThread = null;
			}
		} else {
			if (bindWaitThread != null) {
				bindWaitRunning = false;
				bindWaitThread.interrupt();
				bindWaitThread = null;
			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!this.localMode) {
			// Outside local mode, the gateway address and database are set up before any thread
			// starts.
			this.gatewayIp = Formatter.formatIpAddress(((WifiManager) getSystemService(Context.WIFI_SERVICE))
					.getDhcpInfo().gateway);
			this.dbHelper = new com.melvonix.classes.BulbDbHelper(getApplicationContext());
			this.database = this.dbHelper.getWritableDatabase();

			this.monitorRunning = true;
			this.monitorThread = new Thread(monitorTask);
			monitorThread.start();
			// The queue is created before the updater thread starts, since that thread adds to it
			// every seven seconds.
			this.commandQueue = new ConcurrentLinkedQueue<Command>();
			this.workerThread = new Thread(workerTask);
			this.workerRunning = true;
			this.workerThread.start();
			this.updateThread = new Thread(updateTask);
			// updateRunning is cleared here, but PeriodicUpdater sets it to true itself as soon as
			// it runs.
			this.updateRunning = false;
			this.updateThread.start();
			this.listenerRunning = true;
			this.listenerThread = new Thread(listenerTask);
			this.listenerThread.start();
		} else {
			// Local mode starts only the bind-wait thread, which onDestroy stops again.
			this.bindWaitRunning = true;
			this.bindWaitThread = new Thread(new BindWaitTask(this));
			bindWaitThread.start();
		}
		return super.onStartCommand(intent, flags, startId);
	}

}
