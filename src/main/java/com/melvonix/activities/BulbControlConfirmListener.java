/*
 * Returns the chosen colour and brightness to whoever started BulbControlRoot, then unbinds its
 * service and closes it with a slide animation.
 */
package com.melvonix.activities;

import android.content.Intent;
import android.view.View;

final class BulbControlConfirmListener implements View.OnClickListener {
	final BulbControlRoot root;
	BulbControlConfirmListener(BulbControlRoot paramBulbControlRoot) {
		this.root=paramBulbControlRoot;
	}
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		// Type 1 edits one bulb, so its id also goes back as mac; any other type returns the
		// group's values with no id.
		if (1 == root.type ) {
			intent.putExtra("mac", root.bulbDevice.getId());
			intent.putExtra("lightness", root.bulbDevice.getBrightness());
			intent.putExtra("position", root.position);
			intent.putExtra("color", root.bulbDevice.getColor());
		} else {
			intent.putExtra("position", root.position);
			intent.putExtra("lightness", root.groupDevice.getBrightness());
			intent.putExtra("color", root.groupDevice.getColor());
		}
		// The result code is 1, so the caller's onActivityResult has to match 1 rather than
		// RESULT_OK.
		root.setResult(1, intent);
		// The binding is released before finish so the activity no longer holds the service once
		// it closes.
		root.unbindService(root.serviceConnection);
		root.finish();
		root.overridePendingTransition(R.anim.in_from_left,
				R.anim.out_from_right);
	}
}
