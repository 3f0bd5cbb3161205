/*
 * Feeds EditView's bulb list to a ListView, drawing each bulb's id, its online state and a checked
 * icon taken from the editor's idList. Items arrive through setItems once the service binds, and
 * updateBulb swaps in fresh bulb state from status messages. For editor types 3 and 4 each row
 * also shows a button that carries its row index as a tag for the editor's click listener.
 */
package com.melvonix.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvonix.classes.Bulb;

import java.util.List;

final class EditListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Null until setItems is called; until then getCount reports zero, so the list draws empty.
	 */
	private List items = null;
	private LayoutInflater inflater;
	final EditView editView;
	public EditListAdapter(EditView paramEditView, Context c) {
		this.context = c;
		inflater = LayoutInflater.from(this.context);
		this.editView=paramEditView;
	}

	public Bulb getBulb(int index) {
		return (Bulb) items.get(index);
	}

	public void updateBulb(Bulb b) {
		int i;
		// Scans from index 0 for the first bulb with the same id and replaces it in place, so list
		// order is kept.
		for (i = 0; !((Bulb) items.get(i)).getId().equals(b.getId()); i++) {
		}
		items.set(i, b);
		notifyDataSetChanged();
	}

	public void setItems(List list) {
		this.items = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (items != null) {
			return items.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int index) {

		return getBulb(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int n, View view, ViewGroup vg) {
		BulbViewHolder holder;
		// A new row view is built only when none is recycled; a recycled view reuses the holder in
		// its tag.
		if (view == null) {
			view = inflater.inflate(R.layout.edit_list_item, null);
			holder = new BulbViewHolder(this.editView);
			holder.icon = ((ImageView) view.findViewById(R.id.bulb_icon));
			holder.nameView = ((TextView) view
					.findViewById(R.id.tv_name));
			holder.stateView = ((TextView) view
					.findViewById(R.id.bulb_state_text));
			holder.button = ((ImageButton) view
					.findViewById(R.id.bulb_state_ib));
			// The row button is wired only for types 3 and 4; in other types it keeps the layout's
			// defaults.
			if ((this.editView.type == 3) || (this.editView.type == 4)) {
				holder.button.setClickable(true);
				holder.button.setVisibility(View.VISIBLE);
				// Kept non-focusable so the row itself still gets the item clicks that toggle
				// selection.
				holder.button.setFocusable(false);
				holder.button.setOnClickListener(this.editView.clickListener);
			}
			holder.selected = false;
			view.setTag(holder);
		} else {
			holder = (BulbViewHolder) view.getTag();
		}
		Bulb bulb = (Bulb) items.get(n);
		holder.nameView.setText(bulb.getId());
		// The icon is set on every bind because a recycled row still shows the previous bulb's
		// image.
		if ((this.editView.idList.contains(bulb.getId()))) {
			holder.icon.setImageResource(R.drawable.ic_checked);
		} else {
			holder.icon.setImageResource(R.drawable.ic_unchecked);
		}
		if (bulb.isOn())
			holder.stateView.setText(this.editView.getString(R.string.global_online));
		else {
			holder.stateView.setText(this.editView.getString(R.string.global_offline));
		}
		// The tag is reset on every bind since recycled rows change position;
		// BulbEditClickListener reads it as the row index.
		if ((this.editView.type == 3) || (this.editView.type == 4))
			holder.button.setTag(Integer.valueOf(n));
		return view;
	}
}
