/*
 * Carries the stored values of one saved city row between DatabaseHelper and its callers. id, icon
 * and updateTime can only be set, while the key, the name and the three text values can also be
 * read.
 */
package com.live.weather.forecast.Model;

/**
 * One saved city row as DatabaseHelper.getCityDetails reads it. temp holds the weather text,
 * type and ftype the temperature in Celsius and Fahrenheit.
 */
public class WriteData {
    /**
     * The row id has no getter, so callers tell rows apart by cityKey, which is the value
     * DatabaseHelper's methods take.
     */
    private int id;
    private String cityKey, cityName, icon, temp, type, ftype, updateTime;

    public void setId(int id) {
        this.id = id;
    }

    public String getCityKey() {
        return cityKey;
    }

    public void setCityKey(String cityKey) {
        this.cityKey = cityKey;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * The tests read it from getCityDetails rows, where London's row, for example, gives "Cloudy".
     */
    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFtype() {
        return ftype;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
