/*
 * Opens BulbControlRoot for one bulb in the editor list and passes its current state and row, so
 * the result can be matched back to that row.
 */
package com.melvonix.activities;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.melvonix.classes.Bulb;

final class BulbEditClickListener implements View.OnClickListener {

	final EditView editView;
	BulbEditClickListener(EditView paramEditView) {
		this.editView=paramEditView;
	}
	@Override
	public final void onClick(View v) {
		// The row index comes from the tag that EditListAdapter sets on the row button for types 3
		// and 4.
		int position = (Integer) v.getTag();
		Bulb bulb = this.editView.adapter.getBulb(position);
		Intent intent = new Intent(editView, BulbControlRoot.class);
		intent.putExtra("type", 1);
		intent.putExtra("mac", bulb.getId());
		intent.putExtra("lightness", bulb.getBrightness());
		intent.putExtra("position", position);
		// Colour is rebuilt from its red, green and blue parts at full alpha, e.g. 10, 20, 30
		// gives argb(255, 10, 20, 30).
		intent.putExtra("color", Color.argb(255, bulb.getRed(),
				bulb.getGreen(), bulb.getBlue()));
		editView.startActivityForResult(intent, 1001);
	}
}
