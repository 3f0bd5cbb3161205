/*
 * Feeds the scene list in TabScenes, drawing each Tile's icon and name and one RingView per bulb
 * in the scene, coloured by that bulb. The list given to the constructor or to setItems is used
 * directly, so removeItem changes the caller's list too. Each row button is tagged with its
 * position for the scenes click listener.
 */
package com.melvonix.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvonix.classes.Bulb;
import com.melvonix.classes.RingView;
import com.melvonix.classes.Tile;

import java.util.Iterator;
import java.util.List;

final class SceneAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Until a list is set, getCount gives 0 and getItem gives null.
	 */
	private List items = null;
	private LayoutInflater inflater;
	final TabScenes scenes;
	public SceneAdapter(TabScenes paramTabScenes, Context c, List list) {
		this.context = c;
		this.inflater = LayoutInflater.from(context);
		this.items = list;
		this.scenes=paramTabScenes;
	}

	public final void removeItem(int index) {
		this.items.remove(index);
		notifyDataSetChanged();
	}

	public final void setItems(List list) {
		this.items = list;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		int size = 0;
		if (items != null)
		{
			size = items.size();
		}
		return size;
	}

	@Override
	public final Object getItem(int index) {
		if (items == null)
			return null;
		return items.get(index);
	}

	@Override
	public final long getItemId(int index) {
		return index;
	}

	@Override
	public final View getView(int n, View view, ViewGroup vg) {
		SceneViewHolder holder;
		if (view == null) {
			holder = new SceneViewHolder(this);
			view = inflater.inflate(R.layout.scene_list_item, null);
			holder.icon = ((ImageView) view.findViewById(R.id.scene_icon));
			holder.nameView = ((TextView) view.findViewById(R.id.tv_name));
			holder.colorContainer = ((LinearLayout) view.findViewById(R.id.scene_color_container));
			holder.button = ((ImageButton) view.findViewById(R.id.scene_ib));
			// Kept non-focusable so the list row can still get its own clicks.
			holder.button.setFocusable(false);
			holder.button.setOnClickListener(scenes.clickListener);
			view.setTag(holder);
		}
		else {
			holder = (SceneViewHolder) view.getTag();
		}
		// The tag is reset on every bind because recycled rows move to other positions.
		holder.button.setTag(n);
		Tile tile = (Tile) items.get(n);
		holder.icon.setImageBitmap(tile.getIcon());
		holder.nameView.setText(tile.getName());
		int count = 0;
		// Rings left from the recycled row's previous scene are removed before new ones are added.
		holder.colorContainer.removeAllViews();
		Iterator<Bulb> propertyIterator = tile.getProperties().values()
				.iterator();
		int color;
		while (propertyIterator.hasNext()) {
			count++;
			// Each ring is laid out at a fixed 34 by 45 pixels.
			LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(34, 45);
			Bulb bulb = propertyIterator.next();
			color = bulb.getColor();
			// A bulb at brightness 0 is drawn in a fixed colour instead of its own.
			if (bulb.getBrightness() == 0) {
				color = -14342875;
			}
			RingView ringView = new RingView(scenes, color);
			ringView.setLayoutParams(layout);
			holder.colorContainer.addView(ringView);
			// The check comes after the add, so at most 8 rings show: the eighth ring brings count
			// to 8 and stops the loop.
			if (count > 7) {
				break;
			}
		}
		return view;
	}
}
