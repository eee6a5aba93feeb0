/*
 * Exercises FriendListActivity from a fresh install, where the list holds only "Это я". A friend
 * can be added by name or from a phone contact through a dialog reached from the floating button,
 * the empty view or the menu, and each added friend opens at once in FriendPagerActivity and is
 * stored with type 16. Sorting by name, type or relation to my type keeps me first, and deleting
 * from the context menu leaves me in place. Contacts answers the name lookup for a picked contact.
 */
package com.talverel.socionika.ui.activity;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.talverel.socionika.AppState;
import com.talverel.socionika.R;
import com.talverel.socionika.data.Friend;
import com.talverel.socionika.data.FriendsLab;
import com.talverel.socionika.ui.fragment.FriendFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.talverel.socionika.AppState.friend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FriendListActivityTest {

    @Before
    public void newInstall() throws Exception {
        AppState.reset();
    }

    /** The device's contacts: contact 7 is Анна Петрова. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts.DISPLAY_NAME});
            if ("7".equals(uri.getLastPathSegment()))
                cursor.addRow(new Object[]{"Анна Петрова"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The menu item is clicked through the shadow menu and the other controls by performClick; in
     * every case the dialog comes back as the DialogFragment tagged "dialog".
     */
    private static AlertDialog addDialog(FriendListActivity a, int control) {
        if (control == R.id.menu_item_add_friend)
            shadowOf(a).clickMenuItem(control);
        else
            a.findViewById(control).performClick();
        shadowOf(getMainLooper()).idle();
        return (AlertDialog) ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
    }

    private static void press(DialogInterface dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        // Idling lets the work the button posts run before the caller checks.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Reads the adapter's items rather than the drawn rows, so friends off screen count as well.
     */
    private static List<String> names(FriendListActivity a) {
        ListView list = a.findViewById(android.R.id.list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++)
            names.add(((Friend) list.getItemAtPosition(i)).getName());
        return names;
    }

    /**
     * The next started activity must be the pager, carrying the friend's id.
     */
    private static void assertOpened(FriendListActivity a, Friend friend) {
        Intent card = shadowOf(a).getNextStartedActivity();
        assertEquals(FriendPagerActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(friend.getId(), card.getSerializableExtra(FriendFragment.EXTRA_FRIEND_ID));
    }

    @Test
    public void aFriendAddedByNameOpensAtOnceAndComesBackAfterARestart() throws Exception {
        FriendListActivity a = Robolectric.setupActivity(FriendListActivity.class);
        assertEquals(Arrays.asList("Это я"), names(a));

        AlertDialog dialog = addDialog(a, R.id.fab);
        // Confirming with an empty name adds nothing and shows the toast "Введите имя".
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Введите имя", ShadowToast.getTextOfLatestToast());
        assertEquals(1, names(a).size());

        // The empty view opens the same dialog, which is closed unused.
        addDialog(a, android.R.id.empty).dismiss();
        dialog = addDialog(a, R.id.menu_item_add_friend);
        ((EditText) dialog.findViewById(R.id.dialogAddFriendName)).setText("Оля");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("Это я", "Оля"), names(a));
        assertOpened(a, FriendsLab.get(a).getFriends().get(1));
        // A friend added by name is stored with type 16, the no-type value.
        assertEquals(Integer.valueOf(16), AppState.storedType("Оля"));

        // Clearing the statics makes the new activity load the list from the database, so the
        // saved friend comes back in the same order.
        AppState.reset();
        assertEquals(Arrays.asList("Это я", "Оля"), names(Robolectric.setupActivity(FriendListActivity.class)));
    }

    @Test
    public void aContactPickedFromThePhoneIsAddedByItsName() {
        // Registers Contacts under the contacts authority, so the activity's query on the returned
        // contact URI reaches it.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        FriendListActivity a = Robolectric.setupActivity(FriendListActivity.class);
        // The neutral button starts the contact picker for a result.
        press(addDialog(a, R.id.fab), DialogInterface.BUTTON_NEUTRAL);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());

        // Returning contact 7 makes the activity look up its display name and add Анна Петрова.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals(Arrays.asList("Это я", "Анна Петрова"), names(a));
        assertEquals(Integer.valueOf(16), AppState.storedType("Анна Петрова"));
        assertOpened(a, FriendsLab.get(a).getFriends().get(1));
    }

    private static void sortBy(FriendListActivity a, int item) {
        shadowOf(a).clickMenuItem(R.id.menu_item_sort);
        shadowOf(getMainLooper()).idle();
        // The sort choices appear in a popup window whose content is a ListView; as the assertions
        // below show, item 0 sorts by name, 1 by relation to my type, and 2 by type.
        ListView popup = (ListView) shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
        popup.performItemClick(null, item, item);
        shadowOf(getMainLooper()).idle();
    }

    private static void delete(FriendListActivity a, int position) {
        ListView list = a.findViewById(android.R.id.list);
        // populateItems lays out the list's children, so getChildAt returns a row that can be
        // long-pressed.
        shadowOf(list).populateItems();
        list.showContextMenuForChild(list.getChildAt(position));
        shadowOf(getMainLooper()).idle();
        android.app.AlertDialog menu = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The first context-menu entry deletes the friend at that row.
        menu.getListView().performItemClick(null, 0, 0);
        shadowOf(getMainLooper()).idle();
    }

    /** Me first, then the others ascending by type, or by relation to my type. */
    private static void assertAscending(FriendListActivity a, boolean byType) {
        ListView list = a.findViewById(android.R.id.list);
        Friend me = (Friend) list.getItemAtPosition(0);
        assertEquals("Это я", me.getName());
        // Starts at 2 so that me, at 0, takes no part in the comparison; every later neighbouring
        // pair must be in order.
        for (int i = 2; i < list.getCount(); i++) {
            Friend prev = (Friend) list.getItemAtPosition(i - 1), next = (Friend) list.getItemAtPosition(i);
            assertTrue(byType ? prev.getType() <= next.getType()
                    : prev.getRelations(me.getType()) <= next.getRelations(me.getType()));
        }
    }

    @Test
    public void sortingAndDeletingKeepMeFirst() {
        // My type is set to 0 so that relations are computed against a real type.
        FriendsLab.get(RuntimeEnvironment.getApplication()).getFriends().get(0).setType(0);
        friend("Борис", 8);
        friend("Вера", 2);
        friend("Анна", 13);
        FriendListActivity a = Robolectric.setupActivity(FriendListActivity.class);
        assertEquals(Arrays.asList("Это я", "Анна", "Борис", "Вера"), names(a));
        sortBy(a, 1);
        // By relation to my type 0 the order is Вера, Анна, Борис; by type it is 2, 8, 13.
        assertEquals(Arrays.asList("Это я", "Вера", "Анна", "Борис"), names(a));
        sortBy(a, 2);
        assertEquals(Arrays.asList("Это я", "Вера", "Борис", "Анна"), names(a));
        sortBy(a, 0);
        assertEquals(Arrays.asList("Это я", "Анна", "Борис", "Вера"), names(a));

        // Row 0 is me and is not deleted, so the count stays at 4.
        delete(a, 0);
        assertEquals(4, names(a).size());
        delete(a, 2);
        assertEquals(Arrays.asList("Это я", "Анна", "Вера"), names(a));
        // Борис's row is gone from the database too.
        assertNull(AppState.storedType("Борис"));

        // From 32 others on, Java's sort may find that equal keys do not compare as equal.
        for (int i = 10; i < 41; i++)
            friend("Друг " + i, 1 + i % 2);
        // The loop added 31 friends alternating types 1 and 2 (i = 10 gives 1, i = 11 gives 2), so
        // 33 others with many equal keys are sorted.
        sortBy(a, 2);
        assertAscending(a, true);
        sortBy(a, 0);
        // The relation sort starts from the name order just set.
        sortBy(a, 1);
        assertAscending(a, false);
    }
}
