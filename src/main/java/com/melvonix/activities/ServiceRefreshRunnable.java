/*
 * Starts the device service's worker threads on whatever thread runs it; deviceService must
 * already be set.
 */
package com.melvonix.activities;

final class ServiceRefreshRunnable
  implements Runnable
{
  final TabLights tabLights;

  ServiceRefreshRunnable(TabLights tabLights)
  {
    this.tabLights = tabLights;
  }
  
  public final void run()
  {
    this.tabLights.deviceService.startWorkerThreads();
  }
}
