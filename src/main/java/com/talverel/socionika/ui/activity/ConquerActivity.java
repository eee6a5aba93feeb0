/*
 * Shows a text chosen through two spinners. The second spinner lists the aushraNames array, and
 * the first spinner picks between two labels. Every change to either spinner reloads the text from
 * the MyLab TIMS entry at the second spinner's position, using getMales for the first label and
 * getFemales for the second. An optional "type" intent extra preselects the second spinner. The
 * sexTxt2 view is shown only once that spinner leaves position 16, and it opens a
 * DescriptionDialog for the current pair.
 */
package com.talverel.socionika.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.talverel.socionika.R;
import com.talverel.socionika.data.MyLab;
import com.talverel.socionika.ui.adapter.MySpinnerAdapter;
import com.talverel.socionika.ui.dialog.DescriptionDialog;
import com.talverel.socionika.ui.view.TextViewEx;

public class ConquerActivity extends AppCompatActivity {

    TextViewEx mFragment;
    Spinner mSpinnerOne;
    Spinner mSpinnerTwo;



    /**
     * Both spinners share this listener, so it ignores which one fired and re-reads both current
     * positions each time. When the second spinner is at position 16, the one populateSpinner
     * starts on, sexTxt2 is hidden and the background becomes selector. Any other position shows
     * sexTxt2 with the down2 background.
     */
    AdapterView.OnItemSelectedListener checkConquer = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            if(mSpinnerTwo.getSelectedItemPosition()!=16) {
                mSpinnerTwo.setBackgroundResource(R.drawable.down2);
                findViewById(R.id.sexTxt2).setVisibility(View.VISIBLE);
            }
            else{
                mSpinnerTwo.setBackgroundResource(R.drawable.selector);
                findViewById(R.id.sexTxt2).setVisibility(View.INVISIBLE);
            }

            // The first spinner's adapter holds exactly two labels, so only cases 0 and 1 can
            // occur. For example, positions 1 and 5 load getFemales of TIMS entry 5.
            switch (mSpinnerOne.getSelectedItemPosition()){
                case 0:
                    loadFragment(MyLab.get(ConquerActivity.this).getTIMS().get(mSpinnerTwo.getSelectedItemPosition()).getMales());
                    break;
                case 1:
                    loadFragment(MyLab.get(ConquerActivity.this).getTIMS().get(mSpinnerTwo.getSelectedItemPosition()).getFemales());
                    break;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    View.OnClickListener fullDescr = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // This is the same position-16 guard as in checkConquer, so clicks do nothing while
            // the second spinner sits on its starting position. The dialog receives the second
            // spinner's index and the first spinner's label text.
            if(mSpinnerTwo.getSelectedItemPosition()!=16) {
                FragmentManager fm = getSupportFragmentManager();
                DescriptionDialog descDialog = DescriptionDialog.newInstance(mSpinnerTwo.getSelectedItemPosition(),0,0,"Соблазнение",mSpinnerOne.getSelectedItem().toString());
                descDialog.show(fm,"dialog");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conquer);
        mSpinnerOne = findViewById(R.id.conqSpinner1);
        mSpinnerTwo = findViewById(R.id.conqSpinner2);
        mFragment = findViewById(R.id.conqFragment);
        // This runs before the intent extra is read, because populateSpinner selects position 16
        // and would otherwise overwrite the requested selection.
        populateSpinner(mSpinnerTwo);


        // The label order fixes the meaning of checkConquer's switch: index 0 maps to getMales and
        // index 1 maps to getFemales.
        ArrayAdapter<String> arrayAdapter = new MySpinnerAdapter(this,R.layout.item_spinner, new String[]{"Он мужчина", "Она женщина"});
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mSpinnerOne.setAdapter(arrayAdapter);
        mSpinnerOne.setSelection(0);
        mSpinnerOne.setOnItemSelectedListener(checkConquer);

        // A missing extra yields -1, which leaves position 16 in place. With type=3, entry 3 is
        // selected and checkConquer then loads its text.
        int type = getIntent().getIntExtra("type",-1);
        if(type>=0)
            mSpinnerTwo.setSelection(type);

        ActionBar ab = getSupportActionBar();
        // getSupportActionBar can return null. The resulting NullPointerException is caught and
        // printed, so the rest of onCreate still runs.
        try {
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle("Как соблазнять");
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        // checkConquer only toggles the second spinner's background, so the first spinner keeps
        // down2 from here on.
        mSpinnerOne.setBackgroundResource(R.drawable.down2);

        findViewById(R.id.sexTxt2).setOnClickListener(fullDescr);
        // sexTxt2 starts hidden to match the initial position 16 of the second spinner.
        findViewById(R.id.sexTxt2).setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Обработка нажатия кнопки actionBar
        boolean result = true;
        switch (item.getItemId()){
            case android.R.id.home:
                Intent intent = new Intent(ConquerActivity.this, StartActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing StartActivity
                // in the task, this one included, instead of stacking another copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void populateSpinner(Spinner spinner){

        String [] names = getResources().getStringArray(R.array.aushraNames);

        ArrayAdapter<String> aa = new MySpinnerAdapter(this, R.layout.item_spinner,names);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner.setAdapter(aa);
        // Position 16 is the starting entry that checkConquer and fullDescr test against.
        spinner.setSelection(16);
        spinner.setOnItemSelectedListener(checkConquer);
    }

    private void loadFragment(String text){

        // Scrolling the parent to 0,0 makes each new text start at its top rather than at the
        // previous offset. The cast requires the TextViewEx's parent to be a View.
        mFragment.setText(text);
        ((View)mFragment.getParent()).scrollTo(0,0);
    }

    public void conquerBack(View view) {
        // Closes this activity, returning to whatever is below it in the back stack.
        finish();
    }
}
