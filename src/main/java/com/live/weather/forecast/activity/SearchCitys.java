/*
 * Searches locations by name as the user types and turns a chosen result into a saved city. Each
 * text change, when a connection is up and an API key is stored, sends the text to the search
 * endpoint, and the JSON array that comes back refills mSearchCitys, the same list object
 * ListAdapter draws from. Tapping a row fetches current conditions for that location key, stores
 * the key, adds a table row through DatabaseHelper and, if the insert reports success, opens
 * MainActivity and leaves through onBackPressed. initViews must run before any callback, since the
 * watcher, handlers and adapter all use the fields it sets.
 */
package com.live.weather.forecast.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.live.weather.forecast.Model.SearchCitys.AdministrativeArea;
import com.live.weather.forecast.Model.SearchCitys.Country;
import com.live.weather.forecast.Model.SearchCitys.SearchCityModel;
import com.live.weather.forecast.R;
import com.live.weather.forecast.fragment.MyFragment;
import com.live.weather.forecast.utils.Constant;
import com.live.weather.forecast.utils.DatabaseHelper;
import com.live.weather.forecast.utils.Fontsutil;
import com.live.weather.forecast.utils.Prefrncemanager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.DataAsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchCitys extends AppCompatActivity implements View.OnClickListener{

    private static final String TAG = "SearchCitys";
    /**
     * Also read by the search response handlers, which compare their query with its current text
     * to decide whether an answer is still wanted.
     */
    EditText edit_txt_searchCity;
    /**
     * Panel shown when a search returns an empty array and hidden when it returns any entry; a
     * failed request leaves it as it was.
     */
    RelativeLayout noMatchs;
    /**
     * Backing list of the adapter: getData clears and refills this one object instead of assigning
     * a new list, since ArrayAdapter keeps the reference it was built with and would not see a
     * replacement.
     */
    List<SearchCityModel> mSearchCitys;
    /**
     * Built once in initViews over mSearchCitys; every change to that list must be followed by
     * notifyDataSetChanged on the main thread for the rows to update.
     */
    ListAdapter customAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_citys);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // Without a connection the screen still gets its listeners and adapter, so the search
        // works once the connection is back.
        if (!isConnected()) {
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
        initViews();
    }

    private void initViews() {

        ImageView btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);

        // Final so the text watcher below can show and hide it.
        final ImageView clear_text = findViewById(R.id.clear_text);
        clear_text.setOnClickListener(this);

        mSearchCitys = new ArrayList<>();
        // Final because afterTextChanged shows and hides it; the adapter is attached at the end of
        // this method.
        final ListView listCities = findViewById(R.id.list_cities);

        noMatchs = findViewById(R.id.noMatchs);
        edit_txt_searchCity = findViewById(R.id.edit_txt_searchCity);

        // Typeface.createFromAsset throws if the asset is not packaged, so the font file must
        // exist for the screen to open.
        Typeface font = Typeface.createFromAsset(getResources().getAssets(),"fonts/Barlow-Bold.otf");
        edit_txt_searchCity.setTypeface(font);

        edit_txt_searchCity.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // The clear icon hides only when the field becomes empty.
                if (s.length() == 0) {
                    clear_text.setVisibility(View.GONE);
                } else {
                    clear_text.setVisibility(View.VISIBLE);
                }
            }

            // Runs after every change, including the one made by the clear icon. A blank field
            // hides the list but leaves its entries and the no-match panel untouched, so the old
            // results show again once typing resumes, until the next answer replaces them.
            public void afterTextChanged(Editable s) {
                String textValue = String.valueOf(s);

                if (isConnected()) {
                    // Only an exactly empty string counts as blank: a single space is non-empty
                    // and is sent as a search for %20.
                    if (!textValue.equalsIgnoreCase("")) {
                        listCities.setVisibility(View.VISIBLE);
                        // Without a stored API key no request goes out, and the list stays visible
                        // with whatever it held before.
                        if (Prefrncemanager.GetKey() != null) {
                            getData(s);
                        }
                    } else {
                        listCities.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });


        customAdapter = new ListAdapter(SearchCitys.this,  R.layout.layout_search_cities,mSearchCitys);
        listCities.setAdapter(customAdapter);
    }

    private void getData(Editable searchCity) {
        // The query text is encoded and appended to the end of the URL. An answer to a query that
        // is no longer the field's text is dropped.
        final String query = String.valueOf(searchCity);
        // Pieces join in a fixed order: base, search path, API key, the part after the key, then
        // the query. Uri.encode turns a query such as New York into New%20York, so spaces and
        // non-ASCII letters cannot break the URL.
        String weather_url = Constant.Base_url + Constant.SearchCity + Prefrncemanager.GetKey() + Constant.afterKey_url + Uri.encode(query);
        // A fresh client per keystroke; nothing here cancels earlier requests, so typing Par then
        // Pari leaves two in flight that may answer in either order.
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(weather_url, new DataAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] hs, byte[] responseBody) {
                // If the Par answer arrives after the field reads Pari, the two strings differ and
                // the handler returns without touching the list or the panel.
                if (!query.equals(String.valueOf(edit_txt_searchCity.getText()))) {
                    return;
                }
                // Results from the previous query are dropped before parsing, so the list shows
                // only the answer to the text in the field.
                mSearchCitys.clear();
                // Decoded with the platform default charset, which is UTF-8 on Android.
                String response = new String(responseBody);
                try {
                    JSONArray jsonarray = new JSONArray(response);
                    // An empty array leaves the just-cleared list empty and shows the panel in its
                    // place.
                    if (jsonarray.length() == 0) {
                        noMatchs.setVisibility(View.VISIBLE);
                    } else {
                        noMatchs.setVisibility(View.GONE);
                    }

                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonobject = jsonarray.getJSONObject(i);

                            SearchCityModel searchCityModel = new SearchCityModel();
                            // getInt and getString throw JSONException when a key is absent, and
                            // getInt also when the value is not numeric; the catch handles both.
                            searchCityModel.setVersion(jsonobject.getInt("Version"));
                            searchCityModel.setKey(jsonobject.getString("Key"));
                            searchCityModel.setType(jsonobject.getString("Type"));
                            searchCityModel.setRank(jsonobject.getInt("Rank"));
                            searchCityModel.setLocalizedName(jsonobject.getString("LocalizedName"));

                            // Country and AdministrativeArea must each be a nested object with ID
                            // and LocalizedName; the row adapter later reads both LocalizedName
                            // values, and an entry lacking them throws before it is added.
                            Country country = new Country();
                            country.setID(jsonobject.getJSONObject("Country").getString("ID"));
                            country.setLocalizedName(jsonobject.getJSONObject("Country").getString("LocalizedName"));
                            searchCityModel.setCountry(country);

                            AdministrativeArea administrativeArea = new AdministrativeArea();
                            administrativeArea.setID(jsonobject.getJSONObject("AdministrativeArea").getString("ID"));
                            administrativeArea.setLocalizedName(jsonobject.getJSONObject("AdministrativeArea").getString("LocalizedName"));
                            searchCityModel.setAdministrativeArea(administrativeArea);
                            // Adding at index i into the just-cleared list keeps the response
                            // order. If a field is missing, parsing stops here: the entries added
                            // so far stay, and the catch below shows them and says so.
                            mSearchCitys.add(i, searchCityModel);
                        }
                    // One notify after the loop redraws the list once for the whole batch.
                    customAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    customAdapter.notifyDataSetChanged();
                    Toast.makeText(SearchCitys.this, "Weather data unavailable.", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(int arg0, Header[] hs, byte[] arg2,
                                  Throwable arg3) {
                // A failure for a query the field no longer shows is ignored, so it cannot wipe
                // results that belong to newer text. The panel is left as it was.
                if (query.equals(String.valueOf(edit_txt_searchCity.getText()))) {
                    mSearchCitys.clear();
                    customAdapter.notifyDataSetChanged();
                    Toast.makeText(SearchCitys.this, "Internet Connection Lost.", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    /**
     * Every exit through this method sets MyFragment.refreshData, both from the back arrow and
     * after a city is added at the end of a row tap.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        MyFragment.refreshData = true;
    }

    @Override
    public void onClick(View v) {

        // Only the back arrow and the clear icon are registered with this listener in initViews.
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.clear_text:
                // Setting empty text fires the watcher: onTextChanged hides this icon and
                // afterTextChanged hides the list, with no request sent.
                edit_txt_searchCity.setText("");
                break;
        }
    }

    ////list Adapter////////
    public class ListAdapter extends ArrayAdapter<SearchCityModel> {

        private Context mContext;
        /**
         * Row layout id passed in by the activity, inflated for each row that is not recycled.
         */
        private int resourceLayout;

        /**
         * Given mSearchCitys in initViews, so the adapter and the activity share one list.
         */
        public ListAdapter(Context context, int resource, List<SearchCityModel> items) {
            super(context,resource, items);
            this.resourceLayout = resource;
            this.mContext = context;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses the row view ListView hands back when it has one; only a missing row is
            // inflated.
            View v = convertView;
            if (v == null) {
                LayoutInflater vi;
                vi = LayoutInflater.from(mContext);
                v = vi.inflate(resourceLayout, null);
            }

            // getItem reads the shared list at this position, the same element the lookups below
            // fetch again through mSearchCitys.get(position).
            final SearchCityModel p = getItem(position);

            if (p != null) {

                RelativeLayout rlt_mainView = v.findViewById(R.id.reMain);
                // Applies the bold font to the row's views on every bind, recycled rows included.
                new Fontsutil().BoldFonts(mContext,rlt_mainView);

                TextView txt_name = v.findViewById(R.id.txt_cityName);
                TextView txt_province = v.findViewById(R.id.txt_AdministrativeArea);
                TextView txt_Country = v.findViewById(R.id.txt_Country);

                // Each view is null-checked, so a row layout without one of these ids still binds
                // the others.
                if (txt_name != null) {
                    txt_name.setText(mSearchCitys.get(position).getLocalizedName());
                }
                if (txt_province != null) {
                    txt_province.setText(mSearchCitys.get(position).getAdministrativeArea().getLocalizedName());
                }
                if (txt_Country != null) {
                    txt_Country.setText(mSearchCitys.get(position).getCountry().getLocalizedName());
                }

                // A new listener on every bind replaces the one a recycled row carried, so a tap
                // always uses the position this row now shows.
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                         {

                            // Current-conditions URL: base, path start, the tapped location key,
                            // the API key between its two separators, then the path end.
                            String url = Constant.Base_url + Constant.NowUrl1 + mSearchCitys.get(position).getKey() + Constant.Base_Url2+Prefrncemanager.GetKey() + Constant.Base_Url3+ Constant.NowUrl2;

                            AsyncHttpClient client = new AsyncHttpClient();
                            client.setConnectTimeout(30);
                            client.get(url, new DataAsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] response) {


                                    try {
                                        // Only the first element of the returned array is read.
                                        JSONArray jsonarray = new JSONArray(new String(response));
                                        String LocalObservationDateTime = jsonarray.getJSONObject(0).getString("LocalObservationDateTime");
                                        // Keeps characters 11 to 15. In a timestamp laid out as
                                        // yyyy-MM-ddTHH:mm:ss, that is the HH:mm part. A shorter
                                        // string throws, and the catch below drops the whole
                                        // response and says so.
                                        String updateTime = LocalObservationDateTime.substring(11, 16);
                                        String weatherText = jsonarray.getJSONObject(0).getString("WeatherText");
                                        String weatherIcon = jsonarray.getJSONObject(0).getString("WeatherIcon");
                                        String valueMetric = jsonarray.getJSONObject(0).getJSONObject("Temperature").getJSONObject("Metric").getString("Value");
                                        String valueImperial = jsonarray.getJSONObject(0).getJSONObject("Temperature").getJSONObject("Imperial").getString("Value");

                                        // Math.round on a float rounds half up: 21.5 gives 22,
                                        // -2.5 gives -2 and -0.6 gives -1. Both values are stored
                                        // as whole-number strings.
                                        String metricTemp = String.valueOf(Math.round(Float.parseFloat(valueMetric)));
                                        String imperialTemp = String.valueOf(Math.round(Float.parseFloat(valueImperial)));

                                        // Kept as the text the JSON holds, for example true, and
                                        // passed to addData as a string.
                                        String IsDayTime = jsonarray.getJSONObject(0).getString("IsDayTime");

                                        // The chosen key is stored once its conditions are read.
                                        Prefrncemanager.PutCityKey(mSearchCitys.get(position).getKey());
                                        DatabaseHelper mDatabaseHelper = new DatabaseHelper(getApplicationContext());
                                        // addData receives key, name, weather text, icon, metric,
                                        // imperial, update time and day flag in that order.
                                        boolean insertData = mDatabaseHelper.addData(mSearchCitys.get(position).getKey(), mSearchCitys.get(position).getLocalizedName(),
                                                weatherText, weatherIcon, metricTemp, imperialTemp, updateTime,IsDayTime);

                                        // A false result ends the tap silently: no toast, and the
                                        // screen stays open with the key already stored.
                                        if (insertData) {
                                            Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                                            // With CLEAR_TOP, an instance of MainActivity already
                                            // in the task is brought forward and the activities
                                            // above it are finished.
                                            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            // pagerpos is the row's position in these search
                                            // results, not in the saved-cities list, and
                                            // PagerCityLastUpdate carries the HH:mm string.
                                            mainIntent.putExtra("pager", 2);
                                            mainIntent.putExtra("pagerpos", position);
                                            mainIntent.putExtra("PagerCityName", mSearchCitys.get(position).getLocalizedName());
                                            mainIntent.putExtra("PagerCityLastUpdate", updateTime);
                                            startActivity(mainIntent);
                                            // Closes this screen after the launch and sets
                                            // MyFragment.refreshData.
                                            onBackPressed();

                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // Any parse failure lands here before PutCityKey, so
                                        // nothing is stored or written.
                                        Toast.makeText(SearchCitys.this, "Weather data unavailable.", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                                    // No retry; the user has to tap the row again.
                                    Toast.makeText(SearchCitys.this,  "Internet Connection Lost.", Toast.LENGTH_SHORT).show();
                                }

                            });
                        }
                    }
                });
            }
            return v;
        }
    }

    /**
     * True only when an active network exists and reports both available and connected; any
     * exception is logged and the method returns false.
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
}
