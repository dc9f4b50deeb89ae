/*
 * Ad record whose eight fields are all strings: ad id, category id, image, display duration,
 * website, start and end time, and country id. Each field has a plain getter and setter and no
 * constructor is declared, so a new instance starts with every field null until set.
 */
package com.zenredex.dubai.models;

public class AdPojo {

    String ad_id;
    /**
     * Uses the same field name as AdCategoryPojo, so an ad and a category can be linked by
     * comparing these two strings.
     */
    String ads_cat_id;
    String img;
    /**
     * Kept as text; parse it before using it as a number.
     */
    String display_duration;
    String website;
    String start_time;
    String end_time;
    String country_id;

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public String getAds_cat_id() {
        return ads_cat_id;
    }

    public void setAds_cat_id(String ads_cat_id) {
        this.ads_cat_id = ads_cat_id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDisplay_duration() {
        return display_duration;
    }

    public void setDisplay_duration(String display_duration) {
        this.display_duration = display_duration;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getCountry_id() {
        return country_id;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }
}
