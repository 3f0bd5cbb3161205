/*
 * Supplies bulb rows to the info tab's list view. setItems replaces the backing list, asks for a
 * redraw and then sizes the list view to fit every row. Each row shows the bulb id, an online or
 * offline label, and a level label picked from the bulb's colour mode.
 */
package com.melvonix.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvonix.classes.Bulb;

import java.util.ArrayList;
import java.util.List;

final class BulbListAdapter
  extends BaseAdapter
{
  /**
   * The owning tab; its listView and scaleX are read when the list is resized.
   */
  final TabInfo tabInfo;
  private Context context;
  private List items;
  private LayoutInflater inflater;
  
  public BulbListAdapter(TabInfo tabInfo, Context context)
  {
    this.tabInfo = tabInfo;
    this.context = context;
    // Starts out empty, but setItems may later store null, which getCount reports as zero rows.
    this.items = new ArrayList();
    this.inflater = LayoutInflater.from(this.context);
  }
  
  public final void setItems(List items)
  {
    this.items = items;
    notifyDataSetChanged();
    // Stretch the list so that every row is visible
    if ((this.tabInfo.listView != null) && (this.items != null))
    {
      // Row height is 70 times the tab's horizontal scale, truncated to an int. With scaleX 1.5
      // and 4 bulbs the list is 105 * 4 = 420 pixels tall.
      int rowHeight = (int)(70.0F * this.tabInfo.scaleX);
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.items.size() * rowHeight);
      this.tabInfo.listView.setLayoutParams(layoutParams);
    }
  }
  
  public final int getCount()
  {
    return this.items != null ? this.items.size() : 0;
  }
  
  public final Object getItem(int position)
  {
    return this.items.get(position);
  }
  
  public final long getItemId(int position)
  {
    // The position doubles as the row id, so an id names a slot, not a bulb, and changes meaning
    // after setItems.
    return position;
  }
  
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    // A new row is inflated on every call, and convertView is not reused.
    View itemView = this.inflater.inflate(R.layout.list_item, null);
    TextView idText = (TextView)itemView.findViewById(R.id.tv_id);
    TextView stateText = (TextView)itemView.findViewById(R.id.tv_status);
    TextView modeText = (TextView)itemView.findViewById(R.id.tv_signal);
    Bulb bulb = (Bulb)this.items.get(position);
    idText.setText(bulb.getId());
    if (bulb.isOn())
    {
      stateText.setText(this.context.getString(R.string.listview_item_status_online));
      // Colour mode below 100 picks the weak label, 100 to 199 normal, and 200 and up strong. For
      // example, 150 gives normal.
      if (100 > bulb.getColorMode()) {
        modeText.setText(this.context.getString(R.string.listview_item_signal_weak));
      } else if ((100 <= bulb.getColorMode()) && (200 > bulb.getColorMode())) {
        modeText.setText(this.context.getString(R.string.listview_item_signal_normal));
      } else {
        modeText.setText(this.context.getString(R.string.listview_item_signal_strong));
      }
    }
    else
    {
      // An off bulb shows offline, with the invalid placeholder in place of a level.
      stateText.setText(this.context.getString(R.string.listview_item_status_offline));
      modeText.setText(this.context.getString(R.string.global_invalid));
    }
    return itemView;
  }
}
