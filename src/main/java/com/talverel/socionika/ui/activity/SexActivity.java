/*
 * Shows a sex-compatibility screen for two chosen sociotypes. Two spinners share one name list and
 * start at position 16. Any selection change runs mCheckSex, which looks up each type's gender
 * role in MyLab and builds the role descriptions plus a pair description, then writes them into
 * the text view. That text stays in mStringBuilder so the fullDescr click handler can pass it to
 * DescriptionDialog. Intent extras "type" and "type2" can preselect the spinners, and
 * goConqFromSex forwards the second spinner's choice to ConquerActivity.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.talverel.socionika.R;
import com.talverel.socionika.data.MyLab;
import com.talverel.socionika.ui.adapter.MySpinnerAdapter;
import com.talverel.socionika.ui.dialog.DescriptionDialog;
import com.talverel.socionika.ui.view.TextViewEx;

public class SexActivity extends AppCompatActivity {

    Spinner mSpinnerOne;
    Spinner mSpinnerTwo;
    TextViewEx mFragment;
    /**
     * Filled once in onCreate from the genderRels resource as styled text.
     */
    CharSequence[] mDesc;
    /**
     * Rebuilt on every selection by mCheckSex and read by fullDescr, so the dialog shows the text
     * from the latest selection.
     */
    StringBuilder mStringBuilder;

    /**
     * Both spinners share this listener, so it ignores its arguments and rereads both selections
     * each time; a change in either spinner refreshes the whole screen.
     */
    AdapterView.OnItemSelectedListener mCheckSex = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            // The link to the full description is shown only when neither spinner is at position
            // 16, the starting selection that populateSpinner sets.
            if (mSpinnerOne.getSelectedItemPosition() != 16 && mSpinnerTwo.getSelectedItemPosition() != 16){
                findViewById(R.id.sexTxt1).setVisibility(View.VISIBLE);
            }else{
                findViewById(R.id.sexTxt1).setVisibility(View.INVISIBLE);
            }
            // Each spinner's background shows whether it has left position 16: down2 once a type
            // is chosen, selector while it is still at 16.
            if (mSpinnerOne.getSelectedItemPosition() != 16) {
                mSpinnerOne.setBackgroundResource(R.drawable.down2);
            }else{
                mSpinnerOne.setBackgroundResource(R.drawable.selector);
            }

            if (mSpinnerTwo.getSelectedItemPosition() != 16) {
                mSpinnerTwo.setBackgroundResource(R.drawable.down2);
            }else{
                mSpinnerTwo.setBackgroundResource(R.drawable.selector);
            }

            // Each spinner position indexes MyLab's TIMS list directly, so that list must follow
            // the aushraNames order and hold an entry at every position the spinners offer.
            String genderDesc1 = getDesc(MyLab.get(SexActivity.this).getTIMS().get(mSpinnerOne.getSelectedItemPosition()).getGenderRole());
            String genderDesc2 = getDesc(MyLab.get(SexActivity.this).getTIMS().get(mSpinnerTwo.getSelectedItemPosition()).getGenderRole());

            // A new builder each time, so text from an earlier selection never carries over.
            mStringBuilder = new StringBuilder();
            // getDesc returns an empty string for any role outside its four cases, and that
            // becomes a placeholder line saying no sociotype is chosen.
            if (genderDesc1.equals("")) {
                mStringBuilder.append("Социотип не выбран\n");
            } else {
                mStringBuilder.append(genderDesc1);
            }
            if (genderDesc2.equals("")) {
                mStringBuilder.append("Социотип не выбран\n");
            } else {
                mStringBuilder.append(genderDesc2);
            }
            // The pair text is added only when both roles are known; for example, Виктимный with
            // Агрессивный appends genderRels entry 0 after both role texts.
            if (!genderDesc1.equals("") && !genderDesc2.equals("")){
                mStringBuilder.append(getDescRel(MyLab.get(SexActivity.this).getTIMS().get(mSpinnerOne.getSelectedItemPosition()).getGenderRole(), MyLab.get(SexActivity.this).getTIMS().get(mSpinnerTwo.getSelectedItemPosition()).getGenderRole()));
            }

            loadFragment(mStringBuilder.toString());
            TextView gsq = findViewById(R.id.goSexConq);
            // The seduction link's title follows only the second spinner, because goConqFromSex
            // sends that spinner's position on.
            switch (mSpinnerTwo.getSelectedItemPosition()){
                case 0: gsq.setText("Как соблазнить Дон Кихота"); break;
                case 1: gsq.setText("Как соблазнить Дюма"); break;
                case 2: gsq.setText("Как соблазнить Гюго"); break;
                case 3: gsq.setText("Как соблазнить Робеспьера"); break;
                case 4: gsq.setText("Как соблазнить Гамлета"); break;
                case 5: gsq.setText("Как соблазнить Максима Горького"); break;
                case 6: gsq.setText("Как соблазнить Жукова"); break;
                case 7: gsq.setText("Как соблазнить Есенина"); break;
                case 8: gsq.setText("Как соблазнить Наполеона"); break;
                case 9: gsq.setText("Как соблазнить Бальзака"); break;
                case 10: gsq.setText("Как соблазнить Джека Лондона"); break;
                case 11: gsq.setText("Как соблазнить Драйзера"); break;
                case 12: gsq.setText("Как соблазнить Штирлица"); break;
                case 13: gsq.setText("Как соблазнить Достоевского"); break;
                case 14: gsq.setText("Как соблазнить Гексли"); break;
                case 15: gsq.setText("Как соблазнить Габена"); break;
                case 16: gsq.setText("Как соблазнить"); break;
            }
        }
        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };
    View.OnClickListener fullDescr = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Opens the dialog when at least one spinner has left position 16, passing both
            // positions, 0, the section title and the text last built by mCheckSex.
            if (mSpinnerOne.getSelectedItemPosition() != 16 || mSpinnerTwo.getSelectedItemPosition() != 16) {
                FragmentManager fm = getSupportFragmentManager();
                DescriptionDialog.newInstance(mSpinnerOne.getSelectedItemPosition(),
                        mSpinnerTwo.getSelectedItemPosition(), 0, "Секс",mStringBuilder.toString()).show(fm, "dialog");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sex);

        this.mSpinnerOne = findViewById(R.id.sexSpinner1);
        this.mSpinnerTwo = findViewById(R.id.sexSpinner2);
        this.mFragment = findViewById(R.id.sexFragment);
        mDesc = getResources().getTextArray(R.array.genderRels);
        // populateSpinner sets each spinner to 16 and attaches mCheckSex, so the extras below must
        // be applied after it for a preselection to take effect.
        populateSpinner(this.mSpinnerOne);
        populateSpinner(this.mSpinnerTwo);
        // A default of -1 means the extra is absent; only non-negative values move the spinner.
        int type = this.getIntent().getIntExtra("type", -1);
        if (type >= 0) {
            this.mSpinnerOne.setSelection(type);
        }
        int type2 = this.getIntent().getIntExtra("type2", -1);
        if(type2 >= 0){
            this.mSpinnerTwo.setSelection(type2);
        }
        ActionBar actionBar = this.getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar; the catch logs the
        // exception and lets the screen open without the up button.
        try {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(Html.fromHtml("<small>Соционика и секс</small>"));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        findViewById(R.id.sexTxt1).setOnClickListener(fullDescr);
        // Hidden at start; mCheckSex shows it once both spinners hold a chosen type.
        findViewById(R.id.sexTxt1).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home, the up arrow, goes back to StartActivity; CLEAR_TOP reuses a StartActivity already
        // in the back stack and finishes the activities above it. The event counts as handled, and
        // other items go to the superclass.
        boolean retValue = true;
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(this, StartActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.startActivity(intent);
        } else {
            retValue = super.onOptionsItemSelected(item);
        }
        return retValue;
    }

    private void populateSpinner(Spinner spinner) {
        // Each spinner gets its own adapter over the same aushraNames array, so a position means
        // the same type in both.
        String[] types = this.getResources().getStringArray(R.array.aushraNames);

        ArrayAdapter<String> adapter = new MySpinnerAdapter(this, R.layout.item_spinner, types);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // Position 16 is the starting state that the rest of the class treats as no choice made.
        spinner.setSelection(16);
        spinner.setOnItemSelectedListener(this.mCheckSex);
    }
    /**
     * Maps a gender role name to a heading line plus a description, each ending in a newline so
     * appended texts stay on separate lines. Any other string gives an empty result, which callers
     * treat as no selection.
     */
    private String getDesc(String type) {
        String retValue = "";
        switch (type) {
            case "Инфантильный": {
                retValue = "Инфантил («ребенок»)\n"+
                "Инфантильные проявляют качества ребёнка — непосредственность, любознательность, фантазирование. Часто выбирают роль неопытного партнёра, с одной стороны осторожного, с другой стороны — стремящегося попробовать в жизни всё. \n";
            }
            break;
            case "Заботливый": {
                retValue = "Заботливый («родитель»)\n"+
                "Заботливые — мягкие, склонные опекать, защищать, поддерживать партнёра. Стремятся быть более опытными в повседневных делах, но к власти не стремятся. \n";
            }
            break;
            case "Виктимный": {
                retValue = "Виктим («жертва»)\n" +
                "Виктимные — стремятся подстраиваться под партнёра, ожидая от них указаний, наставлений, упрёков. Играют в жертву, которая то демонстрирует подчинённость, то пытается вырваться из под контроля. Они врождённые провокаторы: нередко совершают поступки, за которые их одёргивают и упрекают. \n";
            }
            break;
            case "Агрессивный": {
                retValue = "Агрессор («охотник»)\n" +
                "Агрессоры— стремятся к доминированию, в том числе в личных отношениях. Отношения строят на соперничестве и борьбе. Проявляют надменность и неприязнь к человечески слабостям, пытаясь вызвать на прямое противостояние. Физический контакт также основан на силовом воздействии, характерны крепкие объятия и сжатие. Могут в процессе игры или в шутку причинить боль или унизить партнёра. \n";
            }
            break;
        }
        return retValue;
    }

    /**
     * Resets the scroll position of the text's parent view, so a new result is read from its top;
     * this relies on the parent being the view that scrolls.
     */
    private void loadFragment(String what) {
        mFragment.setText(what);
        ((View) mFragment.getParent()).scrollTo(0, 0);
    }

    /**
     * Picks one of ten genderRels entries for an unordered pair of roles. A mixed pair gives the
     * same index in either order: Заботливый with Агрессивный and the reverse both give 2.
     * Same-role pairs give 9, 8, 5 and 4. Unmatched names give an empty string. The array is read
     * from resources again on each matching call.
     */
    public String getDescRel(String gender1, String gender2){
        String retValue = "";
        switch (gender1) {
            case "Инфантильный":
                switch (gender2) {
                    case "Инфантильный": retValue = getResources().getStringArray(R.array.genderRels)[9]; break;
                    case "Агрессивный": retValue = getResources().getStringArray(R.array.genderRels)[3]; break;
                    case "Виктимный": retValue = getResources().getStringArray(R.array.genderRels)[7]; break;
                    case "Заботливый": retValue = getResources().getStringArray(R.array.genderRels)[1]; break;
                }
                break;
            case "Заботливый":
                switch (gender2) {
                    case "Виктимный": retValue = getResources().getStringArray(R.array.genderRels)[6]; break;
                    case "Агрессивный": retValue = getResources().getStringArray(R.array.genderRels)[2]; break;
                    case "Заботливый": retValue = getResources().getStringArray(R.array.genderRels)[8]; break;
                    case "Инфантильный": retValue = getResources().getStringArray(R.array.genderRels)[1]; break;
                }
                break;
            case "Виктимный":
                switch (gender2) {
                    case "Агрессивный": retValue = getResources().getStringArray(R.array.genderRels)[0]; break;
                    case "Виктимный": retValue = getResources().getStringArray(R.array.genderRels)[5]; break;
                    case "Заботливый": retValue = getResources().getStringArray(R.array.genderRels)[6]; break;
                    case "Инфантильный": retValue = getResources().getStringArray(R.array.genderRels)[7]; break;
                }
                break;
            case "Агрессивный":
                switch (gender2) {
                    case "Агрессивный": retValue = getResources().getStringArray(R.array.genderRels)[4]; break;
                    case "Заботливый": retValue = getResources().getStringArray(R.array.genderRels)[2]; break;
                    case "Инфантильный": retValue = getResources().getStringArray(R.array.genderRels)[3]; break;
                    case "Виктимный": retValue = getResources().getStringArray(R.array.genderRels)[0]; break;
                }
                break;
        }
        return retValue;
    }

    /**
     * Sends the second spinner's position under the key "type"; the View parameter fits the
     * click-handler form.
     */
    public void goConqFromSex(View v){
        Intent intent = new Intent(this, ConquerActivity.class);
        intent.putExtra("type", mSpinnerTwo.getSelectedItemPosition());
        this.startActivity(intent);
    }
    /**
     * Finishes this activity and returns to the screen below it in the back stack.
     */
    public void backSex(View v){
        this.finish();
    }
}
