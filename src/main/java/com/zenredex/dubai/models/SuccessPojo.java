/*
 * Record of success, user id, message and last-seen values, all strings; success and last_seen
 * have setters, while user_id and msg have only getters.
 */
package com.zenredex.dubai.models;

public class SuccessPojo {

    String success;
    String user_id;
    String msg;

    public String getLast_seen() {
        return last_seen;
    }

    public void setLast_seen(String last_seen) {
        this.last_seen = last_seen;
    }

    String last_seen;

    public String getSuccess() {
        return success;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getMsg() {
        return msg;
    }

    public void setSuccess(String success) {
        this.success = success;
    }


}
