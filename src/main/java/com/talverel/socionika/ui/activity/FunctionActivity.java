/*
 * Builds one tappable row per icon from MyLab.getFunctionImages and fills the rows with short
 * texts, either for the type chosen in the spinner or, at spinner position 16, with MyLab's
 * general texts. Tapping a row puts the matching full text into mFragment, and choosing another
 * spinner item empties it and refills the rows. The spinner's starting position comes from the
 * "type" intent extra. The funcDesc view opens DescriptionDialog for the chosen type, and the home
 * arrow returns to StartActivity.
 */
package com.talverel.socionika.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.talverel.socionika.R;
import com.talverel.socionika.data.MyLab;
import com.talverel.socionika.ui.adapter.MySpinnerAdapter;
import com.talverel.socionika.ui.dialog.DescriptionDialog;
import com.talverel.socionika.ui.view.TextViewEx;

/**
 * The eight functions, in general or for the type chosen in the spinner. Position 16 means no
 * type.
 */
public class FunctionActivity extends AppCompatActivity {

    /**
     * Found in onCreate; both listeners read these views, so the assignments must come before any
     * listener can run.
     */
    Spinner mSpinnerTIM;
    TextViewEx mFragment;
    /**
     * One row per function image; row i has tag i and shows texts[i].
     */
    TextView[] mRows;

    AdapterView.OnItemSelectedListener onTIMSelect = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            MyLab lab = MyLab.get(FunctionActivity.this);
            // The chosen array is indexed by row, so it needs at least mRows.length entries;
            // position 16 takes the general texts and any other position the type at that index in
            // getTIMS.
            String[] texts = position != 16 ? lab.getTIMS().get(position).getFunctionDescription()
                    : lab.getFunctionDescription();
            for (int i = 0; i < mRows.length; i++)
                mRows[i].setText(texts[i]);
            // A full text chosen under the old selection no longer fits, so the text area stays
            // empty until a row is tapped again.
            mFragment.setText("");
            // The description view is shown only for a concrete type, and its click handler also
            // does nothing at position 16.
            if (position != 16) {
                mSpinnerTIM.setBackgroundResource(R.drawable.down2);
                findViewById(R.id.funcDesc).setVisibility(View.VISIBLE);
            } else {
                mSpinnerTIM.setBackgroundResource(R.drawable.selector);
                findViewById(R.id.funcDesc).setVisibility(View.GONE);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    // Each row carries its function index as its tag.
    View.OnClickListener onFunctionClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the row index set in onCreate, so tapping the third row gives i = 2 in
            // either description array.
            int i = (int) v.getTag();
            // The type is read at click time, so a row tapped after a new selection shows that
            // selection's text.
            int type = mSpinnerTIM.getSelectedItemPosition();
            MyLab lab = MyLab.get(FunctionActivity.this);
            mFragment.setText(type != 16 ? lab.getTIMS().get(type).getFunctionFullDescription()[i]
                    : lab.getFunctionImagesDescription()[i]);
            ((View) mFragment.getParent()).scrollTo(0, 0);    // The new text from its start.
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function);
        mSpinnerTIM = findViewById(R.id.funcSpinner);
        mFragment = findViewById(R.id.funcFragment);

        int[] images = MyLab.get(this).getFunctionImages();
        LinearLayout rows = findViewById(R.id.funcRows);
        mRows = new TextView[images.length];
        for (int i = 0; i < images.length; i++) {
            // Inflating against the container with attachToRoot false gives the row the
            // container's layout params; addView below attaches it.
            mRows[i] = (TextView) getLayoutInflater().inflate(R.layout.item_function, rows, false);
            // The function's icon goes on the left of the row's text.
            mRows[i].setCompoundDrawablesWithIntrinsicBounds(images[i], 0, 0, 0);
            mRows[i].setTag(i);
            mRows[i].setOnClickListener(onFunctionClick);
            rows.addView(mRows[i]);
        }

        ArrayAdapter<String> arrayAdapter = new MySpinnerAdapter(this, R.layout.item_spinner,
                getResources().getStringArray(R.array.aushraNames));
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerTIM.setAdapter(arrayAdapter);
        // Without a "type" extra the screen opens at position 16, the general view.
        mSpinnerTIM.setSelection(getIntent().getIntExtra("type", 16));
        mSpinnerTIM.setOnItemSelectedListener(onTIMSelect);

        findViewById(R.id.funcDesc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int type = mSpinnerTIM.getSelectedItemPosition();
                // Position 16 has no type to describe, so the click does nothing then.
                if (type != 16)
                    DescriptionDialog.newInstance(type, 0, type, "Описание", "")
                            .show(getSupportFragmentManager(), "dialog");
            }
        });

        ActionBar ab = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar; the catch then only
        // logs, and the screen still opens.
        try {
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(Html.fromHtml("<small>Функции</small>"));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(this, StartActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP brings back a StartActivity already in the task and finishes
            // the activities above it, instead of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
