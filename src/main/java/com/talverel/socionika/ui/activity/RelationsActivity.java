/*
 * Runs a screen with three drop-downs: a first type, a second type and a relation between them,
 * where position 16 in each means nothing is chosen. Picking both types asks Friend for their
 * relation and moves the relation spinner to it. Picking a relation once the first type is set
 * derives the second type from the table in getRelPosition. The relation position indexes MyLab's
 * getRelations text, which is shown inline and, through the expand button, in a managed dialog. An
 * incoming "type" extra can preselect the first type, and both type positions are passed on to
 * SexActivity.
 */
package com.talverel.socionika.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.talverel.socionika.R;
import com.talverel.socionika.data.Friend;
import com.talverel.socionika.data.MyLab;
import com.talverel.socionika.ui.adapter.MySpinnerAdapter;
import com.talverel.socionika.ui.view.TextViewEx;

/**
 * The three spinners hold all of the screen's selection state, and each listener reads their
 * current positions directly rather than keeping copies.
 */
public class RelationsActivity extends AppCompatActivity {
    /**
     * First type; position 16 means no type is chosen, and onCreate may preselect it from the
     * "type" intent extra.
     */
    Spinner mSpinnerOne;
    /**
     * Second type, set either by the user or from the relation through getRelPosition.
     */
    Spinner mSpinnerTwo;
    /**
     * Relation; its position indexes both the relationsNames entries and MyLab's getRelations
     * array, so the shown text matches the name only while both keep the same order.
     */
    Spinner mSpinnerThree;
    /**
     * Receives the relation description text; loadFragment also scrolls its parent back to the
     * top.
     */
    TextViewEx mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they find nothing.
        setContentView(R.layout.activity_relations);
        mSpinnerOne = findViewById(R.id.relSpinner1);
        mSpinnerTwo = findViewById(R.id.relSpinner2);
        mSpinnerThree = findViewById(R.id.relSpinner3);
        mFragment = findViewById(R.id.relFragment);

        // Both type spinners get the same listener, mCheckRelationsTwo, so a change to either runs
        // one shared check.
        populateSpinner(mSpinnerOne, R.array.aushraNames);
        populateSpinner(mSpinnerTwo, R.array.aushraNames);
        // The relation spinner is filled separately because it uses a different array and listener
        // mCheckRelations.
        populateSpinner3();

        // -1 is the default when no extra is present, so only a non-negative value preselects a
        // type; for example a value of 3 selects the fourth entry of the first spinner.
        int type = getIntent().getIntExtra("type", -1);
        if (type >= 0)
            mSpinnerOne.setSelection(type);

        // Index 16 is the same position the spinners use for "nothing chosen", so the screen
        // starts with the text paired with the empty relation.
        loadFragment(MyLab.get(this).getRelations()[16]); // Дефолтное значение

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar; the catch then skips
        // the remaining action bar setup instead of ending the activity.
        try {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Html.fromHtml renders the small tag, so the title is drawn in a reduced size.
            actionBar.setTitle(Html.fromHtml("<small>Отношения</small>"));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // The expand button opens the full-description dialog through fullDescr.
        findViewById(R.id.relExpand).setOnClickListener(fullDescr);
        // Hidden until a relation is chosen; mCheckRelations shows it again.
        findViewById(R.id.relExpand).setVisibility(View.INVISIBLE);
    }

    /**
     * Fills the relation spinner with relationsNames and the same adapter and layouts as the type
     * spinners, starting at the empty position 16.
     */
    private void populateSpinner3() {
        String[] stringArray = getResources().getStringArray(R.array.relationsNames);
        ArrayAdapter<String> adapter = new MySpinnerAdapter(this, R.layout.item_spinner, stringArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerThree.setAdapter(adapter);
        mSpinnerThree.setSelection(16);
        // The listener is attached after setSelection(16) has already been made.
        mSpinnerThree.setOnItemSelectedListener(mCheckRelations);
    }

    /**
     * Handles the action bar home button; other items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean b;
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent(this, StartActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing StartActivity
                // in the task instead of stacking a new copy on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                b = true;
                break;
            default:
                b = super.onOptionsItemSelected(item);
        }
        return b;
    }

    /**
     * Fills a type spinner from the given string array, selects the empty position 16 and attaches
     * mCheckRelationsTwo.
     */
    private void populateSpinner(Spinner spinner, int id) {
        String[] stringArray = getResources().getStringArray(id);
        ArrayAdapter<String> adapter = new MySpinnerAdapter(this, R.layout.item_spinner, stringArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(16);
        spinner.setOnItemSelectedListener(mCheckRelationsTwo);
    }

    /**
     * Replaces the description text and scrolls its parent to the top, so a long earlier
     * description does not leave the new one scrolled away.
     */
    private void loadFragment(String relation) {
        mFragment.setText(relation);
        ((View) mFragment.getParent()).scrollTo(0, 0);
    }

    /**
     * Its View parameter is unused; only the current spinner positions matter.
     */
    public void goSexFromRel(View view) {
        Intent i = new Intent(RelationsActivity.this, SexActivity.class);
        // Positions are passed as they are, so 16 reaches SexActivity when a type is not chosen.
        i.putExtra("type", mSpinnerOne.getSelectedItemPosition());
        i.putExtra("type2", mSpinnerTwo.getSelectedItemPosition());
        startActivity(i);
    }

    /**
     * Closes this screen and returns to the previous one in the back stack.
     */
    public void backRel(View view) {
        finish();
    }

    /**
     * Runs when the relation spinner changes. Moving the second type from here fires
     * mCheckRelationsTwo, and that listener sets this spinner back through selectRelation. The
     * loop ends only if getRelPosition agrees with Friend.getRelations. Otherwise the relation the
     * user picked is replaced.
     */
    AdapterView.OnItemSelectedListener mCheckRelations = new AdapterView.OnItemSelectedListener() {
        // Ignores the position argument and reads all spinners again. With relation 16 only the
        // expand button is hidden; otherwise the second type may be derived, and the text is
        // always reloaded.
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Relation position 16 means no relation, so there is nothing to expand.
            if (mSpinnerThree.getSelectedItemPosition() == 16)
                findViewById(R.id.relExpand).setVisibility(View.INVISIBLE);
            else {
                // Without a first type no second type can be derived, so only a short prompt to
                // choose the first type is shown; the description below is still loaded.
                if (mSpinnerOne.getSelectedItemPosition() == 16) {
                    Toast toast = Toast.makeText(getApplicationContext(),
                            "Выберите первый социотип", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    //if user selected relations, pick the matching second socionic type
                    if (mSpinnerThree.getSelectedItemPosition() != 16) {
                        // Both the relation and the first type are real here, so getRelPosition
                        // returns a type from 0 to 15.
                        int pos = getRelPosition();
                        mSpinnerTwo.setSelection(pos, true);
                    }
                }
                // Shown even when the first type is missing, because the relation text alone is
                // available.
                findViewById(R.id.relExpand).setVisibility(View.VISIBLE);
                // The relation position indexes the description array directly; for example
                // relation 3 loads getRelations()[3].
                loadFragment(MyLab.get(RelationsActivity.this).getRelations() [mSpinnerThree.getSelectedItemPosition()]);
            }
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Shared by both type spinners; it reads both positions itself, so it works the same no matter
     * which spinner fired.
     */
    AdapterView.OnItemSelectedListener mCheckRelationsTwo = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Both positions are read once before any setSelection call below can change them.
            int pos1 = mSpinnerOne.getSelectedItemPosition();
            int pos2 = mSpinnerTwo.getSelectedItemPosition();
            // A chosen type gets the down2 background and an unchosen one (position 16) gets
            // selector.
            if (pos1 != 16)
                mSpinnerOne.setBackgroundResource(R.drawable.down2);
            else
                mSpinnerOne.setBackgroundResource(R.drawable.selector);
            // Same background rule for the second type.
            if (pos2 != 16)
                mSpinnerTwo.setBackgroundResource(R.drawable.down2);
            else
                mSpinnerTwo.setBackgroundResource(R.drawable.selector);
            // Without a relation the expand button stays hidden even when both types are set.
            if (mSpinnerThree.getSelectedItemPosition() == 16) //if user has not selected any relation
                findViewById(R.id.relExpand).setVisibility(View.INVISIBLE);
            // A relation and the first type are chosen but the second type is not, so the second
            // type is derived from the relation. This call to setSelection fires this listener
            // again, and on that pass both positions are real.
            if (mSpinnerThree.getSelectedItemPosition() != 16 && pos1 != 16 && pos2 == 16) //if user has selected relations and has not selected second socion type;
                mSpinnerTwo.setSelection(getRelPosition(), true);
            else if (pos1 != 16 && pos2 != 16)
                selectRelation(pos1, pos2);
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Click handler of the expand button; it opens dialog 1 only when both types are chosen.
     */
    View.OnClickListener fullDescr = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Needs both types because onPrepareDialog puts both type names into the title.
            if (mSpinnerOne.getSelectedItemPosition() != 16 && mSpinnerTwo.getSelectedItemPosition() != 16)
                showDialog(1);
        }
    };

    /**
     * Managed dialog: the activity calls this once per id and reuses the result, so only the fixed
     * parts are set here and the contents are filled in onPrepareDialog.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        // The layout holds the wvDesc view that onPrepareDialog fills.
        b.setView(R.layout.dialog_expand_description);
        // A null listener still shows the button, and pressing it only dismisses the dialog.
        b.setPositiveButton("Назад", null);
        b.setTitle("Отношения");
        return b.create();
    }

    /**
     * Called before each showing of a managed dialog, so the title and text follow the current
     * spinner positions.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        if (id == 1) {
            // The title puts the two type names on two lines joined by "и", with the second line
            // indented by spaces.
            dialog.setTitle(mSpinnerOne.getSelectedItem().toString() + " и\n     " + mSpinnerTwo.getSelectedItem().toString());
            TextViewEx w = dialog.findViewById(R.id.wvDesc);
            // Uses the same relation-position index as loadFragment, so the dialog shows the same
            // text as the inline view.
            w.setText(MyLab.get(RelationsActivity.this).getRelations()[mSpinnerThree.getSelectedItemPosition()]);
        }
        // Window tweaks run for every dialog id; a null window skips them through the catch.
        try {
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // Dims the screen behind the dialog to 60 percent.
            params.dimAmount = 0.6f;
            // Full width and height fit to content, so the description text gets the whole screen
            // width.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setAttributes(params);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        super.onPrepareDialog(id, dialog);
    }

    /**
     * Derives the relation from two chosen types: the second type is set on a new Friend and its
     * getRelations result for the first type is used directly as the relation spinner position.
     */
    private void selectRelation(int pos1, int pos2) {
        Friend friend = new Friend();
        friend.setType(pos2);
        int i = friend.getRelations(pos1);
        // Selecting a different relation position fires mCheckRelations.
        mSpinnerThree.setSelection(i);
    }

    // Returns the second type that has the selected relation with the first type, or -1
    public int getRelPosition() {
        // -1 stays the result when the relation or the first type does not match any case, which
        // includes position 16.
        int pos = -1;
        // The outer switch picks the relation and the inner switch maps the first type to the
        // second. In several relations the mapping keeps the type number's binary bits and flips a
        // fixed set of them, such as relation 0, which swaps 4 and 5.
        switch (mSpinnerThree.getSelectedItemPosition()) {
            // Adjacent pairs swap: first type 4 gives 5, and 5 gives 4.
            case 0:
                switch (mSpinnerOne.getSelectedItemPosition()) {
                    case 0: pos = 1; break;
                    case 1: pos = 0; break;
                    case 2: pos = 3; break;
                    case 3: pos = 2; break;
                    case 4: pos = 5; break;
                    case 5: pos = 4; break;
                    case 6: pos = 7; break;
                    case 7: pos = 6; break;
                    case 8: pos = 9; break;
                    case 9: pos = 8; break;
                    case 10: pos = 11; break;
                    case 11: pos = 10; break;
                    case 12: pos = 13; break;
                    case 13: pos = 12; break;
                    case 14: pos = 15; break;
                    case 15: pos = 14; break;
                    default: break;
                }
                break;
            // Pairs two apart swap: first type 0 gives 2, and 9 gives 11.
            case 1:
                switch (mSpinnerOne.getSelectedItemPosition()) {
                    case 0: pos = 2; break;
                    case 1: pos = 3; break;
                    case 2: pos = 0; break;
                    case 3: pos = 1; break;
                    case 4: pos = 6; break;
                    case 5: pos = 7; break;
                    case 6: pos = 4; break;
                    case 7: pos = 5; break;
                    case 8: pos = 10; break;
                    case 9: pos = 11; break;
                    case 10: pos = 8; break;
                    case 11: pos = 9; break;
                    case 12: pos = 14; break;
                    case 13: pos = 15; break;
                    case 14: pos = 12; break;
                    case 15: pos = 13; break;
                    default: break;
                }
                break;
            case 2:
                switch (mSpinnerOne.getSelectedItemPosition()) {
                    case 0: pos = 3; break;
                    case 1: pos = 2; break;
                    case 2: pos = 1; break;
                    case 3: pos = 0; break;
                    case 4: pos = 7; break;
                    case 5: pos = 6; break;
                    case 6: pos = 5; break;
                    case 7: pos = 4; break;
                    case 8: pos = 11; break;
                    case 9: pos = 10; break;
                    case 10: pos = 9; break;
                    case 11: pos = 8; break;
                    case 12: pos = 15; break;
                    case 13: pos = 14; break;
                    case 14: pos = 13; break;
                    case 15: pos = 12; break;
                    default: break;
                }
                break;
            // The second type is the first type itself; for example first type 7 gives 7.
            case 3:
                pos = mSpinnerOne.getSelectedItemPosition();
                break;
            // Not a fixed bit flip: first type 0 gives 15 and 2 gives 5, but each pair still maps
            // back, since 15 gives 0 and 5 gives 2.
            case 4:
                switch (mSpinnerOne.getSelectedItemPosition()) {
                    case 0: pos = 15; break;
                    case 1: pos = 14; break;
                    case 2: pos = 5; break;
                    case 3: pos = 4; break;
                    case 4: pos = 3; break;
                    case 5: pos = 2; break;
                    case 6: pos = 9; break;
                    case 7: pos = 8; break;
                    case 8: pos = 7; break;
                    case 9: pos = 6; break;
                    case 10: pos = 13; break;
                    case 11: pos = 12; break;
                    case 12: pos = 11; break;
                    case 13: pos = 10; break;
                    case 14: pos = 1; break;
                    case 15: pos = 0; break;
                    default: break;
                }
                break;
            case 5:
                switch (mSpinnerOne.getSelectedItemPosition()) {
                    case 0: pos = 4; break;
                    case 1: pos = 5; break;
                    case 2: pos = 14; break;
                    case 3: pos = 15; break;
                    case 4: pos = 8; break;
                    case 5: pos = 9; break;
                    case 6: pos = 2; break;
                    case 7: pos = 3; break;
                    case 8: pos = 12; break;
                    case 9: pos = 13; break;
                    case 10: pos = 6; break;
                    case 11: pos = 7; break;
                    case 12: pos = 0; break;
                    case 13: pos = 1; break;
                    case 14: pos = 10; break;
                    case 15: pos = 11; break;
                    default: break;
                }
                break;
            case 6:
                switch (mSpinnerOne.getSelectedItemPosition()) {
                    case 0: pos = 5; break;
                    case 1: pos = 4; break;
                    case 2: pos = 15; break;
                    case 3: pos = 14; break;
                    case 4: pos = 9; break;
                    case 5: pos = 8; break;
                    case 6: pos = 3; break;
                    case 7: pos = 2; break;
                    case 8: pos = 13; break;
                    case 9: pos = 12; break;
                    case 10: pos = 7; break;
                    case 11: pos = 6; break;
                    case 12: pos = 1; break;
                    case 13: pos = 0; break;
                    case 14: pos = 11; break;
                    case 15: pos = 10; break;
                    default: break;
                }
                break;
            case 7:
                switch (mSpinnerOne.getSelectedItemPosition()) {
                    case 0: pos = 14; break;
                    case 1: pos = 15; break;
                    case 2: pos = 4; break;
                    case 3: pos = 5; break;
                    case 4: pos = 2; break;
                    case 5: pos = 3; break;
                    case 6: pos = 8; break;
                    case 7: pos = 9; break;
                    case 8: pos = 6; break;
                    case 9: pos = 7; break;
                    case 10: pos = 12; break;
                    case 11: pos = 13; break;
                    case 12: pos = 10; break;
                    case 13: pos = 11; break;
                    case 14: pos = 0; break;
                    case 15: pos = 1; break;
                    default: break;
                }
                break;
            case 8:
                switch (mSpinnerOne.getSelectedItemPosition()) {
                    case 0: pos = 7; break;
                    case 1: pos = 6; break;
                    case 2: pos = 13; break;
                    case 3: pos = 12; break;
                    case 4: pos = 11; break;
                    case 5: pos = 10; break;
                    case 6: pos = 1; break;
                    case 7: pos = 0; break;
                    case 8: pos = 15; break;
                    case 9: pos = 14; break;
                    case 10: pos = 5; break;
                    case 11: pos = 4; break;
                    case 12: pos = 3; break;
                    case 13: pos = 2; break;
                    case 14: pos = 9; break;
                    case 15: pos = 8; break;
                    default: break;
                }
                break;
            case 9:
                switch (mSpinnerOne.getSelectedItemPosition()) {
                    case 0: pos = 6; break;
                    case 1: pos = 7; break;
                    case 2: pos = 12; break;
                    case 3: pos = 13; break;
                    case 4: pos = 10; break;
                    case 5: pos = 11; break;
                    case 6: pos = 0; break;
                    case 7: pos = 1; break;
                    case 8: pos = 14; break;
                    case 9: pos = 15; break;
                    case 10: pos = 4; break;
                    case 11: pos = 5; break;
                    case 12: pos = 2; break;
                    case 13: pos = 3; break;
                    case 14: pos = 8; break;
                    case 15: pos = 9; break;
                    default: break;
                }
                break;
            case 10:
                switch (mSpinnerOne.getSelectedItemPosition()) {
                    case 0: pos = 12; break;
                    case 1: pos = 13; break;
                    case 2: pos = 6; break;
                    case 3: pos = 7; break;
                    case 4: pos = 0; break;
                    case 5: pos = 1; break;
                    case 6: pos = 10; break;
                    case 7: pos = 11; break;
                    case 8: pos = 4; break;
                    case 9: pos = 5; break;
                    case 10: pos = 14; break;
                    case 11: pos = 15; break;
                    case 12: pos = 8; break;
                    case 13: pos = 9; break;
                    case 14: pos = 2; break;
                    case 15: pos = 3; break;
                    default: break;
                }
                break;
            case 11:
                switch (mSpinnerOne.getSelectedItemPosition()) {
                    case 0: pos = 13; break;
                    case 1: pos = 12; break;
                    case 2: pos = 7; break;
                    case 3: pos = 6; break;
                    case 4: pos = 1; break;
                    case 5: pos = 0; break;
                    case 6: pos = 11; break;
                    case 7: pos = 10; break;
                    case 8: pos = 5; break;
                    case 9: pos = 4; break;
                    case 10: pos = 15; break;
                    case 11: pos = 14; break;
                    case 12: pos = 9; break;
                    case 13: pos = 8; break;
                    case 14: pos = 3; break;
                    case 15: pos = 2; break;
                    default: break;
                }
                break;
            case 12:
                switch (mSpinnerOne.getSelectedItemPosition()) {
                    case 0: pos = 10; break;
                    case 1: pos = 11; break;
                    case 2: pos = 8; break;
                    case 3: pos = 9; break;
                    case 4: pos = 14; break;
                    case 5: pos = 15; break;
                    case 6: pos = 12; break;
                    case 7: pos = 13; break;
                    case 8: pos = 2; break;
                    case 9: pos = 3; break;
                    case 10: pos = 0; break;
                    case 11: pos = 1; break;
                    case 12: pos = 6; break;
                    case 13: pos = 7; break;
                    case 14: pos = 4; break;
                    case 15: pos = 5; break;
                    default: break;
                }
                break;
            case 13:
                switch (mSpinnerOne.getSelectedItemPosition()) {
                    case 0: pos = 9; break;
                    case 1: pos = 8; break;
                    case 2: pos = 11; break;
                    case 3: pos = 10; break;
                    case 4: pos = 13; break;
                    case 5: pos = 12; break;
                    case 6: pos = 15; break;
                    case 7: pos = 14; break;
                    case 8: pos = 1; break;
                    case 9: pos = 0; break;
                    case 10: pos = 3; break;
                    case 11: pos = 2; break;
                    case 12: pos = 5; break;
                    case 13: pos = 4; break;
                    case 14: pos = 7; break;
                    case 15: pos = 6; break;
                    default: break;
                }
                break;
            case 14:
                switch (mSpinnerOne.getSelectedItemPosition()) {
                    case 0: pos = 11; break;
                    case 1: pos = 10; break;
                    case 2: pos = 9; break;
                    case 3: pos = 8; break;
                    case 4: pos = 15; break;
                    case 5: pos = 14; break;
                    case 6: pos = 13; break;
                    case 7: pos = 12; break;
                    case 8: pos = 3; break;
                    case 9: pos = 2; break;
                    case 10: pos = 1; break;
                    case 11: pos = 0; break;
                    case 12: pos = 7; break;
                    case 13: pos = 6; break;
                    case 14: pos = 5; break;
                    case 15: pos = 4; break;
                    default: break;
                }
                break;
            // Types swap with the one eight away: first type 3 gives 11, and 8 gives 0.
            case 15:
                switch (mSpinnerOne.getSelectedItemPosition()) {
                    case 0: pos = 8; break;
                    case 1: pos = 9; break;
                    case 2: pos = 10; break;
                    case 3: pos = 11; break;
                    case 4: pos = 12; break;
                    case 5: pos = 13; break;
                    case 6: pos = 14; break;
                    case 7: pos = 15; break;
                    case 8: pos = 0; break;
                    case 9: pos = 1; break;
                    case 10: pos = 2; break;
                    case 11: pos = 3; break;
                    case 12: pos = 4; break;
                    case 13: pos = 5; break;
                    case 14: pos = 6; break;
                    case 15: pos = 7; break;
                    default: break;
                }
                break;
            // A relation outside 0 to 15, such as the empty position 16, leaves pos at -1.
            default:
                break;
        }
        // Both listeners call this only after checking that neither the relation nor the first
        // type is 16, so from them the result is always 0 to 15.
        return pos;
    }
}
