/*
 * A Handler tied to the colour tab. Its switch on msg.what has no cases, so no message code
 * changes anything beyond the base Handler.
 */
package com.melvonix.activities;

import android.os.Handler;
import android.os.Message;

final class ColorHandler extends Handler {
    final TabColor color;

    ColorHandler(TabColor color) {
        super();
        this.color = color;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        }
    }
}
