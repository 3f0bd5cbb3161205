/*
 * Toggles a bulb's selection in EditView when its row is tapped. It keeps the editor's idList, and
 * for types 3 and 4 the matching colour and brightness lists, in step, and records net additions
 * and removals.
 */
package com.melvonix.activities;

import android.view.View;
import android.widget.AdapterView;

import com.melvonix.classes.Bulb;

final class BulbSelectClickListener implements AdapterView.OnItemClickListener {

	final EditView editView;
	
	BulbSelectClickListener(EditView paramEditView) {
		this.editView=paramEditView;
	}
	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		BulbViewHolder viewHolder = (BulbViewHolder) view.getTag();
		Bulb bulb = (Bulb) this.editView.items.get(position);
		// Selection is read from idList, not from the holder's flag, so it matches what the
		// adapter draws.
		if (!this.editView.idList.contains(bulb.getId())) {
			viewHolder.selected = true;
			viewHolder.icon.setImageResource(R.drawable.ic_checked);

			this.editView.idList.add(bulb.getId());
			// colorList and lightList share indices with idList, so entries are appended to all of
			// them together.
			if ((3 == this.editView.type) || (4 == this.editView.type)) {
				this.editView.colorList.add(Integer.valueOf(bulb.getColor()));
				this.editView.lightList
						.add(Integer.valueOf(bulb.getBrightness()));
			}
			// addIds and removeIds hold opposite changes: selecting moves an id into addIds and
			// out of removeIds, and deselecting does the reverse.
			if (!this.editView.addIds.contains(bulb.getId())) {
				this.editView.addIds.add(bulb.getId());
				this.editView.removeIds.remove(bulb.getId());
			}
		} else {
			viewHolder.selected = false;
			viewHolder.icon.setImageResource(R.drawable.ic_unchecked);

			// index is an int, so each remove below drops by position instead of searching for an
			// equal Integer; the same position is removed from all three lists.
			int index = this.editView.idList.indexOf(bulb.getId());
			this.editView.idList.remove(index);
			if ((3 == this.editView.type) || (4 == this.editView.type)) {
				this.editView.colorList.remove(index);
				this.editView.lightList.remove(index);
			}
			if (!this.editView.removeIds.contains(bulb.getId())) {
				this.editView.removeIds.add(bulb.getId());
				this.editView.addIds.remove(bulb.getId());
			}
		}
		// Redraw so every row's check icon is rebuilt from the updated idList.
		this.editView.adapter.notifyDataSetChanged();
	}
}
