/*
 * Shows a card for the entry picked in a spinner of aushraNames. Selecting an entry fills four
 * card fields and a short description from the MyLab TIMS list at the same index. Tapping a card
 * field maps its text to an index in a matching description array and loads that text into the
 * same area. Other tap targets open FunctionActivity or RelationsActivity with the index as
 * "type", or open managed dialogs. Dialog 1 shows the full description and leads to dialog 2,
 * which shows the recommendation. The full-description and FunctionActivity actions are skipped
 * while the spinner is at position 16.
 */
package com.talverel.socionika.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.talverel.socionika.R;
import com.talverel.socionika.data.MyLab;
import com.talverel.socionika.data.TIM;
import com.talverel.socionika.ui.adapter.MySpinnerAdapter;
import com.talverel.socionika.ui.view.TextViewEx;

public class DescriptionActivity extends AppCompatActivity {


    Spinner mSpinnerTIM;
    /**
     * The names are loaded before populateSpinner runs, because the adapter is built from this
     * array.
     */
    String[] mNamesTIM;



    TextViewEx mFragmentTxt;

    TextView mQuadra;
    TextView mStimulGroup;
    TextView mSocioClub;
    TextView mTemperament;
    TextView mPerehodTxt;



    /**
     * The spinner position doubles as the index into MyLab's TIMS list, so the names array and
     * that list must be in the same order.
     */
    AdapterView.OnItemSelectedListener onTIMSelect = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            //Заполнение информации в карточке и начальное описание
            TIM current_tim = MyLab.get(DescriptionActivity.this).getTIMS().get(position);

            mQuadra.setText(current_tim.getQuadra());
            mStimulGroup.setText(current_tim.getStimulGroup());
            mSocioClub.setText(current_tim.getSocioClub());
            mTemperament.setText(current_tim.getTemperament());
            loadFragment(current_tim.getShortDescription());

            // Position 16 is the spinner's starting entry. It keeps the selector background, while
            // every other entry gets down2.
            if(mSpinnerTIM.getSelectedItemPosition()!=16)
                mSpinnerTIM.setBackgroundResource(R.drawable.down2);
            else
                mSpinnerTIM.setBackgroundResource(R.drawable.selector);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_description);

        mSpinnerTIM = findViewById(R.id.chooseTIMspinner);
        mNamesTIM = getResources().getStringArray(R.array.aushraNames);
        populateSpinner();

        mQuadra = findViewById(R.id.quadraTxt);
        mStimulGroup = findViewById(R.id.stimulGroupTxt);
        mSocioClub = findViewById(R.id.socioClubTxt);
        mTemperament = findViewById(R.id.temperamentTxt);
        mFragmentTxt = findViewById(R.id.fragmentInfo);
        mPerehodTxt = findViewById(R.id.relations);

        int type = getIntent().getIntExtra("type",-1);
        // The extra is applied after populateSpinner's setSelection(16), so a requested index
        // overrides the start position. A missing extra gives -1 and changes nothing.
        if(type>=0)
            mSpinnerTIM.setSelection(type);

        ActionBar ab = getSupportActionBar();
        // A null action bar raises a NullPointerException, which is caught and printed so onCreate
        // finishes normally.
        try {
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(Html.fromHtml("<small>Описание типов</small>"));

        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Обработчик ActionBar
        boolean result;

        switch (item.getItemId()) {
            case android.R.id.home:
                // CLEAR_TOP returns to an existing StartActivity in the task and finishes the
                // activities above it, this one included.
                Intent intent = new Intent(DescriptionActivity.this, StartActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }
    private void populateSpinner(){
        ArrayAdapter<String> arrayAdapter = new MySpinnerAdapter(this,R.layout.item_spinner, mNamesTIM);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mSpinnerTIM.setAdapter(arrayAdapter);
        mSpinnerTIM.setSelection(16);
        mSpinnerTIM.setOnItemSelectedListener(onTIMSelect);
    }

    /**
     * The index comes from the text currently shown in the tapped field, so it depends on those
     * strings matching the TIM values exactly. For example, a quadra of "Бета" gives i=1 and loads
     * quadraDesc[1]. Text that matches no case leaves i at -1 and loads nothing.
     */
    public void onDescClick(View view){
        // ОБРАБОТЧИК НАЖАТИЙ
        // Индекс описания по тексту в карточке, -1 если текст не распознан
        int i = -1;
        switch (view.getId()){
            case R.id.quadraTxt:
                switch (mQuadra.getText().toString()){
                    case "Альфа":
                        i = 0;
                        break;
                    case "Бета":
                        i = 1;
                        break;
                    case "Гамма":
                        i = 2;
                        break;
                    case "Дельта":
                        i = 3;
                        break;
                }
                if (i >= 0)
                    loadFragment(getResources().getStringArray(R.array.quadraDesc)[i]);
                break;
            case R.id.stimulGroupTxt:
                switch (mStimulGroup.getText().toString()){
                    case "Престиж":
                        i = 0;
                        break;
                    case "Благосостояние":
                        i = 1;
                        break;
                    case "Уникальность":
                        i = 2;
                        break;
                    case "Самоценность":
                        i = 3;
                        break;
                }
                if (i >= 0)
                    loadFragment(getResources().getStringArray(R.array.stimulDesc)[i]);
                break;
            case R.id.socioClubTxt:
                switch (mSocioClub.getText().toString()){
                    case "Ученый":
                        i = 0;
                        break;
                    case "Практик":
                        i = 1;
                        break;
                    case "Социал":
                        i = 2;
                        break;
                    case "Гуманитарий":
                        i = 3;
                        break;
                }
                if (i >= 0)
                    loadFragment(getResources().getStringArray(R.array.clubsDesc)[i]);
                break;
            case R.id.temperamentTxt:
                switch (mTemperament.getText().toString()){
                    case "Линейно-напористый":
                        i = 0;
                        break;
                    case "Гибко-разворотливый":
                        i = 1;
                        break;
                    case "Уравновешенно-стабильный":
                        i = 2;
                        break;
                    case "Восприимчиво-адаптивный":
                        i = 3;
                        break;
                }
                if (i >= 0)
                    loadFragment(getResources().getStringArray(R.array.tempDesc)[i]);
                break;
            case R.id.fullDesc:
                // Nothing opens while the spinner is on its starting position 16.
                if (mSpinnerTIM.getSelectedItemPosition()!=16)
                    fullDesc();
                break;
            case R.id.shortDesc:
                if (mSpinnerTIM.getSelectedItemPosition()!=16) {
                    startActivity(new Intent(DescriptionActivity.this, FunctionActivity.class).putExtra("type", mSpinnerTIM.getSelectedItemPosition()));
                }
                break;
            case R.id.relations:
                // The current position, whatever it is, goes to RelationsActivity as "type".
                Intent intent = new Intent(DescriptionActivity.this, RelationsActivity.class);
                intent.putExtra("type", mSpinnerTIM.getSelectedItemPosition());
                startActivity(intent);
                break;
            // There is no break after the last case, but none is needed because nothing follows
            // it.
            case R.id.backFromDesc:
                finish();
        }
    }
    private void fullDesc(){
        // With the Activity's managed dialogs, onCreateDialog builds dialog 1 once, and
        // onPrepareDialog refreshes it on every show.
        showDialog(1);
    }
    @Override
    protected Dialog onCreateDialog(int id) {
        // Both ids share the layout and the "Назад" button, which simply dismisses the dialog.
        // Only id 1 gets a second button, which opens dialog 2. The "Отношения" title is replaced
        // in onPrepareDialog before display.
        AlertDialog.Builder ad = new AlertDialog.Builder(this,R.style.myDialogStyle);
        ad.setView(R.layout.dialog_expand_description);
        ad.setPositiveButton("Назад",null);
        if(id==1){
            ad.setNegativeButton("Рекомендации",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showDialog(2);
                }
            });
        }
        ad.setTitle("Отношения");
        return ad.create();
    }


    @Override
    protected void onPrepareDialog(int id, final Dialog dialog) {
        // This runs before every show, so the title and text follow the spinner's selection at
        // that moment even though the dialog instance is reused.
        dialog.setTitle(mSpinnerTIM.getSelectedItem().toString());
        TextViewEx dialogTxt = dialog.findViewById(R.id.wvDesc);
        if(id==1) {
            // Id 1 shows getDescription and id 2 shows getRecomendation for the TIMS entry at the
            // spinner's position.
            dialogTxt.setText(MyLab.get(DescriptionActivity.this).getTIMS()
                    .get(mSpinnerTIM.getSelectedItemPosition()).getDescription());
        }
        if(id==2) {
            dialogTxt.setText(MyLab.get(DescriptionActivity.this).getTIMS()
                    .get(mSpinnerTIM.getSelectedItemPosition()).getRecomendation());
        }
        try {
            // The window is stretched to full width with wrapped height, and dimAmount 0.5 darkens
            // the screen behind it to half strength.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.dimAmount=0.5f;
            dialog.getWindow().setAttributes(lp);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        super.onPrepareDialog(id, dialog);
    }


    private void loadFragment(String text){
        // The text is set first, then its parent is scrolled, so each newly loaded description
        // starts at its top.
        mFragmentTxt.setText(text);

        ((View)mFragmentTxt.getParent()).scrollTo(0, 0);    //Прокрутка к началу текста.
    }


}
