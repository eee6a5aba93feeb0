/*
 * Runs three two-option questionnaires of different lengths, scores the answers on four counters
 * and maps the resulting percentages to one type index shown on a result screen. The display field
 * records whether the chooser layout (0) or a test (1, 2 or 3) is active, and it routes each tap
 * on the two option views to the matching go method. Each go method scores the shown item by its
 * position in the unchanged bigKey list, removes it from bigTest, and either draws the next random
 * item or calls endTest. endTest turns the counts into percentages and runs getResult. On the
 * result screen the seek bars let the user change the four percentages and see the type
 * recomputed, and cancelChanges restores the scored values.
 */
package com.talverel.socionika.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talverel.socionika.R;
import com.talverel.socionika.data.FriendsLab;
import com.talverel.socionika.ui.fragment.MyDialogFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

public class ActivityTest extends AppCompatActivity {

    /**
     * Bound only in chooseTest after the test layout is set; they stay null until then.
     */
    TextView vopros1;
    TextView vopros2;
    TextView txtNomer;

    /**
     * Raw counts while a test runs; endTest overwrites them with percentages, which cancelChanges
     * later puts back on the seek bars.
     */
    int vert;
    int rats;
    int logic;
    int sens;
    /**
     * Index into the aushraNames array once getResult has run; setNulls sets it to -1.
     */
    int socioTip;

    TextView gulTxt;

    /**
     * bigTest shrinks as items are answered, while bigKey keeps the full list, so indexOf on it
     * yields each item's original position, and that position decides what the item scores.
     */
    ArrayList<String> bigTest;
    ArrayList<String> bigKey;

    /**
     * Index in bigTest of the item on screen; scoring and removal both rely on it still pointing
     * at that item.
     */
    int pos;

    int display;
    /**
     * Read from the launching intent; a value above 0 picks an entry of FriendsLab's friend list
     * and sends the activity straight into the express test.
     */
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        display = 0;
        setNulls();
        ActionBar ab = getSupportActionBar();
        // getSupportActionBar can return null when the theme has no action bar; the catch only
        // logs, so onCreate goes on.
        try {
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(Html.fromHtml("<small>Узнай свой тип</small>"));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        position = getIntent().getIntExtra("position", 0);
        // A null view makes chooseTest start the express test.
        if (position > 0) {
            chooseTest(null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean rtrn = true;
        int id = item.getItemId();
        if (id == android.R.id.home) {
            Intent stActivity = new Intent(this, StartActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP closes the activities above StartActivity when it is already
            // in the task, instead of stacking another copy.
            stActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(stActivity);
        } else {
            rtrn = super.onOptionsItemSelected(item);
        }
        return rtrn;
    }

    private void setNulls() {
        vert = 0;
        rats = 0;
        logic = 0;
        sens = 0;
        socioTip = -1;
    }

    View.OnClickListener question = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Stays -1 for any other view; -1 scores nothing in any go method, but the item is
            // still removed.
            int kuda = -1;
            switch (v.getId()) {
                case R.id.vopros1:
                    kuda = 1;
                    break;
                case R.id.vopros2:
                    kuda = 2;
                    break;
            }
            // With display 0 the tap is ignored.
            if (display == 1) goGulenko(kuda);
            if (display == 2) goMid(kuda);
            if (display == 3) goExp(kuda);
        }
    };

    /**
     * Receives the tapped button of the chooser layout, or null. It swaps in the test layout, so
     * every view must be looked up again here.
     */
    public void chooseTest(View view) {
        setContentView(R.layout.activity_test_gulenko);
        txtNomer = findViewById(R.id.voprosNomer);

        setNulls();

        gulTxt = findViewById(R.id.gulTxt);
        pos = -1;

        vopros1 = findViewById(R.id.vopros1);
        vopros2 = findViewById(R.id.vopros2);

        // Reset to 16 each time because startMid shrinks both to 13, and a later test in the same
        // activity would otherwise keep the smaller text.
        vopros1.setTextSize(16);
        vopros2.setTextSize(16);
        vopros1.setOnClickListener(question);
        vopros2.setOnClickListener(question);


        if (view == null) {
            startExp();
        } else {
            switch (view.getId()) {
                case R.id.testGulenko:
                    startGulenko();
                    break;
                case R.id.testMid:
                    startMid();
                    break;
                case R.id.testExpress:
                    startExp();
                    break;
            }
        }
    }

    private void startExp() {
        display = 3;
        bigTest = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.expressTest)));
        bigKey = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.expressTest)));
        // Express items separate their two options with '!'.
        setQuestion("!");
        setNumber(28);
        if (position == 0) {
            gulTxt.setText(R.string.expressDesc);
        } else {
            gulTxt.setText("Определяем тип для " + FriendsLab.get(this).getFriends().get(position).getName() + ".\n Выберите из двух утверждений то, которое наиболее полно его описывает.");
        }
    }

    private void goExp(int kuda) {
        // indexOf compares by equals, so two items with identical text would both score in the
        // block of the first one; an index outside 0–27 matches no case and scores nothing.
        int check = bigKey.indexOf(bigTest.get(pos));
        // Four blocks of seven: 0–6 rats, 7–13 logic, 14–20 sens and 21–27 vert, each counted only
        // when the first option was tapped, so every counter ends between 0 and 7.
        switch (check) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                if (kuda == 1) rats++;
                break;
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                if (kuda == 1) logic++;
                break;
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
                if (kuda == 1) sens++;
                break;
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
                if (kuda == 1) vert++;
                break;
        }
        // Removal comes after scoring because indexOf needs the item still to be at pos.
        bigTest.remove(pos);
        if (bigTest.size() == 0) {
            // 7 is the most any counter can reach here, so format scales it to 100.
            endTest(7);
        } else {
            setQuestion("!");
            setNumber(28);
        }
    }

    private void startMid() {
        display = 2;
        vopros1.setTextSize(13);
        vopros2.setTextSize(13);
        bigTest = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.midTest)));
        bigKey = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.midTest)));
        setNumber(20);
        // Mid items use ':' between options, and goMid must pass the same separator.
        setQuestion(":");
    }

    private void goMid(int kuda) {
        int check = bigKey.indexOf(bigTest.get(pos));
        // Blocks of five: 0–4 logic, 5–9 sens, 10–14 vert and 15–19 rats; here sens counts when
        // the second option is tapped, the others on the first.
        switch (check) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                if (kuda == 1) logic++;
                break;
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                if (kuda == 2) sens++;
                break;
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                if (kuda == 1) vert++;
                break;
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
                if (kuda == 1) rats++;
                break;
        }
        bigTest.remove(pos);
        if (bigTest.size() == 0) {
            // Each counter can reach at most 5 in this test.
            endTest(5);
        } else {
            setQuestion(":");
            setNumber(20);
        }
    }

    private void startGulenko() {
        display = 1;
        bigTest = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.bigGulenko)));
        bigKey = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.bigGulenko)));
        setNumber(72);
        setQuestion("!");
    }

    private void setQuestion(String split) {
        // nextInt needs a positive bound, so callers only call this while items remain.
        Random rnd = new Random();
        pos = rnd.nextInt(bigTest.size());
        // split takes a regular expression, and '!' and ':' match literally. An item without the
        // separator yields a single element, and separ[1] then throws.
        String[] separ = bigTest.get(pos).split(split);
        vopros1.setText(separ[0]);
        vopros2.setText(separ[1]);
    }

    private void goGulenko(int kuda) {
        int check = bigKey.indexOf(bigTest.get(pos));
        // Blocks of 18: 0–17 rats, 18–35 vert, 36–53 sens and 54–71 logic, each counted on the
        // first option, so every counter ranges from 0 to 18.
        switch (check) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
                if (kuda == 1) rats++;
                break;
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
                if (kuda == 1) vert++;
                break;
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 53:
                if (kuda == 1) sens++;
                break;
            case 54:
            case 55:
            case 56:
            case 57:
            case 58:
            case 59:
            case 60:
            case 61:
            case 62:
            case 63:
            case 64:
            case 65:
            case 66:
            case 67:
            case 68:
            case 69:
            case 70:
            case 71:
                if (kuda == 1) logic++;
                break;
        }
        bigTest.remove(pos);
        if (bigTest.size() == 0) {
            endTest(18);
        } else {
            setQuestion("!");
            setNumber(72);
        }
    }

    /**
     * razmer is the maximum count per counter. The seek bars get their values before the listener
     * is attached, so that first setting does not trigger onSeekChange.
     */
    private void endTest(int razmer) {

        setContentView(R.layout.activity_end_test);

        // Example: rats 5 in the express test gives 5 / 7 * 100 = 71.43, stored as 71.
        rats = format(rats, razmer);
        vert = format(vert, razmer);
        logic = format(logic, razmer);
        sens = format(sens, razmer);

        getResult(rats, vert, logic, sens);//Находим результат

        // Builds "position!socioTip", e.g. "0!3" when no friend is selected and the type index is
        // 3.
        String str = String.valueOf(position) +
                "!" +
                String.valueOf(socioTip);
        FragmentManager fm = getSupportFragmentManager();
        MyDialogFragment dialog = MyDialogFragment.newInstance(3, str);
        dialog.show(fm, "dialog");

        ((SeekBar) findViewById(R.id.ratProgress)).setProgress(rats);
        ((SeekBar) findViewById(R.id.vertProgress)).setProgress(vert);
        ((SeekBar) findViewById(R.id.sensProgress)).setProgress(sens);
        ((SeekBar) findViewById(R.id.logicProgress)).setProgress(logic);

        ((SeekBar) findViewById(R.id.ratProgress)).setOnSeekBarChangeListener(onSeekChange);
        ((SeekBar) findViewById(R.id.vertProgress)).setOnSeekBarChangeListener(onSeekChange);
        ((SeekBar) findViewById(R.id.sensProgress)).setOnSeekBarChangeListener(onSeekChange);
        ((SeekBar) findViewById(R.id.logicProgress)).setOnSeekBarChangeListener(onSeekChange);
    }

    /**
     * Counts the current item from the remaining size: with number 28 and 28 items left it shows
     * 1/28, with 1 left 28/28; number must equal the test's item count.
     */
    public void setNumber(int number) {
        String str = "Вопрос " + String.valueOf(number + 1 - bigTest.size())
                + "/" + String.valueOf(number);
        txtNomer.setText(str);
    }

    SeekBar.OnSeekBarChangeListener onSeekChange = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            ((TextView) findViewById(R.id.backResult)).setText("Вернуть результаты теста");
            // Recomputes socioTip from all four bars, not just the moved one, so a later
            // goDescription uses the edited type; it also fires when cancelChanges moves a bar.
            getResult(((SeekBar) findViewById(R.id.ratProgress)).getProgress(), ((SeekBar) findViewById(R.id.vertProgress)).getProgress(), ((SeekBar) findViewById(R.id.logicProgress)).getProgress(), ((SeekBar) findViewById(R.id.sensProgress)).getProgress());
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    @Override
    public void onBackPressed() {
        // A test opened from the chooser goes back to the chooser layout; a test for a friend
        // (position above 0), or the chooser itself, finishes normally. Counters are reset only by
        // the next chooseTest.
        if (display != 0 && position <= 0) {
            display = 0;
            setContentView(R.layout.activity_test);
        } else {
            super.onBackPressed();
        }
    }

    //метод для приведения значения к размеру опросника в процентах
    int format(int value, int razmer) {
        // Float division keeps the fraction until the cast truncates it: 3 of 18 gives 16.67,
        // which becomes 16.
        float values = (float) value / razmer * 100;
        return (int) values;
    }


    public void goDescription(View view) {
        Intent intent = new Intent(this, DescriptionActivity.class);
        // socioTip is -1 until getResult has run.
        intent.putExtra("type", socioTip);
        startActivity(intent);
    }

    /**
     * A percentage above 50 counts as high, and exactly 50 counts as low, giving 16 combinations
     * mapped to indices 0–15. Example: r 71, v 43, s 28, l 57 means r high, v low, s low and l
     * high, which gives 3.
     */
    public void getResult(int r, int v, int l, int s) {//метод для вычисления результатов теста
        if (r > 50) {
            if (v > 50) {
                if (s > 50) {
                    if (l > 50) socioTip = 12;
                    else socioTip = 2;
                } else if (l > 50) socioTip = 10;

                else socioTip = 4;
            } else if (s > 50) {
                if (l > 50) socioTip = 5;
                else socioTip = 11;
            } else if (l > 50) socioTip = 3;
            else socioTip = 13;
        } else if (v > 50) {
            if (s > 50) {
                if (l > 50) socioTip = 6;
                else socioTip = 8;
            } else if (l > 50) socioTip = 0;
            else socioTip = 14;
        } else if (s > 50) {
            if (l > 50) socioTip = 15;
            else socioTip = 1;
        } else if (l > 50) socioTip = 9;
        else socioTip = 7;
        // Both callers run with the result layout in place, so the resultTip lookup is made
        // against it.
        String str = "Ваш социотип: " + getResources().getStringArray(R.array.aushraNames)[socioTip];
        ((TextView) findViewById(R.id.resultTip)).setText(str);
    }

    /**
     * Moving a bar fires onSeekChange, which recomputes the type and changes the backResult text.
     * That text is set last here so this heading wins, and bars already at their scored values do
     * not fire.
     */
    public void cancelChanges(View view) {
        ((SeekBar) findViewById(R.id.ratProgress)).setProgress(rats);
        ((SeekBar) findViewById(R.id.vertProgress)).setProgress(vert);
        ((SeekBar) findViewById(R.id.sensProgress)).setProgress(sens);
        ((SeekBar) findViewById(R.id.logicProgress)).setProgress(logic);
        ((TextView) findViewById(R.id.backResult)).setText("Результаты теста:");
    }

    /**
     * Opens FriendListActivity on top of this one without finishing it.
     */
    public void goFriends(View view) {
        Intent intent = new Intent(this, FriendListActivity.class);
        startActivity(intent);
    }
}
