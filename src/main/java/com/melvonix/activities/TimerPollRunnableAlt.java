/*
 * Runs the same polling loop as TimerPollRunnable, started by TimerChangeListener for a range that
 * is not selected: it sends command 10 with the bulb id every 30 seconds.
 */
package com.melvonix.activities;

import com.melvonix.classes.Bulb;

final class TimerPollRunnableAlt implements Runnable {
	final TimerChangeListener listener;
	TimerPollRunnableAlt(TimerChangeListener paramTimerChangeListener) {
		this.listener=paramTimerChangeListener;
	}
	@Override
	public final void run() {
	this.listener.timer.active = true;
	// The starter has already set active; after the flag is cleared, the loop stops at its next
	// check, up to 30 seconds later.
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
