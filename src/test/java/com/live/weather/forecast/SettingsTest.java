/*
 * Checks the settings screen. Each of three unit rows opens a dialog whose two options store a
 * code in Prefrncemanager, update the row's label and report the viewPagerCItem extra through the
 * callback set with setOnPagerChange. Share must start a chooser whose inner intent carries the
 * app's store link. Rate must start nothing when no app can take its intent.
 */
package com.live.weather.forecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.live.weather.forecast.activity.Settings;
import com.live.weather.forecast.utils.Prefrncemanager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class SettingsTest extends AppTest {

    @Test
    public void unitDialogsStoreTheirCodesShowThemAndRefreshThePage() {
        List<Integer> refreshed = new ArrayList<>();
        // Registered before the screen is built, the callback records each page number it is
        // given.
        Settings.setOnPagerChange(refreshed::add);
        Settings settings = Robolectric.buildActivity(Settings.class,
                new Intent(app, Settings.class).putExtra("viewPagerCItem", 2)).setup().get();
        TextView temp = settings.findViewById(R.id.txt_tempType);
        TextView visibility = settings.findViewById(R.id.txt_visiType);
        TextView precipitation = settings.findViewById(R.id.txt_precipitionType);
        assertEquals("°C - Celsius degree", temp.getText().toString());

        // In the temperature dialog the second option stores F and the first stores C; visibility
        // uses V1 and V, and precipitation uses Pi and Pm.
        choose(settings, R.id.change_tempType, R.id.itemSec);
        assertEquals("F", Prefrncemanager.GetChangeTemp());
        assertEquals("°F - Fahrenheit degree", temp.getText().toString());
        choose(settings, R.id.change_tempType, R.id.itemFirst);
        assertEquals("C", Prefrncemanager.GetChangeTemp());

        choose(settings, R.id.change_visiType, R.id.itemSecVisi);
        assertEquals("V1", Prefrncemanager.GetChangeVisi());
        assertEquals(app.getString(R.string.visibility_miles), visibility.getText().toString());
        choose(settings, R.id.change_visiType, R.id.itemFirstVisi);
        assertEquals("V", Prefrncemanager.GetChangeVisi());

        choose(settings, R.id.change_precipitionType, R.id.itemSecPre);
        assertEquals("Pi", Prefrncemanager.GetChangePre());
        assertEquals(app.getString(R.string.preciptation_inches), precipitation.getText().toString());
        choose(settings, R.id.change_precipitionType, R.id.itemFirstPre);
        assertEquals("Pm", Prefrncemanager.GetChangePre());
        assertEquals(app.getString(R.string.preciptation_millimeters), precipitation.getText().toString());

        // Three dialogs with two choices each make six calls, each passing the extra 2, so every
        // option click reports exactly once.
        assertEquals(List.of(2, 2, 2, 2, 2, 2), refreshed);
    }

    /**
     * Clicks the row, takes the dialog it opened from ShadowDialog, picks the option and dismisses
     * the dialog, so none stays open for the next row.
     */
    private static void choose(Settings settings, int row, int option) {
        settings.findViewById(row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(option).performClick();
        dialog.dismiss();
    }

    @Test
    public void shareOpensChooserAndRateWithoutMarketOpensNothing() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        settings.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.live.weather.forecast"));

        // With activity checks on, Robolectric throws ActivityNotFoundException for an intent that
        // nothing resolves, so the rate button must catch it for this test to pass.
        shadowOf(app).checkActivities(true);
        settings.findViewById(R.id.rateApp).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
