/*
 * Read-only pair of an event category's id, kept as text, and its display name.
 */
package com.zenredex.dubai.models;

public class EventCategoryPojo {

    String id;
    String event_category_name;

    public String getId() {
        return id;
    }

    public String getEvent_category_name() {
        return event_category_name;
    }

}
