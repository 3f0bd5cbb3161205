/*
 * Supplies the cells of the group grid: a fixed add item in slot 0, then one cell per entry of the
 * groups list. Listeners and the activity change that list and pass it back through setGroups or
 * setGroupAt. Both call notifyDataSetChanged, so the grid rebuilds its cells through getView,
 * which reuses inflated cells through their ViewHolder tag.
 */
package com.melvonix.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import com.melvonix.R;
import com.melvonix.classes.Group;

public final class GroupAdapter extends BaseAdapter {
	
	final GroupGrids owner;
	
	private Context context;
    private LayoutInflater inflater;
    /**
     * Stays null until setGroups is first called; until then getCount reports only the add item.
     */
    private List groups = null;
    
    public GroupAdapter(GroupGrids owner, Context context) {
    	this.owner = owner;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    // Position 0 is the "add group" item, groups start at position 1
    public final Group getGroupAt(final int i) {
        if (i == 0) {
            return null;
        }
        return (Group)this.groups.get(i-1);
    }

    /**
     * Writes to list index n - 1. An n of 0 is the add item, and it is ignored without a refresh.
     */
    public final void setGroupAt(final Group group, final int n) {
        if (n != 0) {
            this.groups.set(n - 1, group);
            this.notifyDataSetChanged();
        }
    }

    public final void setGroups(final List list) {
        // Keeps the caller's list object itself, so later changes made to that list show up at the
        // next refresh.
        this.groups = list;
        this.notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        // One more than the list size, for the add item: three groups give 4 cells, and a null
        // list gives 1.
        int size = 1;
        if (this.groups != null) {
            size = 1 + this.groups.size();
        }
        return size;
    }

    @Override
    public final Object getItem(final int n) {
        return this.getGroupAt(n);
    }

    @Override
    public final long getItemId(final int position) {
        // Ids are the positions themselves, so an id changes when a group before it is removed.
        return position;
    }

    @Override
    public final View getView(final int position, View view, final ViewGroup parent) {
        ViewHolder tag;
        if (view == null) {
            view = this.inflater.inflate(R.layout.grids_item, null);
            tag = new ViewHolder(this);
            tag.nameView = (TextView)view.findViewById(R.id.item_name);
            tag.iconView = (ImageView)view.findViewById(R.id.item_pic);
            tag.position = position;
            view.setTag(tag);
        }
        else {
            tag = (ViewHolder)view.getTag();
        }
        if (position == 0) {
            tag.nameView.setText(this.context.getString(R.string.groupgridall));
            tag.nameView.setTextColor(this.context.getResources().getColor(R.color.add_group_color));
            tag.iconView.setImageResource(R.drawable.group_add);
        }
        else {
            Group group = (Group)this.groups.get(position - 1);
            tag.nameView.setText(group.getName());
            // Any brightness above 0 shows the on icon and colour; 0 or below shows the off ones.
            if (group.getBrightness() > 0) {
                tag.nameView.setTextColor(this.context.getResources().getColor(R.color.text_on_color));
                tag.iconView.setImageResource(R.drawable.on_icon);
            }
            else {
                tag.nameView.setTextColor(this.context.getResources().getColor(R.color.text_off_color));
                tag.iconView.setImageResource(R.drawable.off_icon);
            }
        }
        return view;
    }
}
