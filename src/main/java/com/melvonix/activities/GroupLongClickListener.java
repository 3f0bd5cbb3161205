/*
 * Opens a dialog when a group cell is long-pressed, offering cancel, delete and edit. Each button
 * gets a listener that keeps this object, so it can reach the GroupGrids activity through owner.
 * The add cell at position 0 opens nothing.
 */
package com.melvonix.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.melvonix.R;

    final class GroupLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {
    	
        final GroupGrids owner;

        GroupLongClickListener(GroupGrids groupgrids) {
        	owner = groupgrids;
        }

        @Override
        public final boolean onItemLongClick(final AdapterView parent, final View view, final int position, final long id) {
            // Position 0 is the "add group" item
            if (position != 0) {
                final AlertDialog dialog = new AlertDialog.Builder(owner).create();
                dialog.setMessage(owner.getString(R.string.groupgridgroup));
                // The adapter position is passed on, and the listeners subtract one from it.
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, owner.getString(R.string.groupgridcancel), new CancelClickListener(this));
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, owner.getString(R.string.groupgriddelete), new DeleteGroupListener(this, position));
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, owner.getString(R.string.groupgridedit), new EditGroupListener(this, position));
                dialog.show();
            }
            // Reports the long press as handled in every case, position 0 included, so no item
            // click follows it.
            return true;
        }
    }
