/*
 * Switches every bulb and group between full and zero brightness when the all-lights button is
 * pressed. It flips the shared allOn flag on GroupGrids and updates the button image and status
 * text. It then writes the new brightness into the activity's devices and groups lists and sends
 * one command, built either per bulb or for all bulbs at once. Finally it hands the groups list
 * back to the adapter, so the grid shows the new on or off state.
 */
package com.melvonix.activities;

import android.util.Log;
import android.view.View;

import com.melvonix.R;
import com.melvonix.classes.Bulb;
import com.melvonix.classes.Group;

    final class ToggleAllClickListener implements View.OnClickListener {
    	final GroupGrids owner;
    	
    	ToggleAllClickListener(GroupGrids owner) {
    		this.owner = owner;
    	}
    	
        @Override
        public final void onClick(final View v) {
            // Without a device list nothing changes, not even the flag or the button image.
            if (owner.devices == null) {
                Log.e("TabLights", "list is null");
                return;
            }
            
            Object[] bulbArgs = new Object[owner.devices.size()];
            
            // allOn still holds the state before the press, so true means this press turns
            // everything off.
            if (owner.allOn) {
                owner.allOn = false;
                owner.toggleButton.setImageResource(R.drawable.icon_on_2);
                owner.statusText.setText(R.string.all_turn_off_1);
                
                for (int i = 0; i < owner.devices.size(); ++i) {
                    final Bulb bulb = (Bulb) owner.devices.get(i);
                    final String id = bulb.getId();
                    bulb.setBrightness(0);
                    owner.devices.set(i, bulb);
                    // Each row holds the bulb id, four blank fields and the brightness in the
                    // fifth slot, here 0.
                    bulbArgs[i] = new String[] { id, "", "", "", "0", "" };
                }
                
                for (int i = 0; i < owner.groups.size(); ++i) {
                    final Group group = (Group) owner.groups.get(i);
                    group.setBrightness(0);
                    owner.groups.set(i, group);
                }
            }
            else {
                owner.allOn = true;
                owner.toggleButton.setImageResource(R.drawable.icon_on_1);
                owner.statusText.setText(R.string.all_turn_on_1);
                
                for (int i = 0; i < owner.devices.size(); i++) {
                    final Bulb bulb = (Bulb) owner.devices.get(i);
                    final String id = bulb.getId();
                    bulb.setBrightness(100);
                    owner.devices.set(i, bulb);
                    bulbArgs[i] = new String[] { id, "", "", "", "100", "" };
                }
                
                for (int i = 0; i < owner.groups.size(); i++) {
                    final Group group = (Group) owner.groups.get(i);
                    group.setBrightness(100);
                    owner.groups.set(i, group);
                }
            }
            
            // Single command addressing all bulbs at once, used by newer firmware
            Object[] groupArgs = new Object[6];
            groupArgs[0] = "G000";
            groupArgs[1] = "";
            groupArgs[2] = "";
            groupArgs[3] = "";
        
            // allOn has already been flipped above, so this picks the new brightness.
            if (owner.allOn) {
                groupArgs[4] = "100";
            } else {
            	groupArgs[4] = "0";
            }
            groupArgs[5] = "";
            
            // Version codes below 2014 get the per-bulb rows; all others get the single G000 row.
            if (owner.service.getDeviceManager().getVersionCode() < 2014) {
            	owner.service.sendCommand(7, bulbArgs);
            } else {
            	owner.service.sendCommand(7, groupArgs);
            }
            
            owner.adapter.setGroups(owner.groups);
        }
    }
