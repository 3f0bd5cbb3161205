/*
 * Clicking the detect control starts the NewBulbs screen from the TabInfo activity it holds,
 * passing no extras.
 */
package com.melvonix.activities;

import android.content.Intent;
import android.view.View;

/**
 * The detect button opens the new-bulb search.
 */
final class TabInfoDetectClickListener implements View.OnClickListener {
    final TabInfo tabInfo;

    TabInfoDetectClickListener(TabInfo tabInfo) {
        this.tabInfo = tabInfo;
    }

    @Override
    public final void onClick(View view) {
        this.tabInfo.startActivity(new Intent(this.tabInfo, NewBulbs.class));
    }
}
