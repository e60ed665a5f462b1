/*
 * Exercises the saved-cities screen: a RecyclerView of rows read from DatabaseHelper, with their
 * unit, icons and online refresh, a tap that opens the main screen on that city's page, long-press
 * selection with delete, and the limit on opening search. Before each test the database holds
 * three rows in a fixed order. Index 0 is the current location set to key 100002 Lisbon, index 1
 * is London and index 2 is Tokyo. The row and getCityDetails indexes rely on that order. Each call
 * to open builds a new SelectCity, and row lays the list out anew on every call, so it reflects
 * the adapter's latest data.
 */
package com.live.weather.forecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.live.weather.forecast.activity.MainActivity;
import com.live.weather.forecast.activity.SearchCitys;
import com.live.weather.forecast.activity.SelectCity;
import com.live.weather.forecast.adapter.CitiesAdapter;
import com.live.weather.forecast.utils.DatabaseHelper;
import com.live.weather.forecast.utils.Prefrncemanager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class SelectCityTest extends AppTest {
    DatabaseHelper db;
    SelectCity select;

    @Before
    public void saveCities() {
        Prefrncemanager.PutKey("weather-api-key");
        db = new DatabaseHelper(app);
        db.firstRecored();
        // Turns the first record into the current-location row, so index 0 is Lisbon and the only
        // row with the GPS icon.
        db.updateCurrentLocationData("100002", "Lisbon");
        // The third argument is what getTemp later returns, and the fifth is the temperature shown
        // offline, as in "9° Cloudy".
        db.addData("100001", "London", "Cloudy", "7", "9", "49", "10:00", "true");
        db.addData("100009", "Tokyo", "Clear", "33", "11", "52", "20:00", "false");
    }

    SelectCity open() {
        select = Robolectric.buildActivity(SelectCity.class).setup().get();
        return select;
    }

    /**
     * A RecyclerView creates view holders only during layout, so without measure and layout
     * findViewHolderForAdapterPosition would give null. The raw ints passed to measure carry the
     * UNSPECIFIED mode.
     */
    View row(int position) {
        RecyclerView list = select.findViewById(R.id.recycler_view);
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsRowsInTheChosenUnitWithDayNightIconAndRefreshesThem() {
        // Set before open, so the rows are bound in °F from the start.
        Prefrncemanager.PutChangeTemp("F");
        open();
        assertEquals("London", text(row(1), R.id.cityName));
        // Only row 0, the current location, shows the GPS icon.
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.img_gps).getVisibility());
        assertEquals(View.GONE, row(1).findViewById(R.id.img_gps).getVisibility());
        ImageView icon = row(1).findViewById(R.id.img_cityWeather);
        assertTrue(await(() -> icon.getDrawable() != null));
        // Either drawable passes, so the check holds whichever one the row picks.
        int shown = shadowOf(icon.getDrawable()).getCreatedFromResId();
        assertTrue(shown == R.drawable.we_day || shown == R.drawable.we_night);

        // Online, each row's conditions are fetched again, stored and shown, in °F.
        assertTrue(await(() -> "Intermittent clouds".equals(db.getCityDetails().get(2).getTemp())));
        assertEquals("Cloudy", db.getCityDetails().get(1).getTemp());
        // The label is built from the stored Ftype, a degree sign, a space and the fetched
        // condition.
        assertTrue(await(() -> text(row(2), R.id.txt_temperature).equals(db.getCityDetails().get(2).getFtype() + "° Intermittent clouds")));
    }

    @Test
    public void offlineListsTheStoredRowsWithoutRefreshing() {
        // Offline before open, so no refresh is tried; settle lets any queued work finish before
        // the checks.
        setOffline();
        open();
        settle();
        // The fifth addData argument, 9, and the stored condition, Cloudy, make up this label.
        assertEquals("9° Cloudy", text(row(1), R.id.txt_temperature));
        assertEquals("Clear", db.getCityDetails().get(2).getTemp());
    }

    @Test
    public void unknownKeyTakesTheFailurePath() {
        // Added after setup, so this row sits at index 3; loading it must end in this toast.
        db.addData("999999", "Nowhere", "--", "1", "0", "32", "--", "true");
        open();
        assertTrue(await(() -> "Internet Connection Lost.".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void tapOpensMainOnThatPage() {
        // The main screen comes first, so the CLEAR_TOP intent has an older main screen to return
        // to, as in the app.
        ActivityController<MainActivity> older = Robolectric.buildActivity(MainActivity.class).setup();
        older.get().findViewById(R.id.img_cityList).performClick();
        older.pause();
        ActivityController<SelectCity> list = Robolectric.buildActivity(SelectCity.class, shadowOf(app).getNextStartedActivity()).setup();
        older.stop();
        select = list.get();
        // The card view, not the row root, takes the click; Tokyo is at position 2.
        row(2).findViewById(R.id.cradsView).performClick();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The position, 2, travels as pagerpos while pager is 1, and the city name goes along too;
        // a missing int extra reads as 0.
        assertEquals(1, main.getIntExtra("pager", 0));
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals(2, main.getIntExtra("pagerpos", 0));
        assertEquals("Tokyo", main.getStringExtra("PagerCityName"));
        assertTrue(select.isFinishing());
        // The system's part, as the intent asks: the older main screen and SelectCity close.
        list.pause();
        // The older main screen is destroyed before the new one is built from the intent, as
        // CLEAR_TOP does.
        older.destroy();
        Robolectric.buildActivity(MainActivity.class, main).setup();
        list.stop().destroy();
        // The pages follow the database order, so index 2 is Tokyo, 1 is London and 0 is Lisbon.
        assertEquals(3, MainActivity.pageAdapter.getCount());
        assertEquals(2, MainActivity.pager.getCurrentItem());
        assertEquals("Tokyo", MainActivity.txt_toolbarCityName.getText().toString());
        MainActivity.pager.setCurrentItem(1);
        assertEquals("London", MainActivity.txt_toolbarCityName.getText().toString());
        MainActivity.pager.setCurrentItem(0);
        assertEquals("Lisbon", MainActivity.txt_toolbarCityName.getText().toString());
    }

    @Test
    public void longPressSelectsRowsButRowZeroAndDeleteRemovesThemEverywhere() {
        // Built first, so the static pageAdapter and mCityKey exist for delete to update.
        Robolectric.buildActivity(MainActivity.class).setup();
        open();
        // A long press is followed by the click of the release.
        View tokyo = row(2).findViewById(R.id.cradsView);
        tokyo.performLongClick();
        tokyo.performClick();
        // A new long press starts a new selection.
        View london = row(1).findViewById(R.id.cradsView);
        // Long-pressing London must drop Tokyo from the selection, which shows as Tokyo's overlay
        // going GONE.
        london.performLongClick();
        london.performClick();
        assertEquals(View.GONE, row(2).findViewById(R.id.rel_selectionlayout).getVisibility());
        // Row 0 cannot be selected: clicking it in selection mode leaves London as the only
        // selected row.
        row(0).findViewById(R.id.cradsView).performClick();
        assertEquals(1, CitiesAdapter.SelectionList.size());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.rel_selectionlayout).getVisibility());
        assertEquals(View.GONE, row(0).findViewById(R.id.rel_selectionlayout).getVisibility());

        ImageView delete = select.findViewById(R.id.img_deleteCity);
        assertEquals(View.VISIBLE, delete.getVisibility());
        // Delete removes London, key 100001, from the adapter list, the pager, MainActivity's key
        // list and the database, then hides the button again.
        delete.performClick();
        assertEquals(2, CitiesAdapter.mDataModelList.size());
        assertEquals(2, MainActivity.pageAdapter.getCount());
        assertFalse(MainActivity.mCityKey.contains("100001"));
        assertNull(db.getCityName("100001"));
        assertEquals(View.GONE, delete.getVisibility());
    }

    @Test
    public void searchOpensBelowSevenCitiesOnly() {
        // Three cities are saved at this point, so search opens.
        open().findViewById(R.id.img_searchCity).performClick();
        assertEquals(SearchCitys.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Adds keys 100003 to 100006, four rows, for seven in all.
        for (int i = 3; i < 7; i++) {
            db.addData("10000" + i, "City " + i, "--", "1", "0", "32", "--", "true");
        }
        // A fresh screen reads all seven rows; search must not start, and the toast says why.
        open().findViewById(R.id.img_searchCity).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("Cities List Full..!", ShadowToast.getTextOfLatestToast());
    }
}
