/*
 * Read-only pair of a country's id, kept as text, and its display name.
 */
package com.zenredex.dubai.models;

public class CountryPojo {

    String country_id;
    String country_name;

    public String getCountry_id() {
        return country_id;
    }

    public String getCountry_name() {
        return country_name;
    }

}
