/*
 * Robolectric tests of the start screen: its seven buttons, the screens six of them open, the
 * about dialog, the exit dialog on back, and how often an interstitial ad is tried. Each test
 * builds a fresh StartActivity and reads the intents it started through its shadow, one per click
 * in click order. Ad attempts are counted as log lines tagged "InterstitialAd". An AdManager built
 * on a start activity sets and reads the day stored for the last attempt, and later starts consult
 * that day.
 */
package com.talverel.socionika.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.TextView;

import com.talverel.socionika.App;
import com.talverel.socionika.R;
import com.talverel.socionika.util.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void appStartsOnTheStartScreenWithItsSevenButtons() {
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        // The manifest's application class must be the one running.
        assertTrue(activity.getApplication() instanceof App);
        int[] ids = {R.id.goTest, R.id.goDescriptTIM, R.id.goTiping, R.id.goExpand, R.id.goRel,
                R.id.goSex, R.id.goAbout};
        for (int id : ids) {
            Button button = activity.findViewById(id);
            // isShown holds only if the button and all its ancestors are visible.
            assertTrue(button.isShown());
            assertTrue(button.getText().length() > 0);
        }
    }

    @Test
    public void eachButtonOpensItsSectionAndAboutOffersTheTest() {
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        int[] ids = {R.id.goTest, R.id.goDescriptTIM, R.id.goTiping, R.id.goExpand, R.id.goRel, R.id.goSex};
        // Each class sits at the same index as the button that opens it.
        Class<?>[] screens = {ActivityTest.class, DescriptionActivity.class, FriendListActivity.class,
                FunctionActivity.class, RelationsActivity.class, SexActivity.class};
        for (int i = 0; i < ids.length; i++) {
            activity.findViewById(ids[i]).performClick();
            // Each call takes the oldest started intent off the shadow's queue, so every click is
            // matched with its own screen.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }

        activity.findViewById(R.id.goAbout).performClick();
        // The about dialog is not held in a fragment, so it is read from ShadowDialog.
        AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        assertTrue(((TextView) about.findViewById(R.id.aboutText)).getText().toString().contains("16 типов"));
        about.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(about.isShowing());
        // Null means the negative button closed the dialog without starting any screen.
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.goAbout).performClick();
        about.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The positive button of the about dialog opens the test screen.
        assertEquals(ActivityTest.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static AlertDialog exitDialog(StartActivity activity) {
        // Back on the start screen shows a dialog instead of leaving at once.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void backAsksBeforeLeaving() {
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        exitDialog(activity).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        // The neutral button opens a view intent whose data carries the app's package as its id
        // parameter, and the activity stays open.
        exitDialog(activity).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(getMainLooper()).idle();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("com.talverel.socionika", rate.getData().getQueryParameter("id"));
        assertFalse(activity.isFinishing());

        // Only the positive button finishes the activity.
        exitDialog(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    private static int adTries() {
        return ShadowLog.getLogsForTag("InterstitialAd").size();
    }

    @Test
    public void theAdIsTriedAtMostOnceADay() {
        // The stored day is a day of the month.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        AdManager adManager = new AdManager(Robolectric.setupActivity(StartActivity.class));
        // Marking today as done before clearing the log means none of the next 30 starts may try.
        adManager.setDay(today);
        ShadowLog.clear();
        for (int i = 0; i < 30; i++)
            Robolectric.setupActivity(StartActivity.class);
        assertEquals(0, adTries());

        // Another day: each start has a 30% chance, so one of 100 starts tries almost surely.
        adManager.setDay(today % 28 + 1);
        // The loop stops at the first try; with a 30% chance per start, 100 starts all fail with
        // probability 0.7^100, about 3e-16.
        for (int i = 0; i < 100 && adTries() == 0; i++)
            Robolectric.setupActivity(StartActivity.class);
        assertEquals(1, adTries());
        // After a try the stored day is today again.
        assertEquals(today, new AdManager(Robolectric.setupActivity(StartActivity.class)).getDay());
        for (int i = 0; i < 30; i++)
            Robolectric.setupActivity(StartActivity.class);
        // So the next 30 starts add no try.
        assertEquals(1, adTries());
    }
}
