/*
 * Persists friends as name and type rows in one SQLite table through a single process-wide
 * instance. Each data method opens a writable database through the helper, does one insert,
 * update, delete or full query, and closes it before returning, so no connection stays open
 * between calls. Rows are matched by name, not by id.
 */
package com.talverel.socionika.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class FriendDataBase {

    private static FriendDataBase sFriendDataBase;
    private SQLiteDatabase mDatabase;
    private DBHelper mDBHelper;
    private static final int VERSION = 1;
    private static final String TABLE_NAME = "socionikaTable";
    private static final String MY_DATABASE = "socionikaDB";
    private static final String NAME = "name";
    private static final String TYPE = "socioType";

    private FriendDataBase(Context context) {
        mDBHelper = new DBHelper(context);
    }

    /**
     * Wraps the application context. Every later call returns the first instance, whatever context
     * it passes.
     */
    public static FriendDataBase get(Context context) {
        if (sFriendDataBase == null) {
            sFriendDataBase = new FriendDataBase(context.getApplicationContext());
        }
        return sFriendDataBase;
    }

    private void closeDataBase() {
        mDatabase.close();
    }

    void addContacts(String name, int type) {
        mDatabase = getBase();
        ContentValues cv = new ContentValues();
        cv.put(NAME, name);
        cv.put(TYPE, type);
        mDatabase.insert(TABLE_NAME, null, cv);
        closeDataBase();
    }

    private SQLiteDatabase getBase() {
        return mDBHelper.getWritableDatabase();
    }

    void updateContacts(String newName, int newType, String findName) {
        mDatabase = getBase();
        ContentValues cv = new ContentValues();
        cv.put(NAME, newName);
        cv.put(TYPE, newType);
        // Changes every row whose name equals findName, so duplicates get the new name and type
        // together; if no row matches, nothing changes.
        mDatabase.update(TABLE_NAME, cv, NAME + " = ?", new String[]{findName});
        closeDataBase();
    }

    void deleteContact(String name) {
        mDatabase = getBase();
        mDatabase.delete(TABLE_NAME, NAME + " = ?", new String[]{name});
        closeDataBase();
    }

    /**
     * Returns two parallel lists in table order: index 0 holds String names and index 1 holds the
     * matching Integer types. An empty table gives two empty lists.
     */
    ArrayList[] getContacts() {
        mDatabase = getBase();
        ArrayList[] contacts = new ArrayList[]{new ArrayList<>(), new ArrayList<>()};

        Cursor c = mDatabase.query(TABLE_NAME, null, null, null, null, null, null);

        if (c.moveToFirst()) {
            do {
                contacts[0].add(c.getString(c.getColumnIndex(NAME)));
                contacts[1].add(c.getInt(c.getColumnIndex(TYPE)));
            }
            while (c.moveToNext());
        }
        c.close();
        closeDataBase();
        return contacts;
    }

    private class DBHelper extends SQLiteOpenHelper {
        DBHelper(Context ctx) {
            super(ctx, MY_DATABASE, null, VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Rows are matched by name; this class never reads the autoincrement _id.
            String query = "create table " + TABLE_NAME + " ("
                    + "_id integer primary key autoincrement,"
                    + NAME + " text,"
                    + TYPE + " integer" + ");";
            db.execSQL(query);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
