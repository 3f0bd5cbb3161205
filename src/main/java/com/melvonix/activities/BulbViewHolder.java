/*
 * Caches one editor row's views and selection flag; EditListAdapter stores it as the row view's
 * tag and BulbSelectClickListener reads it back.
 */
package com.melvonix.activities;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public final class BulbViewHolder {
	public ImageView icon;
	public TextView nameView;
	public TextView stateView;
	public boolean selected;
	public ImageButton button;
	final EditView editView;
	
	public BulbViewHolder(EditView paramEditView) {
		this.editView=paramEditView;
	}
}
