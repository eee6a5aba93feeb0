/*
 * Robolectric tests of the friend card, shown in FriendPagerActivity and, on wide screens, beside
 * the list in FriendListActivity. Before each test the application state is reset, and the first
 * stored friend, the user's own entry, is set to type 0 and saved. Every relation on a card is
 * therefore computed against type 0 unless another friend is picked from the popup. Friends are
 * created with AppState.friend from a name and a type index. AppState.storedType reads back the
 * type kept under a name, which shows whether renaming, typing and adding reached storage. Dialogs
 * are fetched as DialogFragments tagged "dialog" after the looper is drained.
 */
package com.talverel.socionika.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talverel.socionika.AppState;
import com.talverel.socionika.R;
import com.talverel.socionika.data.Friend;
import com.talverel.socionika.data.FriendsLab;
import com.talverel.socionika.ui.activity.DescriptionActivity;
import com.talverel.socionika.ui.activity.FriendListActivity;
import com.talverel.socionika.ui.activity.FriendPagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static android.os.Looper.getMainLooper;
import static com.talverel.socionika.AppState.friend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FriendFragmentTest {

    /**
     * The lab shared by the tests, holding the user at index 0 and friends added after it.
     */
    private FriendsLab mLab;
    /**
     * Relation texts, indexed by relation number.
     */
    private String[] mRelations;

    @Before
    public void newInstallWhereIAmDonKihot() throws Exception {
        // The reset keeps friends added by earlier tests from carrying over.
        AppState.reset();
        mLab = FriendsLab.get(RuntimeEnvironment.getApplication());
        mLab.getFriends().get(0).setType(0);
        // Saving makes the stored first friend type 0, not only the object in memory.
        mLab.updateFriend(RuntimeEnvironment.getApplication(), mLab.getFriends().get(0), "");
        mRelations = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.relationsDesc);
    }

    private static FriendPagerActivity pagerOn(Friend friend) {
        // The friend's id in the extra selects which page the pager opens on.
        FriendPagerActivity pager = Robolectric.buildActivity(FriendPagerActivity.class,
                new Intent().putExtra(FriendFragment.EXTRA_FRIEND_ID, friend.getId())).setup().get();
        shadowOf(getMainLooper()).idle();
        return pager;
    }

    private static View card(FragmentActivity a, Friend friend) {
        // The pager keeps several card fragments alive, so the card is found by comparing each
        // fragment's friend with the given one by identity; this needs the lab and the fragment to
        // share the same Friend object.
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f instanceof FriendFragment && ((FriendFragment) f).mFriend == friend)
                return f.getView();
        throw new AssertionError("no card of " + friend.getName());
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    private static AlertDialog tap(FragmentActivity a, View card, int id) {
        card.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("dialog");
        // Returns null when the tap opened no dialog fragment.
        return dialog == null ? null : (AlertDialog) dialog.getDialog();
    }

    private static int photo(View card) {
        // The shadow tells which drawable resource the photo was created from.
        return shadowOf(((ImageView) card.findViewById(R.id.friendPhoto)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theCardShowsAFriendAndTheRelationToMe() {
        Friend olya = friend("Оля", 1);
        FriendPagerActivity pager = pagerOn(olya);
        // Оля is page 1, after the user's entry at page 0.
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.friendViewPager)).getCurrentItem());
        View card = card(pager, olya);
        assertEquals("Оля", text(card, R.id.friendName));
        assertEquals(pager.getResources().getStringArray(R.array.aushraNames2)[1], text(card, R.id.friendType));
        assertEquals(R.drawable.duma, photo(card));
        // Between type 0 and type 1 the card names the relation and shows text 0.
        assertEquals("Дуальные", text(card, R.id.friendRelations));
        assertEquals(mRelations[0], text(card, R.id.friendFragment));

        AlertDialog relation = tap(pager, card, R.id.friendEye);
        assertEquals("Дон Кихот (ИЛЭ) и\n     Дюма (СЭИ)",
                ((TextView) relation.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        // The dialog's content view serves as the root for the text helper.
        assertEquals(mRelations[0], text(relation.findViewById(android.R.id.content), R.id.wvDesc));

        // The type label opens DescriptionActivity with the friend's type, and the back control
        // finishes the pager.
        card.findViewById(R.id.friendType).performClick();
        Intent description = shadowOf(pager).getNextStartedActivity();
        assertEquals(DescriptionActivity.class.getName(), description.getComponent().getClassName());
        assertEquals(1, description.getIntExtra("type", -1));
        card.findViewById(R.id.friendBack).performClick();
        assertTrue(pager.isFinishing());
    }

    @Test
    public void renamingAndChoosingATypeReachTheDatabase() {
        // Type 16 stands for no type, giving the vopr photo and the noFriendType text.
        Friend olya = friend("Оля", 16);
        FriendPagerActivity pager = pagerOn(olya);
        View card = card(pager, olya);
        assertEquals(R.drawable.vopr, photo(card));
        assertEquals(pager.getString(R.string.noFriendType), text(card, R.id.friendFragment));
        card.findViewById(R.id.friendRelations).performClick();
        // An untyped friend gets no relations popup.
        assertNull(shadowOf(pager.getApplication()).getLatestPopupWindow());

        AlertDialog rename = tap(pager, card, R.id.friendName);
        ((EditText) rename.findViewById(R.id.dialogAddFriendName)).setText("Ольга");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Ольга", text(card, R.id.friendName));
        // Renaming moves the stored entry: the old name is gone and the new one keeps type 16.
        assertNull(AppState.storedType("Оля"));
        assertEquals(Integer.valueOf(16), AppState.storedType("Ольга"));

        // Item 4 of the typing dialog's list sets type 4; performItemClick takes the view, the
        // position and the id.
        tap(pager, card, R.id.friendTyping).getListView().performItemClick(null, 4, 4);
        shadowOf(getMainLooper()).idle();
        assertEquals(Integer.valueOf(4), AppState.storedType("Ольга"));
        assertEquals(R.drawable.gamlet, photo(card));
        assertEquals(pager.getResources().getStringArray(R.array.aushraNames2)[4], text(card, R.id.friendType));
        assertEquals("Прямой заказ", text(card, R.id.friendRelations));
        // Between type 0 and type 4 the card shows relation text 5.
        assertEquals(mRelations[5], text(card, R.id.friendFragment));
    }

    @Test
    public void thePopupShowsTheRelationFromAnotherFriendsSide() {
        Friend olya = friend("Оля", 4);
        // Петя is added third, so he is position 2 of the popup list, after the user and Оля.
        friend("Петя", 1);
        FriendPagerActivity pager = pagerOn(olya);
        View card = card(pager, olya);
        card.findViewById(R.id.friendRelations).performClick();
        shadowOf(getMainLooper()).idle();
        ListView friends = (ListView) shadowOf(pager.getApplication()).getLatestPopupWindow().getContentView();
        friends.performItemClick(null, 2, 2);
        assertEquals("Отношения с Петя", text(card, R.id.friendSubtitleRelations));
        assertEquals("Обратная ревизия", text(card, R.id.friendRelations));
        // Picked from Петя's side, the card's subtitle, relation name and text 11 all change.
        assertEquals(mRelations[11], text(card, R.id.friendFragment));

        card.findViewById(R.id.friendRelations).performClick();
        shadowOf(getMainLooper()).idle();
        ((ListView) shadowOf(pager.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0);
        assertEquals("Ваши отношения с Оля", text(card, R.id.friendSubtitleRelations));
        assertEquals("Прямой заказ", text(card, R.id.friendRelations));
    }

    @Test
    public void thePagerSwipesBetweenCardsAndItsAddItemOpensTheNewFriend() {
        Friend olya = friend("Оля", 1);
        FriendPagerActivity pager = pagerOn(olya);
        ((ViewPager) pager.findViewById(R.id.friendViewPager)).setCurrentItem(0);
        shadowOf(getMainLooper()).idle();
        assertEquals("Это я", text(card(pager, mLab.getFriends().get(0)), R.id.friendName));

        shadowOf(pager).clickMenuItem(R.id.menu_item_add_friend);
        shadowOf(getMainLooper()).idle();
        AlertDialog add = (AlertDialog) ((DialogFragment) pager.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
        ((EditText) add.findViewById(R.id.dialogAddFriendName)).setText("Коля");
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The new friend is appended at index 2.
        Friend kolya = mLab.getFriends().get(2);
        assertEquals("Коля", kolya.getName());
        // A friend added by name alone is stored untyped, as 16.
        assertEquals(Integer.valueOf(16), AppState.storedType("Коля"));
        Intent reopened = shadowOf(pager).getNextStartedActivity();
        assertEquals(FriendPagerActivity.class.getName(), reopened.getComponent().getClassName());
        assertEquals(kolya.getId(), reopened.getSerializableExtra(FriendFragment.EXTRA_FRIEND_ID));
        // The pager reopens on the new friend, and CLEAR_TOP clears any activities above an
        // existing pager in the task.
        assertTrue((reopened.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void onATabletTheCardOpensBesideTheList() {
        Friend olya = friend("Оля", 1);
        FriendListActivity list = Robolectric.setupActivity(FriendListActivity.class);
        ListView friends = list.findViewById(android.R.id.list);
        // List position 1 is Оля.
        friends.performItemClick(null, 1, 1);
        shadowOf(getMainLooper()).idle();
        FriendFragment detail = (FriendFragment) list.getSupportFragmentManager().findFragmentById(R.id.detailFragmentContainer);
        assertEquals(olya, detail.mFriend);
        assertEquals("Оля", text(detail.getView(), R.id.friendName));
        // No activity is started, since the card opens inside the same screen.
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}
