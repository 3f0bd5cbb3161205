/*
 * A broadcast receiver tied to a BulbControlRoot. Its onReceive returns without reading the
 * context or the intent.
 */
package com.melvonix.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BulbControlReceiver extends BroadcastReceiver {
    final BulbControlRoot root;

    BulbControlReceiver(BulbControlRoot root) {
        this.root = root;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
    }
}
