/*
 * Checks DescriptionActivity through its type spinner: choosing a type fills the short text and
 * four card labels, tapping a label puts that card's explanation into fragmentInfo, and the full
 * description opens a dialog whose negative button leads to a recommendations dialog. It also
 * checks the intents sent to FunctionActivity and RelationsActivity with the chosen type, and that
 * at spinner position 16 none of this happens. Labels are matched to explanations through fixed
 * name lists, because each explanation array is ordered by card value, not by type.
 */
package com.talverel.socionika.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.app.AlertDialog;
import android.widget.Spinner;
import android.widget.TextView;

import com.talverel.socionika.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DescriptionActivityTest {

    private static DescriptionActivity choose(DescriptionActivity a, int type) {
        ((Spinner) a.findViewById(R.id.chooseTIMspinner)).setSelection(type);
        // The looper is idled so the screen reflects the new selection before the caller reads it.
        shadowOf(getMainLooper()).idle();
        return a;
    }

    private static String tap(DescriptionActivity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
        // Returns fragmentInfo, the area where card explanations appear, as it reads after the
        // tap.
        return ((TextView) a.findViewById(R.id.fragmentInfo)).getText().toString();
    }

    private static String dialogText(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.wvDesc)).getText().toString();
    }

    @Test
    public void aChosenTypeShowsItsCardsDescriptionAndRecommendations() {
        DescriptionActivity a = choose(Robolectric.setupActivity(DescriptionActivity.class), 2);
        Resources r = a.getResources();
        assertEquals("Альфа", ((TextView) a.findViewById(R.id.quadraTxt)).getText().toString());
        assertEquals(r.getStringArray(R.array.shortDesc)[2],
                ((TextView) a.findViewById(R.id.fragmentInfo)).getText().toString());

        // Type 2 lies in the first quadra and first temperament, so both explanations are at index
        // 0 while its short text is at index 2.
        assertEquals(r.getStringArray(R.array.quadraDesc)[0], tap(a, R.id.quadraTxt));
        assertEquals(r.getStringArray(R.array.tempDesc)[0], tap(a, R.id.temperamentTxt));

        a.findViewById(R.id.fullDesc).performClick();
        shadowOf(getMainLooper()).idle();
        AlertDialog full = (AlertDialog) ShadowDialog.getLatestDialog();
        // The full dialog is titled with the type's name and shows descriptions at the type's
        // index.
        assertEquals("Гюго (ЭСЭ)", shadowOf(full).getTitle().toString());
        assertEquals(r.getStringArray(R.array.descriptions)[2], dialogText(full));
        // The negative button leads to a dialog showing recommendations at the same index.
        full.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(r.getStringArray(R.array.recommendations)[2], dialogText(ShadowDialog.getLatestDialog()));

        // shortDesc starts FunctionActivity and relations starts RelationsActivity, each with the
        // type in "type"; backFromDesc finishes the screen.
        a.findViewById(R.id.shortDesc).performClick();
        Intent functions = shadowOf(a).getNextStartedActivity();
        assertEquals(FunctionActivity.class.getName(), functions.getComponent().getClassName());
        assertEquals(2, functions.getIntExtra("type", -1));
        a.findViewById(R.id.relations).performClick();
        Intent relations = shadowOf(a).getNextStartedActivity();
        assertEquals(RelationsActivity.class.getName(), relations.getComponent().getClassName());
        assertEquals(2, relations.getIntExtra("type", -1));
        a.findViewById(R.id.backFromDesc).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void eachCardTextOfEveryTypeOpensItsOwnExplanation() {
        DescriptionActivity a = Robolectric.setupActivity(DescriptionActivity.class);
        Resources r = a.getResources();
        int[] cards = {R.id.quadraTxt, R.id.stimulGroupTxt, R.id.socioClubTxt, R.id.temperamentTxt};
        int[] values = {R.array.quadra, R.array.stimulGroup, R.array.socioClub, R.array.temperament};
        int[] explanations = {R.array.quadraDesc, R.array.stimulDesc, R.array.clubsDesc, R.array.tempDesc};
        // The four values of a card, in the order its explanations are written.
        String[][] names = {{"Альфа", "Бета", "Гамма", "Дельта"},
                {"Престиж", "Благосостояние", "Уникальность", "Самоценность"},
                {"Ученый", "Практик", "Социал", "Гуманитарий"},
                {"Линейно-напористый", "Гибко-разворотливый", "Уравновешенно-стабильный", "Восприимчиво-адаптивный"}};
        // For every type t and card c, the test looks up values[c][t], finds its position i in
        // names[c], and expects explanations[c][i]; for example, quadra "Бета" maps to
        // quadraDesc[1].
        for (int type = 0; type < 16; type++) {
            choose(a, type);
            for (int c = 0; c < cards.length; c++) {
                String value = r.getStringArray(values[c])[type];
                int i = java.util.Arrays.asList(names[c]).indexOf(value);
                // The value is the failure message, so a spelling missing from names is named in
                // the report.
                assertTrue(value, i >= 0);
                assertEquals(r.getStringArray(explanations[c])[i], tap(a, cards[c]));
            }
        }
    }

    @Test
    public void withNoTypeTheScreenOpensAndTheFullDescriptionStaysShut() {
        DescriptionActivity a = Robolectric.setupActivity(DescriptionActivity.class);
        shadowOf(getMainLooper()).idle();
        // Without a "type" extra the spinner starts at 16, the no-type position.
        assertEquals(16, ((Spinner) a.findViewById(R.id.chooseTIMspinner)).getSelectedItemPosition());
        String before = tap(a, R.id.quadraTxt);
        // With no type, tapping a card leaves fragmentInfo empty.
        assertEquals("", before);
        a.findViewById(R.id.fullDesc).performClick();
        // No dialog appears, no activity is started, and the screen stays open.
        assertNull(ShadowDialog.getLatestDialog());
        a.findViewById(R.id.shortDesc).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }
}
