/*
 * Drives the city search screen under Robolectric: text is put into the search field, the list
 * adapter's rows are read back, and a tapped row is checked against the database, the intent it
 * starts and MainActivity's static views. Each test starts from a stored key and the database row
 * made by firstRecored. The helper type builds one SearchCitys on its first call and reuses it
 * after that. A test that builds its own screen must therefore set search and list before typing.
 * MainActivity's static fields, MyFragment.refreshData and ShadowToast carry the results the
 * assertions read.
 */
package com.live.weather.forecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.live.weather.forecast.Model.SearchCitys.SearchCityModel;
import com.live.weather.forecast.activity.MainActivity;
import com.live.weather.forecast.activity.SearchCitys;
import com.live.weather.forecast.activity.SelectCity;
import com.live.weather.forecast.fragment.MyFragment;
import com.live.weather.forecast.utils.DatabaseHelper;
import com.live.weather.forecast.utils.Prefrncemanager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;

public class SearchCitysTest extends AppTest {
    /**
     * Set either by type on its first call or directly by a test that reached the screen through
     * the app's own clicks; null until then.
     */
    SearchCitys search;
    ListView list;

    @Before
    public void open() {
        // Runs before each test, so every screen a test builds finds a stored key and the seeded
        // database.
        Prefrncemanager.PutKey("weather-api-key");
        new DatabaseHelper(app).firstRecored();
    }

    /**
     * Builds a SearchCitys and looks up its list on the first call only; later calls reuse both.
     * setText alone starts a search here, so the screen must react to text changes rather than to
     * key events.
     */
    void type(String text) {
        if (search == null) {
            search = Robolectric.buildActivity(SearchCitys.class).setup().get();
            list = search.findViewById(R.id.list_cities);
        }
        ((EditText) search.findViewById(R.id.edit_txt_searchCity)).setText(text);
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the row
     * has no such view.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A user's path: main screen, saved cities, search; each screen below is paused, then stopped. */
    @Test
    public void typingListsMatchesAndTappingOneAddsItsPage() {
        // The location set here is the one the next assertion expects to see named Berlin in the
        // toolbar.
        setLocation(52.5, 13.4);
        ActivityController<MainActivity> older = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(await(() -> MainActivity.txt_toolbarCityName.getText().toString().equals("Berlin")));
        older.get().findViewById(R.id.img_cityList).performClick();
        // Pausing the lower screen before building the next one, and stopping it only after,
        // follows the order Android uses when one activity starts another.
        older.pause();
        // getNextStartedActivity hands over the intent the click started, so the new screen gets
        // the same component and extras the app asked for.
        ActivityController<SelectCity> select = Robolectric.buildActivity(SelectCity.class, shadowOf(app).getNextStartedActivity()).setup();
        older.stop();
        select.get().findViewById(R.id.img_searchCity).performClick();
        select.pause();
        ActivityController<SearchCitys> searchScreen = Robolectric.buildActivity(SearchCitys.class, shadowOf(app).getNextStartedActivity()).setup();
        select.stop();
        // Assigning both fields here keeps type from building a second, unrelated SearchCitys.
        search = searchScreen.get();
        list = search.findViewById(R.id.list_cities);

        // "L" must give three matches, with Lisbon second, at adapter position 1.
        type("L");
        assertTrue(await(() -> list.getAdapter().getCount() == 3));
        // A null convertView makes the adapter inflate a fresh row that is not attached to the
        // list.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Lisbon", text(row, R.id.txt_cityName));
        assertEquals("Lisbon", text(row, R.id.txt_AdministrativeArea));
        assertEquals("Portugal", text(row, R.id.txt_Country));

        // The row is detached, so this click reaches only a listener set on the row view itself;
        // an item listener on the ListView would not fire.
        row.performClick();
        assertTrue(await(() -> search.isFinishing()));
        assertTrue(MyFragment.refreshData);
        // The tapped result's key, 100002, must now be stored under Lisbon.
        assertEquals("Lisbon", new DatabaseHelper(app).getCityName("100002"));
        Intent main = shadowOf(app).getNextStartedActivity();
        // getIntExtra falls back to 0, so a missing pager extra also fails this check.
        assertEquals(2, main.getIntExtra("pager", 0));
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // The system's part, as the intent asks: the older main screen and all above it close.
        searchScreen.pause();
        // Both lower screens are destroyed before the new main screen is built from the intent, as
        // CLEAR_TOP does; search is stopped only once the new screen is up.
        older.destroy();
        select.destroy();
        Robolectric.buildActivity(MainActivity.class, main).setup();
        searchScreen.stop().destroy();
        // Two pages, the current location and the added Lisbon, and the pager must rest on index
        // 1.
        assertEquals(2, MainActivity.pageAdapter.getCount());
        assertEquals(1, MainActivity.pager.getCurrentItem());
        assertEquals("Lisbon", MainActivity.txt_toolbarCityName.getText().toString());
        // Hour and minute must each have two digits, so a time shown as 9:05 would fail.
        assertTrue(MainActivity.txt_lastUpdateTime.getText().toString().matches("Last updated \\d\\d:\\d\\d"));
        // Page 0's name is asserted at once, while the return to page 1 is awaited, so Lisbon's
        // name may arrive later.
        MainActivity.pager.setCurrentItem(0);
        assertEquals("Berlin", MainActivity.txt_toolbarCityName.getText().toString());
        MainActivity.pager.setCurrentItem(1);
        assertTrue(await(() -> MainActivity.txt_toolbarCityName.getText().toString().equals("Lisbon")));
    }

    @Test
    public void noMatchEmptyFieldAndClearButton() {
        View noMatchs;
        type("Zz");
        // Fetched once and kept, so the later GONE check reads the same view the await saw
        // visible.
        noMatchs = search.findViewById(R.id.noMatchs);
        assertTrue(await(() -> search.findViewById(R.id.noMatchs).getVisibility() == View.VISIBLE));
        // No match leaves the adapter empty, not just hidden.
        assertEquals(0, list.getAdapter().getCount());

        type("Ber");
        // "Ber" must give exactly one match, and a match must hide the no-match view again.
        assertTrue(await(() -> list.getAdapter().getCount() == 1));
        assertEquals(View.GONE, noMatchs.getVisibility());

        // Clearing empties the field and also hides the list with GONE.
        search.findViewById(R.id.clear_text).performClick();
        assertEquals("", ((EditText) search.findViewById(R.id.edit_txt_searchCity)).getText().toString());
        assertEquals(View.GONE, list.getVisibility());
    }

    /** The stand-in's answers come through a relay that answers "L" late and "Lx" with a result missing its fields. */
    @Test
    public void onlyTheAnswerToTheTextInTheFieldIsListed() throws Exception {
        // Taken before serveInstead, so the relay below can still forward to this address.
        String standIn = server.url();
        // Every request from here on goes through this handler, and its query decides whether it
        // is answered directly, delayed or forwarded.
        serveInstead(exchange -> {
            String query = exchange.getRequestURI().getQuery();
            // Default body: one result with only a Key field, sent as is for the query ending in
            // q=Lx.
            byte[] body = "[{\"Key\":\"100001\"}]".getBytes();
            if (!query.endsWith("q=Lx")) {
                // The answer to "L" is held for 500 ms, so it can come back after the answer to
                // "Lo", which is sent later.
                if (query.endsWith("q=L")) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        // When interrupted, the exchange gets no response at all.
                        return;
                    }
                }
                // substring(1) drops the request path's leading slash, because standIn is joined
                // to the path directly; the forwarded bytes become the body.
                try (InputStream in = new URL(standIn + exchange.getRequestURI().toString().substring(1)).openStream()) {
                    body = in.readAllBytes();
                }
            }
            // The length passed is the body's exact byte count, so the client reads a fixed-length
            // response.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        type("L");
        // "Lo" is typed before the answer to "L" comes back.
        type("Lo");
        assertTrue(await(() -> list.getAdapter().getCount() == 1));
        // settle gives the late answer to "L" its chance to land; the list must still hold only
        // London, not the three matches of "L".
        settle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("London", ((SearchCityModel) list.getAdapter().getItem(0)).getLocalizedName());

        type("Lx");
        // A result that has only a Key must end in this toast rather than in a row.
        assertTrue(await(() -> "Weather data unavailable.".equals(ShadowToast.getTextOfLatestToast())));
        // layout creates child views for any rows the adapter offers, so zero children means no
        // row is shown at all, neither for "Lx" nor the earlier London.
        list.layout(0, 0, 1000, 1000);
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void offlineSaysSo() {
        // Offline before the screen is built, so the check happens on opening and needs this exact
        // toast text.
        setOffline();
        Robolectric.buildActivity(SearchCitys.class).setup();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }
}
