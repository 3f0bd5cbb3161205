/*
 * Handles taps on the group grid. The first cell opens EditView to create a group under request
 * code 2; any other cell opens BulbControlRoot for one group under request code 1.
 */
package com.melvonix.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melvonix.classes.Group;

import java.util.ArrayList;

final class GroupItemClickListener implements AdapterView.OnItemClickListener
{
	final GroupGrids grids;
	GroupItemClickListener(GroupGrids paramGroupGrids) {
		this.grids=paramGroupGrids;
	}
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id)
	{
		if (position == 0)
		{
			Intent intent = new Intent(this.grids, EditView.class);
			intent.putExtra("type", 1);
			this.grids.startActivityForResult(intent, 2);
		}
		else
		{
			// Cell 0 is the add cell, so cell n shows group n-1, yet position itself is what gets
			// passed on as the extra.
			Group group = (Group) grids.groups.get(position - 1);
			Intent intent = new Intent(this.grids, BulbControlRoot.class);
			intent.putExtra("type", 2);
			intent.putExtra("position", position);
			intent.putExtra("name", group.getName());
			intent.putExtra("lightness", group.getBrightness());
			intent.putExtra("color", group.getColor());
			intent.putExtra("groupid", group.getRemark());
			// The cast requires getMembers to return an ArrayList of strings.
			intent.putStringArrayListExtra("bulblist",
					(ArrayList<String>) group.getMembers());
			grids.startActivityForResult(intent, 1);
		}
	}
}
