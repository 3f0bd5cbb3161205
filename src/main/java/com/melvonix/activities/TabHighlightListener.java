/*
 * On every tab change, walks all tab views of the MainView tab widget, matching each child index
 * against the current tab. The current tab gets the pressed background and a white title, and
 * every other tab the unpressed background and a dark gray title. Each tab view must contain an
 * ItemTitle TextView.
 */
package com.melvonix.activities;

import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

final class TabHighlightListener implements TabHost.OnTabChangeListener {
  final MainView mainView;

  TabHighlightListener(MainView mainView) {
    this.mainView = mainView;
  }

  @Override
  public final void onTabChanged(String tabId) {
    for (int i = 0; i < mainView.tabWidget.getChildCount(); i++) {
      View tabView = mainView.tabWidget.getChildAt(i);
      // Relies on child index i being the same number the tab host uses for its current tab.
      if (mainView.tabHost.getCurrentTab() == i) {
        tabView.setBackgroundResource(R.drawable.tab_pressed);
        TextView textView = (TextView)tabView.findViewById(R.id.ItemTitle);
        textView.setTextColor(mainView.getResources().getColor(android.R.color.white));
      } else {
        tabView.setBackgroundResource(R.drawable.tab_unpressed);
        TextView textView = (TextView)tabView.findViewById(R.id.ItemTitle);
        textView.setTextColor(mainView.getResources().getColor(android.R.color.darker_gray));
        }
    }
  }
}
