/*
 * Dialog button listener for TabScenes; its onClick takes no action beyond the dialog's own
 * handling.
 */
package com.melvonix.activities;

import android.content.DialogInterface;

final class TabScenesDialogListener implements DialogInterface.OnClickListener {
	final TabScenes scenes;
	TabScenesDialogListener(TabScenes paramTabScenes) {
		this.scenes=paramTabScenes;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
