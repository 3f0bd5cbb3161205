/*
 * Caches the views of one bulb row so getView looks them up once per inflated view; on records the
 * bulb's state at the last bind.
 */
package com.melvonix.classes;

import android.widget.ImageView;
import android.widget.TextView;

public final class BulbViewHolder {
    public TextView macView;
    public TextView nameView;
    public ImageView stateIcon;
    public ImageView icon;
    public BulbFrame frame;
    public boolean on;
    final BulbAdapter adapter;

    public BulbViewHolder(BulbAdapter bulbAdapter) {
        adapter = bulbAdapter;
    }
}
