/*
 * Robolectric tests of the relations screen, where three spinners hold a first type, a second type
 * and the relation between them. Choosing two types fills in the relation spinner and the text.
 * Choosing a first type and a relation instead makes the screen pick the second type, and the test
 * checks that pick with Friend.getRelations. Position 16 of a type spinner is the empty choice,
 * and relation text 16 is what shows before anything is chosen. The expand button opens a dialog
 * with the same text, and goSexFromRel passes both type indices on to the sex screen.
 */
package com.talverel.socionika.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.talverel.socionika.R;
import com.talverel.socionika.data.Friend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RelationsActivityTest {

    /**
     * The selection listener takes effect only once the looper is drained, so the caller can read
     * the other spinners right after; the position is returned unchanged.
     */
    private static int select(RelationsActivity a, int spinner, int position) {
        ((Spinner) a.findViewById(spinner)).setSelection(position);
        shadowOf(getMainLooper()).idle();
        return position;
    }

    private static int selected(RelationsActivity a, int spinner) {
        return ((Spinner) a.findViewById(spinner)).getSelectedItemPosition();
    }

    private static String relationText(RelationsActivity a) {
        return ((TextView) a.findViewById(R.id.relFragment)).getText().toString();
    }

    @Test
    public void twoTypesShowTheirRelationAndLeadToSex() {
        RelationsActivity a = Robolectric.setupActivity(RelationsActivity.class);
        String[] texts = a.getResources().getStringArray(R.array.relationsDesc);
        assertEquals(texts[16], relationText(a));
        // The expand button stays hidden but keeps its space until a pair is chosen.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.relExpand).getVisibility());
        select(a, R.id.relSpinner1, 0);
        select(a, R.id.relSpinner2, 1);
        // Types 0 and 1 give relation 0, whose text is entry 0 of relationsDesc.
        assertEquals(0, selected(a, R.id.relSpinner3));
        assertEquals(texts[0], relationText(a));

        a.findViewById(R.id.relExpand).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog title names both types on two lines.
        assertEquals("Дон Кихот (ИЛЭ) и\n     Дюма (СЭИ)", shadowOf(dialog).getTitle().toString());
        assertEquals(texts[0], ((TextView) dialog.findViewById(R.id.wvDesc)).getText().toString());

        // The handler is called directly, with null as its view argument.
        a.goSexFromRel(null);
        Intent sex = shadowOf(a).getNextStartedActivity();
        assertEquals(SexActivity.class.getName(), sex.getComponent().getClassName());
        // The -1 defaults make a missing "type" or "type2" extra fail the check instead of reading
        // as type 0.
        assertEquals(0, sex.getIntExtra("type", -1));
        assertEquals(1, sex.getIntExtra("type2", -1));
    }

    @Test
    public void aRelationChosenBeforeAFirstTypeAsksForOne() {
        RelationsActivity a = Robolectric.buildActivity(RelationsActivity.class).setup().get();
        // A relation picked while the first spinner is empty brings a toast and leaves the second
        // type on the placeholder 16.
        select(a, R.id.relSpinner3, 0);
        assertEquals("Выберите первый социотип", ShadowToast.getTextOfLatestToast());
        assertEquals(16, selected(a, R.id.relSpinner2));

        RelationsActivity fromType = Robolectric.buildActivity(RelationsActivity.class,
                new Intent().putExtra("type", 9)).setup().get();
        shadowOf(getMainLooper()).idle();
        assertEquals(9, selected(fromType, R.id.relSpinner1));
    }

    @Test
    public void aFirstTypeAndARelationGiveTheSecondTypeThatHasIt() {
        RelationsActivity a = Robolectric.setupActivity(RelationsActivity.class);
        // All 256 pairs of first type and relation run on one activity, each selection starting
        // from the state the last one left.
        for (int first = 0; first < 16; first++) {
            select(a, R.id.relSpinner1, first);
            for (int relation = 0; relation < 16; relation++) {
                select(a, R.id.relSpinner3, relation);
                // A fresh Friend set to the chosen second type works out its relation to the first
                // type by itself, so the screen's choice is checked against the data layer rather
                // than against its own spinner.
                Friend second = new Friend();
                second.setType(selected(a, R.id.relSpinner2));
                assertEquals(relation, second.getRelations(first));
                // The relation spinner must keep its value, so setting the second type did not
                // overwrite it.
                assertEquals(relation, selected(a, R.id.relSpinner3));
            }
        }

        // Both types reset to the placeholder keep the relation; a new first type then gets its
        // own second type for it.
        select(a, R.id.relSpinner1, 16);
        select(a, R.id.relSpinner2, 16);
        assertEquals(16, selected(a, R.id.relSpinner2));
        select(a, R.id.relSpinner1, 2);
        // The loop ends on relation 15; resetting both types keeps it, so first type 2 then gets
        // the second type that stands in relation 15 to it.
        assertEquals(15, selected(a, R.id.relSpinner3));
        Friend second = new Friend();
        second.setType(selected(a, R.id.relSpinner2));
        assertEquals(15, second.getRelations(2));
    }
}
