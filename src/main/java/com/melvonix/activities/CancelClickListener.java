/*
 * Handles the cancel button of the long-press dialog with an empty body, so choosing it only
 * closes the dialog, as any AlertDialog button does.
 */
package com.melvonix.activities;

import android.content.DialogInterface;

    final class CancelClickListener implements android.content.DialogInterface.OnClickListener {
    	final GroupLongClickListener owner;
    	
    	CancelClickListener(GroupLongClickListener owner) {
    		this.owner = owner;
    	}
    	
        @Override
        public final void onClick(final DialogInterface dialog, final int which) {
        }
    }
