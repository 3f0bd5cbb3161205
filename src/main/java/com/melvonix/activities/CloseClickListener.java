/*
 * Closes EditView with RESULT_OK without calling saveResult, so nothing chosen in the editor is
 * passed back.
 */
package com.melvonix.activities;

import android.app.Activity;
import android.view.View;

final class CloseClickListener implements View.OnClickListener {

	final EditView editView;

	CloseClickListener(EditView paramEditView) {
		this.editView = paramEditView;
	}

	@Override
	public final void onClick(View v) {
		// No data is returned.
		editView.setResult(Activity.RESULT_OK, null);
		editView.finish();
	}
}
