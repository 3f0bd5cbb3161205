/*
 * Deletes one group when the delete button of the long-press dialog is chosen. The stored adapter
 * position is one past the list index because grid slot 0 is the add item, so position 3 removes
 * groups[2]. The shortened list is then handed back to the adapter so the grid redraws.
 */
package com.melvonix.activities;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import com.melvonix.classes.Group;

    final class DeleteGroupListener implements DialogInterface.OnClickListener {
    	private final int position;
    	final GroupLongClickListener owner;
    	
    	DeleteGroupListener(GroupLongClickListener owner, int position) {
    		this.owner = owner;
    		this.position = position;
    	}
    	
    	@Override
        public final void onClick(DialogInterface dialog, int which) {
    		// Version codes below 2014 change only the local list. Newer ones also send a DG
    		// command with the group's remark and delete that group's rows from blubgroup.
    		if (owner.owner.service.getDeviceManager().getVersionCode() < 2014) {
            	owner.owner.groups.remove(position - 1);
            	owner.owner.adapter.setGroups(owner.owner.groups);
            } else {
	            final Group group = (Group) owner.owner.groups.remove(position - 1);
	            owner.owner.adapter.setGroups(owner.owner.groups);
	            owner.owner.service.sendCommand("DG " + group.getRemark());
	            
	            SQLiteDatabase writableDatabase = owner.owner.dbHelper.getWritableDatabase();
	            
	            writableDatabase.execSQL("delete from blubgroup where groupid=?", new Object[] { group.getRemark() });
            }
    	}
    }
