/*
 * Handler bound to a BulbControlRoot; handleMessage hands each message to the base Handler and
 * matches no what codes.
 */
package com.melvonix.activities;

import android.os.Handler;
import android.os.Message;

final class BulbControlHandler extends Handler {
  final BulbControlRoot root;

  BulbControlHandler(BulbControlRoot root) {
    this.root = root;
  }

  @Override
  public final void handleMessage(Message m) {
    super.handleMessage(m);
    switch (m.what) {
    }
  }
}
