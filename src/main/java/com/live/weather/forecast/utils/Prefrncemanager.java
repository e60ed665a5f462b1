/*
 * Application subclass that owns the app's single SharedPreferences file and exposes typed static
 * getters and setters over it. onCreate fills the static preferences and editor fields, so every
 * accessor depends on the application having started; before that, the fields are null. The
 * setters share one editor and commit synchronously, one key per call. The getters supply a
 * default when a key is missing; for example, GetFirstCity returns 1 until
 * DatabaseHelper.firstRecored stores 0.
 */
package com.live.weather.forecast.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

public class Prefrncemanager extends MultiDexApplication {

    /**
     * Static so the static accessors can reach them; one editor instance is reused by every setter
     * for the life of the process.
     */
    static SharedPreferences preferences;
    static SharedPreferences.Editor prefEditor;

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = getSharedPreferences("mypreferences", Context.MODE_PRIVATE);
        prefEditor = preferences.edit();
        prefEditor.apply();
        MultiDex.install(this);
    }

    /**
     * The rate flag reads as true until something stores false.
     */
    public static void PutRate(boolean value) {
        prefEditor.putBoolean("rateus", value);
        prefEditor.commit();
    }

    public static boolean GetRate() {
        return preferences.getBoolean("rateus",true);
    }

    public static void PutKey(String key) {
        prefEditor.putString("key", key);
        prefEditor.commit();
    }

    public static String GetKey() {
        return preferences.getString("key", null);
    }


    public static void PutChangeTemp(String temps) {
        prefEditor.putString("changetemp", temps);
        prefEditor.commit();
    }

    public static String GetChangeTemp() {
        return preferences.getString("changetemp","C");
    }



    public static void PutCityKey(String CityKey) {
        prefEditor.putString("citykey",CityKey);
        prefEditor.commit();
    }

    public static int GetFirstCity() {
        return preferences.getInt("FirstCity", 1);
    }
    public static void PutFirstCity(int Key){
        prefEditor.putInt("FirstCity",Key);
        prefEditor.commit();
    }

    public static int GetCurrentLocationCity() {
        return preferences.getInt("CurrentLocationCity", 0);
    }
    public static void PutCurrentLocationCity(int Key){
        prefEditor.putInt("CurrentLocationCity",Key);
        prefEditor.commit();
    }

    public static void PutChangeVisi(String temps) {
        prefEditor.putString("changevisi", temps);
        prefEditor.commit();
    }

    public static String GetChangeVisi() {
        return preferences.getString("changevisi","V");
    }

    public static String GetChangePre() {
        return preferences.getString("changepre","Pm");
    }

    public static void PutChangePre(String temps) {
        prefEditor.putString("changepre", temps);
        prefEditor.commit();
    }

}
