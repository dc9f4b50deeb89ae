/*
 * Only carries the raw JSON text; the caller parses content, which this type never checks.
 */
package com.zenredex.dubai.models;

/**
 * The d of the chat catch-up reply (BusinessF.LoginF.socketConnectNew_app): content is JSON text,
 * {"d":null} when nothing waits, else {"chats": "[..]", "messages": "[]" or "{\"messages\":\"[..]\"}"}.
 */
public class socketConnect {
    public String content;
}
