package com.talverel.socionika;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talverel.socionika.data.Friend;
import com.talverel.socionika.data.FriendDataBase;
import com.talverel.socionika.data.FriendsLab;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Robolectric gives each test a fresh application and database but keeps the app's static
 * fields, so reset() drops the friends list and its database: each test starts as a new install.
 */
public class AppState {

    public static void reset() throws Exception {
        clear(FriendsLab.class, "sFriendsLab");
        clear(FriendDataBase.class, "sFriendDataBase");
    }

    private static void clear(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Adds a friend to the app's list and its database. */
    public static Friend friend(String name, int type) {
        Friend friend = new Friend();
        friend.setName(name);
        friend.setType(type);
        FriendsLab.get(RuntimeEnvironment.getApplication()).addFriend(RuntimeEnvironment.getApplication(), friend);
        return friend;
    }

    /** The type stored in the database under this name, or null when no row has it. */
    public static Integer storedType(String name) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("socionikaDB").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        Cursor c = db.rawQuery("select socioType from socionikaTable where name = ?", new String[]{name});
        Integer type = c.moveToFirst() ? c.getInt(0) : null;
        c.close();
        db.close();
        return type;
    }
}
