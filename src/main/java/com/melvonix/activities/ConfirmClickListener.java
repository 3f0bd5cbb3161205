package com.melvonix.activities;

import android.view.View;

import com.melvonix.classes.Bulb;

import java.util.ArrayList;
import java.util.List;

/**
 * Confirm button. It saves the bulbs only when the search has finished; the activity closes either
 * way.
 */
final class ConfirmClickListener implements View.OnClickListener {
    final NewBulbs bulbs;

    /**
     * Instantiates a new confirm click listener.
     *
     * @param bulbs the bulbs
     */
    ConfirmClickListener(NewBulbs bulbs) {
        this.bulbs = bulbs;
    }

    @Override
    public final void onClick(View v) {
        if (bulbs.finished) {
            List<String> ids = new ArrayList<String>();
            for (int i = 0; i < bulbs.adapter.getCount(); i++) {
                Bulb bulb = (Bulb) bulbs.adapter.getItem(i);
                ids.add(bulb.getId());
            }
            NewBulbs.saveBulbs(bulbs);
        }
        bulbs.finish();
    }
}
