/*
 * Keeps the service only as a field and passes every message to Handler's default handling, which
 * acts on none of them.
 */
package com.melvonix.services;

import android.os.Handler;
import android.os.Message;

final class ServiceHandler extends Handler
{
	 @SuppressWarnings("unused")
	final DeviceService service;
	 ServiceHandler(final DeviceService service)
	 {
		 this.service = service;
	 }
	@Override
	public final void handleMessage(Message msg)
	{
		super.handleMessage(msg);
	}
}
