/*
 * Runs MainActivity end to end with Robolectric against the local weather server. Most tests seed
 * the placeholder row plus London and Tokyo, launch, and run the main looper until page 0 shows
 * Lisbon. They then check page contents against the server's JSON, paging and toolbar text,
 * refresh, the toolbar buttons, unit changes through Settings, resume reloads, the location
 * permission and lookup paths, and offline handling. Static fields of MainActivity, MyFragment and
 * MyPageAdapter are read directly, so every test depends on AppTest resetting them before it runs.
 */
package com.live.weather.forecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.live.weather.forecast.Model.WriteData;
import com.live.weather.forecast.activity.MainActivity;
import com.live.weather.forecast.activity.SelectCity;
import com.live.weather.forecast.activity.Settings;
import com.live.weather.forecast.adapter.MyPageAdapter;
import com.live.weather.forecast.fragment.MyFragment;
import com.live.weather.forecast.utils.DatabaseHelper;
import com.live.weather.forecast.utils.Prefrncemanager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;

public class MainActivityTest extends AppTest {

    /** The current conditions that the stand-in gives for a key. */
    JSONObject current(String key) throws Exception {
        // Fetches the same JSON the app gets, so the expected values follow the server rather than
        // fixed numbers. The Scanner with delimiter \A reads the whole stream as one token.
        try (InputStream in = new URL(server.url() + "currentconditions/v1/" + key + ".json?apikey=k").openStream()) {
            // The answer is an array, and its first object holds the conditions.
            return new JSONArray(new Scanner(in).useDelimiter("\\A").next()).getJSONObject(0);
        }
    }

    /**
     * A missing id makes getText throw NullPointerException, and a non-TextView id throws
     * ClassCastException.
     */
    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    static View page(int i) {
        // getView is null until the pager has created that page's view, so callers wait or settle
        // first.
        return MyPageAdapter.fragments.get(i).getView();
    }

    /**
     * Kept so that a test can drive the same activity through pause, resume and the later
     * lifecycle steps.
     */
    ActivityController<MainActivity> launched;

    /** A first launch was made at Lisbon, and London and Tokyo were added since. */
    MainActivity launchWithLondonSaved() {
        // The key, the location and the rows are all in place before setup, because onCreate reads
        // the rows to build the pages.
        Prefrncemanager.PutKey("weather-api-key");
        setLocation(38.7, -9.1);
        DatabaseHelper db = new DatabaseHelper(app);
        db.firstRecored();
        db.addData("100001", "London", "Rain", "18", "9", "49", "10:00", "true");
        db.addData("100009", "Tokyo", "Clear", "33", "11", "52", "20:00", "false");
        launched = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = launched.get();
        // Waits for page 0's temperature and sixth-day text, and for the toolbar to change to
        // Lisbon, the city the server finds at 38.7, -9.1.
        assertTrue(await(() -> text(page(0), R.id.txt_temp).length() > 0 && text(page(0), R.id.txt_item6).length() > 0
                && MainActivity.txt_toolbarCityName.getText().toString().equals("Lisbon")));
        return main;
    }

    @Test
    public void showsCurrentLocationPageAndOnePagePerSavedCity() throws Exception {
        launchWithLondonSaved();
        // Gives the other pages' answers time to arrive before their views are read.
        settle();
        // Three pages: the current-location row, London and Tokyo.
        assertEquals(3, MainActivity.pageAdapter.getCount());
        JSONObject lisbon = current("100002");
        // The shown temperature is the rounded metric value with a degree sign, e.g. 17.6 gives
        // "18°".
        assertEquals(Math.round(lisbon.getJSONObject("Temperature").getJSONObject("Metric").getDouble("Value")) + "°",
                text(page(0), R.id.txt_temp));
        assertEquals("Mostly sunny", text(page(0), R.id.txt_weatherType));
        assertEquals("72 %", text(page(0), R.id.txt_humidity));
        // substring(11, 16) takes the HH:mm part of a yyyy-MM-ddTHH:mm:ss value.
        assertEquals("Last updated " + lisbon.getString("LocalObservationDateTime").substring(11, 16),
                MainActivity.txt_lastUpdateTime.getText().toString());
        // Lisbon is mostly sunny (icon 2): the sun turns, and clouds drift from the background.
        ImageView sun = page(0).findViewById(R.id.img_dayNight);
        assertEquals(View.VISIBLE, sun.getVisibility());
        assertEquals(R.drawable.we_sun, shadowOf(sun.getDrawable()).getCreatedFromResId());
        assertTrue(MainActivity.particleSystem.isEmitting());
        // Page 0's row took the city found at the device's location.
        assertEquals("Lisbon", new DatabaseHelper(app).getCityName("100002"));

        // Each page stored its own conditions in its own row.
        List<WriteData> rows = new DatabaseHelper(app).getCityDetails();
        assertEquals("Mostly sunny", rows.get(0).getTemp());
        // London's row now holds "Cloudy" from the server instead of the "Rain" it was added with.
        assertEquals("Cloudy", rows.get(1).getTemp());

        View london = page(1);
        assertEquals("Cloudy", text(london, R.id.txt_weatherType));
        assertEquals(24, ((RecyclerView) london.findViewById(R.id.recycler_hourlyData)).getAdapter().getItemCount());
        assertEquals(6, ((LineChart) london.findViewById(R.id.linechart)).getData().getDataSetByIndex(0).getEntryCount());
        assertTrue(text(london, R.id.txt_item6date).length() == 6);
    }

    @Test
    public void pagingChangesToolbarCityAndEachPageKeepsItsOwn() {
        launchWithLondonSaved();
        // The toolbar changes when the pager selects a page, and await lets the main looper
        // process that.
        MainActivity.pager.setCurrentItem(1);
        await(() -> MainActivity.txt_toolbarCityName.getText().toString().equals("London"));
        assertEquals("London", MainActivity.txt_toolbarCityName.getText().toString());
        // Paging to London creates Tokyo's page beside it; London's reload stays London's.
        settle();
        assertEquals("Cloudy", text(page(1), R.id.txt_weatherType));
        assertEquals("Intermittent clouds", text(page(2), R.id.txt_weatherType));
        MainActivity.pager.setCurrentItem(0);
        // Going back to page 0 shows Lisbon again at once, with no wait.
        assertEquals("Lisbon", MainActivity.txt_toolbarCityName.getText().toString());
    }

    @Test
    public void swipeRefreshWorksOnEveryPageOnALaterLaunch() {
        launchWithLondonSaved();
        // A second launch: the current location is known, so page 0 does not look it up again.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(1, Prefrncemanager.GetCurrentLocationCity());
        ((MyFragment) MyPageAdapter.fragments.get(0)).onRefresh();
        assertEquals("Lisbon", MainActivity.txt_toolbarCityName.getText().toString());
        MainActivity.pager.setCurrentItem(1);
        ((MyFragment) MyPageAdapter.fragments.get(1)).onRefresh();
        assertEquals("London", MainActivity.txt_toolbarCityName.getText().toString());
        // Only the page text is awaited, since the toolbar changes at once while the reload
        // arrives over HTTP.
        assertTrue(await(() -> text(page(1), R.id.txt_weatherType).equals("Cloudy")));
    }

    @Test
    public void toolbarButtonsOpenTheirScreensAndShareSendsTheShownText() {
        MainActivity main = launchWithLondonSaved();
        settle();
        main.findViewById(R.id.img_cityList).performClick();
        // Robolectric records started activities instead of opening them, and
        // getNextStartedActivity returns them one at a time in order.
        assertEquals(SelectCity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.img_settings).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.class.getName(), settings.getComponent().getClassName());
        // The default of -1 would show if the extra were missing. Page 0 is shown, so 0 is
        // expected.
        assertEquals(0, settings.getIntExtra("viewPagerCItem", -1));

        main.findViewById(R.id.img_share).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String shared = share.getStringExtra(Intent.EXTRA_TEXT);
        // The full shared text is the failure message, so a mismatch shows what was sent.
        assertTrue(shared, shared.startsWith(text(page(0), R.id.txt_temp) + "\n" + text(page(0), R.id.txt_weatherType)));
    }

    @Test
    public void unitChangedInSettingsShowsOnThePage() throws Exception {
        launchWithLondonSaved();
        MainActivity.pager.setCurrentItem(1);
        // Settings is built directly with the extra MainActivity would pass for page 1.
        Settings settings = Robolectric.buildActivity(Settings.class,
                new Intent(app, Settings.class).putExtra("viewPagerCItem", 1)).setup().get();
        settings.findViewById(R.id.change_tempType).performClick();
        // itemSec in the unit dialog picks Fahrenheit, as the next assertion confirms.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.itemSec).performClick();
        assertEquals("F", Prefrncemanager.GetChangeTemp());
        String fahrenheit = Math.round(current("100001").getJSONObject("Temperature").getJSONObject("Imperial").getDouble("Value")) + "°";
        // The page is rebuilt from the rounded imperial value, e.g. 63.5 gives "64°".
        assertTrue(await(() -> text(page(1), R.id.txt_temp).equals(fahrenheit)));
        // pagerSelection kept the pager on page 1 through the rebuild.
        assertEquals(1, MainActivity.pager.getCurrentItem());
    }

    @Test
    public void pageShowsTheChosenUnits() throws Exception {
        // The units are stored before launch, so the pages are built in them from the start. The
        // assertions below show what F, V1 and Pi produce.
        Prefrncemanager.PutChangeTemp("F");
        Prefrncemanager.PutChangeVisi("V1");
        Prefrncemanager.PutChangePre("Pi");
        launchWithLondonSaved();
        settle();
        JSONObject lisbon = current("100002");
        assertEquals(Math.round(lisbon.getJSONObject("Temperature").getJSONObject("Imperial").getDouble("Value")) + "°",
                text(page(0), R.id.txt_temp));
        assertTrue(text(page(0), R.id.txt_tempNight).endsWith("° F"));
        assertTrue(text(page(0), R.id.txt_Visibility).endsWith(" mi"));
        assertEquals("0 in", text(page(0), R.id.txt_precipitation));
        assertTrue(text(page(0), R.id.txt_windData).endsWith(" mi/h"));
        assertEquals("30 inHg", text(page(0), R.id.txt_Pressure));
        // The share text also ends with the chosen temperature unit.
        assertTrue(MainActivity.ShareTxt.endsWith("° F"));
    }

    @Test
    public void resumeAfterAnotherPageTookTheSharedKeyReloadsThePagesOwnCity() {
        launchWithLondonSaved();
        settle();
        // Tokyo's page takes the shared key when the pager builds it; search then asks for a reload.
        MyFragment.cityKey = "100009";
        MyFragment.refreshData = true;
        // Pausing and resuming runs onResume, where the refreshData flag triggers the reload.
        launched.pause().resume();
        settle();
        // The flag is cleared after the reload, and page 0 shows Lisbon's data, not Tokyo's.
        assertFalse(MyFragment.refreshData);
        assertEquals("Mostly sunny", text(page(0), R.id.txt_IconPhrase1));
    }

    @Test
    public void coarsePermissionAndNoFixYetLookNothingUpUntilAFixComes() {
        Prefrncemanager.PutKey("weather-api-key");
        // Only coarse location is granted and no fix is simulated, so no city can be found yet.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<MainActivity> launch = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        DatabaseHelper db = new DatabaseHelper(app);
        // The placeholder row keeps its "Current Location" name, and the found-city flag stays 0.
        assertEquals("Current Location", db.getCityName("--"));
        assertEquals(0, Prefrncemanager.GetCurrentLocationCity());

        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(51.5);
        fix.setLongitude(-0.1);
        // A network-provider fix near London arrives first. The permission answer is then replayed
        // with code 200.
        shadowOf(lm).simulateLocation(fix);
        launch.get().onRequestPermissionsResult(200, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(await(() -> MainActivity.txt_toolbarCityName.getText().toString().equals("London")));
        assertEquals("London", db.getCityName("100001"));
        // Each lookup asked again with the page's one listener, which goes with the page.
        assertEquals(1, shadowOf(lm).getLocationRequests(LocationManager.NETWORK_PROVIDER).size());
        launch.pause().stop().destroy();
        // Destroying the activity removes the page listener's request, leaving none.
        assertEquals(0, shadowOf(lm).getLocationRequests(LocationManager.NETWORK_PROVIDER).size());
    }

    @Test
    public void aFailedLookupIsTriedOnceMoreOnly() throws Exception {
        AtomicInteger lookups = new AtomicInteger();
        // Every request gets status 401 with no body, so each geoposition lookup fails. Only those
        // lookups are counted.
        serveInstead(exchange -> {
            if (exchange.getRequestURI().getPath().contains("geoposition")) {
                lookups.incrementAndGet();
            }
            exchange.sendResponseHeaders(401, -1);
            exchange.close();
        });
        Prefrncemanager.PutKey("weather-api-key");
        setLocation(38.7, -9.1);
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // The count is part of the message, so a failure shows how many lookups ran.
        assertTrue(lookups + " lookups", lookups.get() <= 3);
    }

    @Test
    public void permissionGrantedOfflineSaysSo() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The network goes down after setup, so the forwarded permission answer meets the offline
        // check.
        setOffline();
        main.onRequestPermissionsResult(200, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void grantedPermissionLooksTheCurrentLocationUp() {
        Prefrncemanager.PutKey("weather-api-key");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 200 is MainActivity's request code. The request was made in onCreate because no
        // permission had been granted yet.
        assertEquals(200, shadowOf(main).getLastRequestedPermission().requestCode);
        // The fix and the grant come after launch, so only the forwarded permission answer starts
        // the lookup.
        setLocation(51.5, -0.1);
        main.onRequestPermissionsResult(200, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(await(() -> MainActivity.txt_toolbarCityName.getText().toString().equals("London")));
        assertTrue(await(() -> text(page(0), R.id.txt_weatherType).equals("Cloudy")));
        // The fix at 51.5, -0.1 leads to key 100001, which is London's key in these tests.
        assertEquals("London", new DatabaseHelper(app).getCityName("100001"));
    }
}
