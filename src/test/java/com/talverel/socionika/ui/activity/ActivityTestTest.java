/*
 * Drives ActivityTest under Robolectric from a fresh install: each test picks a test on the
 * chooser screen, answers every statement pair by clicking one of two TextViews, and checks the
 * type text, the scale SeekBars, the saved types in FriendsLab and in the database, and the
 * activities started. Each pair on screen is matched back to its string-array item by joining the
 * two halves with the array's separator, so an answer pattern depends on array index, not on the
 * order of questions.
 */
package com.talverel.socionika.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talverel.socionika.AppState;
import com.talverel.socionika.R;
import com.talverel.socionika.data.Friend;
import com.talverel.socionika.data.FriendsLab;
import com.talverel.socionika.ui.fragment.FriendFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityTestTest {

    @Before
    public void newInstall() throws Exception {
        // Statics survive between Robolectric tests, so without this the friends list of an
        // earlier test would leak in.
        AppState.reset();
    }

    /**
     * Decides per array index, not per question number, whether the second statement is clicked.
     */
    private interface Choice {
        boolean second(int item);
    }

    /** Answers every item of the running test, picking the second statement where choice says. */
    private static void answerAll(ActivityTest a, int arrayId, String separator, Choice choice) {
        List<String> items = Arrays.asList(a.getResources().getStringArray(arrayId));
        for (int n = 0; n < items.size(); n++) {
            // Before answer n the counter must read n + 1 over the item count, so a run asks
            // exactly items.size() questions in order.
            assertEquals("Вопрос " + (n + 1) + "/" + items.size(), a.txtNomer.getText().toString());
            // indexOf is -1 if the shown halves, joined by the separator, match no array item, and
            // the assertion then fails.
            int item = items.indexOf(a.vopros1.getText() + separator + a.vopros2.getText());
            assertTrue(item >= 0);
            (choice.second(item) ? a.vopros2 : a.vopros1).performClick();
        }
        // Robolectric's main looper runs posted work only when idled, so whatever the last answer
        // posted is done before the caller asserts.
        shadowOf(getMainLooper()).idle();
    }

    private static String text(ActivityTest a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int progress(ActivityTest a, int id) {
        return ((SeekBar) a.findViewById(id)).getProgress();
    }

    private static void save(ActivityTest a) {
        // The save prompt is a DialogFragment tagged "dialog"; its positive button stores the
        // type, and the idle lets that finish.
        DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("dialog");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void myExpressTestFindsAndSavesMyType() {
        ActivityTest a = Robolectric.setupActivity(ActivityTest.class);
        a.findViewById(R.id.testExpress).performClick();
        assertEquals(a.getString(R.string.expressDesc), text(a, R.id.gulTxt));
        // Rational and logical statements first, then the intuitive and introverted ones.
        answerAll(a, R.array.expressTest, "!", item -> item >= 14);

        // Items from index 14 on answered second give 100 on ratProgress and logicProgress and 0
        // on the other two, which is type index 3.
        assertEquals("Ваш социотип: Робеспьер (ЛИИ)", text(a, R.id.resultTip));
        assertEquals(100, progress(a, R.id.ratProgress));
        assertEquals(0, progress(a, R.id.vertProgress));
        assertEquals(100, progress(a, R.id.logicProgress));
        assertEquals(0, progress(a, R.id.sensProgress));
        save(a);
        // Saving from the app's own test writes to the first friend, "Это я", both in memory and
        // in its database row.
        assertEquals(3, FriendsLab.get(a).getFriends().get(0).getType());
        assertEquals(Integer.valueOf(3), AppState.storedType("Это я"));

        ((SeekBar) a.findViewById(R.id.vertProgress)).setProgress(80);
        // Moving vertProgress by hand from 0 to 80 recomputes the type at once, and backResult
        // then offers to restore the test's values.
        assertEquals("Ваш социотип: Джек Лондон (ЛИЭ)", text(a, R.id.resultTip));
        assertEquals("Вернуть результаты теста", text(a, R.id.backResult));
        a.findViewById(R.id.backResult).performClick();
        assertEquals(0, progress(a, R.id.vertProgress));
        assertEquals("Ваш социотип: Робеспьер (ЛИИ)", text(a, R.id.resultTip));
        assertEquals("Результаты теста:", text(a, R.id.backResult));

        // Called directly with a null View; the started intents are then read from the shadow one
        // by one, in order.
        a.goDescription(null);
        Intent description = shadowOf(a).getNextStartedActivity();
        assertEquals(DescriptionActivity.class.getName(), description.getComponent().getClassName());
        // The description screen receives the saved type, 3, in the "type" extra.
        assertEquals(3, description.getIntExtra("type", -1));
        a.goFriends(null);
        assertEquals(FriendListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFriendsTestFromTheCardSavesTheFriendsType() {
        Friend friend = new Friend();
        friend.setName("Оля");
        FriendsLab.get(RuntimeEnvironment.getApplication()).addFriend(RuntimeEnvironment.getApplication(), friend);
        // The pager is opened on the new friend by id, as a tap in the friend list would do.
        FriendPagerActivity pager = Robolectric.buildActivity(FriendPagerActivity.class,
                new Intent().putExtra(FriendFragment.EXTRA_FRIEND_ID, friend.getId())).setup().get();
        shadowOf(getMainLooper()).idle();
        // friendTyping on the card opens a dialog tagged "dialog"; its positive button starts
        // ActivityTest with "position" 1, and the friend's name then appears in gulTxt.
        pager.findViewById(R.id.friendTyping).performClick();
        shadowOf(getMainLooper()).idle();
        DialogFragment choice = (DialogFragment) pager.getSupportFragmentManager().findFragmentByTag("dialog");
        ((AlertDialog) choice.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent test = shadowOf(pager).getNextStartedActivity();
        assertEquals(1, test.getIntExtra("position", 0));

        ActivityTest a = Robolectric.buildActivity(ActivityTest.class, test).setup().get();
        assertTrue(text(a, R.id.gulTxt).contains("Оля"));
        // The second statement on every item gives type 7.
        answerAll(a, R.array.expressTest, "!", item -> true);
        assertEquals("Ваш социотип: Есенин (ИЭИ)", text(a, R.id.resultTip));
        save(a);
        // The result goes to the friend the card was opened for, while my own type stays 16, the
        // no-type value.
        assertEquals(7, friend.getType());
        assertEquals(Integer.valueOf(7), AppState.storedType("Оля"));
        assertEquals(16, FriendsLab.get(a).getFriends().get(0).getType());
        assertEquals(Integer.valueOf(16), AppState.storedType("Это я"));
    }

    @Test
    public void backLeavesATestForTheChooserAndTheLongTestRunsToItsEnd() {
        ActivityTest a = Robolectric.setupActivity(ActivityTest.class);
        a.findViewById(R.id.testGulenko).performClick();
        a.vopros1.performClick();
        // Back during a test returns to the chooser rather than finishing the activity.
        a.onBackPressed();
        assertNotNull(a.findViewById(R.id.testGulenko));
        assertFalse(a.isFinishing());

        a.findViewById(R.id.testGulenko).performClick();
        // The long test is restarted after one answer, and answerAll checks that it counts from
        // question 1 again.
        answerAll(a, R.array.bigGulenko, "!", item -> false);
        assertEquals("Ваш социотип: Штирлиц (ЛСЭ)", text(a, R.id.resultTip));
    }

    @Test
    public void theMiddleTestScoresSensingOnTheSecondStatement() {
        ActivityTest a = Robolectric.setupActivity(ActivityTest.class);
        a.findViewById(R.id.testMid).performClick();
        // The second statement is chosen only on items 5 to 9, which alone puts sensProgress at
        // 100.
        answerAll(a, R.array.midTest, ":", item -> item >= 5 && item <= 9);
        assertEquals(100, progress(a, R.id.sensProgress));
        assertEquals("Ваш социотип: Штирлиц (ЛСЭ)", text(a, R.id.resultTip));
    }

    @Test
    public void exactlyFiftyCountsAsLowAndPercentagesAreTruncated() {
        ActivityTest a = Robolectric.setupActivity(ActivityTest.class);
        // getResult is called directly on the bare result layout, with no questions answered.
        a.setContentView(R.layout.activity_end_test);
        // Each row puts one score at exactly 50 and the rest at 51; as 50 counts as low, each row
        // flips a different scale from the all-51 case, giving types 6, 5, 10 and 2.
        int[][] scores = {{50, 51, 51, 51}, {51, 50, 51, 51}, {51, 51, 51, 50}, {51, 51, 50, 51}};
        int[] types = {6, 5, 10, 2};
        for (int i = 0; i < scores.length; i++) {
            a.getResult(scores[i][0], scores[i][1], scores[i][2], scores[i][3]);
            assertEquals(types[i], a.socioTip);
        }
        // The text shows the last call's type, 2.
        assertEquals("Ваш социотип: Гюго (ЭСЭ)", text(a, R.id.resultTip));
        // format gives part over whole as a truncated percent: 4 of 7 is 57.14, so 57; 9 of 18 is
        // 50; 5 of 5 is 100.
        assertEquals(57, a.format(4, 7));
        assertEquals(50, a.format(9, 18));
        assertEquals(100, a.format(5, 5));
    }
}
