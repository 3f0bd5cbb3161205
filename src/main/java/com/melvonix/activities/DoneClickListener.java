/*
 * Finishes EditView after saving the selection, or shows a warning alert when no bulb is chosen.
 */
package com.melvonix.activities;

import android.app.AlertDialog;
import android.view.View;

final class DoneClickListener implements View.OnClickListener {

	final EditView editView;
	
	DoneClickListener(EditView paramEditView) {
		this.editView=paramEditView;
	}
	@Override
	public final void onClick(View v) {
		// An empty selection shows an alert and keeps the editor open. Otherwise saveResult runs
		// before finish.
		if (this.editView.idList.isEmpty()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this.editView);
			AlertDialog dialog = builder.create();
			dialog.setMessage(this.editView.getString(R.string.edit_msg_nochosen));
			// DoneDialogListener takes no action on confirm, so pressing the button only closes
			// the alert.
			dialog.setButton(AlertDialog.BUTTON_POSITIVE,
					this.editView.getString(R.string.global_confirm),
					new DoneDialogListener(this));
			dialog.show();
		} else {
			this.editView.saveResult();
			this.editView.finish();
		}
	}

}
