package com.melvonix.services;

import android.os.Message;
import android.util.Log;

import com.melvonix.classes.AppLog;

/**
 * Reads messages from the box and forwards each payload to the UI handler under a UI message code.
 */
final class ReceiveWorker implements Runnable {
	final DeviceService service;

	ReceiveWorker(final DeviceService service) {
		this.service = service;
	}

	/*
	 * 执行一个不断循环向盒子接受信息的接受线程
	 * 
	 * 没有设备，停止运行循环
	 */
	@Override
	public final void run() {
		AppLog.printDebug(Thread.currentThread().getName());
		// 未识别的类型沿用上一次的消息类型
		int msgType = 0;
		// Exits when listenerRunning is false, when deviceManager is null, after onHeartbeatTimeout on a
		// null receive, or on code 4004.
		while (true) {			
			if (!service.listenerRunning) {
				break;
			}
			if (service.deviceManager == null) {
				break;
			}		
			// receive is only called while a UI handler exists. Otherwise the loop spins without
			// reading.
			if (service.deviceManager != null && service.uiHandler != null) {
				Object[] objArray = service.deviceManager.receive();

				if (objArray == null) {
					service.onHeartbeatTimeout();
					break;
				}

				// objArray[0] holds the Integer message code, and objArray[1] is the payload
				// passed as the message obj.
				switch ((Integer) objArray[0]) {
				case 0:
					msgType = 203;
					// Device list and map are refreshed before the 203 message, so the UI reads
					// the new data.
					service.devices = service.deviceManager.getBulbs();
					service.devicesById = service.deviceManager.getBulbMap();
					break;
				case 1:
					msgType = 207;
					break;
				case 2:
					msgType = 202;
					break;
				case 3:
					msgType = 209;
					break;
				case 4:
					msgType = 201;
					break;
				case 5:
					msgType = 206;
					break;
				case 6:
					msgType = 208;
					break;
				case 7:
					msgType = 210;
					service.heartbeatPending = false;
					// The interrupt cuts short any sleep listenerThread is in. onDestroy clears the
					// field while this thread may still be reading the open line.
					Thread listener = service.listenerThread;
					if (listener != null) {
						listener.interrupt();
					}
					break;
				case 8:
					msgType = 205;
					break;
				case 9:
					service.requestGroupMembers(objArray[1].toString());
					
					// Asking for group members produces no UI message.
					continue;
				case 10:
					service.addGroup(objArray[1].toString());
					// 继续按分组消息通知界面
				case 12:
					msgType = 204;
					break;
				case 11:
					service.getGroupNickname(objArray[1].toString());
					Log.i("box", "mServer parse group");
					msgType = 204;
					break;
				case 4004:
					service.onHeartbeatTimeout();
					// Ends the thread without notifying the UI.
					return;
				}
				if (service.uiHandler != null) {
					
					Message uiMsg = service.uiHandler.obtainMessage(msgType,objArray[1]);
					Log.i("box", "send message to handler");
					service.uiHandler.sendMessage(uiMsg);
				}
				AppLog.logTrace("receive","receive ok ");
			}
		}
	}
}
