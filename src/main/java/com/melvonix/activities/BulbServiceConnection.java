/*
 * Hands the bound device service to BulbControlRoot when the connection completes and clears it
 * when the connection is lost.
 */
package com.melvonix.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.melvonix.services.ServiceBinder;

final class BulbServiceConnection
  implements ServiceConnection
{
  final BulbControlRoot tabBulbControl;

  BulbServiceConnection(BulbControlRoot bulbControlRoot)
  {
    this.tabBulbControl = bulbControlRoot;
  }
  
  public final void onServiceConnected(ComponentName name, IBinder binder)
  {
    // The cast requires the binder to be this app's ServiceBinder, returned by an in-process
    // service.
    ServiceBinder serviceBinder = (ServiceBinder)binder;
    this.tabBulbControl.service = serviceBinder.getService();
    // service is set before setupTabs runs, and worker threads start only after it returns.
    this.tabBulbControl.setupTabs();
    this.tabBulbControl.service.startWorkerThreads();
  }
  
  public final void onServiceDisconnected(ComponentName name)
  {
    // From here until the next connection, BulbControlRoot's service field is null.
    this.tabBulbControl.service = null;
  }
}
