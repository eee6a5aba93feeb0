/*
 * Shows one friend's detail screen: name, type, picture and a relations text worked out against
 * entry 0 of the friends list, which stands for the user. onCreate looks the friend up by the UUID
 * put into the arguments by newInstance, and onCreateView fills the views. One click listener
 * routes taps on the name, type, typing, relations, eye and back views. The relations popup lets
 * the user pick another friend to compare with and stores that index in pos, which the eye button
 * reads. Replies from the name and type dialogs arrive in onActivityResult, which saves the friend
 * and redraws the relation texts.
 */
package com.talverel.socionika.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.ListPopupWindow;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talverel.socionika.R;
import com.talverel.socionika.data.Friend;
import com.talverel.socionika.data.FriendsLab;
import com.talverel.socionika.data.MyLab;
import com.talverel.socionika.data.TIM;
import com.talverel.socionika.ui.activity.DescriptionActivity;
import com.talverel.socionika.ui.dialog.DescriptionDialog;
import com.talverel.socionika.ui.view.TextViewEx;

import java.util.UUID;

public class FriendFragment extends Fragment {
    /**
     * Request codes given to the dialogs; onActivityResult compares the result code, not the
     * request code, against these values.
     */
    private static final int CHOOSE_NAME = 5;
    private static final int CHOOSE_TYPE = 10;
    /**
     * Argument key for the friend's UUID, written by newInstance and read back in onCreate.
     */
    public static final String EXTRA_FRIEND_ID = "com.talverel.socionika";
    /**
     * Long text area that shows either a relation description or the user's own type description.
     */
    TextViewEx fragment;
    TextView relations;
    Friend mFriend;
    /**
     * Index in the friends list of the friend this one is compared with, where 0 is the user. The
     * popup sets it, the eye button reads it, and a new view or a handled result sets it back to
     * 0.
     */
    int pos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Works only on a fragment built by newInstance, because otherwise getArguments returns
        // null.
        UUID fid = (UUID) getArguments().getSerializable(EXTRA_FRIEND_ID);
        mFriend = FriendsLab.get(getActivity()).getFriend(fid);
        // A retained instance keeps mFriend and pos across configuration changes, and onCreate is
        // not run again for them.
        setRetainInstance(true);
    }

    public static FriendFragment newInstance(UUID friendId){
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_FRIEND_ID,friendId);
        FriendFragment fragment = new FriendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater
                .inflate(R.layout.fragment_friend, container, false);
        ImageButton eye = v.findViewById(R.id.friendEye);
        TextView name = v.findViewById(R.id.friendName);
        TextView type = v.findViewById(R.id.friendType);
        relations = v.findViewById(R.id.friendRelations);
        eye.setOnClickListener(onFriendClick);
        name.setOnClickListener(onFriendClick);
        type.setOnClickListener(onFriendClick);
        relations.setOnClickListener(onFriendClick);
        // Each new view starts out comparing with the user, which matches the texts set below.
        pos = 0;
        name.setText(mFriend.getName());
        // Entry 0 is the user, so the user's own screen drops the drawables from the name and
        // relations views.
        if (FriendsLab.get(getActivity()).getFriends().get(0).equals(mFriend))
            {name.setCompoundDrawables(null,null,null,null);
            relations.setCompoundDrawables(null,null,null,null);
        }
        fragment = v.findViewById(R.id.friendFragment);
        // The user's type is the reference for every relation lookup below.
        int myType = FriendsLab.get(getActivity()).getFriends().get(0).getType();
        // Type 16 marks a friend whose type is not set. Types 0 to 15 index both the aushraNames2
        // array and the TIMS list.
        if (mFriend.getType() != 16) {
            type.setText(getResources().getStringArray(R.array.aushraNames2)[mFriend.getType()]);
            ((ImageView) v.findViewById(R.id.friendPhoto)).setImageResource(MyLab.get(getActivity()).getTIMS().get(mFriend.getType()).getImage());
            // Other friends get a relations text and a visible eye button. The user's own screen
            // shows a fixed label and the user's type description instead.
            if (FriendsLab.get(getActivity()).getFriends().indexOf(mFriend) != 0) {
                eye.setVisibility(View.VISIBLE);
                // The index from getRelations(myType) is used both in relationsNames and in
                // MyLab's relations texts, so both must hold the same order.
                relations.setText(getResources().getStringArray(R.array.relationsNames)[mFriend.getRelations(myType)]);
                ((TextView) v.findViewById(R.id.friendSubtitleRelations)).setText("Ваши отношения с " + mFriend.getName());
                fragment.setText(MyLab.get(getActivity()).getRelations()[mFriend.getRelations(myType)]);
            } else {
                fragment.setText(MyLab.get(getActivity()).getTIMS().get(myType).getShortDescription());
                relations.setText("Самые лучшие! :)");
                eye.setVisibility(View.INVISIBLE);

            }
        }
        else {
            ((ImageView) v.findViewById(R.id.friendPhoto)).setImageResource(R.drawable.vopr);
            // An untyped friend gets a placeholder picture and a fixed message, and the relations
            // views keep their layout defaults.
            fragment.setText(getString(R.string.noFriendType));
        }

        v.findViewById(R.id.friendBack).setOnClickListener(onFriendClick);
        v.findViewById(R.id.friendTyping).setOnClickListener(onFriendClick);
        return v;
    }
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    /**
     * One listener is shared by every clickable view and dispatches on the view id.
     */
    View.OnClickListener onFriendClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.friendEye:
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    // Compares with the friend picked in the popup (pos), not always with the
                    // user. A picked friend's relation is taken from this friend's side, as the
                    // popup shows it.
                    int myType = FriendsLab.get(getActivity()).getFriends().get(pos).getType();
                    // With pos 0 the arguments run from the user's type to this friend's type.
                    // With pos 2, for example, they run from this friend's type to friend 2's
                    // type, using friend 2's getRelations.
                    DescriptionDialog dialog = pos == 0
                            ? DescriptionDialog.newInstance(myType,mFriend.getType(),mFriend.getRelations(myType),"Отношения","")
                            : DescriptionDialog.newInstance(mFriend.getType(),myType,FriendsLab.get(getActivity()).getFriends().get(pos).getRelations(mFriend.getType()),"Отношения","");
                    dialog.show(fm,"dialog");
                    break;
                case R.id.friendName:
                    // The user's own entry cannot be renamed, so a toast is shown and no dialog
                    // opens.
                    if (FriendsLab.get(getActivity()).getFriends().get(0).equals(mFriend))
                    { Toast t = Toast.makeText(getActivity(),"Это вы",Toast.LENGTH_SHORT);
                        t.setGravity(Gravity.CENTER,0,0);
                        t.show();
                        break;
                    }
                    FragmentManager fm1 = getActivity().getSupportFragmentManager();
                    // Mode 1 asks for a name and is prefilled with the current one; the answer
                    // comes back through onActivityResult.
                    MyDialogFragment dialog1 = MyDialogFragment.newInstance(1,mFriend.getName());
                    dialog1.setTargetFragment(FriendFragment.this,CHOOSE_NAME);
                    dialog1.show(fm1,"dialog");
                    break;
                case R.id.friendType:
                    // An untyped friend has no description page, so a toast asks for the type to
                    // be set first.
                    if (mFriend.getType() == 16) {
                        Toast t = Toast.makeText(getActivity(),"Определите тип "+mFriend.getName(),Toast.LENGTH_SHORT);
                        t.setGravity(Gravity.CENTER,0,0);
                        t.show();
                        break;
                    }
                    startActivity(new Intent(getActivity(), DescriptionActivity.class).putExtra("type",mFriend.getType()));
                    break;
                case R.id.friendTyping:
                    FragmentManager fm3 = getActivity().getSupportFragmentManager();
                    // Mode 2 receives the friend's list index as text. The chosen type comes back
                    // as the "name" extra and is parsed in onActivityResult.
                    MyDialogFragment dialog3 = MyDialogFragment.newInstance(2,String.valueOf(FriendsLab.get(getActivity()).getFriends().indexOf(mFriend)));
                    dialog3.setTargetFragment(FriendFragment.this,CHOOSE_TYPE);
                    dialog3.show(fm3,"dialog");
                    break;
                case R.id.friendRelations:
                    // An untyped friend has no relations to compare.
                    if (mFriend.getType() != 16)
                        showPopUp();
                    break;
                case R.id.friendBack:
                    getActivity().finish();
                    break;
            }
        }
    };

    /**
     * Builds a modal list of all friends, with the user at position 0, anchored below the
     * relations subtitle. Picking a row sets pos and redraws the relation texts for that pair.
     */
    private void showPopUp() {
        final ListPopupWindow popup = new ListPopupWindow(getActivity());
        popup.setAnchorView(getView().findViewById(R.id.friendSubtitleRelations));
        popup.setWidth(500);
        popup.setHeight(700);
        // Rows show each Friend through its toString, which the subtitle below also uses through
        // String.valueOf.
        ArrayAdapter<Friend> adapter= new ArrayAdapter<Friend>(getActivity(),R.layout.item_spinner, FriendsLab.get(getActivity()).getFriends());
        popup.setAdapter(adapter);
        popup.setModal(true);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pos = position;
                if (position != 0) {
                    // For a picked friend the index comes from that friend's getRelations with
                    // this friend's type, which is the reverse of the direction used for the user.
                    int rels = FriendsLab.get(getActivity()).getFriends().get(position).getRelations(mFriend.getType());
                    ((TextView) getView().findViewById(R.id.friendSubtitleRelations)).setText("Отношения с " + String.valueOf(FriendsLab.get(getActivity()).getFriends().get(position)));
                    relations.setText(getResources().getStringArray(R.array.relationsNames)[rels]);
                    fragment.setText(MyLab.get(getActivity()).getRelations()[rels]);
                }
                else {((TextView) getView().findViewById(R.id.friendSubtitleRelations)).setText("Ваши отношения с " + mFriend.getName());
                    int myRels = mFriend.getRelations(FriendsLab.get(getActivity()).getFriends().get(0).getType());
                    // On the user's own screen, comparing with oneself shows the user's type
                    // description instead of a relation.
                    if (!mFriend.equals(FriendsLab.get(getActivity()).getFriends().get(0))) {
                        relations.setText(getResources().getStringArray(R.array.relationsNames)[myRels]);
                        fragment.setText(MyLab.get(getActivity()).getRelations()[myRels]);
                    }
                    else
                    {   fragment.setText(MyLab.get(getActivity()).getTIMS().get(FriendsLab.get(getActivity()).getFriends().get(0).getType()).getShortDescription());
                        relations.setText("Самые лучшие! :)");
                    }
                }
                popup.dismiss();
            }
        });
        popup.show();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled dialog leaves the friend unchanged, and nothing is redrawn.
        if (resultCode == Activity.RESULT_CANCELED)
            return;
        // The result code chooses the branch. A name reply is saved, and the previous name is
        // passed to updateFriend, while the type branch passes an empty string.
        if (resultCode == CHOOSE_NAME)
        {   String oldName = mFriend.getName();
            mFriend.setName(data.getStringExtra("name"));
            FriendsLab.get(getActivity()).updateFriend(getActivity(),mFriend,oldName);
            ((TextView) getView().findViewById(R.id.friendName)).setText(mFriend.getName());
        }
        if (resultCode == CHOOSE_TYPE)
        {   mFriend.setType(Integer.parseInt(data.getStringExtra("name")));
            FriendsLab.get(getActivity()).updateFriend(getActivity(),mFriend,"");
            ((ImageView) getView().findViewById(R.id.friendPhoto)).setImageResource(MyLab.get(getActivity()).getTIMS().get(mFriend.getType()).getImage());
            ((TextView) getView().findViewById(R.id.friendType)).setText(getResources().getStringArray(R.array.aushraNames2)[mFriend.getType()]);
        }
        // After either change the relations area is redrawn against the user and pos goes back to
        // 0, but only when both types are set; otherwise the earlier texts stay as they are.
        int myType = FriendsLab.get(getActivity()).getFriends().get(0).getType();
        if (FriendsLab.get(getActivity()).getFriends().indexOf(mFriend) != 0) {
            if (mFriend.getType() != 16 && myType != 16) {
                pos = 0;
                ((TextView) getView().findViewById(R.id.friendSubtitleRelations)).setText("Ваши отношения с " + mFriend.getName());
                int myRels = mFriend.getRelations(FriendsLab.get(getActivity()).getFriends().get(0).getType());
                getView().findViewById(R.id.friendEye).setVisibility(View.VISIBLE);
                fragment.setText(MyLab.get(getActivity()).getRelations()[myRels]);
                relations.setText(getResources().getStringArray(R.array.relationsNames)[myRels]);
            }

        }
        else
        {   fragment.setText(MyLab.get(getActivity()).getTIMS().get(myType).getShortDescription());
            ((TextView) getView().findViewById(R.id.friendSubtitleRelations)).setText("Ваши отношения");
            relations.setText("Самые лучшие! :)");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
