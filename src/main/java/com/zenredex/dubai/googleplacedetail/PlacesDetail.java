/*
 * Flattens a Place Details JSON reply into a string map, reading the nested geometry.location and
 * opening_hours objects where present. Every value goes through text(), so every key is always
 * filled.
 */
package com.zenredex.dubai.googleplacedetail;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Reads a Google Place Details answer ({"result": {...}, "status": ...}) into the flat map
 * DirectoryDetail shows. Every key is present; a value the answer lacks is "-NA-".
 */
public class PlacesDetail {

    private static final String NA = "-NA-";

    public HashMap<String, String> parse(JSONObject jObject) throws JSONException {
        JSONObject place = jObject.getJSONObject("result");
        // When geometry exists but has no location, location is null and both lat and lng become
        // "-NA-".
        JSONObject location = place.has("geometry") ? place.getJSONObject("geometry").optJSONObject("location") : null;
        JSONObject hours = place.optJSONObject("opening_hours");

        HashMap<String, String> hPlace = new HashMap<>();
        hPlace.put("name", text(place, "name"));
        hPlace.put("icon", text(place, "icon"));
        hPlace.put("vicinity", text(place, "vicinity"));
        hPlace.put("lat", location == null ? NA : text(location, "lat"));
        hPlace.put("lng", location == null ? NA : text(location, "lng"));
        hPlace.put("formatted_address", text(place, "formatted_address"));
        // Stored under "formatted_phone", not under the JSON key's name.
        hPlace.put("formatted_phone", text(place, "formatted_phone_number"));
        hPlace.put("website", text(place, "website"));
        hPlace.put("rating", text(place, "rating"));
        hPlace.put("international_phone_number", text(place, "international_phone_number"));
        hPlace.put("url", text(place, "url"));
        hPlace.put("opening", hours == null ? NA : text(hours, "open_now"));
        hPlace.put("viewed", text(place, "viewed"));
        return hPlace;
    }

    private static String text(JSONObject o, String key) {
        // isNull is true both for a missing key and for JSON null; otherwise optString gives the
        // value's text, so rating 4.5 becomes "4.5" and open_now true becomes "true".
        return o.isNull(key) ? NA : o.optString(key);
    }
}
