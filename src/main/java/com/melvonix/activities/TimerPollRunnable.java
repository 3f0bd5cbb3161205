/*
 * Polls the single bulb in BulbControlRoot for TimerChangeListener, sending command 10 with the
 * bulb id and two empty strings every 30 seconds.
 */
package com.melvonix.activities;

import com.melvonix.classes.Bulb;

final class TimerPollRunnable implements Runnable {
	final TimerChangeListener listener;
	TimerPollRunnable(TimerChangeListener paramTimerChangeListener) {
		this.listener=paramTimerChangeListener;
	}
	@Override
	public final void run() {
	this.listener.timer.active = true;
	// Runs until the timer tab's active flag is cleared; an interrupted sleep is logged and the
	// loop goes on.
	while (this.listener.timer.active) {
		String[] p = new String[3];
		p[0] = ((Bulb)this.listener.timer.bulbControlRoot.getDevice()).getId();
		p[1] = "";
		p[2] = "";
		this.listener.timer.deviceService.sendCommand(10, p);
		try {
		Thread.sleep(30000L);
		} catch (InterruptedException e) {
		e.printStackTrace();
	}
	}
	}
}
