/*
 * Holds a single base address constant that is shared across the app.
 */
package com.zenredex.dubai.helper;

public class AppGeneric {
    public static final String BASE_URL = "http://www.regionguide.example/";
}
