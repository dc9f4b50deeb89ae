/*
 * Ad category record holding an id and a name, both strings, read and written only through plain
 * getters and setters.
 */
package com.zenredex.dubai.models;

public class AdCategoryPojo {

    String ads_cat_id;
    String ads_cat_name;

    public String getAds_cat_id() {
        return ads_cat_id;
    }

    public void setAds_cat_id(String ads_cat_id) {
        this.ads_cat_id = ads_cat_id;
    }

    public String getAds_cat_name() {
        return ads_cat_name;
    }

    public void setAds_cat_name(String ads_cat_name) {
        this.ads_cat_name = ads_cat_name;
    }

}
