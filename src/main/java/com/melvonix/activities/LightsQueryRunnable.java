/*
 * Runs off the UI thread to request the current lights: it logs, waits 200 ms, then sends command
 * code 5 with no arguments.
 */
package com.melvonix.activities;

import com.melvonix.classes.AppLog;

final class LightsQueryRunnable
  implements Runnable
{
  final TabLights tabLights;

  LightsQueryRunnable(TabLights tabLights)
  {
    this.tabLights = tabLights;
  }
  
  public final void run()
  {
    AppLog.logDebug("DeviceService", "Activity have send cmd && mService== null? " + (this.tabLights.deviceService == null));
    AppLog.printDebug("query at " + System.currentTimeMillis());
    try
    {
      // If the wait is interrupted, the trace is printed and the command is still sent.
      Thread.sleep(200L);
    }
    catch (InterruptedException e)
    {
      e.printStackTrace();
    }
    this.tabLights.deviceService.sendCommand(5, null);
    AppLog.printDebug("查询命令发送结束 " + System.currentTimeMillis());
  }
}
