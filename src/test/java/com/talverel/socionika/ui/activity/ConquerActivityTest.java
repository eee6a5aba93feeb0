/*
 * Opens ConquerActivity for type 5 and checks that the advice text and its full-text dialog follow
 * the first spinner: position 0 shows maleTypes[5] and position 1 femaleTypes[5]. Tapping sexTxt2
 * opens the full text as a DialogFragment tagged "dialog", titled with the type's name.
 */
package com.talverel.socionika.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.Spinner;
import android.widget.TextView;

import com.talverel.socionika.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConquerActivityTest {

    private static Dialog openFullText(ConquerActivity a) {
        a.findViewById(R.id.sexTxt2).performClick();
        // The dialog is looked up through the fragment manager, so the looper must run the
        // fragment transaction first.
        shadowOf(getMainLooper()).idle();
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
    }

    @Test
    public void aManOrAWomanOfATypeGetsTheirOwnAdvice() {
        ConquerActivity a = Robolectric.buildActivity(ConquerActivity.class,
                new Intent().putExtra("type", 5)).setup().get();
        shadowOf(getMainLooper()).idle();
        String man = a.getResources().getStringArray(R.array.maleTypes)[5];
        String woman = a.getResources().getStringArray(R.array.femaleTypes)[5];
        TextView text = a.findViewById(R.id.conqFragment);
        assertEquals(man, text.getText().toString());
        Dialog dialog = openFullText(a);
        assertEquals("Максим Горький (ЛСИ)", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(man, ((TextView) dialog.findViewById(R.id.wvDesc)).getText().toString());
        // The first dialog is closed before a second one is opened from the same screen.
        dialog.dismiss();
        shadowOf(getMainLooper()).idle();

        ((Spinner) a.findViewById(R.id.conqSpinner1)).setSelection(1);
        shadowOf(getMainLooper()).idle();
        // After the spinner moves to position 1, both the on-screen text and a newly opened dialog
        // show the woman's advice.
        assertEquals(woman, text.getText().toString());
        assertEquals(woman, ((TextView) openFullText(a).findViewById(R.id.wvDesc)).getText().toString());
    }
}
