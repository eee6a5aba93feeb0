/*
 * Robolectric tests of the screen that pairs two types by role. The activity starts either with
 * "type" and "type2" extras or with its spinners. Its text view holds each side's role line
 * followed by a text for the pair. One link opens a dialog repeating that whole text, and a second
 * link opens ConquerActivity for the second type. The last test calls getDescRel directly for
 * every ordered pair of the four role names and checks that the pair text is the same either way
 * round and names both roles.
 */
package com.talverel.socionika.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.talverel.socionika.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SexActivityTest {

    private static String text(SexActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void twoTypesShowTheirRolesAndLeadToSeduction() {
        SexActivity a = Robolectric.buildActivity(SexActivity.class,
                new Intent().putExtra("type", 0).putExtra("type2", 1)).setup().get();
        shadowOf(getMainLooper()).idle();
        String text = text(a, R.id.sexFragment);
        // For types 0 and 1 the text starts with one role, contains the other, and ends with entry
        // 1 of genderRels.
        assertTrue(text.startsWith("Инфантил («ребенок»)"));
        assertTrue(text.contains("Заботливый («родитель»)"));
        assertTrue(text.endsWith(a.getResources().getStringArray(R.array.genderRels)[1]));
        assertEquals(View.VISIBLE, a.findViewById(R.id.sexTxt1).getVisibility());

        a.findViewById(R.id.sexTxt1).performClick();
        shadowOf(getMainLooper()).idle();
        Dialog dialog = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
        // An AlertDialog shows its title in the appcompat alertTitle view, so the title is read
        // from there.
        assertEquals("Дон Кихот (ИЛЭ) и\n     Дюма (СЭИ)", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        // The dialog body is the screen's whole text, role lines included.
        assertEquals(text, ((TextView) dialog.findViewById(R.id.wvDesc)).getText().toString());

        assertEquals("Как соблазнить Дюма", text(a, R.id.goSexConq));
        a.findViewById(R.id.goSexConq).performClick();
        Intent conquer = shadowOf(a).getNextStartedActivity();
        assertEquals(ConquerActivity.class.getName(), conquer.getComponent().getClassName());
        // The conquer link carries the second type, 1, as its "type" extra, not the first.
        assertEquals(1, conquer.getIntExtra("type", -1));
    }

    @Test
    public void aSideWithoutATypeIsNamedAndHidesTheLink() {
        SexActivity a = Robolectric.setupActivity(SexActivity.class);
        ((Spinner) a.findViewById(R.id.sexSpinner2)).setSelection(2);
        shadowOf(getMainLooper()).idle();
        assertTrue(text(a, R.id.sexFragment).startsWith("Социотип не выбран\nЗаботливый («родитель»)"));
        // With one side empty the dialog link is hidden but keeps its space.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.sexTxt1).getVisibility());
    }

    @Test
    public void eachPairOfRolesGetsItsOwnTextEitherWayRound() {
        SexActivity a = Robolectric.setupActivity(SexActivity.class);
        // The role names are given in the form getDescRel takes.
        String[] roles = {"Инфантильный", "Заботливый", "Виктимный", "Агрессивный"};
        java.util.Set<String> texts = new java.util.HashSet<>();
        for (String one : roles) {
            for (String other : roles) {
                String text = a.getDescRel(one, other);
                // Swapping the arguments must give the same text.
                assertEquals(text, a.getDescRel(other, one));
                // Case is ignored, so a role may appear capitalised or not; the text itself is the
                // failure message.
                assertTrue(text, text.toLowerCase().contains(one.toLowerCase()));
                assertTrue(text, text.toLowerCase().contains(other.toLowerCase()));
                texts.add(text);
            }
        }
        // Four roles make 16 ordered pairs but only 4 + 6 = 10 unordered ones, so ten distinct
        // texts means each unordered pair has its own.
        assertEquals(10, texts.size());
    }
}
