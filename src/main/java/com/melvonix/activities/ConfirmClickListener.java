package com.melvonix.activities;

import android.view.View;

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
            NewBulbs.saveBulbs(bulbs);
        }
        bulbs.finish();
    }
}
