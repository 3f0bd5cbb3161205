/*
 * Opens EditView with type 3 from the scenes tab and waits for a result under request code 1001,
 * which TabScenes receives.
 */
package com.melvonix.activities;

import android.content.Intent;
import android.view.View;

final class AddSceneClickListener implements View.OnClickListener {
	final TabScenes scenes;
	AddSceneClickListener(TabScenes paramTabScenes) {
		this.scenes=paramTabScenes;
	}
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(scenes, EditView.class);
		intent.putExtra("type", 3);// 新建
		scenes.startActivityForResult(intent, 1001);
	}
}
