/*
 * Opens EditView for the long-pressed group when the dialog's edit button is chosen. The group's
 * remark, name and member ids go along as extras, and the activity waits for the result under
 * request code 3.
 */
package com.melvonix.activities;

import android.content.DialogInterface;
import android.content.Intent;

import java.util.ArrayList;

import com.melvonix.classes.Group;

    final class EditGroupListener implements DialogInterface.OnClickListener {
    	private final int position;
    	final GroupLongClickListener owner;
    	
    	EditGroupListener(GroupLongClickListener owner, int position) {
    		this.owner = owner;
    		this.position = position;
    	}
    	
    	@Override
        public final void onClick(DialogInterface dialog, int which) {
    		Intent intent = new Intent(owner.owner, EditView.class);
            intent.putExtra("type", 2);
            intent.putExtra("position", position);
            // The group is read from the service's group list, not the activity's, at position -
            // 1, so grid position 1 gives index 0.
            Group group = (Group)owner.owner.service.getGroups().get(position-1);
            intent.putExtra("groupid", group.getRemark());
            intent.putExtra("group_name", group.getName());
            intent.putStringArrayListExtra("id_list", (ArrayList)group.getMembers());
            owner.owner.startActivityForResult(intent, 3);
    	}
    }
