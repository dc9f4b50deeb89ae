/*
 * Directory place record in which every value, coordinates and counts included, is kept as a
 * String. Instances come from the no-arg constructor plus setters, or from one of two positional
 * constructors, the longer of which also fills viewed. Neither constructor sets rating_count,
 * general_info, company_cat_id or company_name; those are filled only through setters, and
 * company_cat_id and company_name have no getters here.
 */
package com.zenredex.dubai.models;

public class DirectoryPojo {

    /**
     * Fields are package-private, so classes in this package can read or change them directly,
     * bypassing the accessors.
     */
    String id;
    String company_cat_id;
    String place_name;
    String google_place_id;
    /**
     * Latitude and longitude are text; parse them, for example with Double.parseDouble, before any
     * distance maths, and expect NumberFormatException on non-numeric input.
     */
    String latitude;
    String longitude;
    String email;
    String phone;
    String address;
    String website;
    String google_photo_ref;
    /**
     * Ratings, distance, viewed and rating_count are strings too, so sorting them as text puts
     * "10" before "9".
     */
    String ratings;
    String directory_img;
    String distance;
    String viewed;
    /**
     * Filled only through setRating_count; both positional constructors leave it null.
     */
    String rating_count;
    String general_info;
    /**
     * Like company_cat_id, it has a setter but no getter, so outside this package it can be
     * written but not read back.
     */
    String company_name;

    public void setCompany_cat_id(String company_cat_id) {
        this.company_cat_id = company_cat_id;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    /**
     * Returns null until setGeneral_info is called, since no constructor sets it.
     */
    public String getGeneral_info() {

        return general_info;
    }

    public void setGeneral_info(String general_info) {
        this.general_info = general_info;
    }

    /**
     * Leaves every field null; fill it through the setters.
     */
    public DirectoryPojo(){

    }

    /**
     * All thirteen arguments are strings, so two swapped values still compile; keep the order id,
     * place_name, google_place_id, latitude, longitude, email, phone, address, website,
     * google_photo_ref, ratings, directory_img, distance. viewed stays null.
     */
    public DirectoryPojo(String id, String place_name, String google_place_id, String latitude, String longitude, String email, String phone, String address, String website, String google_photo_ref, String ratings, String directory_img, String distance){
        this.id = id;
        this.place_name = place_name;
        this.google_place_id = google_place_id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.email = email;
        this.phone = phone;
        this.address = address;
        this.website = website;
        this.google_photo_ref = google_photo_ref;
        this.ratings = ratings;
        this.directory_img = directory_img;
        this.distance = distance;

    }

    /**
     * Same order as the thirteen-argument constructor with viewed appended; the assignments are
     * repeated, not delegated, so a new field has to be added to both.
     */
    public DirectoryPojo(String id, String place_name, String google_place_id, String latitude, String longitude, String email, String phone, String address, String website, String google_photo_ref, String ratings, String directory_img, String distance, String viewed){
        this.id = id;
        this.place_name = place_name;
        this.google_place_id = google_place_id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.email = email;
        this.phone = phone;
        this.address = address;
        this.website = website;
        this.google_photo_ref = google_photo_ref;
        this.ratings = ratings;
        this.directory_img = directory_img;
        this.distance = distance;
        this.viewed = viewed;

    }

    public String getId() {
        return id;
    }

    public String getPlace_name() {
        return place_name;
    }

    public String getGoogle_place_id() {
        return google_place_id;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getWebsite() {
        return website;
    }

    public String getGoogle_photo_ref() {
        return google_photo_ref;
    }

    public String getRatings() {
        return ratings;
    }

    public String getDirectory_img() {
        return directory_img;
    }

    public String getDistance() {
        return distance;
    }

    /**
     * Null for objects built with the thirteen-argument constructor, unless setViewed is called.
     */
    public String getViewed() {
        return viewed;
    }

    public String getRating_count() {
        return rating_count;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPlace_name(String place_name) {
        this.place_name = place_name;
    }

    public void setGoogle_place_id(String google_place_id) {
        this.google_place_id = google_place_id;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setGoogle_photo_ref(String google_photo_ref) {
        this.google_photo_ref = google_photo_ref;
    }

    public void setRatings(String ratings) {
        this.ratings = ratings;
    }

    public void setDirectory_img(String directory_img) {
        this.directory_img = directory_img;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setViewed(String viewed) {
        this.viewed = viewed;
    }

    public void setRating_count(String rating_count) {
        this.rating_count = rating_count;
    }
}
