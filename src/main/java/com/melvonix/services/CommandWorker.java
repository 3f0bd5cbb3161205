/*
 * Drains the service's command queue on a background thread for as long as workerRunning stays
 * true, dispatching each Command by its numeric code to the device connection. Most codes call one
 * deviceManager method and report the result to the UI handler, with 200 on success, or -400 with
 * the connection's error on failure followed by stopConnection. Authorize, remote and timer calls
 * hold pollLock while they talk to the box. Codes 8 and 13 start loader threads instead of doing
 * the work here, and code 15 re-queues a code 5 request through sendCommand.
 */
package com.melvonix.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.util.Log;

import com.melvonix.R;
import com.melvonix.classes.AppLog;

import java.util.UUID;

final class CommandWorker implements Runnable {
	final DeviceService service;
	
	CommandWorker(final DeviceService service) {
		this.service = service;
	}
	/*
	 * 后台循环：从命令队列中取出命令并执行，队列为空时让出 CPU
	 */
	@Override
	public final void run() {
		AppLog.printDebug(Thread.currentThread().getName());
		// When the queue is empty the loop yields rather than blocks, so the thread stays runnable
		// and polls again at once until workerRunning turns false.
		while (service.workerRunning) {
			if (!service.commandQueue.isEmpty()) {
				// poll can still return null if another consumer took the item after the isEmpty
				// check, so the null test guards the switch.
				Command cmd = service.commandQueue.poll();
				if (cmd != null) {
					final Object[] args = cmd.args;
					AppLog.printDebug("列队有新的命令");
					switch (cmd.code) {
					case 12:
						boolean result = false;
						String localMac;
						synchronized (service.pollLock) {
							SharedPreferences sp = service.getSharedPreferences(service.getResources().getString(R.string.shared_name), Context.MODE_PRIVATE);
							localMac = sp.getString("MAC_SEND", "");
							if (localMac.equals("")) {
								// With no saved MAC_SEND value, a UUID's 32 hex digits without
								// dashes are cut to the first 12 to stand in as the local MAC.
								localMac = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
							}
							result = service.deviceManager.authorize(localMac);
						}
						// 授权成功后通知界面
						if (result&&service.uiHandler!=null) {
							// Message 205 carries the MAC string that was actually used, whether
							// it was saved or generated.
							Message uiMsg = service.uiHandler.obtainMessage(205);
							uiMsg.obj = localMac;
							service.uiHandler.sendMessage(uiMsg);
						}
						break;
					case 2:
						// Nothing runs, and nothing is reported, when args or its first element is
						// null; otherwise args must hold at least five strings.
						if (args != null && args[0] != null) {
							boolean status = service.deviceManager.sendControl((String) args[0],(String) args[1],(String) args[2],(String) args[3],(String) args[4]);
							if (service.uiHandler != null) {
								if (status) {
									service.uiHandler.sendEmptyMessage(200);
								} else {
									Message uiMsg = service.uiHandler.obtainMessage(-400);
									uiMsg.obj = service.deviceManager.error;
									service.uiHandler.sendMessage(uiMsg);
									// stopConnection runs only when a UI handler exists, here and
									// in codes 3, 9 and 10.
									service.stopConnection();
								}
							}
						}
						break;
					case 3:
						if (service.deviceManager.checkNetwork()) {
							if (service.uiHandler != null) {
								Message uiMsg = service.uiHandler.obtainMessage(200);
								service.uiHandler.sendMessage(uiMsg);
							}
						} else {
							if (service.uiHandler != null) {
								Message uiMsg = service.uiHandler.obtainMessage(-400);
								uiMsg.obj = service.deviceManager.error;
								service.uiHandler.sendMessage(uiMsg);
								service.stopConnection();
							}
						}
						break;
					case 5:
						
						AppLog.logTrace("DeviceService", "service start send..");
						
						AppLog.printDebug("盒子开始发送命令："+System.currentTimeMillis());
						
						// A get-list request only logs its outcome; no UI message is sent from
						// here.
						boolean success = service.deviceManager.sendGetList();
						
						AppLog.printDebug("盒子发送命令结束："+System.currentTimeMillis());
						if (success) {
							AppLog.logTrace("DeviceService", "Get list command successfully sent...");
						} else {
							AppLog.logTrace("DevicdService", "Failed to send get list command...");
						}
						break;
					case 8: 
						// Each code 8 command starts a fresh thread running groupLoadTask, so
						// repeated commands can load in parallel.
						Thread t = new Thread(service.groupLoadTask);
						t.start();
						Log.i("box", "start thread to load group...");
						break;
					case 10:

						boolean remoteSent = false;

						synchronized (service.pollLock) {
							remoteSent = service.deviceManager.sendRemoteCommand((String) args[0]);
						}

						if (remoteSent) {
							if (service.uiHandler != null) {
								Message uiMsg = service.uiHandler.obtainMessage(200);
								service.uiHandler.sendMessage(uiMsg);
							}
						} else {
							if (service.uiHandler != null) {
								Message uiMsg = service.uiHandler.obtainMessage(-400);
								uiMsg.obj = service.deviceManager.error;
								service.uiHandler.sendMessage(uiMsg);
								service.stopConnection();
							}
						}
						break;

					case 9:
						boolean timerSent = false;
						synchronized (service.pollLock) {
							// args[0] to args[2] are passed as strings, and only args[1] and
							// args[2] are logged on success.
							timerSent = service.deviceManager.sendTimer((String) args[0], (String) args[1], (String) args[2]);
						}
						if (timerSent) {
							
							Log.d("DeviceService", "Sent parameters are " + args[1] +
							args[2]);
							if (service.uiHandler != null) {
								Message uiMsg = service.uiHandler.obtainMessage(200);
								service.uiHandler.sendMessage(uiMsg);
							}
						} else {
							if (service.uiHandler != null) {
								Message uiMsg = service.uiHandler.obtainMessage(-400);
								uiMsg.obj = service.deviceManager.error;
								service.uiHandler.sendMessage(uiMsg);
								service.stopConnection();
							}
						}
						break;

					case 15:
						boolean cleared = service.deviceManager.clearNetwork();
						// arg1 reports the clear result: 0 cleared, 1 failed. With no UI handler
						// attached the result is not reported, as in the other cases.
						Message uiMsg = Message.obtain(null, 406);
						if (cleared) {
							uiMsg.arg1 = 0;
							try {
								// After a successful clear the worker waits one second and then
								// queues command 5, so a get-list request follows each clear.
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							service.sendCommand(5, null);
						} else {
							uiMsg.arg1 = 1;
						}
						if (service.uiHandler != null) {
							service.uiHandler.sendMessage(uiMsg);
						}
						break;
					case 13:
						// Unknown codes fall out of the switch and are dropped without any report.
						new Thread(service.sceneLoadTask).start();

					}
				}
			} else {
				Thread.yield();
			}
		}
	}
}
