package com.melvonix.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

final class SceneItemLongClickListener
  implements AdapterView.OnItemLongClickListener
{
  final TabScenes tabScenes;

  SceneItemLongClickListener(TabScenes tabScenes)
  {
    this.tabScenes = tabScenes;
  }
  
  public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
  {
    Log.d("TabScenes", "long click invoked");
    // The first two scenes cannot be deleted
    if ((position != 0) && (position != 1))
    {
      AlertDialog dialog = new AlertDialog.Builder(this.tabScenes).create();
      dialog.setMessage(this.tabScenes.getString(R.string.tabscenes_dialog_msg));
      dialog.setButton(DialogInterface.BUTTON_NEGATIVE, this.tabScenes.getString(R.string.tabscenes_dialog_btn_neg), new SceneDeleteCancelListener(this));
      dialog.setButton(DialogInterface.BUTTON_POSITIVE, this.tabScenes.getString(R.string.tabscenes_dialog_btn_pos), new SceneDeleteConfirmListener(this, position));
      dialog.show();
    }
    // Reports the long press as consumed, so the list does not also apply the scene on release.
    return true;
  }
}
