/*
 * Broadcast receiver that keeps a MainView reference; onReceive leaves every intent it gets
 * untouched.
 */
package com.melvonix.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MainViewReceiver extends BroadcastReceiver {
  final MainView mainView;

  MainViewReceiver(MainView mainView) {
    this.mainView = mainView;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
  }
}
