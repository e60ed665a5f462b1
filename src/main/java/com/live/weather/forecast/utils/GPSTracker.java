package com.live.weather.forecast.utils;

/**
 * Declared only as the type of MyFragment's gpsTracker field; location comes from
 * MyFragment.checkLocation.
 */
public class GPSTracker {
}
