/*
 * Holds one city search result as its setters fill it: key, name, type, version and rank, plus
 * nested Country and AdministrativeArea objects for where the city lies. Version, rank and type
 * can only be written, while key, name, country and area can be read back.
 */
package com.live.weather.forecast.Model.SearchCitys;

/**
 * One match of the city autocomplete search.
 */
public class SearchCityModel {
    private int version, rank;
    private String key, type, localizedName;
    private Country country;
    private AdministrativeArea administrativeArea;

    public void setVersion(int version) {
        this.version = version;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getLocalizedName() {
        return localizedName;
    }

    public void setLocalizedName(String localizedName) {
        this.localizedName = localizedName;
    }

    /**
     * The nested objects are returned as stored and stay null until their setters run, so reading
     * a country name before setCountry throws NullPointerException.
     */
    public Country getCountry() {
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public AdministrativeArea getAdministrativeArea() {
        return administrativeArea;
    }

    public void setAdministrativeArea(AdministrativeArea administrativeArea) {
        this.administrativeArea = administrativeArea;
    }
}
