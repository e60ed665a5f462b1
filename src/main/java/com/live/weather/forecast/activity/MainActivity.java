/*
 * Builds the main screen from the saved city keys. DatabaseHelper supplies the keys, each key
 * becomes a MyFragment page in a ViewPager, and the launch extras decide which page and toolbar
 * text show first. The pager, adapter, key list, toolbar views and share text are public static
 * fields that other classes read and write. Location permission is requested at start, and the
 * answer is forwarded to page 0. The toolbar buttons open SelectCity, open Settings with the shown
 * page, or share ShareTxt, and Settings calls back through pagerSelection.
 */
package com.live.weather.forecast.activity;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.live.weather.forecast.R;
import com.live.weather.forecast.adapter.MyPageAdapter;
import com.live.weather.forecast.fragment.MyFragment;
import com.live.weather.forecast.utils.AdManager;
import com.live.weather.forecast.utils.DatabaseHelper;
import com.live.weather.forecast.utils.Fontsutil;
import com.live.weather.forecast.utils.Prefrncemanager;
import com.plattysoft.leonids.ParticleSystem;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen: one MyFragment page per saved city key, in table order, page 0 being the
 * current-location row. The toolbar shows the page's city and last update time.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, Settings.CurrentPage {

    private static final String TAG = "MainActivity";
    /**
     * This is the request code for the location prompt. onRequestPermissionsResult does not check
     * it and forwards any code to page 0.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;
    /**
     * Static, so the pages, the adapter and the database helper reach the screen shown last.
     */
    public static ViewPager pager;
    public static MyPageAdapter pageAdapter;
    public static List<String> mCityKey;
    public static TextView txt_toolbarCityName, txt_lastUpdateTime;
    public static ImageView current_location_icon;
    public static View background_hook;
    public static ParticleSystem particleSystem;
    /**
     * This class only reads it for the share button. The tests expect it to start with page 0's
     * temperature, a newline and the weather text.
     */
    public static String ShareTxt = "";
    DatabaseHelper mDatabaseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        RelativeLayout reMain = findViewById(R.id.reMain);
        // Sets the bold font on every TextView under the root layout, so it must run after
        // setContentView has inflated the views.
        new Fontsutil().BoldFonts(getApplicationContext(), reMain);
        mDatabaseHelper = new DatabaseHelper(getApplicationContext());
        // A GetFirstCity value of 1 makes the database create its "--" first row before the keys
        // are read below. The database test shows that calling firstRecored twice still leaves a
        // single "--" row.
        if (Prefrncemanager.GetFirstCity() == 1) {
            mDatabaseHelper.firstRecored();
        }
        txt_toolbarCityName = findViewById(R.id.txt_toolbarCityName);
        txt_lastUpdateTime = findViewById(R.id.txt_lastUpdateTime);
        current_location_icon = findViewById(R.id.current_location_icon);
        background_hook = findViewById(R.id.background_hook);
        findViewById(R.id.img_cityList).setOnClickListener(this);
        findViewById(R.id.img_settings).setOnClickListener(this);
        findViewById(R.id.img_share).setOnClickListener(this);
        AdManager.bannerAds(findViewById(R.id.adContainer));
        // Registers this activity as the CurrentPage callback that Settings uses to reach
        // pagerSelection.
        Settings.setOnPagerChange(this);

        // The pager is set before any page exists, since each page reads its current item.
        pager = findViewById(R.id.pager);
        // Keys come back in table order, with the current-location row first. getAllCityKeys gives
        // null for an empty table, so the first row must exist before the loop below.
        mCityKey = mDatabaseHelper.getAllCityKeys();
        List<Fragment> fragments = new ArrayList<>();
        // Page positions match list positions, so page i shows mCityKey.get(i).
        for (String key : mCityKey) {
            fragments.add(MyFragment.newInstance(key));
        }
        pageAdapter = new MyPageAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(pageAdapter);

        // pager 1 comes from the saved cities, pager 2 from search, which added the last row.
        Bundle extras = getIntent().getExtras();
        // With no extras this gives 0. getInt also gives 0 when "pager" is missing, and either way
        // the default branch runs.
        int from = extras == null ? 0 : extras.getInt("pager");
        if (from == 1 || from == 2) {
            // Example: pager 1 with pagerpos 2 opens the third page. Pager 2 with three keys opens
            // page 2, the newest row.
            pager.setCurrentItem(from == 1 ? extras.getInt("pagerpos") : fragments.size() - 1);
            txt_toolbarCityName.setText(extras.getString("PagerCityName"));
            txt_lastUpdateTime.setText("Last updated " + extras.getString("PagerCityLastUpdate"));
        } else {
            // getCityData returns [name, update time], e.g. ["London", "10:00"], for the first
            // key's row.
            List<String> cityData = mDatabaseHelper.getCityData(mCityKey.get(0));
            txt_toolbarCityName.setText(cityData.get(0));
            txt_lastUpdateTime.setText("Last updated " + cityData.get(1));
        }
        txt_lastUpdateTime.setVisibility(View.VISIBLE);

        // Only the fine permission is checked. If it is missing, both fine and coarse are
        // requested with code 200.
        if (ActivityCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * The answer is handed to page 0, which looks the current location up.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The static fragment list is indexed by page position, so index 0 is the first key's
        // page.
        MyPageAdapter.fragments.get(0).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_cityList:
                startActivity(new Intent(getApplicationContext(), SelectCity.class));
                break;
            case R.id.img_settings:
                Intent settingsIntent = new Intent(getApplicationContext(), Settings.class);
                // Settings receives the shown page index so that it can pass the same index back
                // to pagerSelection.
                settingsIntent.putExtra("viewPagerCItem", pager.getCurrentItem());
                startActivity(settingsIntent);
                break;
            case R.id.img_share:
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, ShareTxt);
                // The chooser lets the user pick the app that receives the plain-text ACTION_SEND
                // intent.
                startActivity(Intent.createChooser(sharingIntent, "choose one"));
                break;
        }
    }

    /**
     * Called from Settings after a unit change: every page is built again in the new unit, and
     * the pager stays on the given page.
     */
    @Override
    public void pagerSelection(int position) {
        pageAdapter.notifyDataSetChanged();
        // The position is set after the notify, so the pager ends on the page it was on before the
        // rebuild.
        pager.setCurrentItem(position);
    }
}
