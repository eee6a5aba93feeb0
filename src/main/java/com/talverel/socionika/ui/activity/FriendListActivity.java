/*
 * Shows the friend list with master-detail behaviour. createFragment sets up the action bar and
 * supplies a FriendsListFragment, and getLayoutResId supplies the activity_masterdetail layout.
 * The options menu drives the list: adding a friend and the three sort orders are all forwarded to
 * the first fragment in the support fragment manager. onFriendSelected, the
 * FriendsListFragment.Callbacks method, either opens FriendPagerActivity or swaps a FriendFragment
 * into detailFragmentContainer, depending on whether the current layout has that container.
 */
package com.talverel.socionika.ui.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.PopupMenu;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;

import com.talverel.socionika.R;
import com.talverel.socionika.data.Friend;
import com.talverel.socionika.ui.fragment.FriendFragment;
import com.talverel.socionika.ui.fragment.FriendsListFragment;

public class FriendListActivity extends SingleFragmentActivity implements FriendsListFragment.Callbacks {

    @Override
    protected Fragment createFragment() {

        // The action bar is set up here because this method runs while the activity is being
        // created. A null action bar throws NullPointerException, which is caught and printed.
        ActionBar toolbar = getSupportActionBar();
        try {
            toolbar.setHomeButtonEnabled(true);
            toolbar.setDisplayHomeAsUpEnabled(true);
            toolbar.setTitle(Html.fromHtml("<small>Друзья</small>"));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return new FriendsListFragment();
    }


    //MENU (UTILITY) START
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.fragment_friend_list_menu, menu);
        return true;
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;

        switch (item.getItemId()){

            case R.id.menu_item_add_friend:
                // The first fragment held by the support manager is taken to be the list fragment.
                // The cast fails if any other fragment is first.
                FriendsListFragment frag = (FriendsListFragment)getSupportFragmentManager().getFragments().get(0);
                frag.addNewFriend();
                //Добавляю нового друга
                break;

            case android.R.id.home:
                Intent intent = new Intent(FriendListActivity.this, StartActivity.class);
                // CLEAR_TOP finishes the activities above an existing StartActivity, this one
                // included.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;

            case R.id.menu_item_sort:
                filterList();
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void filterList(){


        // The popup is anchored to the view that shows the sort menu item, so it opens under that
        // toolbar button.
        PopupMenu popup = new PopupMenu(this, findViewById(R.id.menu_item_sort));
        popup.inflate(R.menu.popup_sort_menu);


        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){

            public boolean onMenuItemClick(MenuItem item){

            // Each entry passes its key, "name", "relations" or "type", to sortList on the first
            // fragment. Returning false reports the click as unhandled.
            switch (item.getItemId()){
                case R.id.sortByName:
                    FriendsListFragment list = (FriendsListFragment) getSupportFragmentManager().getFragments().get(0);
                    list.sortList("name");
                    break;
                case R.id.sortByRelations:
                    FriendsListFragment list1 = (FriendsListFragment) getSupportFragmentManager().getFragments().get(0);
                        list1.sortList("relations");
                    break;
                case R.id.sortByType:
                        FriendsListFragment list2 = (FriendsListFragment) getSupportFragmentManager().getFragments().get(0);
                        list2.sortList("type");
                    break;
            }
                return false;
            }
        });

        // The dismiss listener does nothing.
        popup.setOnDismissListener(new PopupMenu.OnDismissListener() {

            @Override
            public void onDismiss(PopupMenu menu) {
            }
        });

        popup.show();
    }



    //MENU END



    @Override
    protected int getLayoutResId() {
        return R.layout.activity_masterdetail;
    }

    //TABLET

    @Override
    public void onFriendSelected(Friend friend) {

        // The detail container exists only in layouts that provide it. Without it, the friend
        // opens in FriendPagerActivity, keyed by its id.
        if (findViewById(R.id.detailFragmentContainer) == null) {

            // Start an instance of FriendPagerActivity
            Intent intent = new Intent(this, FriendPagerActivity.class);
            intent.putExtra(FriendFragment.EXTRA_FRIEND_ID, friend.getId());
            startActivity(intent);
        } else {

            // Show Friend in the detail container
            FragmentManager fragmentManager = getSupportFragmentManager();

            // Removing the old detail and adding the new one in the same transaction replaces the
            // shown friend in a single step. Skipping the remove would stack fragments in the
            // container.
            FragmentTransaction ft = fragmentManager.beginTransaction();
            Fragment oldDetail = fragmentManager.findFragmentById(R.id.detailFragmentContainer);
            Fragment newDetail = FriendFragment.newInstance(friend.getId());

            if (oldDetail != null) {

                ft.remove(oldDetail);
            }

            ft.add(R.id.detailFragmentContainer, newDetail);

            ft.commit();
        }
    }
}
