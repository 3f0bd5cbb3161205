/*
 * Handler bound to a MainView; handleMessage hands each message to the base Handler and matches no
 * what codes.
 */
package com.melvonix.activities;

import android.os.Handler;
import android.os.Message;

final class MainViewHandler extends Handler {
  final MainView mainView;

  MainViewHandler(MainView mainView) {
    this.mainView = mainView;
  }

  @Override
  public final void handleMessage(Message m) {
    super.handleMessage(m);
    switch (m.what) {
    }
  }
}
