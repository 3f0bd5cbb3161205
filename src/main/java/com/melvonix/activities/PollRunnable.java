/*
 * Polls the bulb shown in BulbControlRoot, sending command 10 with its id and two empty strings
 * every 30 seconds while the timer tab's active flag is set.
 */
package com.melvonix.activities;

import com.melvonix.classes.Bulb;

final class PollRunnable implements Runnable
{
	final TimerHandler handler;
	PollRunnable(TimerHandler paramTimerHandler) {
		this.handler=paramTimerHandler;
	}
	@Override
	public final void run() {
	  handler.timer.active = true;
	  // The loop ends once active is false, which TimerHandler sets for a range whose end is at
	  // most 0; an interrupted sleep is only logged.
	  while (handler.timer.active) {
		String[] p = new String[3];
		p[0] = ((Bulb)handler.timer.bulbControlRoot.getDevice()).getId();
		p[1] = "";
		p[2] = "";
		handler.timer.deviceService.sendCommand(10, p);
		try {
		Thread.sleep(30000L);
		} catch (InterruptedException e) {
		e.printStackTrace();
	  }
	}
	}
}
