package com.talverel.socionika.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.UUID;

public class FriendsLab {

    private static FriendsLab sFriendsLab;

    private ArrayList<Friend> mFriends;

    /**
     * When storage is empty, one row named "Это я" is added with the unset type 16, so the list is
     * never empty right after loading.
     */
    private FriendsLab(Context context) {
        createBase(context);
        if (mFriends.size() == 0) {
            Friend friend = new Friend();
            friend.setName("Это я");
            friend.setType(16);
            addFriend(context, friend);
        }
    }

    /**
     * Rebuilds friends from the parallel name and type lists; each gets a fresh UUID.
     */
    private void createBase(Context context) {
        ArrayList[] friends = FriendDataBase.get(context)
                .getContacts();

        mFriends = new ArrayList<>();
        for (int i = 0; i < friends[0].size(); i++) {
            Friend friend = new Friend();
            friend.setName((String) friends[0].get(i));
            friend.setType((int) friends[1].get(i));
            mFriends.add(friend);
        }
    }

    public static FriendsLab get(Context context) {
        if (sFriendsLab == null) {
            sFriendsLab = new FriendsLab(context.getApplicationContext());
        }
        return sFriendsLab;
    }

    /**
     * The live list is returned; adding or removing through it does not touch the database.
     */
    public ArrayList<Friend> getFriends() {
        return mFriends;
    }

    /**
     * Returns null when no friend has this id. Ids from an earlier process never match.
     */
    public Friend getFriend(UUID id) {
        for (Friend friend : mFriends) {
            if (friend.getId().equals(id)) {
                return friend;
            }
        }
        return null;
    }

    public void addFriend(Context context, Friend friend) {
        mFriends.add(friend);
        FriendDataBase.get(context).addContacts(friend.getName(), friend.getType());
    }

    /**
     * The database drops every row with this name, while the list loses only this one object.
     */
    public void deleteFriend(Context context, Friend friend) {
        FriendDataBase.get(context).deleteContact(friend.getName());
        mFriends.remove(friend);
    }

    // oldName is the name the row is stored under; empty means the name did not change
    public void updateFriend(Context context, Friend friend, String oldName) {

        // The friend must already carry its new name and type. Only the stored row changes,
        // because the list holds this same object. A null oldName throws NullPointerException
        // here.
        if (oldName.equals("")) {
            FriendDataBase.get(context).updateContacts(friend.getName(), friend.getType(), friend.getName());
        } else {
            FriendDataBase.get(context).updateContacts(friend.getName(), friend.getType(), oldName);
        }
    }
}
