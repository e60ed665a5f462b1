/*
 * Shows the weather for one saved location on one page of a pager: current conditions, a six-day
 * strip with a min/max line chart, and a horizontal hourly list. Three independent HTTP requests
 * (getData, getDailyData, getHourlyData) build their URLs from static Constant pieces, the stored
 * API key and the shared static cityKey, then fill the views when their responses arrive. getData
 * also writes the conditions to the local database, and the stored icon code drives the animated
 * background in setWeatherBackground. On page 0, checkLocation turns the device position into a
 * location key and reloads, and a Firebase Remote Config fetch of the API key can start or retry
 * that lookup. Pages share state through static fields here and on MainActivity, so onCreateView,
 * onResume, setUserVisibleHint and onRefresh set cityKey back to the page's own key before sending
 * requests.
 */
package com.live.weather.forecast.fragment;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.live.weather.forecast.Model.HourlyDataModel;
import com.live.weather.forecast.R;
import com.live.weather.forecast.activity.MainActivity;
import com.live.weather.forecast.adapter.HourlyDataAdapter;
import com.live.weather.forecast.adapter.MyPageAdapter;
import com.live.weather.forecast.utils.Constant;
import com.live.weather.forecast.utils.DatabaseHelper;
import com.live.weather.forecast.utils.Fontsutil;
import com.live.weather.forecast.utils.GPSTracker;
import com.live.weather.forecast.utils.ImageLoading;
import com.live.weather.forecast.utils.Prefrncemanager;
import com.live.weather.forecast.utils.WeatherIcon;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.DataAsyncHttpResponseHandler;
import com.plattysoft.leonids.ParticleSystem;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Request code sent with the permission request in onRequestPermissionsResult; that method
     * acts only on results carrying this code, so a re-request must reuse it for the answer to
     * come back there.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;
    private RelativeLayout reMain;
    boolean dilogdismiss = false;
    private TextView txt_temp, weathertypeDevider, txt_weatherType, txt_precipitation, txt_windData, txt_preceivedTemperature,
            txt_humidity, txt_Visibility, txt_uv, txt_Pressure, txt_itemDate1, txt_item2, txt_item3, txt_item4, txt_item5,
            txt_item6, txt_IconPhrase1, txt_IconPhrase2, txt_IconPhrase3, txt_IconPhrase4, txt_IconPhrase5, txt_IconPhrase6,
            txt_tempDay, txt_tempNight, txt_item2date, txt_item3date, txt_item4date, txt_item5date, txt_item6date, txt_headerWindType, txt_PrecipitationProbability;
    /**
     * Loaded from R.animator.sun_spin and bound to img_dayNight in onCreateView but not started
     * there; setWeatherBackground starts it each time it shows the sun or moon image.
     */
    AnimatorSet sunSet;
    private ImageView img_weatherType, img_dayNight, img_itemImage1, img_itemImage2, img_itemImage3, img_itemImage4, img_itemImage5, img_itemImage6;
    /**
     * Backing list for the hourly RecyclerView. getHourlyData clears and refills this same
     * instance and hands it to each new adapter, and onResume clears it before reloading, so any
     * adapter still holding it sees those changes.
     */
    private final List<HourlyDataModel> mHourlyData = new ArrayList<>();
    DatabaseHelper mDatabaseHelper;
    /**
     * Root view from onCreateView. Response handlers look up the RecyclerView and the chart
     * through it, so they rely on the view having been inflated before any request is sent, which
     * initview's place in onCreateView ensures.
     */
    private View v;
    private Typeface face;
    HourlyDataAdapter mHourlyDataAdapter;
    boolean IsParticleLoad = false;
    String currentItem0;
    RelativeLayout img_layout;
    /**
     * Read when a request URL is built, not when its response arrives. getData also copies it into
     * a local variable so that its database writes use the same key as its URL.
     */
    public static String cityKey;
    GPSTracker gpsTracker;
    /**
     * Both start at 0.0. checkLocation treats the pair 0.0,0.0 as "no fix yet" and skips the
     * lookup, and either the listener or a last-known location replaces them.
     */
    double longitude = 0.0;
    double latitude = 0.0;
    /**
     * refreshData is a static one-shot flag: when it is true, the next built page to resume
     * reloads and clears it, and setUserVisibleHint skips its own reload while it stays true.
     */
    public static boolean refreshData, currentlocatioData;
    /**
     * Static and starting at 0, so only the first getData response across all pages calls
     * setWeatherBackground; that response sets it to 1, and later backgrounds come from onResume
     * and setGetWeatherIcon.
     */
    public static int firstTimeLoadIcon;
    /**
     * Created in onCreateView before initview runs, because initview shows it on page 0 and a
     * successful checkLocation response dismisses it.
     */
    private ProgressDialog progressDialog;
    /**
     * Starts true and is replaced by the IsDayTime field of each getData response; theme and the
     * next daily chart read whatever value is current when they run.
     */
    private boolean IsDayTime = true;
    private static final String TAG = "MyFragment";
    private SwipeRefreshLayout refreshLayoutData;
    private static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";
    /**
     * The page's location key, read from the arguments in onCreateView. On page 0, a successful
     * checkLocation lookup replaces it with the looked-up key, and from then on
     * setUserVisibleHint, onResume and onRefresh request that key.
     */
    private String message = "";
    /**
     * Built by getDailyData as a space, the rounded maximum, " / " and the rounded minimum, for
     * example " 25 / 14". It stays empty until the first daily response is handled.
     */
    private String shareTemp = "";
    /**
     * Set only at the end of initview. onResume and setUserVisibleHint do nothing while it is
     * false, because the pager can report visibility before onCreateView has inflated any views or
     * fired the first requests.
     */
    private boolean fragmentLoad = false;
    /**
     * Per instance, so each page's checkLocation failure handler starts at most one remote-config
     * refetch during that page's lifetime.
     */
    private boolean lookupRetried = false;
    /**
     * A single listener for the whole life of the page. Registering it again in checkLocation
     * replaces its earlier request instead of adding one, and onDestroy can remove exactly the
     * listener that was registered.
     */
    private final LocationManagerHelper locationHelper = new LocationManagerHelper();

    /**
     * Puts the location key in the arguments Bundle instead of a field because the framework keeps
     * a fragment's arguments when it recreates the fragment. onCreateView reads the key back under
     * EXTRA_MESSAGE, so a page created any other way has no arguments to read.
     */
    public static final MyFragment newInstance(String message) {
        MyFragment f = new MyFragment();
        Bundle bdl = new Bundle(1);
        bdl.putString(EXTRA_MESSAGE, message);
        f.setArguments(bdl);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework itself adds the returned view to the
        // container.
        v = inflater.inflate(R.layout.myfragment_layout, container, false);
        // Each page's view creation sets these flags on the activity's window, hiding the
        // navigation bar in immersive mode.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
        img_dayNight = v.findViewById(R.id.img_dayNight);
        // Kept for getData's database writes and onResume's reads. Other methods open their own
        // DatabaseHelper.
        mDatabaseHelper = new DatabaseHelper(getContext());
        // getArguments() is only non-null when the page was made through newInstance, so this line
        // requires that path.
        message = getArguments().getString(EXTRA_MESSAGE);
        // cityKey is static and shared by every page, so creating another page overwrites it.
        // setUserVisibleHint and onRefresh set it back to this page's message before issuing
        // requests. currentItem0 starts as this page's key too.
        cityKey = message;
        currentItem0 = message;
        reMain = v.findViewById(R.id.reMain);
        new Fontsutil().BoldFonts(getContext(), reMain);
        refreshLayoutData = v.findViewById(R.id.refreshLayoutData);
        refreshLayoutData.setOnRefreshListener(this);
        // Each page has its own animator, so starting it in one page does not affect another
        // page's img_dayNight.
        sunSet = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.sun_spin);
        sunSet.setTarget(img_dayNight);
        img_weatherType = v.findViewById(R.id.img_weatherType);
        txt_temp = v.findViewById(R.id.txt_temp);
        weathertypeDevider = v.findViewById(R.id.weathertypeDevider);
        txt_weatherType = v.findViewById(R.id.txt_weatherType);
        txt_precipitation = v.findViewById(R.id.txt_precipitation);
        txt_headerWindType = v.findViewById(R.id.txt_headerWindType);
        txt_windData = v.findViewById(R.id.txt_windData);
        txt_PrecipitationProbability = v.findViewById(R.id.txt_PrecipitationProbability);
        txt_preceivedTemperature = v.findViewById(R.id.txt_preceivedTemperature);
        txt_humidity = v.findViewById(R.id.txt_humidity);
        txt_Visibility = v.findViewById(R.id.txt_Visibility);
        txt_uv = v.findViewById(R.id.txt_uv);
        txt_Pressure = v.findViewById(R.id.txt_Pressure);
        //---------------------------Daily Data----------------------------------
        txt_tempDay = v.findViewById(R.id.txt_tempDay);
        txt_tempNight = v.findViewById(R.id.txt_tempNight);
        txt_itemDate1 = v.findViewById(R.id.txt_itemDate1);
        txt_IconPhrase1 = v.findViewById(R.id.txt_IconPhrase1);
        txt_item2 = v.findViewById(R.id.txt_item2);
        txt_item2date = v.findViewById(R.id.txt_item2date);
        txt_IconPhrase2 = v.findViewById(R.id.txt_IconPhrase2);
        txt_item3 = v.findViewById(R.id.txt_item3);
        txt_item3date = v.findViewById(R.id.txt_item3date);
        txt_IconPhrase3 = v.findViewById(R.id.txt_IconPhrase3);
        txt_item4 = v.findViewById(R.id.txt_item4);
        txt_item4date = v.findViewById(R.id.txt_item4date);
        txt_IconPhrase4 = v.findViewById(R.id.txt_IconPhrase4);
        txt_item5 = v.findViewById(R.id.txt_item5);
        txt_item5date = v.findViewById(R.id.txt_item5date);
        txt_IconPhrase5 = v.findViewById(R.id.txt_IconPhrase5);
        txt_item6 = v.findViewById(R.id.txt_item6);
        txt_item6date = v.findViewById(R.id.txt_item6date);
        txt_IconPhrase6 = v.findViewById(R.id.txt_IconPhrase6);
        //-----------------6 days weather icon---------------
        img_itemImage1 = v.findViewById(R.id.img_itemImage1);
        img_itemImage2 = v.findViewById(R.id.img_itemImage2);
        img_itemImage3 = v.findViewById(R.id.img_itemImage3);
        img_itemImage4 = v.findViewById(R.id.img_itemImage4);
        img_itemImage5 = v.findViewById(R.id.img_itemImage5);
        img_itemImage6 = v.findViewById(R.id.img_itemImage6);
        img_layout = v.findViewWithTag(R.id.img_layout);
        // The refetch runs only when a key is already stored. On success it stores the fetched key
        // and calls checkLocation, which returns at once on every page but page 0.
        if (Prefrncemanager.GetKey() != null) {
            RemoteConfigCustomAdmodule();
        }
        progressDialog = new ProgressDialog(getContext());
        // initview only sends requests whose responses arrive later, so setfonts and theme can
        // still run after it and fill the labels before any response lands.
        initview(v);
        setfonts(v);
        theme();
        return v;
    }

    /**
     * face is kept in a field because getDailyData reuses it for the chart's value labels.
     */
    private void setfonts(View v) {
        // The font file is loaded from the assets each time a page's view is created, and it is
        // kept in face for the chart.
        face = Typeface.createFromAsset(getResources().getAssets(), "fonts/Barlow-ExtraLight.otf");
        TextView text = v.findViewById(R.id.txt_label1);
        text.setTypeface(face);
        text = v.findViewById(R.id.txt_label2);
        text.setTypeface(face);
        txt_headerWindType.setTypeface(face);
        text = v.findViewById(R.id.txt_label4);
        text.setTypeface(face);
        text = v.findViewById(R.id.txt_label5);
        text.setTypeface(face);
        text = v.findViewById(R.id.txt_label6);
        text.setTypeface(face);
        text = v.findViewById(R.id.txt_label7);
        text.setTypeface(face);
        text = v.findViewById(R.id.txt_label8);
        text.setTypeface(face);


    }

    private void initview(View v) {

        // The loading dialog and the location lookup run only when the pager shows page 0 and the
        // stored current-location flag is 0. A successful checkLocation sets that flag to 1, so
        // pages created after that skip this block.
        if (MainActivity.pager.getCurrentItem() == 0 && Prefrncemanager.GetCurrentLocationCity() == 0) {
            progressDialog.setCancelable(true);
            progressDialog.setMessage("Loading");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setProgress(0);
            progressDialog.show();
            if (dilogdismiss == false) {
                dilogdismiss = true;
                progressDialog.dismiss();
            }
            checkLocation();
        }
        reMain = v.findViewById(R.id.reMain);
        // The three requests are independent and their responses may arrive in any order.
        // getDailyData reads IsDayTime and getData reads shareTemp, and each of those is set by the
        // other request's response.
        getData();
        getDailyData();
        getHourlyData();
        // Cancels the shared emitter that another page may have started. A new one starts only
        // when a later response calls setWeatherBackground.
        if (MainActivity.particleSystem != null) {
            MainActivity.particleSystem.cancel();
        }
        fragmentLoad = true;
    }

    /**
     * Returns true only when an active network exists and is both available and connected. No
     * active network gives false, and any exception, such as getContext() returning null after the
     * page is detached, is logged and also gives false.
     */
    public boolean isConnected() {

        boolean connected = false;

        try {
            ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo nInfo = cm.getActiveNetworkInfo();
            connected = nInfo != null && nInfo.isAvailable() && nInfo.isConnected();
            return connected;

        } catch (Exception e) {
            Log.e("Exception", e.getMessage());
        }

        return connected;

    }

    /**
     * The Cancel button has no listener, so it only closes the dialog and no further request is
     * made.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String permissions[], final int[] grantResults) {
        // Results for any other request code fall through the switch and change nothing.
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An empty results array, which the platform delivers when the request is
                // interrupted, leaves everything as it was.
                if (grantResults.length > 0) {
                    // Only the first result is read, so the outcome depends on which permission
                    // was listed first in the request.
                    boolean locationAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (locationAccepted) {
                        // After a grant, the lookup runs only when a network is up; checkLocation
                        // itself checks the page index and the permission again.
                        if (isConnected()) {
                            checkLocation();
                        } else {
                            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // shouldShowRequestPermissionRationale exists only from API 23 on, so on
                        // older versions a denial ends here. When it returns false, as after the
                        // user chose not to be asked again, nothing more happens either.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (shouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION)) {
                                showMessageOKCancel("You need to allow access to both the permissions",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    // The re-request uses the same code, so its answer
                                                    // comes back into this method, and a further denial
                                                    // with a rationale shows the dialog again.
                                                    requestPermissions(new String[]{ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_CODE);

                                                }
                                            }
                                        });
                                return;
                            }
                        }

                    }
                }


                break;
        }
    }

    private void getHourlyData() {
        // The URL is assembled from Constant pieces around cityKey and the stored API key. A
        // temperature setting of "C", in any letter case, picks HourlyUrl3, and any other value
        // picks HourlyUrl4.
        String URL_HourlyForecast = "";
        if (Prefrncemanager.GetChangeTemp().equalsIgnoreCase("C")) {
            URL_HourlyForecast = Constant.Base_url + Constant.HourlyUrl1 + cityKey + Constant.Base_Url2 + Prefrncemanager.GetKey() + Constant.Base_Url3 + Constant.HourlyUrl2 + Constant.HourlyUrl3;
        } else {
            URL_HourlyForecast = Constant.Base_url + Constant.HourlyUrl1 + cityKey + Constant.Base_Url2 + Prefrncemanager.GetKey() + Constant.Base_Url3 + Constant.HourlyUrl2 + Constant.HourlyUrl4;
        }
        AsyncHttpClient hourlyClient = new AsyncHttpClient();
        // Connect timeout of 3000 ms. The failure handler is empty, so on any error the hourly
        // list and the precipitation figure keep what they showed before.
        hourlyClient.setConnectTimeout(3000);
        // The handlers update views directly; loopj delivers these callbacks on the thread that
        // made the request, here the main thread.
        hourlyClient.get(URL_HourlyForecast, new DataAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {

                    // The bytes are decoded with the platform default charset, which on Android is
                    // UTF-8.
                    String response = new String(responseBody);
                    // The list is cleared before parsing, so a response that fails part-way leaves
                    // only the entries read so far, and an adapter that already holds this list is
                    // not notified of the change.
                    mHourlyData.clear();
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        HourlyDataModel mHourlyDataModel = new HourlyDataModel();
                        mHourlyDataModel.setDateTime(jsonArray.getJSONObject(i).getString("DateTime"));
                        mHourlyDataModel.setIconID(jsonArray.getJSONObject(i).getInt("WeatherIcon"));
                        mHourlyDataModel.setIconPhrase(jsonArray.getJSONObject(i).getString("IconPhrase"));
                        // The temperature is parsed as a float and rounded to a whole number:
                        // "21.6" gives "22", and "-0.5" gives "0" because Math.round rounds halves
                        // up.
                        mHourlyDataModel.setValue(String.valueOf(Math.round(Float.parseFloat(jsonArray.getJSONObject(i).getJSONObject("Temperature").getString("Value")))));
                        mHourlyDataModel.setUnit(jsonArray.getJSONObject(i).getJSONObject("Temperature").getString("Unit"));
                        mHourlyData.add(mHourlyDataModel);
                    }
                    // Each response builds a new adapter and a new horizontal layout manager on
                    // the same RecyclerView, replacing the ones set by the previous response.
                    mHourlyDataAdapter = new HourlyDataAdapter(getContext(), mHourlyData);
                    RecyclerView mRecyclerView = v.findViewById(R.id.recycler_hourlyData);
                    mRecyclerView.setHasFixedSize(true);
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                    mHourlyDataAdapter.notifyDataSetChanged();
                    mRecyclerView.setAdapter(mHourlyDataAdapter);
                    ////PrecipitationProbability
                    txt_PrecipitationProbability.setText((jsonArray.getJSONObject(0).getString("PrecipitationProbability")).concat(" %"));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });

    }

    private void getDailyData() {

        String URL_DailyForecast = "";
        if (Prefrncemanager.GetChangeTemp().equalsIgnoreCase("C")) {
            // Same URL pattern as the hourly request: DailyUrl3 for the "C" setting and DailyUrl4
            // for anything else.
            URL_DailyForecast = Constant.Base_url + Constant.DailyUrl1 + cityKey + Constant.Base_Url2 + Prefrncemanager.GetKey() + Constant.Base_Url3 + Constant.DailyUrl2 + Constant.DailyUrl3;
        } else {
            URL_DailyForecast = Constant.Base_url + Constant.DailyUrl1 + cityKey + Constant.Base_Url2 + Prefrncemanager.GetKey() + Constant.Base_Url3 + Constant.DailyUrl2 + Constant.DailyUrl4;
        }
        AsyncHttpClient client = new AsyncHttpClient();
        client.setConnectTimeout(3000);
        // The failure handler below is empty, so the strip, chart and today's figures keep their
        // previous content when the request fails.
        client.get(URL_DailyForecast, new DataAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {

                    String response = new String(responseBody);
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("DailyForecasts");
                    // Today's maximum and minimum come from forecast entry 0. They are set before
                    // the six-day loop, so they and shareTemp are updated even if a later step
                    // throws.
                    txt_tempDay.setText(String.valueOf(Math.round(Float.parseFloat(jsonArray.getJSONObject(0).getJSONObject("Temperature").getJSONObject("Maximum").getString("Value")))));
                    String min = String.valueOf(Math.round(Float.parseFloat(jsonArray.getJSONObject(0).getJSONObject("Temperature").getJSONObject("Minimum").getString("Value"))));
                    txt_tempNight.setText(min + "° " + jsonArray.getJSONObject(0).getJSONObject("Temperature").getJSONObject("Minimum").getString("Unit"));
                    // Combines the displayed maximum text with the rounded minimum: a maximum of
                    // "25" and a minimum of "14" give " 25 / 14". getData appends this to the
                    // share text.
                    shareTemp = " " + txt_tempDay.getText() + " / " + min;
                    // The calendar starts at the current moment in the device's default time zone.
                    final Calendar c = GregorianCalendar.getInstance();
                    c.setTime(new Date());
                    String currentDate;
                    List<String> dayname = new ArrayList<>();
                    List<String> maxTemps = new ArrayList<>();
                    List<String> minTemps = new ArrayList<>();
                    boolean todayAdded = false;
                    // Builds six labels. The first pass adds 0 days, which gives today, and each
                    // later pass adds one more day, so the labels run from today to five days
                    // later, index-aligned with forecast entries 0 to 5. Date.toString starts with
                    // the English three-letter weekday, a space, the three-letter month, a space
                    // and the two-digit day, and substring(0, 10) keeps exactly those ten
                    // characters.
                    for (int i = 1; i < 7; i++) {
                        if (!todayAdded) {
                            c.add(Calendar.DATE, 0);
                            currentDate = String.valueOf(c.getTime());

                            dayname.add(currentDate.substring(0, 10));
                            todayAdded = true;
                        } else {
                            c.add(Calendar.DATE, 1);
                            currentDate = String.valueOf(c.getTime());

                            dayname.add(currentDate.substring(0, 10));
                        }
                    }
                    // Requires at least six entries in DailyForecasts. With fewer, getJSONObject
                    // throws, the catch ends the handler, and the strip and chart keep their
                    // earlier content while today's figures above are already updated.
                    for (int i = 0; i < 6; i++) {
                        maxTemps.add(String.valueOf(Math.round(Float.parseFloat(jsonArray.getJSONObject(i).getJSONObject("Temperature").getJSONObject("Maximum").getString("Value")))));
                        minTemps.add(String.valueOf(Math.round(Float.parseFloat(jsonArray.getJSONObject(i).getJSONObject("Temperature").getJSONObject("Minimum").getString("Value")))));

                    }

                    // Characters 4 to 10 of a label are the month abbreviation and the two-digit
                    // day. The first slot shows only that, with no weekday name.
                    txt_itemDate1.setText(dayname.get(0).substring(4, 10));
                    // The response's integer icon code goes through WeatherIcon.setWeatherIcon,
                    // and the result is used as the image resource id.
                    img_itemImage1.setImageResource(WeatherIcon.setWeatherIcon(jsonArray.getJSONObject(0).getJSONObject("Day").getInt("Icon")));
                    txt_IconPhrase1.setText(jsonArray.getJSONObject(0).getJSONObject("Day").getString("IconPhrase"));
                    // Each phrase view is selected because a TextView with marquee ellipsizing
                    // scrolls only while it is selected.
                    txt_IconPhrase1.setSelected(true);

                    // Characters 0 to 3 of the label are the three-letter weekday name.
                    txt_item2.setText(dayname.get(1).substring(0, 3));
                    txt_item2date.setText(dayname.get(1).substring(4, 10));
                    img_itemImage2.setImageResource(WeatherIcon.setWeatherIcon(jsonArray.getJSONObject(1).getJSONObject("Day").getInt("Icon")));
                    txt_IconPhrase2.setText(jsonArray.getJSONObject(1).getJSONObject("Day").getString("IconPhrase"));
                    txt_IconPhrase2.setSelected(true);

                    txt_item3.setText(dayname.get(2).substring(0, 3));
                    txt_item3date.setText(dayname.get(2).substring(4, 10));
                    img_itemImage3.setImageResource(WeatherIcon.setWeatherIcon(jsonArray.getJSONObject(2).getJSONObject("Day").getInt("Icon")));
                    txt_IconPhrase3.setText(jsonArray.getJSONObject(2).getJSONObject("Day").getString("IconPhrase"));
                    txt_IconPhrase3.setSelected(true);

                    txt_item4.setText(dayname.get(3).substring(0, 3));
                    txt_item4date.setText(dayname.get(3).substring(4, 10));
                    img_itemImage4.setImageResource(WeatherIcon.setWeatherIcon(jsonArray.getJSONObject(3).getJSONObject("Day").getInt("Icon")));
                    txt_IconPhrase4.setText(jsonArray.getJSONObject(3).getJSONObject("Day").getString("IconPhrase"));
                    txt_IconPhrase4.setSelected(true);

                    txt_item5.setText(dayname.get(4).substring(0, 3));
                    txt_item5date.setText(dayname.get(4).substring(4, 10));
                    img_itemImage5.setImageResource(WeatherIcon.setWeatherIcon(jsonArray.getJSONObject(4).getJSONObject("Day").getInt("Icon")));
                    txt_IconPhrase5.setText(jsonArray.getJSONObject(4).getJSONObject("Day").getString("IconPhrase"));
                    txt_IconPhrase5.setSelected(true);

                    txt_item6.setText(dayname.get(5).substring(0, 3));
                    txt_item6date.setText(dayname.get(5).substring(4, 10));
                    img_itemImage6.setImageResource(WeatherIcon.setWeatherIcon(jsonArray.getJSONObject(5).getJSONObject("Day").getInt("Icon")));
                    txt_IconPhrase6.setText(jsonArray.getJSONObject(5).getJSONObject("Day").getString("IconPhrase"));
                    txt_IconPhrase6.setSelected(true);

                    //----------------------chart-------------

                    LineChart mLineChart1 = v.findViewById(R.id.linechart);
                    // Every response reconfigures the same chart from scratch. With the legend and
                    // description off and touch disabled, the chart only displays data.
                    mLineChart1.getLegend().setEnabled(false);
                    mLineChart1.getDescription().setEnabled(false);
                    mLineChart1.getDescription().setTextColor(R.color.colorWhite);
                    mLineChart1.setPinchZoom(false);
                    mLineChart1.setTouchEnabled(false);
                    mLineChart1.setDragEnabled(true);
                    mLineChart1.setScaleEnabled(true);

                    XAxis xa = mLineChart1.getXAxis();
                    xa.setPosition(XAxis.XAxisPosition.BOTTOM);
                    // A granularity of 1 keeps the axis steps at whole units, matching the integer
                    // temperatures and day indexes, although the labels themselves are hidden.
                    xa.setGranularity(1f);
                    xa.setDrawGridLines(false);
                    xa.setDrawAxisLine(false);
                    xa.setDrawGridLinesBehindData(false);
                    xa.setDrawLabels(false);
                    // With the right axis off and the left axis showing no labels, grid or line,
                    // only the two lines and their value labels are drawn.
                    mLineChart1.getAxisRight().setEnabled(false);
                    YAxis leftAxis = mLineChart1.getAxisLeft();
                    leftAxis.setDrawLabels(false);
                    leftAxis.setGranularity(1f);
                    leftAxis.setDrawGridLines(false);
                    leftAxis.setDrawAxisLine(false);
                    leftAxis.setDrawZeroLine(false);
                    leftAxis.setDrawGridLinesBehindData(false);

                    // Each point's x is the day index 0 to 5, in the same order as the labels, and
                    // its y is that day's rounded maximum parsed back with Integer.valueOf. The
                    // minimum series below uses the same x values.
                    ArrayList<Entry> values_max = new ArrayList<Entry>();
                    values_max.add(new Entry(0f, Integer.valueOf(maxTemps.get(0))));
                    values_max.add(new Entry(1f, Integer.valueOf(maxTemps.get(1))));
                    values_max.add(new Entry(2f, Integer.valueOf(maxTemps.get(2))));
                    values_max.add(new Entry(3f, Integer.valueOf(maxTemps.get(3))));
                    values_max.add(new Entry(4f, Integer.valueOf(maxTemps.get(4))));
                    values_max.add(new Entry(5f, Integer.valueOf(maxTemps.get(5))));

                    ArrayList<Entry> values_min = new ArrayList<Entry>();
                    values_min.add(new Entry(0f, Integer.valueOf(minTemps.get(0))));
                    values_min.add(new Entry(1f, Integer.valueOf(minTemps.get(1))));
                    values_min.add(new Entry(2f, Integer.valueOf(minTemps.get(2))));
                    values_min.add(new Entry(3f, Integer.valueOf(minTemps.get(3))));
                    values_min.add(new Entry(4f, Integer.valueOf(minTemps.get(4))));
                    values_min.add(new Entry(5f, Integer.valueOf(minTemps.get(5))));

                    // The label strings never appear on screen because the legend is disabled.
                    LineDataSet mLineDataSet1 = new LineDataSet(values_max, "Maximum temperature");
                    mLineDataSet1.setAxisDependency(YAxis.AxisDependency.LEFT);
                    mLineDataSet1.setColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
                    mLineDataSet1.setValueTextColor(ContextCompat.getColor(getContext(), R.color.colorWhiteTrans));
                    mLineDataSet1.setValueTextSize(12f);
                    mLineDataSet1.setCircleColor(ContextCompat.getColor(getContext(), R.color.colorWhiteTrans));
                    mLineDataSet1.setCircleRadius(3f);
                    mLineDataSet1.setLineWidth(1f);
                    mLineDataSet1.setFillAlpha(255);
                    mLineDataSet1.setDrawFilled(false);
                    if (IsDayTime) {
                        mLineDataSet1.setFillColor(ContextCompat.getColor(getContext(), R.color.colorSteelBlue1));
                    } else {
                        mLineDataSet1.setFillColor(ContextCompat.getColor(getContext(), R.color.colorBlackPearl));
                    }
                    // The value labels use the typeface that setfonts loaded during onCreateView,
                    // which always runs before any response can arrive.
                    mLineDataSet1.setValueTypeface(face);

                    LineDataSet mLineDataSet2 = new LineDataSet(values_min, "Minimum temperature");
                    mLineDataSet2.setAxisDependency(YAxis.AxisDependency.LEFT);
                    mLineDataSet2.setColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
                    mLineDataSet2.setValueTextColor(ContextCompat.getColor(getContext(), R.color.colorWhiteTrans));
                    mLineDataSet2.setValueTextSize(12f);
                    mLineDataSet2.setLineWidth(1f);
                    if (IsDayTime) {
                        mLineDataSet2.setFillColor(ContextCompat.getColor(getContext(), R.color.colorSteelBlue1));
                    } else {
                        mLineDataSet2.setFillColor(ContextCompat.getColor(getContext(), R.color.colorBlackPearl));
                    }
                    mLineDataSet2.setCircleColor(ContextCompat.getColor(getContext(), R.color.colorWhiteTrans));
                    mLineDataSet2.setCircleRadius(3f);
                    mLineDataSet2.setFillAlpha(255);
                    mLineDataSet2.setDrawFilled(false);
                    mLineDataSet2.setValueTypeface(face);
                    List<ILineDataSet> dataSets = new ArrayList<>();
                    dataSets.add(mLineDataSet1);
                    dataSets.add(mLineDataSet2);
                    // Maximum first and minimum second. Both sets hang on the left axis, so they
                    // share one vertical scale.
                    LineData data = new LineData(dataSets);
                    mLineChart1.setData(data);
                    // Both axes animate over 3000 ms with the same easing, and this replays on
                    // every daily response.
                    mLineChart1.animateXY(3000, 3000, Easing.EaseInOutBack, Easing.EaseInOutBack);
                    mLineChart1.invalidate();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });

    }

    private void getData() {
        // The URL takes cityKey at call time, so it reflects whichever page last assigned that
        // static field.
        // The answer is stored under that same key, whichever page takes cityKey meanwhile.
        final String key = cityKey;
        // NowUrl2 has no unit variant. The response carries both Metric and Imperial blocks, and
        // each field below picks one according to the user's settings.
        final String NowURLData = Constant.Base_url + Constant.NowUrl1 + cityKey + Constant.Base_Url2 + Prefrncemanager.GetKey() + Constant.Base_Url3 + Constant.NowUrl2;
        AsyncHttpClient nowClient = new AsyncHttpClient();
        nowClient.setConnectTimeout(3000);
        nowClient.get(NowURLData, new DataAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The response is an array, and only its first element is read.
                    JSONArray res = new JSONArray(new String(responseBody));
                    Log.d(TAG, "onSuccess: " + res);
                    String localtemp;
                    // A temperature setting of "C" shows the Metric value and anything else shows
                    // the Imperial value. Either way the share text is reset here to the rounded
                    // temperature, a degree sign and a newline, for example "22°\n".
                    if (Prefrncemanager.GetChangeTemp().equalsIgnoreCase("C")) {
                        localtemp = String.valueOf(Math.round(Float.parseFloat(res.getJSONObject(0).getJSONObject("Temperature").getJSONObject("Metric").getString("Value"))));
                        txt_temp.setText(localtemp + "°");
                        MainActivity.ShareTxt = localtemp + "°\n";
                    } else {
                        localtemp = String.valueOf(Math.round(Float.parseFloat(res.getJSONObject(0).getJSONObject("Temperature").getJSONObject("Imperial").getString("Value"))));
                        txt_temp.setText(localtemp + "°");
                        MainActivity.ShareTxt = localtemp + "°\n";
                    }

                    txt_weatherType.setText(res.getJSONObject(0).getString("WeatherText"));
                    // getBoolean throws if the field is missing, which ends the handler and leaves
                    // the fields below with their previous content.
                    IsDayTime = res.getJSONObject(0).getBoolean("IsDayTime");
                    // The row for key stores the weather text, both rounded temperatures whatever
                    // the setting, and the day flag as the string "true" or "false".
                    mDatabaseHelper.updateCurrentLocationTempData(key, String.valueOf(txt_weatherType.getText()),
                            String.valueOf(Math.round(Float.parseFloat(res.getJSONObject(0).getJSONObject("Temperature").getJSONObject("Metric").getString("Value")))),
                            String.valueOf(Math.round(Float.parseFloat(res.getJSONObject(0).getJSONObject("Temperature").getJSONObject("Imperial").getString("Value")))),
                            String.valueOf(IsDayTime));
                    theme();
                    // The icon code is saved under the request's key. onResume later reads it back through
                    // getWeatherIcon.
                    new DatabaseHelper(getContext()).updateCurrentLocationDataIcon(key, String.valueOf(res.getJSONObject(0).getInt("WeatherIcon")));
                    // Later responses only store the icon code, and backgrounds after the first
                    // come from onResume and setGetWeatherIcon.
                    if (firstTimeLoadIcon == 0) {
                        setWeatherBackground(res.getJSONObject(0).getInt("WeatherIcon"), res.getJSONObject(0).getString("WeatherText"));
                        firstTimeLoadIcon = 1;
                    }
                    // Precipitation follows its own "Pm" setting, while the unit letter in the
                    // share text still follows the temperature setting. With "C", a temperature of
                    // "22", weather text T and shareTemp " 25 / 14", ShareTxt becomes "22°\n" + T
                    // + "   25 / 14° C", the two spaces and shareTemp's leading space giving
                    // three.
                    if (Prefrncemanager.GetChangePre().equalsIgnoreCase("Pm")) {
                        String precipitation = String.valueOf(Math.round(Float.parseFloat(res.getJSONObject(0).getJSONObject("PrecipitationSummary").getJSONObject("Precipitation").getJSONObject("Metric").getString("Value")))).concat(" ")
                                .concat(res.getJSONObject(0).getJSONObject("PrecipitationSummary").getJSONObject("Precipitation").getJSONObject("Metric").getString("Unit"));
                        // ShareTxt was reset to the temperature line above, and this appends the
                        // condition text and shareTemp, with the temperature's unit. shareTemp is
                        // empty until getDailyData's response has been handled.
                        MainActivity.ShareTxt = MainActivity.ShareTxt + res.getJSONObject(0).getString("WeatherText") + "  " + shareTemp + "°" + (Prefrncemanager.GetChangeTemp().equalsIgnoreCase("C") ? " C" : " F");
                        txt_precipitation.setText(precipitation);
                    } else {
                        String precipitation = String.valueOf(Math.round(Float.parseFloat(res.getJSONObject(0).getJSONObject("PrecipitationSummary").getJSONObject("Precipitation").getJSONObject("Imperial").getString("Value")))).concat(" ")
                                .concat(res.getJSONObject(0).getJSONObject("PrecipitationSummary").getJSONObject("Precipitation").getJSONObject("Imperial").getString("Unit"));
                        MainActivity.ShareTxt = MainActivity.ShareTxt + res.getJSONObject(0).getString("WeatherText") + "  " + shareTemp + "°" + (Prefrncemanager.GetChangeTemp().equalsIgnoreCase("C") ? " C" : " F");
                        txt_precipitation.setText(precipitation);
                    }

                    // The localized wind direction goes into the header label, and the speed goes
                    // below it.
                    txt_headerWindType.setText(res.getJSONObject(0).getJSONObject("Wind").getJSONObject("Direction").getString("Localized"));
                    // Wind speed is shown as received, without rounding, and its unit block
                    // follows the temperature setting.
                    if (Prefrncemanager.GetChangeTemp().equalsIgnoreCase("C")) {
                        String windSpeed = res.getJSONObject(0).getJSONObject("Wind").getJSONObject("Speed").getJSONObject("Metric").getString("Value").concat(" ");
                        txt_windData.setText(windSpeed.concat(res.getJSONObject(0).getJSONObject("Wind").getJSONObject("Speed").getJSONObject("Metric").getString("Unit")));
                    } else {
                        String windSpeed = res.getJSONObject(0).getJSONObject("Wind").getJSONObject("Speed").getJSONObject("Imperial").getString("Value").concat(" ");
                        txt_windData.setText(windSpeed.concat(res.getJSONObject(0).getJSONObject("Wind").getJSONObject("Speed").getJSONObject("Imperial").getString("Unit")));
                    }

                    // The felt temperature is rounded the same way as the main temperature and
                    // shown with a degree sign but no unit letter.
                    if (Prefrncemanager.GetChangeTemp().equalsIgnoreCase("C")) {
                        txt_preceivedTemperature.setText(String.valueOf(Math.round(Float.parseFloat(res.getJSONObject(0).getJSONObject("ApparentTemperature").getJSONObject("Metric").getString("Value")))).concat("°"));
                    } else {
                        txt_preceivedTemperature.setText(String.valueOf(Math.round(Float.parseFloat(res.getJSONObject(0).getJSONObject("ApparentTemperature").getJSONObject("Imperial").getString("Value")))).concat("°"));
                    }
                    // Humidity is shown as received, followed by " %".
                    txt_humidity.setText(res.getJSONObject(0).getString("RelativeHumidity") + " %");


                    // Visibility follows its own "V" setting and is shown without rounding.
                    if (Prefrncemanager.GetChangeVisi().equalsIgnoreCase("V")) {
                        String visibility = res.getJSONObject(0).getJSONObject("Visibility").getJSONObject("Metric").getString("Value").concat(" ");
                        txt_Visibility.setText(visibility.concat(res.getJSONObject(0).getJSONObject("Visibility").getJSONObject("Metric").getString("Unit")));
                    } else {
                        String visibility = res.getJSONObject(0).getJSONObject("Visibility").getJSONObject("Imperial").getString("Value").concat(" ");
                        txt_Visibility.setText(visibility.concat(res.getJSONObject(0).getJSONObject("Visibility").getJSONObject("Imperial").getString("Unit")));
                    }

                    txt_uv.setText(res.getJSONObject(0).getString("UVIndexText"));
                    // Pressure is rounded, and its unit block follows the temperature setting.
                    if (Prefrncemanager.GetChangeTemp().equalsIgnoreCase("C")) {
                        String pressure = String.valueOf(Math.round(Float.parseFloat(res.getJSONObject(0).getJSONObject("Pressure").getJSONObject("Metric").getString("Value")))).concat(" ");
                        txt_Pressure.setText(pressure.concat(res.getJSONObject(0).getJSONObject("Pressure").getJSONObject("Metric").getString("Unit")));
                    } else {
                        String pressure = String.valueOf(Math.round(Float.parseFloat(res.getJSONObject(0).getJSONObject("Pressure").getJSONObject("Imperial").getString("Value")))).concat(" ");
                        txt_Pressure.setText(pressure.concat(res.getJSONObject(0).getJSONObject("Pressure").getJSONObject("Imperial").getString("Unit")));
                    }

                } catch (Exception e) {
                    // A missing or malformed field throws here. Views set before it keep their new
                    // values, and those after it keep their old ones.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });

    }

    /**
     * Maps the current-conditions icon code to the background. Codes 1 to 6, 13, 14, 16 and 17
     * show the sun image and 33 to 44 the moon image, both with the spin animator, and every other
     * code hides img_dayNight. Each branch cancels the shared MainActivity.particleSystem before
     * starting any new emitter, so only the most recent emitter runs through that field.
     * img_weatherType changes only in branches that construct ImageLoading, so the others leave
     * its previous content. Codes without a case, such as 9, 10, 27, 28 or anything above 44,
     * reach default.
     */
    private void setWeatherBackground(int iconCode, String weatherText) {
        switch (iconCode) {
            case 1:
                // Case 1 cancels the running emitter and starts none, so only the spinning sun
                // remains.
                if (MainActivity.particleSystem != null) {
                    MainActivity.particleSystem.cancel();
                }
                img_dayNight.setVisibility(View.VISIBLE);
                img_dayNight.setImageResource(R.drawable.we_sun);
                sunSet.start();
                IsParticleLoad = true;
                break;
            case 2:
                if (MainActivity.particleSystem != null) {
                    MainActivity.particleSystem.cancel();
                }
                img_dayNight.setVisibility(View.VISIBLE);
                img_dayNight.setImageResource(R.drawable.we_sun);
                sunSet.start();
                // Cloud-style emitter: at most 20 particles of the given drawable, each living
                // 5000 ms, with acceleration 0.00013 at 360 degrees, a horizontal start speed of
                // 0, a vertical start speed between 0.02 and 0.1, and a 200 ms fade. It emits from
                // the left edge of MainActivity.background_hook at 1 particle per second. The
                // other cloud cases differ only in drawable and rate (1 or 2 per second), and case
                // 3 also lets the vertical speed start at 0.
                MainActivity.particleSystem = new ParticleSystem(getActivity(), 20, R.drawable.we_cloud1, 5000L);
                MainActivity.particleSystem
                        .setAcceleration(0.00013f, 360)
                        .setSpeedByComponentsRange(0f, 0f, 0.02f, 0.1f)
                        .setFadeOut(200, new AccelerateInterpolator())
                        .emitWithGravity(MainActivity.background_hook, Gravity.LEFT, 1);
                IsParticleLoad = true;
                break;
            case 3:
                if (MainActivity.particleSystem != null) {
                    MainActivity.particleSystem.cancel();
                }
                img_dayNight.setVisibility(View.VISIBLE);
                img_dayNight.setImageResource(R.drawable.we_sun);
                sunSet.start();
                MainActivity.particleSystem = new ParticleSystem(getActivity(), 20, R.drawable.we_cloud1, 5000L);
                MainActivity.particleSystem
                        .setAcceleration(0.00013f, 360)
                        .setSpeedByComponentsRange(0f, 0f, 0f, 0.1f)
                        .setFadeOut(200, new AccelerateInterpolator())
                        .emitWithGravity(MainActivity.background_hook, Gravity.LEFT, 2);
                IsParticleLoad = true;
                break;
            case 4:
                if (MainActivity.particleSystem != null) {
                    MainActivity.particleSystem.cancel();
                }
                img_dayNight.setVisibility(View.VISIBLE);
                img_dayNight.setImageResource(R.drawable.we_sun);
                sunSet.start();
                MainActivity.particleSystem = new ParticleSystem(getActivity(), 20, R.drawable.we_cloud1, 5000L);
                MainActivity.particleSystem
                        .setAcceleration(0.00013f, 360)
                        .setSpeedByComponentsRange(0f, 0f, 0.02f, 0.1f)
                        .setFadeOut(200, new AccelerateInterpolator())
                        .emitWithGravity(MainActivity.background_hook, Gravity.LEFT, 2);
                IsParticleLoad = true;
                break;
            case 5:
                if (MainActivity.particleSystem != null) {
                    MainActivity.particleSystem.cancel();
                }
                img_dayNight.setVisibility(View.VISIBLE);
                img_dayNight.setImageResource(R.drawable.we_sun);
                sunSet.start();
                MainActivity.particleSystem = new ParticleSystem(getActivity(), 20, R.drawable.we_cloud0, 5000L);
                MainActivity.particleSystem
                        .setAcceleration(0.00013f, 360)
                        .setSpeedByComponentsRange(0f, 0f, 0.02f, 0.1f)
                        .setFadeOut(200, new AccelerateInterpolator())
                        .emitWithGravity(MainActivity.background_hook, Gravity.LEFT, 2);
                IsParticleLoad = true;
                break;
            case 6:

                if (MainActivity.particleSystem != null) {
                    MainActivity.particleSystem.cancel();
                }
                img_dayNight.setVisibility(View.VISIBLE);
                img_dayNight.setImageResource(R.drawable.we_sun);
                sunSet.start();
                MainActivity.particleSystem = new ParticleSystem(getActivity(), 20, R.drawable.we_cloud0, 5000L);
                MainActivity.particleSystem
                        .setAcceleration(0.00013f, 360)
                        .setSpeedByComponentsRange(0f, 0f, 0.02f, 0.1f)
                        .setFadeOut(200, new AccelerateInterpolator())
                        .emitWithGravity(MainActivity.background_hook, Gravity.LEFT, 1);
                IsParticleLoad = true;
                break;
            case 7:
                // From this case on, img_dayNight is hidden first and sunSet is not started, so no
                // sun or moon shows behind the particles.
                img_dayNight.setVisibility(View.GONE);
                if (MainActivity.particleSystem != null) {
                    MainActivity.particleSystem.cancel();
                }
                MainActivity.particleSystem = new ParticleSystem(getActivity(), 20, R.drawable.we_cloud0, 5000L);
                MainActivity.particleSystem
                        .setAcceleration(0.00013f, 360)
                        .setSpeedByComponentsRange(0f, 0f, 0.02f, 0.1f)
                        .setFadeOut(200, new AccelerateInterpolator())
                        .emitWithGravity(MainActivity.background_hook, Gravity.LEFT, 1);
                IsParticleLoad = true;
                break;
            case 8:
                img_dayNight.setVisibility(View.GONE);
                if (MainActivity.particleSystem != null) {
                    MainActivity.particleSystem.cancel();
                }


                MainActivity.particleSystem = new ParticleSystem(getActivity(), 20, R.drawable.we_cloud3, 5000L);
                MainActivity.particleSystem
                        .setAcceleration(0.00013f, 360)
                        .setSpeedByComponentsRange(0f, 0f, 0.02f, 0.1f)
                        .setFadeOut(200, new AccelerateInterpolator())
                        .emitWithGravity(MainActivity.background_hook, Gravity.LEFT, 1);
                IsParticleLoad = true;
                break;
            case 11:
                img_dayNight.setVisibility(View.GONE);
                if (MainActivity.particleSystem != null) {
                    MainActivity.particleSystem.cancel();
                }

                MainActivity.particleSystem = new ParticleSystem(getActivity(), 20, R.drawable.we_fogcloud, 5000L);
                MainActivity.particleSystem
                        .setAcceleration(0.00013f, 360)
                        .setSpeedByComponentsRange(0f, 0f, 0.02f, 0.1f)
                        .setFadeOut(200, new AccelerateInterpolator())
                        .emitWithGravity(MainActivity.background_hook, Gravity.LEFT, 1);
                IsParticleLoad = true;
                break;
            case 12:
                img_dayNight.setVisibility(View.GONE);
                if (MainActivity.particleSystem != null) {
                    MainActivity.particleSystem.cancel();
                }


                // Rain-style emitter: up to 100 particles, acceleration at 90 degrees, emitted
                // from the top edge of background_hook at 20 per second. Cases 12, 18, 29 and 39
                // to 42 use this same setup.
                MainActivity.particleSystem = new ParticleSystem(getActivity(), 100, R.drawable.we_raindrop, 5000L);
                MainActivity.particleSystem
                        .setAcceleration(0.00013f, 90)
                        .setSpeedByComponentsRange(0f, 0f, 0.02f, 0.1f)
                        .setFadeOut(200, new AccelerateInterpolator())
                        .emitWithGravity(MainActivity.background_hook, Gravity.TOP, 20);
                IsParticleLoad = true;
                break;
            case 13:
                img_dayNight.setVisibility(View.VISIBLE);
                img_dayNight.setImageResource(R.drawable.we_sun);
                sunSet.start();
                if (MainActivity.particleSystem != null) {
                    MainActivity.particleSystem.cancel();
                }


                MainActivity.particleSystem = new ParticleSystem(getActivity(), 20, R.drawable.we_cloud0, 5000L);
                MainActivity.particleSystem
                        .setAcceleration(0.00013f, 360)
                        .setSpeedByComponentsRange(0f, 0f, 0.02f, 0.1f)
                        .setFadeOut(200, new AccelerateInterpolator())
                        .emitWithGravity(MainActivity.background_hook, Gravity.LEFT, 2);
                // ImageLoading receives the raw resource and img_weatherType; the instance is not
                // kept.
                new ImageLoading(getContext(), R.raw.rain, img_weatherType);
                IsParticleLoad = true;
                break;
            case 14:
                img_dayNight.setVisibility(View.VISIBLE);
                img_dayNight.setImageResource(R.drawable.we_sun);
                sunSet.start();
                if (MainActivity.particleSystem != null) {
                    MainActivity.particleSystem.cancel();
                }


                MainActivity.particleSystem = new ParticleSystem(getActivity(), 20, R.drawable.we_cloud0, 5000L);
                MainActivity.particleSystem
                        .setAcceleration(0.00013f, 360)
                        .setSpeedByComponentsRange(0f, 0f, 0.02f, 0.1f)
                        .setFadeOut(200, new AccelerateInterpolator())
                        .emitWithGravity(MainActivity.background_hook, Gravity.LEFT, 2);
                new ImageLoading(getContext(), R.raw.rain, img_weatherType);
                IsParticleLoad = true;
                break;
            case 15:
                img_dayNight.setVisibility(View.GONE);
                if (MainActivity.particleSystem != null) {
                    MainActivity.particleSystem.cancel();
                }

                MainActivity.particleSystem = new ParticleSystem(getActivity(), 20, R.drawable.we_cloud3, 5000L);
                MainActivity.particleSystem
                        .setAcceleration(0.00013f, 360)
                        .setSpeedByComponentsRange(0f, 0f, 0.02f, 0.1f)
                        .setFadeOut(200, new AccelerateInterpolator())
                        .emitWithGravity(MainActivity.background_hook, Gravity.LEFT, 2);
                new ImageLoading(getContext(), R.raw.t_storm, img_weatherType);
                IsParticleLoad = true;
                break;
            case 16:
                if (MainActivity.particleSystem != null) {
                    MainActivity.particleSystem.cancel();
                }

                img_dayNight.setVisibility(View.VISIBLE);
                img_dayNight.setImageResource(R.drawable.we_sun);
                sunSet.start();
                MainActivity.particleSystem = new ParticleSystem(getActivity(), 20, R.drawable.we_cloud0, 5000L);
                MainActivity.particleSystem
                        .setAcceleration(0.00013f, 360)
                        .setSpeedByComponentsRange(0f, 0f, 0.02f, 0.1f)
                        .setFadeOut(200, new AccelerateInterpolator())
                        .emitWithGravity(MainActivity.background_hook, Gravity.LEFT, 2);
                new ImageLoading(getContext(), R.raw.t_storm, img_weatherType);
                IsParticleLoad = true;
                break;
            case 17:
                if (MainActivity.particleSystem != null) {
                    MainActivity.particleSystem.cancel();
                }

                img_dayNight.setVisibility(View.VISIBLE);
                img_dayNight.setImageResource(R.drawable.we_sun);
                sunSet.start();
                MainActivity.particleSystem = new ParticleSystem(getActivity(), 20, R.drawable.we_cloud0, 5000L);
                MainActivity.particleSystem
                        .setAcceleration(0.00013f, 360)
                        .setSpeedByComponentsRange(0f, 0f, 0.02f, 0.1f)
                        .setFadeOut(200, new AccelerateInterpolator())
                        .emitWithGravity(MainActivity.background_hook, Gravity.LEFT, 2);
                new ImageLoading(getContext(), R.raw.t_storm, img_weatherType);
                IsParticleLoad = true;
                break;
            case 18:
                img_dayNight.setVisibility(View.GONE);
                if (MainActivity.particleSystem != null) {
                    MainActivity.particleSystem.cancel();
                }
                MainActivity.particleSystem = new ParticleSystem(getActivity(), 100, R.drawable.we_raindrop, 5000L);
                MainActivity.particleSystem
                        .setAcceleration(0.00013f, 90)
                        .setSpeedByComponentsRange(0f, 0f, 0.02f, 0.1f)
                        .setFadeOut(200, new AccelerateInterpolator())
                        .emitWithGravity(MainActivity.background_hook, Gravity.TOP, 20);
                IsParticleLoad = true;
                break;
            case 19:
                img_dayNight.setVisibility(View.GONE);
                if (MainActivity.particleSystem != null) {
                    MainActivity.particleSystem.cancel();
                }
                // Cases 19 to 24 cancel the particles and start no new emitter, so only the raw
                // resource loaded into img_weatherType shows.
                new ImageLoading(getContext(), R.raw.snow, img_weatherType);
                IsParticleLoad = false;
                break;
            case 20:
                img_dayNight.setVisibility(View.GONE);
                if (MainActivity.particleSystem != null) {
                    MainActivity.particleSystem.cancel();
                }
                new ImageLoading(getContext(), R.raw.snow, img_weatherType);
                IsParticleLoad = false;
                break;
            case 21:
                img_dayNight.setVisibility(View.GONE);
                if (MainActivity.particleSystem != null) {
                    MainActivity.particleSystem.cancel();
                }
                new ImageLoading(getContext(), R.raw.snow, img_weatherType);
                IsParticleLoad = false;
                break;
            case 22:
                img_dayNight.setVisibility(View.GONE);
                if (MainActivity.particleSystem != null) {
                    MainActivity.particleSystem.cancel();
                }
                new ImageLoading(getContext(), R.raw.snow2, img_weatherType);
                IsParticleLoad = false;
                break;
            case 23:
                img_dayNight.setVisibility(View.GONE);
                if (MainActivity.particleSystem != null) {
                    MainActivity.particleSystem.cancel();
                }
                new ImageLoading(getContext(), R.raw.snow2, img_weatherType);
                IsParticleLoad = false;
                break;
            case 24:
                img_dayNight.setVisibility(View.GONE);
                if (MainActivity.particleSystem != null) {
                    MainActivity.particleSystem.cancel();
                }
                new ImageLoading(getContext(), R.raw.snow2, img_weatherType);
                IsParticleLoad = false;
                break;
            case 25:
                img_dayNight.setVisibility(View.GONE);
                if (MainActivity.particleSystem != null) {
                    MainActivity.particleSystem.cancel();
                }
                MainActivity.particleSystem = new ParticleSystem(getActivity(), 20, R.drawable.we_cloud0, 5000L);
                MainActivity.particleSystem
                        .setAcceleration(0.00013f, 360)
                        .setSpeedByComponentsRange(0f, 0f, 0.02f, 0.1f)
                        .setFadeOut(200, new AccelerateInterpolator())
                        .emitWithGravity(MainActivity.background_hook, Gravity.LEFT, 2);
                new ImageLoading(getContext(), R.raw.snow2, img_weatherType);
                IsParticleLoad = true;
                break;
            case 26:
                img_dayNight.setVisibility(View.GONE);
                if (MainActivity.particleSystem != null) {
                    MainActivity.particleSystem.cancel();
                }

                MainActivity.particleSystem = new ParticleSystem(getActivity(), 20, R.drawable.we_cloud3, 5000L);
                MainActivity.particleSystem
                        .setAcceleration(0.00013f, 360)
                        .setSpeedByComponentsRange(0f, 0f, 0.02f, 0.1f)
                        .setFadeOut(200, new AccelerateInterpolator())
                        .emitWithGravity(MainActivity.background_hook, Gravity.LEFT, 2);
                new ImageLoading(getContext(), R.raw.rain, img_weatherType);
                IsParticleLoad = true;
                break;
            case 29:
                img_dayNight.setVisibility(View.GONE);
                if (MainActivity.particleSystem != null) {
                    MainActivity.particleSystem.cancel();
                }
                MainActivity.particleSystem = new ParticleSystem(getActivity(), 100, R.drawable.we_raindrop, 5000L);
                MainActivity.particleSystem
                        .setAcceleration(0.00013f, 90)
                        .setSpeedByComponentsRange(0f, 0f, 0.02f, 0.1f)
                        .setFadeOut(200, new AccelerateInterpolator())
                        .emitWithGravity(MainActivity.background_hook, Gravity.TOP, 20);
                new ImageLoading(getContext(), R.raw.snow2, img_weatherType);
                IsParticleLoad = true;
                break;
            case 30:
                img_dayNight.setVisibility(View.GONE);
                if (MainActivity.particleSystem != null) {
                    MainActivity.particleSystem.cancel();
                }
                // Cases 30 and 31 load R.raw.hot and R.raw.cold without particles, and case 32
                // only hides the image and cancels the emitter.
                new ImageLoading(getContext(), R.raw.hot, img_weatherType);
                IsParticleLoad = false;
                break;
            case 31:
                img_dayNight.setVisibility(View.GONE);
                if (MainActivity.particleSystem != null) {
                    MainActivity.particleSystem.cancel();
                }
                new ImageLoading(getContext(), R.raw.cold, img_weatherType);
                IsParticleLoad = false;
                break;
            case 32:
                img_dayNight.setVisibility(View.GONE);
                if (MainActivity.particleSystem != null) {
                    MainActivity.particleSystem.cancel();
                }
                IsParticleLoad = false;
                break;


            case 33:
                if (MainActivity.particleSystem != null) {
                    MainActivity.particleSystem.cancel();
                }
                img_dayNight.setVisibility(View.VISIBLE);
                // Cases 33 to 44 show R.drawable.we_moon_10 and run the same spin animator as the
                // sun cases.
                img_dayNight.setImageResource(R.drawable.we_moon_10);
                sunSet.start();
                IsParticleLoad = false;
                break;
            case 34:
                if (MainActivity.particleSystem != null) {
                    MainActivity.particleSystem.cancel();
                }
                img_dayNight.setVisibility(View.VISIBLE);
                img_dayNight.setImageResource(R.drawable.we_moon_10);
                sunSet.start();
                MainActivity.particleSystem = new ParticleSystem(getActivity(), 20, R.drawable.we_cloud1, 5000L);
                MainActivity.particleSystem
                        .setAcceleration(0.00013f, 360)
                        .setSpeedByComponentsRange(0f, 0f, 0.02f, 0.1f)
                        .setFadeOut(200, new AccelerateInterpolator())
                        .emitWithGravity(MainActivity.background_hook, Gravity.LEFT, 1);
                IsParticleLoad = true;
                break;
            case 35:
                if (MainActivity.particleSystem != null) {
                    MainActivity.particleSystem.cancel();
                }
                img_dayNight.setVisibility(View.VISIBLE);
                img_dayNight.setImageResource(R.drawable.we_moon_10);
                sunSet.start();
                MainActivity.particleSystem = new ParticleSystem(getActivity(), 20, R.drawable.we_cloudfire, 5000L);
                MainActivity.particleSystem
                        .setAcceleration(0.00013f, 360)
                        .setSpeedByComponentsRange(0f, 0f, 0.02f, 0.1f)
                        .setFadeOut(200, new AccelerateInterpolator())
                        .emitWithGravity(MainActivity.background_hook, Gravity.LEFT, 1);
                IsParticleLoad = true;
                break;
            case 36:
                if (MainActivity.particleSystem != null) {
                    MainActivity.particleSystem.cancel();
                }
                img_dayNight.setVisibility(View.VISIBLE);
                img_dayNight.setImageResource(R.drawable.we_moon_10);
                sunSet.start();
                MainActivity.particleSystem = new ParticleSystem(getActivity(), 20, R.drawable.we_cloudfire, 5000L);
                MainActivity.particleSystem
                        .setAcceleration(0.00013f, 360)
                        .setSpeedByComponentsRange(0f, 0f, 0.02f, 0.1f)
                        .setFadeOut(200, new AccelerateInterpolator())
                        .emitWithGravity(MainActivity.background_hook, Gravity.LEFT, 1);
                IsParticleLoad = true;
                break;
            case 37:
                if (MainActivity.particleSystem != null) {
                    MainActivity.particleSystem.cancel();
                }
                img_dayNight.setVisibility(View.VISIBLE);
                img_dayNight.setImageResource(R.drawable.we_moon_10);
                sunSet.start();
                MainActivity.particleSystem = new ParticleSystem(getActivity(), 20, R.drawable.we_cloudfire, 5000L);
                MainActivity.particleSystem
                        .setAcceleration(0.00013f, 360)
                        .setSpeedByComponentsRange(0f, 0f, 0.02f, 0.1f)
                        .setFadeOut(200, new AccelerateInterpolator())
                        .emitWithGravity(MainActivity.background_hook, Gravity.LEFT, 1);
                IsParticleLoad = true;
                break;
            case 38:

                if (MainActivity.particleSystem != null) {
                    MainActivity.particleSystem.cancel();
                }
                img_dayNight.setVisibility(View.VISIBLE);
                img_dayNight.setImageResource(R.drawable.we_moon_10);
                sunSet.start();
                MainActivity.particleSystem = new ParticleSystem(getActivity(), 20, R.drawable.we_cloud0, 5000L);
                MainActivity.particleSystem
                        .setAcceleration(0.00013f, 360)
                        .setSpeedByComponentsRange(0f, 0f, 0.02f, 0.1f)
                        .setFadeOut(200, new AccelerateInterpolator())
                        .emitWithGravity(MainActivity.background_hook, Gravity.LEFT, 1);
                IsParticleLoad = true;
                break;
            case 39:
                if (MainActivity.particleSystem != null) {
                    MainActivity.particleSystem.cancel();
                }
                img_dayNight.setVisibility(View.VISIBLE);
                img_dayNight.setImageResource(R.drawable.we_moon_10);
                sunSet.start();
                MainActivity.particleSystem = new ParticleSystem(getActivity(), 100, R.drawable.we_raindrop, 5000L);
                MainActivity.particleSystem
                        .setAcceleration(0.00013f, 90)
                        .setSpeedByComponentsRange(0f, 0f, 0.02f, 0.1f)
                        .setFadeOut(200, new AccelerateInterpolator())
                        .emitWithGravity(MainActivity.background_hook, Gravity.TOP, 20);
                IsParticleLoad = true;
                break;
            case 40:

                if (MainActivity.particleSystem != null) {
                    MainActivity.particleSystem.cancel();
                }
                img_dayNight.setVisibility(View.VISIBLE);
                img_dayNight.setImageResource(R.drawable.we_moon_10);
                sunSet.start();
                MainActivity.particleSystem = new ParticleSystem(getActivity(), 100, R.drawable.we_raindrop, 5000L);
                MainActivity.particleSystem
                        .setAcceleration(0.00013f, 90)
                        .setSpeedByComponentsRange(0f, 0f, 0.02f, 0.1f)
                        .setFadeOut(200, new AccelerateInterpolator())
                        .emitWithGravity(MainActivity.background_hook, Gravity.TOP, 20);
                IsParticleLoad = true;
                break;
            case 41:
                if (MainActivity.particleSystem != null) {
                    MainActivity.particleSystem.cancel();
                }
                img_dayNight.setVisibility(View.VISIBLE);
                img_dayNight.setImageResource(R.drawable.we_moon_10);
                sunSet.start();
                MainActivity.particleSystem = new ParticleSystem(getActivity(), 100, R.drawable.we_raindrop, 5000L);
                MainActivity.particleSystem
                        .setAcceleration(0.00013f, 90)
                        .setSpeedByComponentsRange(0f, 0f, 0.02f, 0.1f)
                        .setFadeOut(200, new AccelerateInterpolator())
                        .emitWithGravity(MainActivity.background_hook, Gravity.TOP, 20);
                new ImageLoading(getContext(), R.raw.t_storm, img_weatherType);
                IsParticleLoad = true;
                break;
            case 42:
                if (MainActivity.particleSystem != null) {
                    MainActivity.particleSystem.cancel();
                }
                img_dayNight.setVisibility(View.VISIBLE);
                img_dayNight.setImageResource(R.drawable.we_moon_10);
                sunSet.start();
                MainActivity.particleSystem = new ParticleSystem(getActivity(), 100, R.drawable.we_raindrop, 5000L);
                MainActivity.particleSystem
                        .setAcceleration(0.00013f, 90)
                        .setSpeedByComponentsRange(0f, 0f, 0.02f, 0.1f)
                        .setFadeOut(200, new AccelerateInterpolator())
                        .emitWithGravity(MainActivity.background_hook, Gravity.TOP, 20);
                IsParticleLoad = true;
                break;
            case 43:
                if (MainActivity.particleSystem != null) {
                    MainActivity.particleSystem.cancel();
                }
                img_dayNight.setVisibility(View.VISIBLE);
                img_dayNight.setImageResource(R.drawable.we_moon_10);
                sunSet.start();
                new ImageLoading(getContext(), R.raw.snow, img_weatherType);
                IsParticleLoad = false;
                break;
            case 44:
                if (MainActivity.particleSystem != null) {
                    MainActivity.particleSystem.cancel();
                }
                img_dayNight.setVisibility(View.VISIBLE);
                img_dayNight.setImageResource(R.drawable.we_moon_10);
                sunSet.start();
                new ImageLoading(getContext(), R.raw.snow, img_weatherType);
                IsParticleLoad = false;
                break;
            default:
                // Unknown codes hide the image and cancel the emitter but load nothing into
                // img_weatherType, so its previous content stays.
                img_dayNight.setVisibility(View.GONE);
                if (MainActivity.particleSystem != null) {
                    MainActivity.particleSystem.cancel();
                }
                break;
        }


    }

    private void theme() {
        // Logs the current day flag and sets reMain's background. Whichever branch runs, reMain
        // gets R.color.colorTransparent, and an exception such as a null reMain is only printed.
        try {
            Log.e(TAG, "theme: IsDay===>" + IsDayTime);
            if (IsDayTime == false) {
                reMain.setBackgroundResource(R.color.colorTransparent);
            } else {
                reMain.setBackgroundResource(R.color.colorTransparent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs only after initview, and only while the static refreshData flag is true. The flag
        // is cleared after one reload, so other pages' resumes skip it, also when the reload
        // throws.
        if (fragmentLoad == true) {
            if (refreshData == true) {
                try {
                    // Another page may have taken the shared cityKey since this page was built.
                    cityKey = message;
                    // getData is not called on this path, so the current-conditions text keeps
                    // what it showed before, and the background comes from the icon stored for
                    // message.
                    getDailyData();
                    mHourlyData.clear();
                    getHourlyData();
                    // The stored icon string is parsed as an int. A null or non-numeric value
                    // throws into the catch, which still clears refreshData.
                    setWeatherBackground(Integer.parseInt(mDatabaseHelper.getWeatherIcon(message)), "");
                    List<String> cityData = mDatabaseHelper.getCityData(message);
                    MainActivity.txt_lastUpdateTime.setVisibility(View.VISIBLE);
                    // Entry 1 of the city row is shown as the last-update time, and entry 0, used
                    // by the other callers, is the city name.
                    MainActivity.txt_lastUpdateTime.setText("Last updated " + cityData.get(1));
                    refreshData = false;
                } catch (Exception e) {
                    refreshData = false;

                }
            }
        }

    }

    @Override
    public void onDestroy() {
        // The context is still available here because onDetach comes after onDestroy. This removes
        // the location listener that checkLocation may have registered.
        super.onDestroy();
        ((LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationHelper);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The pager calls this as the page becomes current or stops being current, and that can
        // happen before onCreateView, which is why fragmentLoad is checked.
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser == true && fragmentLoad == true) {

            if (refreshData == false) {
                // Any exception, such as a city row with fewer than two entries, is swallowed; the
                // toolbar is then not updated and setGetWeatherIcon is not called.
                try {
                    cityKey = message;
                    theme();
                    DatabaseHelper mHelper = new DatabaseHelper(getContext());
                    List<String> cityData = mHelper.getCityData(message);
                    MainActivity.txt_toolbarCityName.setText(cityData.get(0));
                    MainActivity.txt_lastUpdateTime.setVisibility(View.VISIBLE);
                    MainActivity.txt_lastUpdateTime.setText("Last updated " + cityData.get(1));
                    // The sun or moon image stays hidden until setGetWeatherIcon's response draws
                    // a new background, and it stays hidden if that request fails.
                    img_dayNight.setVisibility(View.GONE);
                    setGetWeatherIcon(message);

                } catch (Exception e) {

                }
            }

        }

    }

    //------------------------SwipeRefreshLayout refresh Method-----------------------------------
    @Override
    public void onRefresh() {
        cityKey = message;
        // The three requests go out now, and setGetWeatherIcon sends them again for message when
        // its own response succeeds.
        getData();
        getDailyData();
        getHourlyData();
        theme();
        setGetWeatherIcon(message);
        DatabaseHelper mHelper = new DatabaseHelper(getContext());
        List<String> cityData;
        // On page 0, the city comes from currentItem0, which a successful location lookup in
        // checkLocation updates.
        if (MainActivity.pager.getCurrentItem() == 0) {
            cityData = mHelper.getCityData(currentItem0);
        } else {
            cityData = mHelper.getCityData(message);
        }
        MainActivity.txt_toolbarCityName.setText(cityData.get(0));
        MainActivity.txt_lastUpdateTime.setVisibility(View.VISIBLE);
        MainActivity.txt_lastUpdateTime.setText("Last updated " + cityData.get(1));

        // The spinner stops after a fixed 2000 ms on the main thread's handler, whether or not any
        // response has arrived.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayoutData.setRefreshing(false);
            }
        }, 2000);
    }


    /////////////////=======================get WeatherIcon===================////////////////////////////
    private void setGetWeatherIcon(final String message) {
        // Fetches current conditions for the key passed in, not for cityKey. A success stores the
        // icon and observation time, points cityKey at that key, sends all three loads again and
        // redraws the background. The failure handler is empty, so nothing changes when the
        // request fails.
        String URL_NowDataIcon = Constant.Base_url + Constant.NowUrl1 + message + Constant.Base_Url2 + Prefrncemanager.GetKey() + Constant.Base_Url3 + Constant.NowUrl2;
        AsyncHttpClient client = new AsyncHttpClient();
        client.setConnectTimeout(3000);
        client.get(URL_NowDataIcon, new DataAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    JSONArray jsonArray = new JSONArray(new String(response));
                    DatabaseHelper mDatabaseHelper = new DatabaseHelper(getContext());
                    // The observation timestamp is ISO 8601, with the date in characters 0 to 9
                    // and 'T' at 10, so characters 11 to 15 are the local time as HH:mm, for
                    // example "07:45".
                    String ObservationTime = jsonArray.getJSONObject(0).getString("LocalObservationDateTime").substring(11, 16);
                    mDatabaseHelper.updateCurrentLocationDataIcon(jsonArray.getJSONObject(0).getString("WeatherIcon"), ObservationTime, true);
                    // Another page may have taken the shared cityKey since this request was sent.
                    cityKey = message;
                    getData();
                    getDailyData();
                    getHourlyData();
                    // This read happens right after the three requests are sent, before getData's
                    // response writes a new icon under its key, so the background reflects
                    // whatever is stored for message at this moment.
                    String icon = mDatabaseHelper.getWeatherIcon(message);
                    setWeatherBackground(Integer.parseInt(icon), "");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }




 /*----------------------------Remote Config Api working ----------------------------------*/
 public void RemoteConfigCustomAdmodule() {
     // Sets a minimum fetch interval of 3600 seconds and applies defaults from
     // R.xml.remote_configadmodule, but this fetch passes its own 3000-second limit, which takes
     // precedence for this call. The listeners are tied to the activity, so they are dropped once
     // it stops. A success activates the fetched values, stores "Wether_Key" as the API key that
     // every URL reads through Prefrncemanager.GetKey(), and calls checkLocation. A failure does
     // nothing, so checkLocation is not called then.
     final FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
     FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
             .setMinimumFetchIntervalInSeconds(3600)
             .build();
     mFirebaseRemoteConfig.setConfigSettings(configSettings);
     mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_configadmodule);
     long cacheExpiration = 3000;
     mFirebaseRemoteConfig.fetch(cacheExpiration).addOnCompleteListener(getActivity(), new OnCompleteListener<Void>() {
         @Override
         public void onComplete(@NonNull Task<Void> task) {
             if (task.isSuccessful()) {
                 mFirebaseRemoteConfig.activateFetched();
                 Prefrncemanager.PutKey(mFirebaseRemoteConfig.getString("Wether_Key"));
                 checkLocation();
             }
         }
     })
             .addOnFailureListener(getActivity(), new OnFailureListener() {
                 @Override
                 public void onFailure(@NonNull Exception e) {
                 }
             });
 }

    /**
     * Only records the newest fix in the page's coordinate fields and never starts a lookup
     * itself. The next checkLocation call uses those coordinates when no last-known fix is
     * available, and the other callbacks do nothing.
     */
    public class LocationManagerHelper implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    }

    public void checkLocation() {
        // Returns silently unless fine or coarse location permission is granted.
        // onRequestPermissionsResult calls this method again after a grant. Only page 0, the
        // current-location row, looks the location up.
        if (MyPageAdapter.fragments.indexOf(this) != 0) {
            return;
        }
        if (ActivityCompat.checkSelfPermission(getContext(), ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager mLocationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        // The GPS and passive providers need fine permission; coarse alone allows the network
        // provider. The page's one listener is registered again, which replaces its earlier
        // request, and onDestroy removes it.
        boolean fine = ActivityCompat.checkSelfPermission(getContext(), ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // A minimum time and distance of 0 ask for every update the provider produces.
        mLocationManager.requestLocationUpdates(fine ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER, 0, 0, locationHelper);
        Location gpsLocation = fine ? mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
        Location networkLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        Location passLocation = fine ? mLocationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER) : null;
        // Later assignments overwrite earlier ones, so passive beats network and network beats
        // GPS. If all three are null, the previous coordinates stay in place: the listener's last
        // fix, or none yet (0.0,0.0), and then nothing is looked up until a later call.
        if (gpsLocation != null) {
            longitude = gpsLocation.getLongitude();
            latitude = gpsLocation.getLatitude();
        }
        if (networkLocation != null) {
            longitude = networkLocation.getLongitude();
            latitude = networkLocation.getLatitude();
        }
        if (passLocation != null) {
            longitude = passLocation.getLongitude();
            latitude = passLocation.getLatitude();
        }

        if (gpsLocation == null && networkLocation == null && passLocation == null) {
            if (latitude == 0.0 && longitude == 0.0) {
                return;
            }
        }
        // The coordinates are appended with Java's double-to-string form: a latitude of 12.5 and a
        // longitude of -3.25 become "12.5,-3.25".
        final String URL_Loca = Constant.Base_url + Constant.Curr_url + latitude + "," + longitude + Constant.Curr_url1 + Prefrncemanager.GetKey();

        // The request URL carries the API key, so only the coordinates are logged
        Log.e(TAG, "checkLocation: location ===>" + latitude + "," + longitude);
        AsyncHttpClient client = new AsyncHttpClient();
        // Uses a shorter 2000 ms connect timeout than the forecast requests.
        client.setConnectTimeout(2000);
        client.get(URL_Loca, new DataAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    JSONObject jsonObject = new JSONObject(new String(response));
                    DatabaseHelper mDatabaseHelper = new DatabaseHelper(getContext());
                    // If "Key" or "LocalizedName" is missing, the catch ends the handler and no
                    // database row, key or view is updated.
                    String loccode = jsonObject.getString("Key");
                    String locname = jsonObject.getString("LocalizedName");
                    mDatabaseHelper.updateCurrentLocationData(loccode, locname);

                    // currentItem0 feeds onRefresh on page 0, and the page's key follows its row.
                    currentItem0 = loccode;
                    message = loccode;
                    if (MainActivity.pager.getCurrentItem() == 0) {
                        // The toolbar is updated only while page 0 is the one showing, so another
                        // visible page keeps its own city name.
                        MainActivity.txt_toolbarCityName.setText(locname);
                    }


                    // The dialog is dismissed only on success; after a failure it stays until the
                    // user cancels it.
                    progressDialog.dismiss();
                    dilogdismiss = true;
                    // With the flag at 1, initview no longer shows the dialog or starts a lookup
                    // when pages are created again.
                    Prefrncemanager.PutCurrentLocationCity(1);
                    // These three use cityKey as it stands, not loccode.
                    // setGetWeatherIcon(loccode) sets cityKey to loccode when its response
                    // succeeds and sends them again.
                    getData();
                    getDailyData();
                    getHourlyData();
                    setGetWeatherIcon(loccode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A failed lookup refetches the key through remote config once. That fetch's
                // success path calls checkLocation again, and a second failure ends there.
                if (!lookupRetried) {
                    lookupRetried = true;
                    RemoteConfigCustomAdmodule();
                }
            }
        });
    }
}
