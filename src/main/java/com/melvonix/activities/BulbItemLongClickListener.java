/*
 * Renames a bulb on long press. A dialog opens with an edit box prefilled from the row's name
 * text, all of it selected. The positive button passes the input, the bulb and the row's text view
 * to BulbRenameDialogListener.
 */
package com.melvonix.activities;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.melvonix.classes.Bulb;

final class BulbItemLongClickListener
  implements AdapterView.OnItemLongClickListener
{
  final TabLights tabLights;

  BulbItemLongClickListener(TabLights tabLights)
  {
    this.tabLights = tabLights;
  }
  
  public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
  {
    // The bulb is taken by position from TabLights' own lights list, so that list must match the
    // rows on screen.
    Bulb bulb = (Bulb)this.tabLights.lights.get(position);
    EditText nameInput = new EditText(this.tabLights);
    TextView nameView = (TextView)view.findViewById(R.id.tv_showname);
    nameInput.setText(nameView.getText().toString());
    nameInput.selectAll();
    AlertDialog.Builder builder = new AlertDialog.Builder(this.tabLights);
    // The negative button has no listener, so it only closes the dialog.
    builder.setTitle(this.tabLights.getResources().getString(R.string.edit_back_rename)).setIcon(android.R.drawable.ic_dialog_info).setView(nameInput).setNegativeButton(this.tabLights.getResources().getString(R.string.edit_back), null);
    builder.setPositiveButton(this.tabLights.getResources().getString(R.string.edit_finish), new BulbRenameDialogListener(this, nameInput, bulb, nameView));
    builder.show();
    // True marks the long press as consumed, so an item click does not also fire.
    return true;
  }
}
