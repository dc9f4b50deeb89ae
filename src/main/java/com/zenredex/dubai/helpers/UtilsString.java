/*
 * Holds one string helper that drops the final character, leaving null and empty text unchanged.
 */
package com.zenredex.dubai.helpers;

/**
 * Small text helpers.
 */
public class UtilsString {

    /** The text without its last character ("You,Omar," gives "You,Omar"); empty text stays empty. */
    public static String removelastString(String text) {
        return text == null || text.isEmpty() ? text : text.substring(0, text.length() - 1);
    }
}
