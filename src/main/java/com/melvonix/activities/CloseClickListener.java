package com.melvonix.activities;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

	final EditView editView;

	CloseClickListener(EditView paramEditView) {
		this.editView = paramEditView;
	}

	@Override
	public final void onClick(View v) {
		// -1 is Activity.RESULT_OK; no data is returned.
		editView.setResult(-1, null);
		editView.finish();
	}
}
