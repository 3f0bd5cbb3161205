/*
 * Handles the confirm button of the empty-selection alert; onClick does nothing, so the alert just
 * closes.
 */
package com.melvonix.activities;

import android.content.DialogInterface;

final class DoneDialogListener implements DialogInterface.OnClickListener {

	final DoneClickListener parent;

	DoneDialogListener(DoneClickListener paramDoneClickListener) {
		this.parent=paramDoneClickListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
