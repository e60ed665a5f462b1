/*
 * Tests DatabaseHelper's row lifecycle on a fresh database: the placeholder first row, adds that
 * refuse a duplicate key, lookups, and updates of present and absent keys. It also covers the
 * current-location update and deletion, which rebuilds MainActivity's pages as well.
 */
package com.live.weather.forecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.live.weather.forecast.activity.MainActivity;
import com.live.weather.forecast.utils.DatabaseHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class DatabaseHelperTest extends AppTest {

    @Test
    public void addExistsUpdateAndDeleteByKey() {
        DatabaseHelper db = new DatabaseHelper(app);
        // A fresh table gives null, not an empty list.
        assertNull(db.getAllCityKeys());
        db.firstRecored();
        // A second firstRecored call adds no second "--" row.
        db.firstRecored();
        assertEquals(List.of("--"), db.getAllCityKeys());

        assertTrue(db.addData("100001", "London", "Cloudy", "7", "9", "49", "10:00", "true"));
        // Adding an existing key returns false and leaves the first row as it was.
        assertFalse(db.addData("100001", "London again", "Rain", "18", "3", "37", "11:00", "false"));
        assertEquals(List.of("--", "100001"), db.getAllCityKeys());
        assertEquals(List.of("London", "10:00"), db.getCityData("100001"));
        // An unknown key gives null rather than an empty list.
        assertNull(db.getCityData("100009"));

        db.updateData("100001", "Rain", "18", "4", "39", "12:30");
        // Updating an absent key changes nothing, so the count below stays at two rows.
        db.updateData("100009", "Clear", "33", "11", "52", "20:00");
        assertEquals(List.of("London", "12:30"), db.getCityData("100001"));
        // getWeatherIcon returns the value passed right after the weather text in updateData, here
        // "18".
        assertEquals("18", db.getWeatherIcon("100001"));
        assertEquals(2, db.getCityDetails().size());

        // Only the flagged current-location row takes the city found at the device's location.
        db.updateCurrentLocationData("100002", "Lisbon");
        // Names come back in table order: the former "--" row, now Lisbon, then London.
        assertEquals(List.of("Lisbon", "London"), db.getAllCityName());

        // Building MainActivity fills the static pageAdapter, so deleteCity can be seen to drop
        // London's page as well, leaving one page.
        Robolectric.buildActivity(MainActivity.class).setup();
        db.deleteCity("100001");
        // The "--" key was replaced by Lisbon's key when the current-location row was updated.
        assertEquals(List.of("100002"), db.getAllCityKeys());
        assertEquals(1, MainActivity.pageAdapter.getCount());
    }
}
