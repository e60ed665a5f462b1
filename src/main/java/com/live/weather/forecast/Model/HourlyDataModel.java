/*
 * Plain holder for one hour's forecast: a time, an icon id and phrase, and a value with its unit.
 * Everything is stored as given, with no parsing or checks, and unit can be set but has no getter.
 */
package com.live.weather.forecast.Model;

/**
 * One hour of the 24-hour forecast strip.
 */
public class HourlyDataModel {
    /**
     * The values stay strings, so any formatting is left to the code that fills and shows them.
     */
    private String dateTime, iconPhrase, value, unit;
    private int iconID;

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public int getIconID() {
        return iconID;
    }

    public void setIconID(int iconID) {
        this.iconID = iconID;
    }

    public String getIconPhrase() {
        return iconPhrase;
    }

    public void setIconPhrase(String iconPhrase) {
        this.iconPhrase = iconPhrase;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
