/*
 * Builds a dialog whose title and body depend on a mode string passed through fragment arguments.
 * newInstance packs the values into a Bundle, and onCreateDialog reads them back, inflates a
 * TextViewEx body, and fills it from the aushraNames array and MyLab data. In "Описание" mode a
 * Рекомендации button opens a second instance of this dialog in "Рекомендации" mode for the same
 * type. The window behind the created dialog is dimmed.
 */
package com.talverel.socionika.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;

import com.talverel.socionika.R;
import com.talverel.socionika.data.MyLab;
import com.talverel.socionika.ui.view.TextViewEx;

/**
 * Shows one text selected by the mode string. Arguments are stored in the Bundle so the
 * dialog can be rebuilt after the fragment is recreated.
 */
public class DescriptionDialog extends DialogFragment {

    /**
     * These fields are filled from the arguments in onCreateDialog. The Рекомендации click handler
     * reads type and type3 later, so they must be set before that button is used.
     */
    int type;
    int type2;
    int type3;
    String mode;
    String text;

    /**
     * type and type2 index aushraNames. type3 indexes the relations array or the TIMS list. text
     * is either the text shown for "Секс" or the gender choice for "Соблазнение".
     */
    public static DescriptionDialog newInstance(int type, int type2, int type3, String mode, String text) {

        // Keys "type4" and "type5" hold mode and text; onCreateDialog reads them back under the
        // same keys, so both sides must stay in sync.
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("type2", type2);
        args.putInt("type3", type3);
        args.putString("type4", mode);
        args.putString("type5", text);
        DescriptionDialog fragment = new DescriptionDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog alertDialog;
        type = getArguments().getInt("type");
        type2 = getArguments().getInt("type2");
        type3 = getArguments().getInt("type3");
        mode = getArguments().getString("type4");
        text = getArguments().getString("type5");
        // Inflated with no parent because the AlertDialog receives the view through setView.
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_expand_description, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity())
                .setView(v)
                .setPositiveButton("Назад", null);

        TextViewEx content = v.findViewById(R.id.wvDesc);
        // These checks are independent ifs. A mode that matches none leaves the title and text
        // empty, and a null mode throws NullPointerException.
        if (mode.equals("Отношения")) {
            alertDialogBuilder.setTitle(getResources().getStringArray(R.array.aushraNames)[type] + " и\n     "
                    + getResources().getStringArray(R.array.aushraNames)[type2]);
            content.setText(MyLab.get(getActivity()).getRelations()[type3]);
        }
        if (mode.equals("Описание")) {
            alertDialogBuilder.setPositiveButton("Назад", null);
            alertDialogBuilder.setNegativeButton("Рекомендации", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    // The new dialog keeps type and type3 but passes 0 and an empty text, which
                    // Рекомендации mode does not read. It is added through the activity's fragment
                    // manager under the tag "dialog".
                    DescriptionDialog.newInstance(type, 0, type3, "Рекомендации", "").show(fm, "dialog");
                }
            });
            alertDialogBuilder.setTitle(getResources().getStringArray(R.array.aushraNames)[type]);
            content.setText(MyLab.get(getActivity()).getTIMS().get(type3).getDescription());
        }

        if (mode.equals("Рекомендации")) {
            alertDialogBuilder.setTitle(getResources().getStringArray(R.array.aushraNames)[type]);
            content.setText(MyLab.get(getActivity()).getTIMS().get(type3).getRecomendation());
        }
        if (mode.equals("Секс")) {
            alertDialogBuilder.setTitle(getResources().getStringArray(R.array.aushraNames)[type] + " и\n     "
                    + getResources().getStringArray(R.array.aushraNames)[type2]);
            content.setText(text);
        }
        if (mode.equals("Соблазнение")) {
            alertDialogBuilder.setTitle(getResources().getStringArray(R.array.aushraNames)[type]);
            // Here type, not type3, indexes the TIMS list. Any text other than exactly "Он
            // мужчина" selects the female text, and a null text throws.
            if (text.equals("Он мужчина")){
                content.setText(MyLab.get(getActivity()).getTIMS().get(type).getMales());
            }
            else {
                content.setText(MyLab.get(getActivity()).getTIMS().get(type).getFemales());
            }
        }
        alertDialog = alertDialogBuilder.create();
        try {
            // getWindow can return null, which is why this block catches NullPointerException. A
            // dimAmount of 0.7 darkens the screen behind the dialog by 70 percent, and it takes
            // effect only with FLAG_DIM_BEHIND set.
            WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
            lp.dimAmount = 0.7f;
            alertDialog.getWindow().setAttributes(lp);
            alertDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return alertDialog;
    }
}
