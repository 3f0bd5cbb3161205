/*
 * Caches one grid cell's name and icon views in the view's tag, so GroupAdapter.getView can reuse
 * them.
 */
package com.melvonix.activities;

import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder {
	final GroupAdapter owner;
    public int position;
    public TextView nameView;
    public ImageView iconView;
    
    public ViewHolder(GroupAdapter owner) {
    	this.owner = owner;
    }

}
