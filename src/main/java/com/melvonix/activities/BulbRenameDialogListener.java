/*
 * Saves a new bulb nickname when the rename dialog is confirmed. It opens the bulb database for
 * writing, updates the row whose mac equals the bulb id, shows the new name in the list row and
 * closes the database.
 */
package com.melvonix.activities;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.TextView;

import com.melvonix.classes.BulbDbHelper;
import com.melvonix.classes.Bulb;

final class BulbRenameDialogListener
  implements DialogInterface.OnClickListener
{
  final BulbItemLongClickListener listener;
  private final EditText nameInput;
  private final Bulb bulb;
  private final TextView nameView;

  BulbRenameDialogListener(BulbItemLongClickListener listener, EditText nameInput, Bulb bulb, TextView nameView)
  {
    this.listener = listener;
    this.nameInput = nameInput;
    this.bulb = bulb;
    this.nameView = nameView;
  }
  
  public final void onClick(DialogInterface dialog, int which)
  {
    SQLiteDatabase database = new BulbDbHelper(this.listener.tabLights).getWritableDatabase();
    // Name and id go in as bound parameters, so quotes in a name need no escaping. If no row
    // matches, nothing is stored, yet the row still shows the new name.
    database.execSQL("update bulb set nickname=? where mac = ?", new Object[] { this.nameInput.getText().toString(), this.bulb.getId() });
    this.nameView.setText(this.nameInput.getText().toString());
    database.close();
  }
}
