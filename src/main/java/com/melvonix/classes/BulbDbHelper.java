/*
 * Creates and versions the local SQLite database that holds nicknames keyed by bulb MAC address
 * and by group id; any version change discards both tables.
 */
package com.melvonix.classes;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class BulbDbHelper extends SQLiteOpenHelper{
    private static final String DATABASE_NAME = "mybulb.db";
    private static final int DATABASE_VERSION = 5;

    public BulbDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE bulb (mac text primary key,nickname text);");
        db.execSQL("create table blubgroup  (groupid text primary key,nickname text);");
    }
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops rather than migrates, so every stored nickname is lost whenever DATABASE_VERSION
        // changes; onCreate then rebuilds the empty schema.
        db.execSQL("DROP TABLE IF EXISTS bulb");
        db.execSQL("DROP TABLE IF EXISTS blubgroup");
        onCreate(db);
    }
}
