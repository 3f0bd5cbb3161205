/*
 * Positive button of the scene delete dialog. It removes the scene at the position captured on
 * long press from the scenes adapter.
 */
package com.melvonix.activities;

import android.content.DialogInterface;

final class SceneDeleteConfirmListener
  implements DialogInterface.OnClickListener
{
  final SceneItemLongClickListener listener;
  private final int position;

  SceneDeleteConfirmListener(SceneItemLongClickListener listener, int position)
  {
    this.listener = listener;
    this.position = position;
  }
  
  public final void onClick(DialogInterface dialog, int which)
  {
    this.listener.tabScenes.sceneAdapter.removeItem(this.position);
  }
}
