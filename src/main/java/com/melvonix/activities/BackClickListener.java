/*
 * Sends a click on the attached view to the owning GroupGrids activity's onBackPressed, so that
 * view acts as an ordinary back control.
 */
package com.melvonix.activities;

import android.view.View;

    final class BackClickListener implements View.OnClickListener {
    	final GroupGrids owner;
    	
    	BackClickListener(GroupGrids owner) {
    		this.owner = owner;
    	}
    	
    	@Override
        public final void onClick(final View v) {
            owner.onBackPressed();
        }
    }
