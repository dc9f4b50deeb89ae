/*
 * Holds one event's values as text, whether they come from the server reply or from a tblevent row
 * through the constructor. Only distance can change after creation, through setDistance; all other
 * values stay as they were first set. Nothing is parsed here, so readers convert id, dates, time
 * and coordinates themselves and must handle values that are null or malformed.
 */
package com.zenredex.dubai.models;

/**
 * A server event, also kept as a local favourite in tblevent. All values are text: id must parse
 * as an int, event_date/event_end_date are "yyyy-MM-dd" (event_end_date may be null for one-day
 * events), event_time is "HH:mm:ss", and distance is display text that EventAdapter replaces with
 * the distance from the device.
 */
public class EventPojo {

    /**
     * The id is kept as text although it must parse as an int, and the parsing happens where it is
     * used.
     */
    String id;
    String event_title;
    String short_desc;
    String event_date;
    String event_end_date;
    String event_time;
    String city_name;
    /**
     * The coordinates are text; a null or unparsable value cannot be turned into a distance.
     */
    String latitude;
    String longitude;
    String event_type;
    String event_contact;
    String event_img;
    String distance;

    /**
     * Argument order is tblevent's column order, as EventIUDS.getEvents reads it.
     */
    public EventPojo(String id, String event_title, String short_desc, String event_date, String event_end_date, String event_time, String city_name, String latitude, String longitude, String event_type, String event_contact, String event_img, String distance) {
        // Fields are assigned one to one, and all thirteen parameters are Strings, so swapping two
        // arguments compiles without error; the call must follow tblevent's column order exactly.
        this.id = id;
        this.event_title = event_title;
        this.short_desc = short_desc;
        this.event_date = event_date;
        this.event_end_date = event_end_date;
        this.event_time = event_time;
        this.city_name = city_name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.event_type = event_type;
        this.event_contact = event_contact;
        this.event_img = event_img;
        this.distance = distance;
    }

    public String getId() {
        return id;
    }

    public String getEvent_title() {
        return event_title;
    }

    public String getShort_desc() {
        return short_desc;
    }

    public String getEvent_date() {
        return event_date;
    }

    public String getEvent_end_date() {
        return event_end_date;
    }

    public String getEvent_time() {
        return event_time;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getEvent_type() {
        return event_type;
    }

    public String getEvent_contact() {
        return event_contact;
    }

    public String getEvent_img() {
        return event_img;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        // This is the only setter; it replaces the display text, for example with a formatted
        // distance from the device.
        this.distance = distance;
    }

}
