/*
 * Persists the app's saved cities in a single SQLite table, one row per city keyed by a city key
 * string, holding the weather text, icon code, type texts, update time and a day/night flag as
 * display strings. firstRecored seeds a placeholder "Current Location" row whose
 * current_location_weather column is 1. The methods that filter on that column reach only this
 * row, so it must exist first. addData and updateData both check checkDataExistsOrNot, so keys
 * stay unique through this class and updates never create rows. List readers return null, not an
 * empty list, when nothing matches, and deleteCity also edits static UI state in MainActivity and
 * MyPageAdapter.
 */
package com.live.weather.forecast.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.view.View;

import com.live.weather.forecast.Model.WriteData;
import com.live.weather.forecast.activity.MainActivity;
import com.live.weather.forecast.adapter.MyPageAdapter;
import com.live.weather.forecast.fragment.MyFragment;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = DatabaseHelper.class.getSimpleName();
    boolean CurrentCityName = true;

    public static final String Db_Name = "sample.db";
    private static final String Table_Name = "data";

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on the next open, and that drops every
     * saved city.
     */
    private static final int Db_Version = 1;

    /**
     * Column names shared by the CREATE statement, the ContentValues keys and the queries;
     * changing a value also needs a Db_Version bump, because existing tables keep the old column
     * name.
     */
    private static final String Id = "id";
    private static final String Key = "city_key";
    private static final String Name = "city_name";
    private static final String WeatherText = "weather_text";
    private static final String WeatherIcon = "weather_icon";
    private static final String WeatherTypeText = "weather_type_text";
    private static final String FWeatherTypeText = "fweather_type_text";
    private static final String UpdateTime = "update_time_text";
    private static final String IsDayNight = "is_day_night";
    private static final String CLWStatus = "current_location_weather";
    private static final String Lat = "lat";
    private static final String Lon = "lon";


    public DatabaseHelper(Context context) {
        super(context, Db_Name, null, Db_Version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // The only constraint in the schema is the autoincrement id; city_key uniqueness comes
        // from addData's check, not from the table definition.
        String CREATE_LOCATION_TABLE = "CREATE TABLE " + Table_Name + "("
                + Id + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                Key + " TEXT," +
                Name + " TEXT," +
                WeatherText + " TEXT," +
                WeatherIcon + " TEXT," +
                WeatherTypeText + " TEXT," +
                FWeatherTypeText + " TEXT," +
                UpdateTime + " TEXT," +
                IsDayNight + " TEXT," +
                CLWStatus + " INTEGER)";

        Log.e(DatabaseHelper.class.getCanonicalName(), "onCreate: " + CREATE_LOCATION_TABLE);
        sqLiteDatabase.execSQL(CREATE_LOCATION_TABLE);
    }

    /**
     * Seeds the table only when it has zero rows: it inserts the placeholder current-location row
     * (flag 1, icon "0", "--" texts) and stores 0 as the first-city preference. Prefrncemanager
     * must already be initialised, because PutFirstCity writes through its static editor.
     */
    public void firstRecored() {
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "select * from " + Table_Name;
        // Counts rows by fetching all of them; any existing row, including a user-added city,
        // skips the seed.
        Cursor cursor = db.rawQuery(selectQuery, null);
        int count = cursor.getCount();
        cursor.close();
        if (count == 0) {
            ContentValues cv = new ContentValues();
            cv.put(Key, "--");
            cv.put(Name, "Current Location");
            cv.put(WeatherText, "--");
            cv.put(WeatherIcon, "0");
            cv.put(WeatherTypeText, "--");
            cv.put(FWeatherTypeText, "--");
            cv.put(UpdateTime, "--");
            cv.put(IsDayNight, "true");
            // The CLWStatus-filtered updates match on this flag; addData never sets it, so among
            // the inserts shown this is the only row they reach.
            cv.put(CLWStatus, 1);
            db.insert(Table_Name, null, cv);
            db.close();
            Prefrncemanager.PutFirstCity(0);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i2) {
        // Upgrading discards all stored cities and recreates an empty table, which firstRecored
        // reseeds on its next call.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + Table_Name);
        onCreate(sqLiteDatabase);
    }

    /**
     * Inserts a city row only when no row has this key and returns true; a duplicate key returns
     * false and writes nothing. These rows leave the current-location flag null.
     */
    public boolean addData(String key, String name, String wText, String wIcon, String wType, String fWType,
                           String updateTime, String isDaNi) {

        if (checkDataExistsOrNot(key) == 0) {

            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(Key, key);
            values.put(Name, name);
            values.put(WeatherText, wText);
            values.put(WeatherTypeText, wType);
            values.put(WeatherIcon, wIcon);
            values.put(FWeatherTypeText, fWType);
            values.put(UpdateTime, updateTime);
            values.put(IsDayNight, isDaNi);

            db.insert(Table_Name, null, values);

            db.close();

            return true;
        } else {
            return false;
        }

    }

    /**
     * Returns 1 when at least one row has exactly this key and 0 otherwise. The key is bound as a
     * parameter, and SQLite compares TEXT with binary collation by default, so the match is
     * case-sensitive.
     */
    private int checkDataExistsOrNot(String key) {
        int check = 0;

        SQLiteDatabase database = this.getReadableDatabase();

        String countQuery = "SELECT " + Key + " FROM " + Table_Name + " WHERE " + Key + "= ? ";

        Cursor cursor = database.rawQuery(countQuery, new String[]{key});

        if (cursor.getCount() > 0) {
            // data exist
            check = 1;
        }
        cursor.close();
        return check;
    }

    /**
     * Collects the city_key of every row. It returns null rather than an empty list when the table
     * is empty, so callers must check for null.
     */
    public List<String> getAllCityKeys() {
        // Select All Query
        List<String> FavKey = new ArrayList<>();

        SQLiteDatabase database = this.getReadableDatabase();

        String selectQuery = "SELECT " + Key + " FROM " + Table_Name;

        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                int indexId = cursor.getColumnIndexOrThrow(Key);
                String id = cursor.getString(indexId);
                FavKey.add(id);

            } while (cursor.moveToNext());
        } else {
            cursor.close();
            return null;
        }
        cursor.close();
        return FavKey;
    }

    /**
     * Builds one WriteData per row from the id, key, name, icon, weather text (stored as temp),
     * type, forecast type and update time. The day/night column is not read here; getAllCityIsDay
     * supplies it. Returns null on an empty table.
     */
    public List<WriteData> getCityDetails() {
        List<WriteData> putData = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        String selectQuery = "select * from " + Table_Name;
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                WriteData data = new WriteData();
                int indexId = cursor.getColumnIndexOrThrow(Id);
                data.setId(cursor.getInt(indexId));
                indexId = cursor.getColumnIndexOrThrow(Key);
                data.setCityKey(cursor.getString(indexId));
                indexId = cursor.getColumnIndexOrThrow(Name);
                data.setCityName(cursor.getString(indexId));
                indexId = cursor.getColumnIndexOrThrow(WeatherIcon);
                data.setIcon(cursor.getString(indexId));
                indexId = cursor.getColumnIndexOrThrow(WeatherText);
                data.setTemp(cursor.getString(indexId));
                indexId = cursor.getColumnIndexOrThrow(WeatherTypeText);
                data.setType(cursor.getString(indexId));
                indexId = cursor.getColumnIndexOrThrow(FWeatherTypeText);
                data.setFtype(cursor.getString(indexId));
                indexId = cursor.getColumnIndexOrThrow(UpdateTime);
                data.setUpdateTime(cursor.getString(indexId));

                putData.add(data);

            } while (cursor.moveToNext());
        } else {
            cursor.close();
            return null;
        }
        cursor.close();
        return putData;
    }

    /**
     * Name of the first row with this key, or null when no row matches.
     */
    public String getCityName(String key) {
        String name = null;
        SQLiteDatabase db = this.getWritableDatabase();

        String selectQuery = "select * from " + Table_Name + " WHERE " + Key + "= ? ";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{key});
        if (cursor.moveToFirst()) {
            int index = cursor.getColumnIndexOrThrow(Name);
            name = cursor.getString(index);
        }
        cursor.close();
        return name;
    }

    /**
     * Returns [name, update time] for the first matching row. For example, a row named "Paris"
     * updated "10:30" gives ["Paris", "10:30"]. Returns null when the key is absent.
     */
    public List<String> getCityData(String key) {
        List<String> data = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "select * from " + Table_Name + " WHERE " + Key + "= ? ";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{key});
        if (cursor.moveToFirst()) {
            int index = cursor.getColumnIndexOrThrow(Name);
            String name = cursor.getString(index);
            data.add(name);
            index = cursor.getColumnIndexOrThrow(UpdateTime);
            String updateTime = cursor.getString(index);
            data.add(updateTime);
        } else {
            cursor.close();
            return null;
        }
        cursor.close();
        return data;
    }

    /**
     * Icon string of the matching row (the seeded row stores "0"), or null when the key is absent.
     */
    public String getWeatherIcon(String key) {
        String getIcon = null;
        SQLiteDatabase db = this.getWritableDatabase();

        String selectQuery = "select * from " + Table_Name + " WHERE " + Key + "= ? ";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{key});
        if (cursor.moveToFirst()) {
            int index = cursor.getColumnIndexOrThrow(WeatherIcon);
            getIcon = cursor.getString(index);
        }
        cursor.close();
        return getIcon;
    }

    /**
     * Overwrites the weather columns of an existing key's row and leaves the name and day/night
     * flag untouched; an unknown key is ignored.
     */
    public void updateData(String key, String wText, String wIcon, String wType, String fWType,
                           String updateTime) {
        if (checkDataExistsOrNot(key) == 1) {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues cv = new ContentValues();
            cv.put(WeatherText, wText);
            cv.put(WeatherIcon, wIcon);
            cv.put(WeatherTypeText, wType);
            cv.put(FWeatherTypeText, fWType);
            cv.put(UpdateTime, updateTime);
            db.update(Table_Name, cv, Key + "=?", new String[]{key});
            db.close();

        }
    }

    /**
     * Removes a city from both the store and the pager. When a key at position i matches
     * case-insensitively, it removes the key from MainActivity.mCityKey, drops the fragment at the
     * same index i, refreshes the adapter and deletes the row. This needs MyPageAdapter.fragments
     * to be in the same order as the keys returned by getAllCityKeys.
     */
    public void deleteCity(String cityKey) {
        List<String> listOfCity = getAllCityKeys();
        for (int i = 0; i < listOfCity.size(); i++) {
            if (listOfCity.get(i).equalsIgnoreCase(cityKey)) {
                MainActivity.mCityKey.remove(cityKey);
                MyPageAdapter.fragments.remove(i);
                MainActivity.pageAdapter.notifyDataSetChanged();
                SQLiteDatabase db = this.getWritableDatabase();
                db.delete(Table_Name, Key + "=?", new String[]{ cityKey });

            }
        }
    }

    /**
     * Rewrites the key and name of the flagged current-location row, so the placeholder takes on
     * the located city's key, and copies the key into MyFragment.cityKey. If firstRecored has not
     * run, no row matches and only the static field changes.
     */
    public void updateCurrentLocationData(String key, String name) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(Key, key);
        cv.put(Name, name);
        db.update(Table_Name, cv, CLWStatus + "=1", null);
        db.close();
        MyFragment.cityKey = key;
    }

    /**
     * Stores the icon and update time on the flagged row, then shows "Last updated " plus the time
     * in MainActivity's label. Because it touches a view, it must run on the main thread.
     */
    public void updateCurrentLocationDataIcon(String Icon, String Updatetime, boolean IsDayNight) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(WeatherIcon, Icon);
        cv.put(UpdateTime, Updatetime);

        db.update(Table_Name, cv, CLWStatus + "=1", null);
        db.close();
        MainActivity.txt_lastUpdateTime.setVisibility(View.VISIBLE);
        MainActivity.txt_lastUpdateTime.setText("Last updated " + Updatetime);
    }

    /**
     * This overload matches rows by key rather than by the current-location flag, so it can update
     * any city's icon.
     */
    public void updateCurrentLocationDataIcon(String key, String Icon) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(WeatherIcon, Icon);
        db.update(Table_Name, cv, Key + "=?", new String[]{key});
        db.close();
    }

    /**
     * Writes the temperature text, type texts and day/night string to the row with this key. There
     * is no existence check, so an unknown key updates nothing.
     */
    public void updateCurrentLocationTempData(String key, String wText, String wType, String WFText,
                                              String isDayNight) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(WeatherText, wText);
        cv.put(WeatherTypeText, wType);
        cv.put(FWeatherTypeText, WFText);
        cv.put(IsDayNight, isDayNight);

        db.update(Table_Name, cv, Key + "=?", new String[]{key});
        db.close();

    }

    /**
     * One IsDayNight string per row ("true" for the seeded row), or null on an empty table.
     */
    public List<String> getAllCityIsDay() {
        List<String> cityIsDayOrNight = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "select * from " + Table_Name;
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                int index = cursor.getColumnIndexOrThrow(IsDayNight);
                String isDayorNight = cursor.getString(index);
                cityIsDayOrNight.add(isDayorNight);
            } while (cursor.moveToNext());
        } else {
            cursor.close();
            return null;
        }
        cursor.close();

        return cityIsDayOrNight;
    }

    /**
     * One city name per row, or null on an empty table.
     */
    public List<String> getAllCityName() {
        List<String> cityName = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "select * from " + Table_Name;
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                int index = cursor.getColumnIndexOrThrow(Name);
                String name = cursor.getString(index);
                cityName.add(name);
            } while (cursor.moveToNext());
        } else {
            cursor.close();
            return null;
        }
        cursor.close();
        return cityName;
    }
}
