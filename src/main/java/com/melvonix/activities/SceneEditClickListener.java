/*
 * Opens EditView in type 4 to edit an existing scene under request code 1002. It passes the
 * scene's name, its row, and the id, colour and brightness of each bulb in it.
 */
package com.melvonix.activities;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.melvonix.classes.Bulb;
import com.melvonix.classes.Tile;

import java.util.ArrayList;
import java.util.Iterator;

final class SceneEditClickListener implements View.OnClickListener {
	final TabScenes scenes;
	SceneEditClickListener(TabScenes paramTabScenes) {
		this.scenes=paramTabScenes;
	}
	@Override
	public final void onClick(View view) {
		// The row index comes from the tag that SceneAdapter sets on each row button.
		int n = (Integer) view.getTag();
		Log.d("item_ib_listener", "position is " + String.valueOf(n));
		Tile tile = (Tile) scenes.sceneAdapter.getItem(n);
		Intent intent = new Intent(scenes, EditView.class);
		intent.putExtra("type", 4);// 修改
		intent.putExtra("scene_name", tile.getName());
		intent.putExtra("position", n);
		// The three lists are filled in one pass over the scene's bulbs, so index i in each list
		// refers to the same bulb, matching the parallel lists the editor keeps.
		ArrayList<String> arrayList = new ArrayList<String>();
		ArrayList<Integer> colors = new ArrayList<Integer>();
		ArrayList<Integer> lights = new ArrayList<Integer>();
		Iterator<Bulb> propertyIterator = tile.getProperties().values()
				.iterator();
		while (propertyIterator.hasNext()) {
			Bulb bulb = propertyIterator.next();
			arrayList.add(bulb.getId());
			colors.add(Integer.valueOf(bulb.getColor()));
			lights.add(Integer.valueOf(bulb.getBrightness()));
		}
		intent.putStringArrayListExtra("id_list", arrayList);
		intent.putIntegerArrayListExtra("color_list", colors);
		intent.putIntegerArrayListExtra("light_list", lights);
		scenes.startActivityForResult(intent, 1002);
	}
}
