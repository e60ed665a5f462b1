/*
 * Holds the AccuWeather API base address and the path and query fragments that request URLs are
 * built from. The fields are public static and not final, so any code can change them.
 */
package com.live.weather.forecast.utils;

public class Constant {

    //"utils url api urls"
    public static String Base_Url2 = ".json?apikey=";
    public static String Base_Url3 = "&language=en-us&";
    public static String afterKey_url = "&language=en-us&q=";

    public static String Curr_url = "locations/v1/cities/geoposition/search.json?q=";
    public static String Curr_url1 = "&apikey=";
    public static String NowUrl1 = "currentconditions/v1/";
    public static String NowUrl2 = "details=true&getphotos=false";
    public static String HourlyUrl1 = "forecasts/v1/hourly/24hour/";
    /**
     * Ends in "metric=", so HourlyUrl3 or HourlyUrl4 follows it to set metric to true or false.
     */
    public static String HourlyUrl2 = "details=true&metric=";
    public static String HourlyUrl3 = "true";
    public static String HourlyUrl4 = "false";
    public static String DailyUrl1 = "forecasts/v1/daily/15day/";
    public static String DailyUrl2 = "details=true&metric=";
    public static String DailyUrl3 = "true";
    public static String DailyUrl4 = "false";
    public static String SearchCity = "locations/v1/cities/autocomplete.json?apikey=";
    public static String MapsUrl1 = "https://api.accuweather.com/locations/v1/";
    public static String MapsUrl2 = ".json?apikey=";
    /**
     * Relative paths such as NowUrl1 and SearchCity have no host and need this base in front,
     * while MapsUrl1 carries its own.
     */
    public static String Base_url = "https://api.accuweather.com/";


}
