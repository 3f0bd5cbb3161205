/*
 * ResultListener for the timer tab whose onResult ignores its argument and does nothing.
 */
package com.melvonix.activities;

import com.melvonix.classes.ResultListener;

final class TimerStatusListener implements ResultListener
{
	final TabTimer timer;
	
	TimerStatusListener(TabTimer paramTabTimer) {
		this.timer=paramTabTimer;
	}
	@Override
	public void onResult(Object arg) {
	}
}
