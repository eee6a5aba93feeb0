/*
 * Robolectric tests of the function screen: its eight rows, the full text a tapped row brings into
 * view, and the description and recommendation dialogs reached from it. One test starts on the
 * description screen and clicks its short description. It then builds FunctionActivity from the
 * intent that screen started, so the type arrives only through that intent. Helpers drain the main
 * looper after each click, because the work a click posts must run before views or dialog
 * fragments are read. A third test reads the data layer directly and checks each of the 16
 * entries.
 */
package com.talverel.socionika.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.talverel.socionika.R;
import com.talverel.socionika.data.MyLab;
import com.talverel.socionika.data.TIM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
// A phone-sized screen; long texts wrap as on a device only with native graphics.
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FunctionActivityTest {

    /** Taps a row; the start of its text is then on screen. */
    private static String fullText(FunctionActivity a, int row) {
        // Rows come from the activity's mRows array, which the test can read because it sits in
        // the same package.
        a.mRows[row].performClick();
        // Idling runs the work the click posted before anything is measured.
        shadowOf(getMainLooper()).idle();
        TextView text = a.findViewById(R.id.funcFragment);
        int[] at = new int[2];
        text.getLocationOnScreen(at);
        Rect shown = new Rect();
        // The text view must be at least partly visible, and its visible top must equal its
        // on-screen top, so its start is not scrolled above the window.
        assertTrue(text.getGlobalVisibleRect(shown));
        assertEquals(at[1], shown.top);
        // The top padding plus one line height, measured from the view's top, must not pass the
        // decor view's bottom, so at least the first line is on the 640dp screen.
        assertTrue(at[1] + text.getPaddingTop() + text.getLineHeight() <= a.getWindow().getDecorView().getHeight());
        return text.getText().toString();
    }

    private static AlertDialog dialog(FunctionActivity a) {
        shadowOf(getMainLooper()).idle();
        // The dialogs live in a DialogFragment tagged "dialog", so the AlertDialog is taken from
        // that fragment once the looper has run; with no such fragment the cast chain throws.
        return (AlertDialog) ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
    }

    private static String dialogText(AlertDialog dialog) {
        // wvDesc holds the body of both the description and the recommendation dialog.
        return ((TextView) dialog.findViewById(R.id.wvDesc)).getText().toString();
    }

    @Test
    public void aTypesFunctionsOpenFromItsDescription() {
        // Type 2 goes in as the "type" extra; the same index is used later into the descriptions
        // and recommendations arrays.
        DescriptionActivity description = Robolectric.buildActivity(DescriptionActivity.class,
                new Intent().putExtra("type", 2)).setup().get();
        shadowOf(getMainLooper()).idle();
        description.findViewById(R.id.shortDesc).performClick();
        FunctionActivity a = Robolectric.buildActivity(FunctionActivity.class,
                shadowOf(description).getNextStartedActivity()).setup().get();
        shadowOf(getMainLooper()).idle();
        Resources r = a.getResources();
        // With a type, the rows show that type's short texts from hugoFunct, and a tapped row
        // shows the matching entry of hugoFullFunct.
        assertEquals(r.getStringArray(R.array.hugoFunct)[4], a.mRows[4].getText().toString());
        assertEquals(r.getStringArray(R.array.hugoFullFunct)[6], fullText(a, 6));

        a.findViewById(R.id.funcDesc).performClick();
        AlertDialog type = dialog(a);
        assertEquals(r.getStringArray(R.array.descriptions)[2], dialogText(type));
        // The negative button leads to the recommendations dialog, which takes the same tag, so
        // dialog(a) is called again to fetch the new one.
        type.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(r.getStringArray(R.array.recommendations)[2], dialogText(dialog(a)));
    }

    @Test
    public void withNoTypeTheGeneralTextsShow() {
        // Started without a "type" extra, the screen falls back to the general texts.
        FunctionActivity a = Robolectric.setupActivity(FunctionActivity.class);
        shadowOf(getMainLooper()).idle();
        Resources r = a.getResources();
        assertEquals(8, a.mRows.length);
        for (int i = 0; i < 8; i++) {
            assertEquals(r.getStringArray(R.array.functionsDescription)[i], a.mRows[i].getText().toString());
            // All eight rows are tapped in turn on one activity, so each tap must bring its own
            // text into view even after earlier taps changed the layout.
            assertEquals(r.getStringArray(R.array.functionImagesDescr)[i], fullText(a, i));
        }
        // With no type there is no description to open, so the link takes no space at all.
        assertEquals(View.GONE, a.findViewById(R.id.funcDesc).getVisibility());
    }

    @Test
    public void everyTypeHasItsOwnFullFunctionTexts() {
        // MyLab is obtained from the application, so this check needs no activity.
        MyLab lab = MyLab.get(RuntimeEnvironment.getApplication());
        for (int t = 0; t < 16; t++) {
            TIM tim = lab.getTIMS().get(t);
            for (int i = 0; i < 8; i++)
                assertNotEquals(tim.getFunctionDescription()[i], tim.getFunctionFullDescription()[i]);
        }
    }
}
