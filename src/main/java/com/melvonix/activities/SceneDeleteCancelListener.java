/*
 * Negative button of the scene delete dialog; it does nothing, so the dialog closes and the scene
 * stays.
 */
package com.melvonix.activities;

import android.content.DialogInterface;

final class SceneDeleteCancelListener
  implements DialogInterface.OnClickListener
{
  final SceneItemLongClickListener listener;

  SceneDeleteCancelListener(SceneItemLongClickListener listener)
  {
    this.listener = listener;
  }
  
  public final void onClick(DialogInterface dialog, int which) {}
}
