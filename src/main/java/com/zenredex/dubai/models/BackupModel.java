/*
 * Read-only reply holder: with no setters or constructor, its fields start as false and null until
 * the reply is parsed into them.
 */
package com.zenredex.dubai.models;

/**
 * The answer of the backup calls: where the signed-in account's chat backup lies, "" when the server
 * keeps none.
 */
public class BackupModel {

    boolean success;
    String url;

    public boolean isSuccess() {
        return success;
    }

    public String getUrl() {
        return url;
    }
}
