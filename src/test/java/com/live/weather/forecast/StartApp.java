/*
 * Runs the app's launch path under Robolectric, the splash screen and then the main screen, and
 * prints the first page's values to standard output. The location comes from the lat and lon
 * system properties. The splash screen's three-second delay is passed by advancing the main
 * looper, and the intent the splash screen started is used to build MainActivity. Nothing is
 * asserted: the result of await is ignored, so the printout shows whatever the page holds once
 * waiting ends.
 */
package com.live.weather.forecast;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.live.weather.forecast.activity.MainActivity;
import com.live.weather.forecast.activity.SplashScreen;
import com.live.weather.forecast.adapter.MyPageAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * The README's start: opens the app as its users do, with Robolectric as the device, against the
 * weather API stand-in, and prints what the main screen shows. Set the device's location with
 * -Dlat= and -Dlon= (Lisbon by default).
 */
public class StartApp extends AppTest {

    @Test
    public void start() {
        // A property that is not a number makes parseDouble throw NumberFormatException before
        // anything starts.
        setLocation(Double.parseDouble(System.getProperty("lat", "38.7")), Double.parseDouble(System.getProperty("lon", "-9.1")));
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashScreen.class, launcher).setup();
        // Three seconds is the splash delay that SplashScreenTest pins; less would leave no
        // started intent to read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent main = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(MainActivity.class, main).setup();
        // The first page's fragment; its view holds every field printed below.
        View page = MyPageAdapter.fragments.get(0).getView();
        // Waits for the sixth day tile, the temperature and a toolbar name other than Current
        // Location.
        await(() -> text(page, R.id.txt_item6).length() > 0 && text(page, R.id.txt_temp).length() > 0
                && !MainActivity.txt_toolbarCityName.getText().toString().equals("Current Location"));
        settle();
        RecyclerView hours = page.findViewById(R.id.recycler_hourlyData);
        // The first tile's ids have a different form (txt_itemDate1), so it is read here and the
        // loop covers tiles 2 to 6.
        StringBuilder days = new StringBuilder(text(page, R.id.txt_itemDate1) + " " + text(page, R.id.txt_IconPhrase1));
        for (int i = 2; i <= 6; i++) {
            // For i = 2 the lookups are txt_item2, txt_item2date and txt_IconPhrase2.
            String tile = "txt_item" + i;
            days.append(" | ").append(text(page, id(tile))).append(" ").append(text(page, id(tile + "date")))
                    .append(" ").append(text(page, id("txt_IconPhrase" + i)));
        }
        System.out.println("\n=== Main screen ===");
        System.out.println("City:          " + MainActivity.txt_toolbarCityName.getText());
        System.out.println("Toolbar:       " + MainActivity.txt_lastUpdateTime.getText());
        System.out.println("Temperature:   " + text(page, R.id.txt_temp) + "  (" + text(page, R.id.txt_tempDay) + " /"
                + text(page, R.id.txt_tempNight) + ")");
        System.out.println("Weather:       " + text(page, R.id.txt_weatherType));
        System.out.println("Precipitation: " + text(page, R.id.txt_precipitation) + ", chance " + text(page, R.id.txt_PrecipitationProbability));
        System.out.println("Wind:          " + text(page, R.id.txt_headerWindType) + " " + text(page, R.id.txt_windData));
        System.out.println("Feels like:    " + text(page, R.id.txt_preceivedTemperature));
        System.out.println("Humidity:      " + text(page, R.id.txt_humidity));
        System.out.println("Visibility:    " + text(page, R.id.txt_Visibility));
        System.out.println("UV index:      " + text(page, R.id.txt_uv));
        System.out.println("Pressure:      " + text(page, R.id.txt_Pressure));
        // Counts the hourly items the adapter holds, not the rows laid out.
        System.out.println("Hours shown:   " + hours.getAdapter().getItemCount());
        System.out.println("Days:          " + days + "\n");
    }

    /**
     * Reads the static int field of R.id with that name; getInt(null) works because the field is
     * static, and an unknown name becomes an IllegalArgumentException carrying the name.
     */
    private static int id(String name) {
        try {
            return R.id.class.getField(name).getInt(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(name, e);
        }
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
