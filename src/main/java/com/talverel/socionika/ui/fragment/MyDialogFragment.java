/*
 * Builds one of several alert dialogs, chosen by the integer "id" argument that newInstance stores
 * alongside a "name" string. Each branch reads "name" in its own way: as the text to edit, as a
 * list position, or as a "position!type" pair. Some buttons report back through sendResult, which
 * calls the target fragment's onActivityResult with a result code and the text under the "name"
 * extra. Other buttons start activities or update FriendsLab directly. The caller must build the
 * fragment with newInstance, and must set a target fragment for any sendResult to reach it.
 */
package com.talverel.socionika.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talverel.socionika.R;
import com.talverel.socionika.data.Friend;
import com.talverel.socionika.data.FriendsLab;
import com.talverel.socionika.ui.activity.ActivityTest;
import com.talverel.socionika.ui.activity.FriendPagerActivity;

public class MyDialogFragment extends DialogFragment {

    @SuppressLint("ShowToast")
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog;
        final AlertDialog.Builder adb = new AlertDialog.Builder(getContext());
        // getInt returns the -100 default only when no "id" was stored, so without newInstance the
        // fragment falls back to the plain base dialog and skips every builder branch below.
        if (getArguments().getInt("id", -100) == -100) {
            Toast.makeText(getActivity(), "Ошибка", Toast.LENGTH_SHORT);
            dialog = super.onCreateDialog(savedInstanceState);
        }
        else {
            // Only ids 1 to 4 add content; any other id reaches default and still produces an
            // empty AlertDialog with the dimming below.
            switch (getArguments().getInt("id")) {
            /*добавление друга по имени*/
                case 1: {
                    // The field is prefilled with the "name" argument and fully selected, so
                    // typing replaces the old text at once.
                    final EditText edt = (EditText) getActivity().getLayoutInflater().inflate(R.layout.dialog_add_friend, null);
                    adb.setView(edt);
                    edt.setText(getArguments().getString("name"));
                    edt.setSelection(0, edt.length());
                    adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (edt.getText().toString().equals(""))
                                Toast.makeText(getContext(), "Введите имя", Toast.LENGTH_SHORT).show();
                            else {
                                // A non-empty "name" argument yields code 5, an empty one yields
                                // 15; for example, newInstance(1, "") followed by typing "Ann"
                                // sends code 15 with "Ann".
                                if (!getArguments().getString("name").equals(""))
                                    sendResult(5, edt.getText().toString());
                                else sendResult(15, edt.getText().toString());
                            }
                        }
                    });
                    adb.setNeutralButton("Добавить из контактов", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Sends code 20 with empty text, so the target fragment decides how to
                            // pick a contact.
                            sendResult(20, "");
                        }
                    });
                    break;
                }
                case 2: {
                    /*выбор типа друга из списка или через тест*/
                    adb.setTitle("Выберите тип или проведите тест на его определение");
                    DialogAdapter aa = new DialogAdapter();
                    // The tapped row index is sent as text with code 10; tapping the third row
                    // sends "2".
                    adb.setAdapter(aa, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sendResult(10, String.valueOf(which));
                        }
                    });
                    adb.setPositiveButton("Провести тест", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // In this case "name" must hold a decimal integer, which is forwarded
                            // as the "position" extra; other text makes parseInt throw.
                            startActivity(new Intent(getActivity(), ActivityTest.class)
                                    .putExtra("position", Integer.parseInt(getArguments().getString("name"))));
                        }
                    });
                    adb.setNeutralButton("Назад", null);
                    AlertDialog alertDialog = adb.create();
                    dialog = alertDialog;
                    // The divider is set on the created dialog's list view, and the early return
                    // skips the dimming applied to the other cases.
                    alertDialog.getListView().setDivider(getResources().getDrawable(R.drawable.divider));
                    alertDialog.getListView().setDividerHeight(2);
                    return dialog;

                }
                case 3: {
                    /*подтверждение определения друга*/
                    String[] data = getArguments().getString("name").split("!");
                    final int position = Integer.parseInt(data[0]);
                    final int type = Integer.parseInt(data[1]);
                    String message;
                    // Position 0 gets a message without a friend name; any other position names
                    // the friend at that index of the FriendsLab list.
                    if (position == 0)
                        message = "Сохранить ваш результат - " + getResources().getStringArray(R.array.aushraNames)[type] + "?";
                    else
                        message = "Сохранить результат - " + getResources().getStringArray(R.array.aushraNames)[type] +
                                " для " + FriendsLab.get(getActivity()).getFriends().get(position).getName() + "?";
                    adb.setMessage(message);
                    adb.setNegativeButton("Нет", null);
                    adb.setPositiveButton("Сохранить", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Saving changes the shared Friend object in place, then passes that
                            // same object to updateFriend to persist it.
                            FriendsLab.get(getActivity()).getFriends().get(position).setType(type);
                            FriendsLab.get(getActivity()).updateFriend(getActivity(),
                                    FriendsLab.get(getActivity()).getFriends().get(position), "");
                        }
                    });
                    break;
                }
                case 4: {
                    /*добавление нового друга*/
                    final EditText edt = (EditText) getActivity().getLayoutInflater().inflate(R.layout.dialog_add_friend, null);
                    adb.setView(edt);
                    adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (edt.getText().toString().equals(""))
                                Toast.makeText(getContext(), "Введите имя", Toast.LENGTH_SHORT).show();
                            else {
                                Intent i = new Intent(getContext(), FriendPagerActivity.class);
                                // FLAG_ACTIVITY_CLEAR_TOP closes activities above an existing
                                // FriendPagerActivity in the task instead of stacking a second
                                // copy on top.
                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                Friend friend = new Friend();
                                friend.setName(edt.getText().toString());
                                FriendsLab.get(getActivity()).addFriend(getActivity(), friend);
                                // The id is read after addFriend.
                                i.putExtra(FriendFragment.EXTRA_FRIEND_ID, friend.getId());
                                startActivity(i);
                            }
                        }
                    });
                    adb.setNeutralButton("Добавить из контактов", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent contactPickerIntent = new Intent(
                                    Intent.ACTION_PICK,
                                    ContactsContract.Contacts.CONTENT_URI);
                            // Request code 1 returns to this fragment's onActivityResult, which
                            // only calls the superclass.
                            startActivityForResult(contactPickerIntent, 1);
                        }
                    });
                    break;
                }
                default:
                    break;
            }
        /*создание диалога*/
            AlertDialog alertDialog = adb.create();
            dialog = alertDialog;
            /*настройка прозрачности фона диалога*/
            try {
                // A dimAmount of 0.7 darkens the content behind the dialog to 70 percent, and
                // FLAG_DIM_BEHIND turns the dimming on; if getWindow returns null, the catch
                // leaves the dialog undimmed.
                final WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
                lp.dimAmount = 0.7f;
                alertDialog.getWindow().setAttributes(lp);
                alertDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        return dialog;
    }

    /**
     * Delivers the result by calling the target's onActivityResult directly with the request code
     * given to setTargetFragment; without a target it does nothing.
     */
    private void sendResult(int resultCode, String txt) {
        if (getTargetFragment() == null) {
            return;
        }
        Intent i = new Intent();
        i.putExtra("name", txt);
        getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, i);
    }

    /**
     * Stores id and name in the arguments bundle, so both survive when the fragment is recreated.
     */
    public static MyDialogFragment newInstance(int id, String name) {
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putString("name", name);
        MyDialogFragment fragment = new MyDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Rows come from the aushraNames2 array, and each row's background is colored by its group of
     * four.
     */
    private class DialogAdapter extends ArrayAdapter {
        DialogAdapter() {
            super(getActivity(), 0, getResources().getStringArray(R.array.aushraNames2));
        }

        @Override
        @NonNull
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            if (convertView == null)
                convertView = getActivity().getLayoutInflater().inflate(R.layout.dialog_list_item, null);
            // Positions 0–3 map to alpha, 4–7 to beta, 8–11 to gamma and 12–15 to delta, so
            // position 9 is gamma; any position above 15 keeps 0, which draws as a fully
            // transparent background.
            int color = 0;
            switch (position) {
                case 0:
                case 1:
                case 2:
                case 3:
                    color = getActivity().getResources().getColor(R.color.alpha);
                    break;
                case 4:
                case 5:
                case 6:
                case 7:
                    color = getActivity().getResources().getColor(R.color.beta);
                    break;
                case 8:
                case 9:
                case 10:
                case 11:
                    color = getActivity().getResources().getColor(R.color.gamma);
                    break;
                case 12:
                case 13:
                case 14:
                case 15:
                    color = getActivity().getResources().getColor(R.color.delta);
                    break;
                default:
                    break;
            }
            convertView.setBackgroundColor(color);
            ((TextView) convertView).setText(getResources().getStringArray(R.array.aushraNames2)[position]);
            return convertView;
        }
    }
}
