/*
 * Caches one scene row's views; SceneAdapter stores it as the row view's tag so recycled rows skip
 * the view lookups.
 */
package com.melvonix.activities;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class SceneViewHolder {
	public LinearLayout colorContainer;
	public ImageView icon;
	public TextView nameView;
	public ImageButton button;
	final SceneAdapter adapter;
	SceneViewHolder(SceneAdapter paramSceneAdapter) {
		this.adapter=paramSceneAdapter;
	}
}
