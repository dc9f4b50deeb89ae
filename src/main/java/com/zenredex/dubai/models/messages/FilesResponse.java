/*
 * Read-only upload result with two getters and no setter or constructor, so both fields come only
 * from the parsed reply.
 */
package com.zenredex.dubai.models.messages;

/**
 * The server's answer to a message file upload: whether it kept the file, and the id (file name)
 * it keeps it under, which the chat message then names.
 */
public class FilesResponse {

    private boolean success;
    private String filename;

    public boolean isSuccess() {
        return success;
    }

    public String getFilename() {
        return filename;
    }
}
