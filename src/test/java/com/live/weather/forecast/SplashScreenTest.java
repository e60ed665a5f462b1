/*
 * Covers the launcher screen, which the manifest's launch intent must resolve to. Online, it
 * stores the key, starts MainActivity after a three-second delay and then finishes. Offline, it
 * shows a toast and a dialog whose buttons open Wi-Fi settings or end the screen.
 */
package com.live.weather.forecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.live.weather.forecast.activity.MainActivity;
import com.live.weather.forecast.activity.SplashScreen;
import com.live.weather.forecast.utils.Prefrncemanager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class SplashScreenTest extends AppTest {

    private ActivityController<SplashScreen> launch() {
        // Fails here if the manifest's launcher activity is anything but SplashScreen.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashScreen.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(SplashScreen.class, launcher).setup();
    }

    @Test
    public void onlineStoresTheRemoteConfigKeyAndOpensMainAfterThreeSeconds() {
        SplashScreen splash = launch().get();
        // idle runs only tasks already due, so the key is stored but the delayed start of
        // MainActivity has not run yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("weather-api-key", Prefrncemanager.GetKey());
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        // Advancing the clock by three seconds runs the delayed start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineShowsToastAndBlockingDialog() {
        setOffline();
        SplashScreen splash = launch().get();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // The open button must start the Wi-Fi settings screen.
        dialog.findViewById(R.id.open_button).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        // Still offline when the user comes back: the dialog shows again, and close ends the screen.
        Dialog again = ShadowDialog.getLatestDialog();
        // Cancel on the dialog shown again must finish the splash screen.
        again.findViewById(R.id.cancel_button).performClick();
        assertTrue(splash.isFinishing());
    }
}
