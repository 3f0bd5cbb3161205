/*
 * Binds a list of Bulb objects to list rows. The constructor reads scale settings from the app's
 * private preferences and creates a database helper. setItems replaces the whole list and
 * updateItem swaps in one bulb by id; both trigger a redraw. getView inflates or reuses a row
 * through a BulbViewHolder, colours it from the bulb's on state and brightness, and shows a
 * nickname from the "bulb" table, adding a row when a well-formed id has none.
 */
package com.melvonix.classes;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public final class BulbAdapter extends BaseAdapter {
    /**
     * Stays null until setItems runs; getCount reports zero then, while getItem and updateItem
     * need the list to be set.
     */
    private List bulbs = null;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Scales the 70-unit frame radius, defaulting to 1.0; a stored 1.5 gives a radius of 105.
     */
    private float bulbScale;
    private float textScale;
    private BulbDbHelper dbHelper;
    
    public BulbAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        SharedPreferences preferences = context.getSharedPreferences(
                context.getString(R.string.preference_file_key),
                Context.MODE_PRIVATE
        );
        this.bulbScale = preferences.getFloat(context.getString(R.string.bulb_scale), 1.0f);
        this.textScale = preferences.getFloat(context.getString(R.string.text_scale), 1.0f);
        this.dbHelper = new BulbDbHelper(this.context);
    }
    
    /**
     * Linear search for the first bulb with an equal id; if one is found it is replaced and the
     * view refreshed, otherwise nothing changes and no refresh happens.
     */
    public final void updateItem(Bulb bulb) {
        int i = 0;
        while ((bulbs.size() > i) && (!((Bulb) bulbs.get(i)).getId().equals(bulb.getId()))) {
            i++;
        }
        if (i < bulbs.size()) {
            bulbs.set(i, bulb);
            this.notifyDataSetChanged();
        }
    }
    
    public final void setItems(List bulbs) {
        this.bulbs = bulbs;
        this.notifyDataSetChanged();
    }
    
    public final int getCount() {
        return (bulbs != null)? bulbs.size() : 0;
    }

    public final Object getItem(int position) { return bulbs.get(position); }
    /**
     * The position itself serves as the row id, so ids are not stable when the list changes.
     */
    public final long getItemId(int position) { return position; }
    
    public final View getView(int position, View convertView, ViewGroup parent) {
        
        View view;
        BulbViewHolder holder;

        // A new row is inflated only when there is no recycled view; storing the holder in the
        // view's tag lets a reused row skip the findViewById lookups.
        if (convertView == null) {
            view = inflater.inflate(R.layout.bulb_item, null);
            
            holder = new BulbViewHolder(this);
            holder.icon = (ImageView) view.findViewById(R.id.bulb_icon);
            holder.frame = (BulbFrame) view.findViewById(R.id.bulb_frame);
            holder.macView = (TextView) view.findViewById(R.id.bulb_mac);
            holder.nameView = (TextView) view.findViewById(R.id.tv_showname);
            holder.stateIcon = (ImageView) view.findViewById(R.id.bulb_state);
            
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // render the bulb frame in software
                holder.frame.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (BulbViewHolder) view.getTag();
        }

        Bulb bulb = (Bulb) bulbs.get(position);
        holder.on = bulb.isOn();
        // Three cases: on with brightness above zero shows the bulb's colour and white text, on
        // with brightness zero shows a fixed opaque frame colour with a dimmed id, and off shows a
        // transparent frame with the bulb_off icon.
        if (bulb.isOn()) {
            holder.icon.setImageBitmap(null);
            if (bulb.getBrightness() > 0) {
                int color = bulb.getColor();
                holder.frame.setColorAndRadius(color, 70*this.bulbScale);
                holder.macView.setTextColor(context.getResources().getColor(R.color.white));
                holder.nameView.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                holder.frame.setColorAndRadius(0xff252525, 70*this.bulbScale);
                holder.macView.setTextColor(context.getResources().getColor(R.color.black_40alpha));
                holder.nameView.setTextColor(context.getResources().getColor(R.color.white));
            }
        } else {
            holder.frame.setColorAndRadius(context.getResources().getColor(R.color.transparent), 70*this.bulbScale);
            holder.icon.setImageResource(R.drawable.bulb_off);
            holder.macView.setTextColor(context.getResources().getColor(R.color.black_40alpha));
        }
        holder.macView.setText(bulb.getId());
        
        //Bulb name from database
        String baseName=bulb.getId();
        // The database is opened on every bind and looked up by mac; column 1 of the result is the
        // nickname.
        SQLiteDatabase db=dbHelper.getWritableDatabase();
        Cursor cursor = db.query("bulb", new String[]{"mac","nickname"}, "mac=?",
                new String[]{baseName}, null, null, null);
        
        // Only the first matching row is used.
        if(cursor.moveToNext()){
            holder.nameView.setText(cursor.getString(1));
        }else{
            System.out.println(baseName);
            // Only ids made of letters, digits and colons get a row, with the nickname defaulting
            // to the id. Either way the row shows the id.
            if (baseName.matches("^[0-9a-zA-Z:]+$")){
                String sql="insert into bulb values('"+baseName+"','"+baseName+"')";
                db.execSQL(sql);
            } 
            holder.nameView.setText(bulb.getId());
        }
        // The cursor, database and helper are all closed before returning, so the next bind opens
        // them again.
        cursor.close();
        db.close();
        dbHelper.close();

        return view;
    }
}
