/*
 * Declares event calls. The form calls fetch event categories, events for a category near a
 * position, and events within a distance of a position. getEventsNew sends its query as a
 * GeneralPrm body to the shared request path and gets the event list wrapped in GeneralResponseD.
 */
package com.zenredex.dubai.expochatapi;

import com.zenredex.dubai.app.GeneralPrm;
import com.zenredex.dubai.app.GeneralResponseD;
import com.zenredex.dubai.models.EventCategoryPojo;
import com.zenredex.dubai.models.EventPojo;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * @package com.zenredex.dubai.expochatapi
 * @subpackage EventAPI
 */
public interface EventAPI {

    //Get Event Category
    @FormUrlEncoded
    @POST("/get_events_category")
    void eventCategory(@Field("blank") String blank,Callback<List<EventCategoryPojo>> response);

    //Get Events By Category
    @FormUrlEncoded
    @POST("/get_all_events")
    void getEventsByCategory(@Field("event_category_id") String event_category_id,@Field("latitude") String latitude, @Field("longitude") String longitude,Callback<List<EventPojo>> response);

    //Get Events
    @FormUrlEncoded
    @POST("/get_nearby_events")
    void getEvents(@Field("latitude") String latitude, @Field("longitude") String longitude,@Field("distance") String distance,Callback<List<EventPojo>> response);


    /**
     * The body must carry whatever the form versions send as separate fields, because this path is
     * shared with other New calls.
     */
    @POST("/processRequestAsync.ashx")
    void getEventsNew(@Body GeneralPrm objGeneralPrm, Callback< GeneralResponseD<List<EventPojo>> > response);
}
