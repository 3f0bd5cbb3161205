/*
 * Holds one queued request: the service it targets, a numeric command code and its argument array.
 */
package com.melvonix.services;

final class Command
{
	final DeviceService service;
	public int code;
	
	public Object[] args;
	
	public Command(final DeviceService service, int code, Object[] args)
	{
		this.service = service;
		this.code = code;
		this.args = args;
	}
}
