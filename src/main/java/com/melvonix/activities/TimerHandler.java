package com.melvonix.activities;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import com.melvonix.classes.Range;

/**
 * Applies timer status messages (code 206) from the service to the TabTimer view.
 */
final class TimerHandler extends Handler {
	final TabTimer timer;
	TimerHandler(TabTimer paramTabTimer) {
		this.timer=paramTabTimer;
	}
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		int start;
		switch (msg.what) {
		case 206:
			Range range = (Range) msg.obj;
			// A non-positive end means no timer is running. The range is still shown, and clearing
			// active stops any poller at its next check.
			if (range.getEnd() <= 0) {
				timer.timerFrame.applyState(range);
				timer.active = false;
			} else {
			    timer.timerFrame.applyState(range);
				start = range.getStart();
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
			    // With a running timer, polling resumes unless a poller is already active; active
			    // is set before it starts, so the next message starts no second one.
			    if (!timer.active) {
					timer.active = true;
					new Thread(new PollRunnable(this)).start();
			    }
		    }
			break;

		}
	}
}
