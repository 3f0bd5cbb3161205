/*
 * Redraws the tab backgrounds in BulbControlRoot whenever the current tab changes.
 */
package com.melvonix.activities;

import android.view.View;
import android.widget.TabHost;

final class TabChangeListener implements TabHost.OnTabChangeListener {
	final BulbControlRoot root;
	TabChangeListener(BulbControlRoot paramBulbControlRoot) {
		this.root=paramBulbControlRoot;
	}
	@Override
	public final void onTabChanged(String tabId) {
		for (int i = 0; i < this.root.tabWidget.getChildCount(); i++) {
			View view = this.root.tabWidget.getChildAt(i);
			// An unselected tab i uses tabIcons[i] and the selected one uses tabIcons[i+3], e.g.
			// with tab 1 selected, tabs 0, 1, 2 use indices 0, 4, 2.
			if (this.root.tabHost.getCurrentTab() != i) {
				view.setBackgroundResource(BulbControlRoot.tabIcons[i]);
			} else {
				view.setBackgroundResource(BulbControlRoot.tabIcons[(i + 3)]);
			}
		}
	}
}
