/*
 * A list adapter for the new-bulbs screen that shows one row per Bulb: its id, whether it is on,
 * and a mode label chosen from its colour mode. setItems swaps in a new list and refreshes the
 * view. getView reuses a recycled row or inflates device_list_item_g, then overwrites all three
 * text views.
 */
package com.melvonix.activities;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvonix.classes.Bulb;

import java.util.ArrayList;
import java.util.List;

final class DeviceListAdapter extends BaseAdapter {
    final NewBulbs bulbs;
    private List items;
    private LayoutInflater inflater;
    private Context context;

    public DeviceListAdapter(NewBulbs bulbs, Context context) {
        super();
        this.bulbs = bulbs;
        this.context = context;
        this.items = new ArrayList();
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * The list is kept by reference, not copied. Later changes to it appear only after another
     * notifyDataSetChanged.
     */
    public final void setItems(List items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        // A null list counts as empty, so setItems(null) shows no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int pos) {
        // getItem has no null or range check; a position outside 0 to size-1 throws from List.get.
        return items.get(pos);
    }

    @Override
    public final long getItemId(int pos) {
        return pos;
    }

    @Override
    public final View getView(int pos, View view, ViewGroup parent) {
        // A recycled row is reused as it is, which is sound only because every field is set again
        // below.
        if (view == null) {
            view = inflater.inflate(R.layout.device_list_item_g, null);
        }
        TextView macView = (TextView) view.findViewById(R.id.device_list_item_mac);
        TextView statusTextView = (TextView) view
                .findViewById(R.id.device_list_item_status);
        TextView signalLevelTextView = (TextView) view
                .findViewById(R.id.device_list_item_signal);
        // Every item must be a Bulb, or this cast fails.
        Bulb bulb = (Bulb) getItem(pos);
        macView.setText(bulb.getId());
        Log.e("getView", "the mac is " + bulb.getId());
        if (bulb.isOn()) {
            statusTextView.setText(context.getString(R.string.device_list_item_status_on));
            // The colour mode picks the label: below 100 gives mode_1, 100 to 200 inclusive gives
            // mode_2, and above 200 gives mode_3. For example, 150 shows mode_2 and 201 shows
            // mode_3.
            if (100 > bulb.getColorMode())
                signalLevelTextView.setText(context.getString(R.string.device_list_item_mode_1));
            else if (100 <= bulb.getColorMode() && 200 >= bulb.getColorMode()) {
                signalLevelTextView.setText(context.getString(R.string.device_list_item_mode_2));
            } else if (200 < bulb.getColorMode()) {
                signalLevelTextView.setText(context.getString(R.string.device_list_item_mode_3));
            }
        } else {
            // An off bulb shows the default signal text instead of a mode label.
            statusTextView.setText(context.getString(R.string.device_list_item_status_off));
            signalLevelTextView.setText(context.getString(R.string.device_list_item_signal_default));
        }


        return view;
    }


}
