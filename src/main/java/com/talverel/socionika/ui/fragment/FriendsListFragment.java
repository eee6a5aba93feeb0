/*
 * Lists all friends with the user fixed at position 0 and colours each row by its type group. Taps
 * go to the hosting activity through Callbacks, which the activity must implement, or the cast in
 * onAttach throws. The add button and the empty-list button open a name dialog. Its reply 15 adds
 * a typed name, while reply 20 starts the contacts picker, whose reply comes back under request
 * code 20. Each new friend is saved through FriendsLab, shown, and then opened through the
 * callback. A context menu deletes any friend except the user.
 */
package com.talverel.socionika.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ListFragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talverel.socionika.R;
import com.talverel.socionika.data.Friend;
import com.talverel.socionika.data.FriendsLab;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FriendsListFragment extends ListFragment {
    private Callbacks mCallbacks;
    /**
     * The adapter wraps this list, so reordering it in place changes what is shown.
     */
    private ArrayList<Friend> mFriends;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement Callbacks.
        mCallbacks = (Callbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to an activity it has left.
        mCallbacks = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        getActivity().setTitle("Друзья");
        mFriends = FriendsLab.get(getActivity()).getFriends();
        FriendsAdapter adapter = new FriendsAdapter(mFriends);
        setListAdapter(adapter);
        setRetainInstance(true);

    }

    /**
     * Sorts every entry except the first, so the user stays on top. For example, by name [me, Bob,
     * alice] becomes [alice, Bob] in the copy and then [me, alice, Bob] in the list. "search" or
     * an unknown key keeps the current order.
     */
    public void sortList (String sortType)
    {   ArrayList<Friend> arrayList = (ArrayList<Friend>) mFriends.clone();
        arrayList.remove(0);
        switch (sortType)
        {
            case "relations":
            // Sorts ascending by relation index to the user's type.
            Collections.sort(arrayList ,new Comparator<Friend>() {
                @Override
                public int compare(Friend lhs, Friend rhs) {
                    return Integer.compare(lhs.getRelations(FriendsLab.get(getActivity()).getFriends().get(0).getType()), rhs.getRelations(FriendsLab.get(getActivity()).getFriends().get(0).getType()));
                }
            });
            break;
            case "type":
                Collections.sort(arrayList, new Comparator<Friend>() {
                    @Override
                    public int compare(Friend lhs, Friend rhs) {
                        return Integer.compare(lhs.getType(), rhs.getType());
                    }
                });
                break;
            case "name":
                Collections.sort(arrayList, new Comparator<Friend>() {
                    @Override
                    public int compare(Friend lhs, Friend rhs) {
                        return lhs.getName().compareToIgnoreCase(rhs.getName());
                    }
                });
                break;
            case "search":
                break;
        }
        // Positions 1 and up are rewritten in place rather than replacing the list, so the adapter
        // keeps seeing the same object.
        while (mFriends.size()>1)
           mFriends.remove(1);
        mFriends.addAll(arrayList);
        ((FriendsAdapter)getListAdapter()).notifyDataSetChanged();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        getActivity().getMenuInflater().inflate(R.menu.friends_delete_menu, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
        int position = info.position;
        FriendsAdapter adapter = (FriendsAdapter) getListAdapter();
        Friend friend = adapter.getItem(position);
        switch (item.getItemId()) {
            case R.id.menu_item_delete_friend:
                // The user's entry is never deleted, and returning false leaves the menu event
                // unhandled.
                if (!FriendsLab.get(getActivity()).getFriends().get(0).equals(friend))
            {   FriendsLab.get(getActivity()).deleteFriend(getActivity(), friend);
                adapter.notifyDataSetChanged();
                return true;}
                return false;
            default:
                return super.onContextItemSelected(item);
        }
    }

    /**
     * Row adapter; the layout id 0 is unused because getView inflates its own row layout.
     */
    private class FriendsAdapter extends ArrayAdapter<Friend> {
        FriendsAdapter (ArrayList<Friend> friends){
            super(getActivity(),0,friends);
        }

        @SuppressLint("InflateParams")
        @NonNull
        @Override
        public View getView(int position,  View convertView,  @NonNull ViewGroup parent) {
            // Only a null convertView is inflated, and recycled rows are reused.
            if (convertView == null)
                convertView = getActivity().getLayoutInflater().inflate
                        (R.layout.item_friend_list, null);
            Friend f = getItem(position);
            TextView name = convertView.findViewById(R.id.friendListName);
            TextView type = convertView.findViewById(R.id.friendListType);
            name.setText(f.getName());
            // Type 16 shows the untyped label on a transparent row background.
            if (f.getType() == 16) {
                type.setText("Не типирован");
                convertView.setBackgroundColor(Color.TRANSPARENT);

            }
            else
            {   type.setText(getResources().getStringArray(R.array.aushraNames)[f.getType()]);
                int color = Color.TRANSPARENT;
            // Types fall into four blocks of four: 0–3 alpha, 4–7 beta, 8–11 gamma and 12–15
            // delta. Type 9, for example, gets the gamma colour.
            switch (f.getType())
            {case 0: case 1: case 2: case 3: color = getActivity().getResources().getColor(R.color.alpha);
                    break;
                case 4: case 5: case 6: case 7: color = getActivity().getResources().getColor(R.color.beta);
                    break;
                case 8:case 9: case 10: case 11: color = getActivity().getResources().getColor(R.color.gamma);
                    break;
                case 12: case 13: case 14: case 15: color = getActivity().getResources().getColor(R.color.delta);
                break;}
            convertView.findViewById(R.id.friendListBack).setBackgroundColor(color);}
            return convertView;
        }

    }

    public interface Callbacks {
        void onFriendSelected(Friend friend);
    }

    public void onListItemClick(ListView l, View v, int position, long id) {
        Friend f = ((FriendsAdapter) getListAdapter()).getItem(position);
        mCallbacks.onFriendSelected(f);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater
                .inflate(R.layout.fragment_friends_list,
                        container, false);
        // The list's empty view is a button, so an empty list still offers a way to add a friend.
        final Button addFriend = v.findViewById(android.R.id.empty);
        addFriend.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                addNewFriend();
            }
        });
        FloatingActionButton fab = v.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                addNewFriend();
            }
        });
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity)getActivity()).getSupportActionBar().
                setTitle(Html.fromHtml("<small>Друзья</small>"));
        ListView listView = v.findViewById(android.R.id.list);
        registerForContextMenu(listView);
        // Sorts by name each time the view is built.
        sortList("name");
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((FriendsAdapter)getListAdapter()).notifyDataSetChanged();}


    public void addNewFriend() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        // Mode 1 opens the name dialog with empty text and request code 5; the reply is dispatched
        // by its result code below.
        MyDialogFragment dialog = MyDialogFragment.newInstance(1,"");
        dialog.setTargetFragment(FriendsListFragment.this,5);
        dialog.show(fm,"dialog");
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Friend friend;
        // Request 20 is the contacts picker's reply, and every other reply is dispatched by its
        // result code.
        if (requestCode == 20) {
            // The contact picker returns no data when the user backs out
            if (data == null)
                return;
            Uri fData = data.getData();
            // Queries the picked contact with all columns and uses only the display name of the
            // first row.
            Cursor c = getActivity().getContentResolver().query( fData,
                    null, null, null, null);
            if (c == null)
                return;
            if ( c.moveToNext()) {
                String txt = c.getString( c.getColumnIndexOrThrow( ContactsContract.Contacts.DISPLAY_NAME));
                friend = new Friend();
                friend.setName(txt);
                FriendsLab.get(getActivity()).addFriend(getActivity(),friend);
                ((FriendsAdapter) getListAdapter()).notifyDataSetChanged();
                // The new friend's detail screen opens at once through the host activity.
                mCallbacks.onFriendSelected(friend);
            }
            c.close();
        }
        else
        switch(resultCode)
        {case 15:
            ((FriendsAdapter) getListAdapter()).notifyDataSetChanged();
            friend = new Friend();
            friend.setName(data.getStringExtra("name"));
            FriendsLab.get(getActivity()).addFriend(getActivity(),friend);
            ((FriendsAdapter) getListAdapter()).notifyDataSetChanged();
            mCallbacks.onFriendSelected(friend);
            break;
        // Result 20 means the dialog chose a contact instead, so the picker starts with request
        // code 20 and its reply is handled in the first branch.
        case 20:
            Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
                    ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(contactPickerIntent, 20);
            break;
        }
    }
}
