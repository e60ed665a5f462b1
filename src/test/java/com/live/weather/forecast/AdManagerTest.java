/*
 * Checks the ads with no ad server reachable. MainActivity's container should hold one hidden
 * AdView banner. No interstitial should be loaded, so SelectCity opens no dialog. Calling
 * interstitialShow should print no exception to standard error.
 */
package com.live.weather.forecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.live.weather.forecast.activity.MainActivity;
import com.live.weather.forecast.activity.SelectCity;
import com.live.weather.forecast.utils.AdManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class AdManagerTest extends AppTest {

    @Test
    public void bannerWaitsHiddenAndNoInterstitialShowsWithoutAnAdServer() {
        // AdManager is created with the application before MainActivity is built, so the bannerAds
        // call in onCreate has it ready.
        new AdManager(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup container = main.findViewById(R.id.adContainer);
        assertEquals(1, container.getChildCount());
        AdView banner = (AdView) container.getChildAt(0);
        // GONE shows the banner stays hidden because no ad arrived.
        assertEquals(View.GONE, banner.getVisibility());

        assertFalse(AdManager.isIntertitialAdsLoaded());
        // SelectCity's "Showing Ads..." step runs only with an interstitial loaded.
        Dialog before = ShadowDialog.getLatestDialog();
        Robolectric.buildActivity(SelectCity.class).setup();
        // assertSame on the latest dialog proves that SelectCity created no new one.
        assertSame(before, ShadowDialog.getLatestDialog());

        // The load that follows a show does not set the ad unit id again, which would throw.
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream console = System.err;
        // System.err is swapped for a buffer so that any printed stack trace can be searched. The
        // finally block restores it even if the call throws.
        System.setErr(new PrintStream(err));
        try {
            AdManager.interstitialShow(1);
        } finally {
            System.setErr(console);
        }
        assertFalse(err.toString(), err.toString().contains("Exception"));
    }
}
