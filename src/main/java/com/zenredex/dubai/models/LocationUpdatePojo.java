/*
 * Holds success and updated_at strings; getters only, with no setters or constructor.
 */
package com.zenredex.dubai.models;

public class LocationUpdatePojo {

    String success;

    public String getUpdated_at() {
        return updated_at;
    }

    String updated_at;

    public String getSuccess() {
        return success;
    }
}
