/*
 * Holds a region's id and localized name for a city search match; only the name can be read back.
 */
package com.live.weather.forecast.Model.SearchCitys;

public class AdministrativeArea {
    private String ID, localizedName;

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getLocalizedName() {
        return localizedName;
    }

    public void setLocalizedName(String localizedName) {
        this.localizedName = localizedName;
    }
}
