/*
 * A Binder that hands clients the DeviceService instance it was built with.
 */
package com.melvonix.services;

import android.os.Binder;

public final class ServiceBinder extends Binder
{
	final DeviceService service;
	public ServiceBinder(final DeviceService service)
	{
		this.service = service;
	}
	/*
	 * 供绑定方获取服务实例
	 */
	public final DeviceService getService()
	{
		return service;
	}
}
