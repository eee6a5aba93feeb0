package com.talverel.socionika.ui.activity;

import android.widget.Button;

import com.talverel.socionika.App;
import com.talverel.socionika.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void appStartsOnTheStartScreenWithItsSevenButtons() {
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        assertTrue(activity.getApplication() instanceof App);
        int[] ids = {R.id.goTest, R.id.goDescriptTIM, R.id.goTiping, R.id.goExpand, R.id.goRel,
                R.id.goSex, R.id.goAbout};
        for (int id : ids) {
            Button button = activity.findViewById(id);
            assertTrue(button.isShown());
            assertTrue(button.getText().length() > 0);
        }
    }
}
