package com.melvonix.activities;

import android.graphics.Color;

import com.melvonix.classes.Bulb;
import com.melvonix.classes.Range;
import com.melvonix.classes.ValueListener;

/**
 * Handles timer range changes. It colours the on/off labels, sends command 9 for a single bulb and
 * starts status polling.
 */
final class TimerChangeListener implements ValueListener {
	final TabTimer timer;
	TimerChangeListener(TabTimer paramTabTimer) {
		this.timer=paramTabTimer;
	}
	@Override
	public void onValue(Object arg) {
		Object d = timer.bulbControlRoot.getDevice();
		Range range = (Range) arg;
		int end = range.getEnd();
		int start = range.getStart();
		// start 0 highlights on, 1 highlights off, and 2 highlights both. Other values leave the
		// colours unchanged.
		if (range.selected) {
			switch (start) {
			case 0:
				timer.offText.setTextColor(Color.WHITE);
				timer.onText.setTextColor(Color.GREEN);
				break;
			case 1:
				timer.onText.setTextColor(Color.WHITE);
				timer.offText.setTextColor(Color.RED);
				break;
			case 2:
				timer.offText.setTextColor(Color.RED);
				timer.onText.setTextColor(Color.GREEN);
				break;
			default:
				break;
			}
			// A selected range sends the command only when end is positive; a deselected range
			// sends it whatever end is.
			if (end > 0) {
				if (timer.bulbControlRoot.getType() == 1) {
					// Bulb cast is valid only under type 1. Parameter order is id, end, start.
					String[] p = { ((Bulb)d).getId(), String.valueOf(end), String.valueOf(start) };//MAC,时间,状态
					timer.deviceService.sendCommand(9, p);
					 // A new poller starts only while none is active. active is set here, so a second
					 // change before the poller runs starts no other.
					 if (!timer.active) {
						timer.active = true;
						new Thread(new TimerPollRunnable(this)).start();
					}
				}
			} 
		} else {
			if (timer.bulbControlRoot.getType() == 1) {
				String[] p = { ((Bulb)d).getId(), String.valueOf(end), String.valueOf(start) };//MAC,时间,状态
				timer.deviceService.sendCommand(9, p);
				// The poller casts the device to Bulb as well, so it too is for type 1 only.
				if (!timer.active) {
					timer.active = true;
					new Thread(new TimerPollRunnableAlt(this)).start();
				}
			}
		}
	}
}
