/*
 * Lists the saved cities and refreshes their current conditions. initView builds a RecyclerView
 * over the rows DatabaseHelper returns, then getData sends one request per saved key and writes
 * each answer into the table and into CitiesAdapter.mDataModelList, a static list in the adapter
 * class. Deleting walks CitiesAdapter.SelectionList, adding opens SearchCitys while fewer than
 * seven rows exist, and a row tap sends MainActivity the city's stored name and update time. When
 * AdManager reports an interstitial loaded, a short AsyncTask shows a progress dialog before the
 * ad.
 */
package com.live.weather.forecast.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.live.weather.forecast.Model.WriteData;
import com.live.weather.forecast.R;
import com.live.weather.forecast.adapter.CitiesAdapter;
import com.live.weather.forecast.utils.AdManager;
import com.live.weather.forecast.utils.Constant;
import com.live.weather.forecast.utils.DatabaseHelper;
import com.live.weather.forecast.utils.Fontsutil;
import com.live.weather.forecast.utils.Prefrncemanager;
import com.live.weather.forecast.utils.WeatherIcon;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.DataAsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONArray;

public class SelectCity extends AppCompatActivity implements View.OnClickListener, CitiesAdapter.OnItemClickListener {

    private static final String TAG = "SelectCity";
    ImageView img_deleteCity;
    /**
     * Assigned in onCreate before initView, which calls getData and so needs it set.
     */
    DatabaseHelper mDatabaseHelper;
    CitiesAdapter mCitiesAdapter;
    /**
     * Keys from the last getData call; response handlers look up their key in it by index.
     */
    List<String> mCityKeys;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // Must precede initView: getData, reached from there, reads this helper.
        mDatabaseHelper = new DatabaseHelper(getApplicationContext());
        // onPreExecute runs at once on this thread, so the dialog is shown before initView builds
        // the list.
        if (AdManager.isIntertitialAdsLoaded()) {
            new excute().execute();
        }
        initView();
    }

    private void initView() {
        RelativeLayout reMain = findViewById(R.id.reMain);
        new Fontsutil().BoldFonts(getApplicationContext(),reMain);

        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Barlow-Medium.otf");
        TextView txt_toolbarSelectcityTollbar = findViewById(R.id.txt_toolbarSelectcityTollbar);
        txt_toolbarSelectcityTollbar.setTypeface(font);

        // Responses come back as later main-thread callbacks, after this method has assigned
        // mCitiesAdapter, which they notify. Offline, the list shows the stored values only.
        if (isConnected()) {
            getData();
        }

        ImageView btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        ImageView img_searchCity = findViewById(R.id.img_searchCity);
        img_searchCity.setOnClickListener(this);

        DatabaseHelper mDatabaseHelper = new DatabaseHelper(getApplicationContext());
        // Rows as last saved, shown until network answers replace their values.
        List<WriteData> cityDetails = mDatabaseHelper.getCityDetails();
        img_deleteCity = findViewById(R.id.img_deleteCity);
        img_deleteCity.setOnClickListener(this);

        // The adapter is handed the delete icon along with the rows.
        mCitiesAdapter = new CitiesAdapter(getApplicationContext(), cityDetails,img_deleteCity);
        RecyclerView mRecyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mCitiesAdapter.notifyDataSetChanged();
        // This activity receives the adapter's onItemClick and onItemImage calls.
        mCitiesAdapter.setClickListner(this);
        mRecyclerView.setAdapter(mCitiesAdapter);
    }

    /**
     * Same test as in SearchCitys: true only for an active network that is available and
     * connected, false with a log entry on any exception.
     */
    public boolean isConnected() {
        boolean connected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo nInfo = cm.getActiveNetworkInfo();
            connected = nInfo != null && nInfo.isAvailable() && nInfo.isConnected();
            return connected;
        } catch (Exception e) {
            Log.e("Exception", e.getMessage());
        }
        return connected;
    }

    /**
     * Sends one request per saved city key. Each response updates only the row for the key
     * captured through finalI, in the table and in the list shown, so the order of the responses
     * does not matter.
     */
    private void getData() {
        mCityKeys = mDatabaseHelper.getAllCityKeys();
        // A null result from getAllCityKeys means no saved cities, and no request is sent.
        if (mCityKeys != null) {
            for (int i = 0; i < mCityKeys.size(); i++) {
                // Same current-conditions URL as a row tap in SearchCitys, built here from each
                // saved key in turn.
                String weather_url = Constant.Base_url + Constant.NowUrl1 +  mCityKeys.get(i) + Constant.Base_Url2+Prefrncemanager.GetKey() + Constant.Base_Url3+ Constant.NowUrl2;
                AsyncHttpClient client = new AsyncHttpClient();
                client.setConnectTimeout(30);
                final int finalI = i;
                client.get(weather_url, new DataAsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        try {
                            JSONArray jsonarray = new JSONArray(new String(response));
                            String LocalObservationDateTime = jsonarray.getJSONObject(0).getString("LocalObservationDateTime");
                            // Characters 11 to 15 of the stamp; a shorter string throws and this
                            // city's answer is dropped with only a stack trace.
                            String updateTime = LocalObservationDateTime.substring(11, 16);
                            String weatherText = jsonarray.getJSONObject(0).getString("WeatherText");
                            String weatherIcon = jsonarray.getJSONObject(0).getString("WeatherIcon");
                            String valueMetric = jsonarray.getJSONObject(0).getJSONObject("Temperature").getJSONObject("Metric").getString("Value");
                            String valueImperial = jsonarray.getJSONObject(0).getJSONObject("Temperature").getJSONObject("Imperial").getString("Value");

                            String metricTemp = String.valueOf(Math.round(Float.parseFloat(valueMetric)));
                            String imperialTemp = String.valueOf(Math.round(Float.parseFloat(valueImperial)));

                            DatabaseHelper mDatabaseHelper = new DatabaseHelper(getApplicationContext());
                            // Arguments go key, weather text, icon, metric, imperial, time; the
                            // setters below take the same values in the same order.
                            mDatabaseHelper.updateData(mCityKeys.get(finalI),weatherText,weatherIcon,metricTemp,imperialTemp,updateTime);
                            // Every row whose key matches is updated, so duplicate keys in the
                            // list all get the new values.
                            for (WriteData row : CitiesAdapter.mDataModelList) {
                                if (row.getCityKey().equals(mCityKeys.get(finalI))) {
                                    row.setTemp(weatherText);
                                    row.setIcon(weatherIcon);
                                    row.setType(metricTemp);
                                    row.setFtype(imperialTemp);
                                    row.setUpdateTime(updateTime);
                                }
                            }
                            // Redraws the whole list once per response, so N saved cities cause N
                            // redraws.
                            mCitiesAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                        // One toast per failed request, so three unreachable cities give three
                        // toasts.
                        Toast.makeText(SelectCity.this,  "Internet Connection Lost.", Toast.LENGTH_SHORT).show();
                    }

                });


            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.img_deleteCity:
                // Each selected row is removed from the list if present and deleted from the table
                // by key, with a redraw and the icon hidden on every pass. An empty SelectionList
                // does nothing and leaves the icon visible.
                for (int i = 0; i < CitiesAdapter.SelectionList.size(); i++) {

                    // The null and empty checks guard the contains call; remove uses equals, so it
                    // takes out the first matching row.
                    if((CitiesAdapter.mDataModelList != null && CitiesAdapter.mDataModelList.size() > 0) &&
                            CitiesAdapter.mDataModelList.contains(CitiesAdapter.SelectionList.get(i)))
                    {
                        CitiesAdapter.mDataModelList.remove(CitiesAdapter.SelectionList.get(i));
                    }

                    // The table deletion runs whether or not the row was found in the list.
                    mDatabaseHelper.deleteCity(CitiesAdapter.SelectionList.get(i).getCityKey());

                    mCitiesAdapter.notifyDataSetChanged();
                    img_deleteCity.setVisibility(View.GONE);
                }
                break;

            case R.id.img_searchCity:
                // The limit counts rows in the list: with six saved, search opens; with seven,
                // only the toast shows.
                if (CitiesAdapter.mDataModelList.size()<7) {
                    Intent searchIntent = new Intent(getApplicationContext(), SearchCitys.class);
                    startActivity(searchIntent);
                }
                else {
                    Toast.makeText(this, "Cities List Full..!", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    @Override
    public void onItemClick(int position, String cityKey) {
        // Index 0 is read as the name and index 1 as the last update time, so the result must hold
        // at least two entries.
        List<String> cityData = mDatabaseHelper.getCityData(cityKey);
        Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // pager is 1 here, while SearchCitys sends 2 after adding a city.
        mainIntent.putExtra("pager", 1);
        mainIntent.putExtra("pagerpos", position);
        mainIntent.putExtra("PagerCityName", cityData.get(0));
        mainIntent.putExtra("PagerCityLastUpdate", cityData.get(1));
        startActivity(mainIntent);
        // Launches first, then closes this screen.
        onBackPressed();
    }

    @Override
    public void onItemImage(String cityKey, int position, ImageView img_cityWeather, RelativeLayout rl_cities_weatherSM) {
        // Requests current conditions for one row only to choose its icon theme.
        String weather_url = Constant.Base_url + Constant.NowUrl1 + cityKey + Constant.Base_Url2+Prefrncemanager.GetKey() + Constant.Base_Url3+ Constant.NowUrl2;
        AsyncHttpClient client = new AsyncHttpClient();
        client.setConnectTimeout(3000);
        client.get(weather_url, new DataAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
             try {

                 JSONArray jsonArray = new JSONArray(new String(response));
                 // getBoolean accepts a JSON boolean or the strings true and false in any case,
                 // and throws on anything else.
                 boolean isDay = jsonArray.getJSONObject(0).getBoolean("IsDayTime");
                 // WeatherIcon.theme gets the row's image and the day flag.
                 WeatherIcon.theme(img_cityWeather,isDay,getApplicationContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
            }
        });
    }


    // Shows a progress dialog for a second, then the interstitial ad
    private class excute extends AsyncTask<Void, Integer, Void> {
        /**
         * Created when excute is constructed in onCreate, on the main thread.
         */
        ProgressDialog progress = new ProgressDialog(SelectCity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progress.setTitle("");
            progress.setMessage("Showing Ads...");
            // Not cancelable, so the user cannot dismiss it during the wait.
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Runs off the main thread; the one-second pause is how long the dialog stays up
                // before the ad.
                Thread.sleep(1000);
            } catch (Exception e) {
                Log.e("Exception", e.getMessage());
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            // Called on the main thread once doInBackground returns.
            super.onPostExecute(result);

            AdManager.interstitialShow(1);
            // A screen that was closed meanwhile has taken the dialog's window with it.
            if (!isDestroyed()) {
                progress.dismiss();
            }

        }

    }
}
