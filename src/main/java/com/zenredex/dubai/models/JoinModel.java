/*
 * Read-only holder shared by several replies; each reply fills only some fields, and the rest stay
 * at their defaults of 0, false and null.
 */
package com.zenredex.dubai.models;

/**
 * A user as returned by the user search and nearby-users calls, and the body of the join, verify,
 * block and unblock responses (which only set success). latitude and longitude are text, "0.0" or
 * "" when unknown. A verified phone's answer also carries the token that signs its account up
 * (auth_token of the profile) and whether the server keeps a chat backup of it.
 */
public class JoinModel {

    /**
     * Both getUser_id and getUserID read this field, which stays 0 when a reply, such as a block
     * response, does not carry it.
     */
    int user_id;
    String username;
    String profile_pic;
    String image;
    /**
     * An empty string makes Double.parseDouble throw, so a caller must test for "" as well as
     * "0.0" before parsing these coordinates.
     */
    String latitude;
    String longitude;
    String company_name;
    String sector_name;
    String designation;
    String city;
    /**
     * Stays false when the reply has no success field at all.
     */
    boolean success;
    String token;
    /**
     * Stays false unless a verified phone's answer sets it.
     */
    boolean backup;

    public int getUser_id() {
        return user_id;
    }

    /**
     * Same value as getUser_id().
     */
    public int getUserID() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public String getImage() {
        return image;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getSector_name() {
        return sector_name;
    }

    public String getDesignation() {
        return designation;
    }

    public String getCity() {
        return city;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getToken() {
        return token;
    }

    public boolean isBackup() {
        return backup;
    }

}
