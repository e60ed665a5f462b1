/*
 * Shows the unit settings screen and lets the user pick temperature, visibility and precipitation
 * units through three small dialogs. The screen's rows and each dialog's option rows all send
 * their taps to the one onClick switch. That switch stores the choice through Prefrncemanager,
 * rewrites the matching label and calls setUpdatingData. setUpdatingData passes the static
 * viewPagerCItem, read from the launching intent, to the static CurrentPage listener, so
 * setOnPagerChange has to be called before any option is tapped. The share and rate rows hand off
 * to other apps through intents.
 */
package com.live.weather.forecast.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.live.weather.forecast.R;
import com.live.weather.forecast.utils.Fontsutil;
import com.live.weather.forecast.utils.Prefrncemanager;

public class Settings extends AppCompatActivity implements View.OnClickListener {

    /**
     * Tick images inside the dialogs. Each pair is assigned only when its dialog is built, so the
     * option cases in onClick depend on that dialog having been opened; this holds because those
     * option rows exist only in the dialog layouts.
     */
    ImageView itemOneV, itemTwoV, itemOneP, itemTwoP, itemOne, itemTwo;
    TextView txt_tempType, txt_visiType, txt_preType;
    /**
     * Static, so the listener and the position outlive a single activity instance; the listener is
     * whichever one was last passed to setOnPagerChange.
     */
    private static CurrentPage Page;
    /**
     * Bundle.getInt returns 0 for a missing key, so extras without "viewPagerCItem" set this to 0.
     */
    private static int viewPagerCItem;
    Bundle extras;

    /**
     * Forwards the saved pager position to the listener after each unit change. Page is called
     * with no null check, so it must already be set through setOnPagerChange.
     */
    private static void setUpdatingData() {
        Page.pagerSelection(viewPagerCItem);
    }


    /**
     * Callback that receives the pager position each time a unit is changed on this screen.
     */
    public interface CurrentPage {
        void pagerSelection(int position);
    }

    /**
     * Only one reference is kept, so a later call replaces the earlier listener.
     */
    public static void setOnPagerChange(CurrentPage pager) {
        Page = pager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // setSystemUiVisibility replaces all system UI flags, so only the light status bar flag
        // (dark icons) is in effect afterwards.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        initView();
        // When the intent has no extras, viewPagerCItem keeps the value left by an earlier
        // Settings instance, because the field is static.
        extras = getIntent().getExtras();
        if (extras != null) {
            viewPagerCItem = extras.getInt("viewPagerCItem");
        }
    }

    /**
     * Binds the rows to this activity as their click listener and fills the three labels from
     * stored preferences. The same label texts are written again in the dialogs and in onClick, so
     * a text change must be made in every place.
     */
    private void initView() {
        RelativeLayout reMain = findViewById(R.id.reMain);
        new Fontsutil().BoldFonts(getApplicationContext(), reMain);
        ImageView btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        LinearLayout changeTempType = findViewById(R.id.change_tempType);
        changeTempType.setOnClickListener(this);
        LinearLayout share = findViewById(R.id.share);
        share.setOnClickListener(this);
        LinearLayout rateApp = findViewById(R.id.rateApp);
        rateApp.setOnClickListener(this);
        txt_tempType = findViewById(R.id.txt_tempType);
        txt_visiType = findViewById(R.id.txt_visiType);
        txt_preType = findViewById(R.id.txt_precipitionType);

        LinearLayout change_visiType = findViewById(R.id.change_visiType);
        change_visiType.setOnClickListener(this);


        LinearLayout change_precipitionType = findViewById(R.id.change_precipitionType);
        change_precipitionType.setOnClickListener(this);

        // Any stored value other than "C" (case-insensitive) shows Fahrenheit. Likewise, anything
        // other than "V" shows miles, and anything other than "Pm" shows inches.
        if (Prefrncemanager.GetChangeTemp().equalsIgnoreCase("C")) {
            txt_tempType.setText("°C - Celsius degree");
        } else {
            txt_tempType.setText("°F - Fahrenheit degree");
        }
        if (Prefrncemanager.GetChangeVisi().equalsIgnoreCase("V")) {
            txt_visiType.setText(R.string.visibility_kilometers);
        } else {
            txt_visiType.setText(R.string.visibility_miles);
        }
        if (Prefrncemanager.GetChangePre().equalsIgnoreCase("Pm")) {
            txt_preType.setText(R.string.preciptation_millimeters);
        } else {
            txt_preType.setText(R.string.preciptation_inches);
        }
    }

    @Override
    public void onClick(View v) {
        // One switch serves both the screen rows and the dialog rows, because each dialog
        // registers this activity as its option rows' listener. Ids not listed here fall through
        // with no effect.
        switch (v.getId()) {
            case R.id.change_tempType:
                showDialog();
                break;
            case R.id.change_visiType:
                showVisibilityType();
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.change_precipitionType:
                showpreciptationType();
                break;
            case R.id.share:
                share();
                break;
            case R.id.rateApp:
                appRateUs();
                break;

            // Each option case shows its own tick, hides the other one, saves the code that the
            // getters are later compared against, updates the label and notifies the listener. For
            // example, tapping this row stores "C", so the next initView or showDialog run takes
            // the Celsius branch.
            case R.id.itemFirst:
                itemOne.setVisibility(View.VISIBLE);
                itemTwo.setVisibility(View.GONE);
                Prefrncemanager.PutChangeTemp("C");
                txt_tempType.setText("°C - Celsius degree");
                setUpdatingData();
                break;

            case R.id.itemFirstPre:
                itemOneP.setVisibility(View.VISIBLE);
                itemTwoP.setVisibility(View.GONE);
                Prefrncemanager.PutChangePre("Pm");
                txt_preType.setText(R.string.preciptation_millimeters);
                setUpdatingData();
                break;

            case R.id.itemFirstVisi:
                itemOneV.setVisibility(View.VISIBLE);
                itemTwoV.setVisibility(View.GONE);
                Prefrncemanager.PutChangeVisi("V");
                txt_visiType.setText(R.string.visibility_kilometers);
                setUpdatingData();
                break;

            case R.id.itemSec:
                itemOne.setVisibility(View.GONE);
                itemTwo.setVisibility(View.VISIBLE);
                // "F" is stored, but every reader in this file tests only for "C", so any other
                // stored value also reads as Fahrenheit.
                Prefrncemanager.PutChangeTemp("F");
                txt_tempType.setText("°F - Fahrenheit degree");
                setUpdatingData();
                break;

            case R.id.itemSecPre:
                itemOneP.setVisibility(View.GONE);
                itemTwoP.setVisibility(View.VISIBLE);
                Prefrncemanager.PutChangePre("Pi");
                txt_preType.setText(R.string.preciptation_inches);
                setUpdatingData();
                break;

            case R.id.itemSecVisi:
                itemOneV.setVisibility(View.GONE);
                itemTwoV.setVisibility(View.VISIBLE);
                // "V1" is never compared directly in this file; it counts as miles only because it
                // is not "V".
                Prefrncemanager.PutChangeVisi("V1");
                txt_visiType.setText(R.string.visibility_miles);
                setUpdatingData();
                break;
        }
    }


    /**
     * Precipitation dialog. Like the other two, it marks the saved choice and writes the label
     * again.
     */
    private void showpreciptationType() {
        // Inflated with a null parent because setView on the AlertDialog supplies the container.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.custom_dialog_preciptation, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setView(dialogView);

        RelativeLayout view = dialogView.findViewById(R.id.reMain);
        new Fontsutil().BoldFonts(getApplicationContext(), view);

        LinearLayout itemFirst = dialogView.findViewById(R.id.itemFirstPre);
        itemFirst.setOnClickListener(this);
        itemOneP = dialogView.findViewById(R.id.itemOnePre);
        LinearLayout itemSec = dialogView.findViewById(R.id.itemSecPre);
        itemSec.setOnClickListener(this);
        itemTwoP = dialogView.findViewById(R.id.itemTwoPre);
        TextView cancel_button = dialogView.findViewById(R.id.cancel_buttonPre);
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Each time the dialog opens, the tick and the label are set from the saved value, so the
        // dialog opens on the current choice.
        dialog.show();
        if (Prefrncemanager.GetChangePre().equalsIgnoreCase("Pm")) {
            itemOneP.setVisibility(View.VISIBLE);
            itemTwoP.setVisibility(View.GONE);
            txt_preType.setText(R.string.preciptation_millimeters);
        } else {
            itemOneP.setVisibility(View.GONE);
            itemTwoP.setVisibility(View.VISIBLE);
            txt_preType.setText(R.string.preciptation_inches);
        }
    }


    /**
     * Visibility dialog, built the same way; its option rows itemFirstVisi and itemSecVisi are
     * handled in onClick.
     */
    private void showVisibilityType() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.custom_dialog_visibility, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setView(dialogView);

        RelativeLayout view = dialogView.findViewById(R.id.reMain);
        new Fontsutil().BoldFonts(getApplicationContext(), view);

        LinearLayout itemFirstVis = dialogView.findViewById(R.id.itemFirstVisi);
        itemFirstVis.setOnClickListener(this);
        itemOneV = dialogView.findViewById(R.id.itemOneV);
        LinearLayout itemSecVis = dialogView.findViewById(R.id.itemSecVisi);
        itemSecVis.setOnClickListener(this);
        itemTwoV = dialogView.findViewById(R.id.itemTwoV);
        TextView cancel_button = dialogView.findViewById(R.id.cancel_buttonV);
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        if (Prefrncemanager.GetChangeVisi().equalsIgnoreCase("V")) {
            itemOneV.setVisibility(View.VISIBLE);
            itemTwoV.setVisibility(View.GONE);
            txt_visiType.setText(R.string.visibility_kilometers);
        } else {
            itemOneV.setVisibility(View.GONE);
            itemTwoV.setVisibility(View.VISIBLE);
            txt_visiType.setText(R.string.visibility_miles);
        }
    }

    private void share() {
        // The package name is fixed here, unlike appRateUs, which uses getPackageName(). The
        // shared link therefore does not follow a change of application id.
        final String appPackageName = "com.live.weather.forecast";
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = "\nLet me recommend you this application\n\n";
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody + "https://play.google.com/store/apps/details?id=" + appPackageName + "\n\n");
        // The chooser asks the user which app to send the text with each time, instead of reusing
        // a default.
        startActivity(Intent.createChooser(sharingIntent, "choose one"));
    }

    private void appRateUs() {
        // startActivity throws ActivityNotFoundException when no installed app handles market:
        // URIs; the catch logs it, and the tap then does nothing.
        try {
            String url = "market://details?id=" + getPackageName();
            Intent mIntent = new Intent(Intent.ACTION_VIEW);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.setData(Uri.parse(url));
            startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Temperature dialog. itemOne and itemTwo are reassigned each time it opens, so onClick
     * updates the ticks of the most recently built dialog.
     */
    public void showDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.custom_dialog_temperature, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setView(dialogView);

        RelativeLayout view = dialogView.findViewById(R.id.reMain);
        new Fontsutil().BoldFonts(getApplicationContext(), view);

        LinearLayout itemFirst = dialogView.findViewById(R.id.itemFirst);
        itemFirst.setOnClickListener(this);
        itemOne = dialogView.findViewById(R.id.itemOne);
        itemTwo = dialogView.findViewById(R.id.itemTwo);
        LinearLayout itemSec = dialogView.findViewById(R.id.itemSec);
        itemSec.setOnClickListener(this);
        TextView cancel_button = dialogView.findViewById(R.id.cancel_button);
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        if (Prefrncemanager.GetChangeTemp().equalsIgnoreCase("C")) {
            itemOne.setVisibility(View.VISIBLE);
            itemTwo.setVisibility(View.GONE);
            txt_tempType.setText("°C - Celsius degree");
        } else {
            itemOne.setVisibility(View.GONE);
            itemTwo.setVisibility(View.VISIBLE);
            txt_tempType.setText("°F - Fahrenheit degree");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
