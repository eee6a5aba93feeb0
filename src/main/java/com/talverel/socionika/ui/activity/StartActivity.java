/*
 * Serves as the app's main menu. Each menu button calls onGoClick, which maps the clicked view id
 * to a screen and starts it, while the About button and the back key go through the activity's
 * managed dialogs instead. onCreateDialog builds those two dialogs by id, and from the back key
 * the exit dialog is the only path that finishes the activity. onCreate builds the AdManager
 * before calling initAd, because initAd reads and writes the day stored in that AdManager to
 * decide whether to load an interstitial ad.
 */
package com.talverel.socionika.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.talverel.socionika.R;
import com.talverel.socionika.util.AdManager;
import com.my.target.ads.InterstitialAd;

import java.util.Calendar;

public class StartActivity extends AppCompatActivity  {
    /**
     * These ids are passed to showDialog and switched on in onCreateDialog, so each one must be
     * distinct.
     */
    public static final int EXIT_DIALOG = 1;
    public static final int ABOUT_DIALOG = 2;
    private AdManager mAdManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        mAdManager = new AdManager(this);
        initAd();
    }

    /**
     * Bound to the menu buttons, so v is the clicked button. The About case returns early because
     * it shows a dialog rather than starting an activity; every other listed id sets intent before
     * the shared startActivity call.
     */
    public void onGoClick(View v){
        Intent intent = null;
        switch (v.getId())
        {
            case R.id.goTest:
                intent = new Intent(this, ActivityTest.class);
                break;
            case R.id.goDescriptTIM:
                intent = new Intent(this,DescriptionActivity.class);
                break;
            case R.id.goTiping:
                intent = new Intent(this, FriendListActivity.class);
                break;
            case R.id.goExpand:
                intent = new Intent(this, FunctionActivity.class);
                break;
            case R.id.goRel:
                intent = new Intent(this, RelationsActivity.class);
                break;
            case R.id.goSex:
                intent = new Intent(this, SexActivity.class);
                break;
            case R.id.goAbout:
                showDialog(ABOUT_DIALOG);
                return;
        }
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; the exit dialog decides, and only its positive button calls
        // finish.
        showDialog(EXIT_DIALOG);
    }

    /**
     * The activity's managed-dialog mechanism calls this the first time an id is shown, then
     * caches the result and reuses it on later showDialog calls, so each dialog is built once per
     * activity instance.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id){
            case EXIT_DIALOG:
                AlertDialog.Builder AlertDialogBuilder =  new AlertDialog.Builder(this);
                AlertDialogBuilder.setTitle("Подтвердите");
                AlertDialogBuilder.setMessage("Вы действительно хотите покинуть приложение?");
                AlertDialogBuilder.setPositiveButton("Да, выйти", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                AlertDialogBuilder.setNegativeButton("Остаться", null);
                AlertDialogBuilder.setNeutralButton("Оценить приложение", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intentM = new Intent(Intent.ACTION_VIEW);
                        // Opens the app's store page in whatever app handles ACTION_VIEW for this
                        // URL.
                        Uri  uri = Uri.parse("https://play.google.com/store/apps/details?id=com.talverel.socionika");
                        intentM.setData(uri);
                        startActivity(intentM);
                    }
                });
                // Back and outside taps cannot dismiss the exit dialog, so the user must pick one
                // of the three buttons; the negative button's null listener just closes it.
                AlertDialogBuilder.setCancelable(false);
                dialog = AlertDialogBuilder.create();
                break;
            case ABOUT_DIALOG:
                AlertDialog.Builder builder =  new AlertDialog.Builder(this,R.style.myDialogStyle);
                builder.setTitle("О соционике:");
                builder.setView(R.layout.dialog_about);
                builder.setNegativeButton("Назад",null);
                builder.setPositiveButton("Пройти тест", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(getApplicationContext(), ActivityTest.class));
                    }
                });
                dialog = builder.create();
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;

        }
        return dialog;

    }

    private void initAd() {
        Calendar cal = Calendar.getInstance();
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // Show an interstitial with a 30% chance, at most once per day
        if (AdManager.rand(1,100) <= 30 && day != mAdManager.getDay()) {
            // The day is stored before the ad loads, so it counts as used even if the load later
            // ends in onNoAd.
            mAdManager.setDay(day);

            InterstitialAd interstitialAd = new InterstitialAd(174088, this);

            interstitialAd.setListener(new InterstitialAd.InterstitialAdListener() {
                @Override
                public void onLoad(InterstitialAd interstitialAd) {
                    // The ad is shown as soon as it finishes loading; the other callbacks are
                    // empty, so a failed load is silently ignored.
                    interstitialAd.show();
                }

                @Override
                public void onNoAd(String s, InterstitialAd interstitialAd) {

                }

                @Override
                public void onClick(InterstitialAd interstitialAd) {

                }

                @Override
                public void onDismiss(InterstitialAd interstitialAd) {

                }

                @Override
                public void onVideoCompleted(InterstitialAd interstitialAd) {

                }

                @Override
                public void onDisplay(InterstitialAd interstitialAd) {

                }
            });

            interstitialAd.load();
        }

    }
}
