/*
 * Shows FriendsLab's friends one per page, each page a FriendFragment built from that friend's id,
 * and starts on the page whose friend has the UUID passed under FriendFragment.EXTRA_FRIEND_ID.
 * The options menu adds one always-visible item that opens MyDialogFragment in mode 4 under the
 * tag "dialog".
 */
package com.talverel.socionika.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.talverel.socionika.R;
import com.talverel.socionika.data.Friend;
import com.talverel.socionika.data.FriendsLab;
import com.talverel.socionika.ui.fragment.FriendFragment;
import com.talverel.socionika.ui.fragment.MyDialogFragment;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Swipes between the cards of all friends, opening on the one whose id the intent carries.
 */
public class FriendPagerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_pager);
        ViewPager viewPager = findViewById(R.id.friendViewPager);

        // The list is read once; the adapter answers both getItem and getCount from this reference
        // for as long as the activity lives.
        final ArrayList<Friend> friends = FriendsLab.get(this).getFriends();
        // FragmentStatePagerAdapter keeps only the saved state of pages that leave the screen, so
        // a page's fragment is built again through getItem from the friend's id when it is needed.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return FriendFragment.newInstance(friends.get(position).getId());
            }

            @Override
            public int getCount() {
                return friends.size();
            }
        });

        // Without the extra friendId is null, equals then matches no id, and the pager stays on
        // page 0; when ids repeat, the first match wins.
        UUID friendId = (UUID) getIntent().getSerializableExtra(FriendFragment.EXTRA_FRIEND_ID);
        for (int i = 0; i < friends.size(); i++) {
            if (friends.get(i).getId().equals(friendId)) {
                viewPager.setCurrentItem(i);
                break;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item is created in code with this id, and that id is how onOptionsItemSelected
        // recognises it.
        menu.add(Menu.NONE, R.id.menu_item_add_friend, Menu.NONE, "Добавить")
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_add_friend) {
            // Mode 4 adds the friend itself and reopens this pager on it.
            MyDialogFragment.newInstance(4, "").show(getSupportFragmentManager(), "dialog");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
