/*
 * Mutable carrier for one tblexpoevent row. The fourteen-argument constructor fills it from a
 * query, while the empty constructor plus setters builds one field by field. Apart from the three
 * ints, every value is text, so dates, alerts and repeat are interpreted only by the code that
 * reads them.
 */
package com.zenredex.dubai.models;

/**
 * A personal calendar event, one row of the local table tblexpoevent. id is the row's _id,
 * eventid an external event id (0 for events made in the app). startdate and enddate are
 * "yyyy-MM-dd HH:mm" text as AddNewEvent writes them. The endate spelling follows getEndate/setEndate.
 * subtitle and tag have no setter and are not in the fourteen-argument constructor, so they are
 * always null and 0.
 */
public class ExpoEventPojo {

    /**
     * Stays 0 after the empty constructor until setId is called.
     */
    int id;
    int eventid;
    int status;
    String title;
    String subtitle;
    String location;
    String startdate;
    String endate;
    String repeat;
    String calendar;
    String alert;
    String colour;
    String notes;
    String category;
    String subcategory;
    int tag;

    /**
     * Leaves every field at its default: 0 for the ints and null for the Strings.
     */
    public ExpoEventPojo() {

    }

    /**
     * Parameter order does not follow field order: location comes right after title because
     * subtitle is skipped, and tag is never set.
     */
    public ExpoEventPojo(int id, int eventid, int status, String title, String location, String startdate, String enddate, String repeat, String calendar, String alert, String colour, String notes, String category, String subcategory) {
        this.id = id;
        this.eventid = eventid;
        this.status = status;
        this.title = title;
        this.location = location;
        this.startdate = startdate;
        // The parameter is named enddate but is stored in the endate field.
        this.endate = enddate;
        this.repeat = repeat;
        this.calendar = calendar;
        this.alert = alert;
        this.colour = colour;
        this.notes = notes;
        this.category = category;
        this.subcategory = subcategory;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getEventid() {
        return eventid;
    }

    public void setEventid(int eventid) {
        this.eventid = eventid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getStartdate() {
        return startdate;
    }

    /**
     * The setters check nothing, so a date that is not "yyyy-MM-dd HH:mm" is stored as given and
     * only fails where it is later parsed.
     */
    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getEndate() {
        return endate;
    }

    public void setEndate(String endate) {
        this.endate = endate;
    }

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public String getCalendar() {
        return calendar;
    }

    public void setCalendar(String calendar) {
        this.calendar = calendar;
    }

    /**
     * Comma-separated reminder labels, or "None".
     */
    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        // The value is stored as given; the "None" label and the comma separation are not enforced
        // here.
        this.alert = alert;
    }

    public String getColour() {
        return colour;
    }

    public void setColour(String colour) {
        // The colour is stored as the text given, with no format check.
        this.colour = colour;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSubcategory() {
        return subcategory;
    }

    public void setSubcategory(String subcategory) {
        this.subcategory = subcategory;
    }

    public int getTag() {
        return tag;
    }

}
