package com.melvonix.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.melvonix.services.ServiceBinder;

final class MainServiceConnection implements ServiceConnection {
  final MainView mainView;

  MainServiceConnection(MainView mainView) {
    this.mainView = mainView;
  }

  @Override
  public final void onServiceConnected(ComponentName name, IBinder service) {
    // This cast works only for the binder of a service running in the same process.
    ServiceBinder binder = (ServiceBinder) service;
    mainView.service = binder.getService();
    mainView.service.setActivity(mainView);
    // The service field and its activity link are set before setupTabs runs, so that callback
    // can use them.
    mainView.setupTabs();
  }

  @Override
  public final void onServiceDisconnected(ComponentName name) {
    // After a disconnect the service field is null until the next bind.
    mainView.service = null;
  }
}
