/*
 * Applies device-service messages to the editor on the UI thread.
 */
package com.melvonix.activities;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.melvonix.classes.Bulb;

final class EditViewHandler extends Handler {
	final EditView editView;
	EditViewHandler(EditView paramEditView) {
		this.editView=paramEditView;
	}
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bulb bulb;
		switch (msg.what) {
		// Message 202 carries a Bulb in obj; the adapter replaces the entry with the same id and
		// redraws. Other codes are ignored.
		case 202:
			Log.d("EditView", "got status message");
			bulb = (Bulb) msg.obj;
			this.editView.adapter.updateBulb(bulb);
			break;
		}
	}
}
