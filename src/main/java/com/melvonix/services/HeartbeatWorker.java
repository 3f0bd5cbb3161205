package com.melvonix.services;

import com.melvonix.classes.AppLog;

/**
 * Sends a heartbeat every round while monitorRunning holds. A true result from sendHeartbeat is
 * treated as failure.
 */
final class HeartbeatWorker implements Runnable {
	final DeviceService service;
	
	HeartbeatWorker(final DeviceService service) {
		this.service = service;
	}
	
	/*
	 * 心跳：定时向盒子发送心跳包，检测盒子的连接状态
	 */
	@Override
	public final void run() {
		
		AppLog.printDebug(Thread.currentThread().getName());
		
		// A round waits 12 s, sends, then waits 5 s. A failure adds one more 12 s + 5 s retry, so
		// about 34 s pass before onHeartbeatTimeout.
		while (service.monitorRunning) {
			try {
				Thread.sleep(1000 * 12);
			} catch (InterruptedException e1) {
				// An interrupt only ends the current sleep. The loop carries on.
				e1.printStackTrace();
			}
			if (service.deviceManager == null)
				break;
			
			service.heartbeatPending = service.deviceManager.sendHeartbeat();
			
			try {
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			// 第一次失败后再试一次
			if (service.heartbeatPending) {
				try {
					Thread.sleep(1000 * 12);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				service.heartbeatPending = service.deviceManager.sendHeartbeat();
				
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}		
			}
			if (service.heartbeatPending) {
				service.onHeartbeatTimeout();
				continue;
			}			
			AppLog.printDebug("收到HB");
			
		}
	}
}
