package com.live.weather.forecast;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.live.weather.forecast.activity.MainActivity;
import com.live.weather.forecast.adapter.CitiesAdapter;
import com.live.weather.forecast.fragment.MyFragment;
import com.live.weather.forecast.utils.Constant;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import weatherapi.WeatherApiServer;

/**
 * Runs each test against the weather API stand-in on 127.0.0.1, with the network up.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected WeatherApiServer server;
    protected HttpServer own;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        // Each test is a new start of the app: its static state starts over too.
        MyFragment.refreshData = false;
        MyFragment.firstTimeLoadIcon = 0;
        MainActivity.particleSystem = null;
        CitiesAdapter.SelectionList = new ArrayList<>();
        app = RuntimeEnvironment.getApplication();
        server = new WeatherApiServer(0);
        Constant.Base_url = server.url();
    }

    @After
    public void stopServer() {
        server.stop();
        if (own != null) {
            own.stop(0);
        }
    }

    /** Points the app at a server of the test's own on 127.0.0.1, each request on its own thread. */
    protected void serveInstead(HttpHandler handler) throws IOException {
        own = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        own.setExecutor(Executors.newCachedThreadPool());
        own.createContext("/", handler);
        own.start();
        Constant.Base_url = "http://127.0.0.1:" + own.getAddress().getPort() + "/";
    }

    protected void setOffline() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Grants the location permission and gives the device a last known fix. */
    protected void setLocation(double lat, double lon) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(location);
    }

    /** Runs the main looper, where the HTTP answers arrive, until the condition holds (10 s at most). */
    public static boolean await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Lets the answers that are on their way arrive. */
    public static void settle() {
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
