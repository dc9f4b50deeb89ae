package com.zenredex.dubai.expochatapi;

import com.zenredex.dubai.app.GeneralPrm;
import com.zenredex.dubai.app.GeneralResponseD;
import com.zenredex.dubai.models.JoinModel;
import com.zenredex.dubai.models.LocationUpdatePojo;
import com.zenredex.dubai.models.SuccessPojo;
import com.zenredex.dubai.models.users.contacts.ContactsModel;

import java.util.List;

import retrofit.Callback;
import retrofit.ResponseCallback;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * @package com.zenredex.dubai.expochatapi
 * @subpackage UserAPI
 */
public interface UserAPI {

    //Get Near By User
    @FormUrlEncoded
    @POST("/get_nearby_users")
    void nearByUser(@Field("longitude") String longitude, @Field("latitude") String latitude,
                    @Field("distance") String distance, @Field("user_id") String user_id, @Field("sector_id") String sector_id, Callback<List<JoinModel>> response);

    //Update User's Last Seen
    @FormUrlEncoded
    @POST("/update_user_last_seen")
    void update_last_seen(@Field("user_id") String user_id, Callback<SuccessPojo> response);

    //Get User's Last Seen
    @FormUrlEncoded
    @POST("/get_user_last_seen")
    void get_last_seen(@Field("user_id") String user_id, Callback<SuccessPojo> response);


    //Update User Location
    @FormUrlEncoded
    @POST("/update_user_location")
    void userLocation(@Field("longitude") String longitude, @Field("latitude") String latitude, @Field("user_id") String user_id, Callback<LocationUpdatePojo> response);

    //Block user
    @FormUrlEncoded
    @POST("/block_user")
    void block_user(@Field("user_id") String user_id, @Field("blocked_user_id") String blocked_user_id, Callback<JoinModel>response);

    //UnBlock user
    @FormUrlEncoded
    @POST("/unblock_user")
    void unblock_user(@Field("user_id") String user_id, @Field("unblocked_user_id") String unblocked_user_id, Callback<JoinModel> response);

    //Phone Number Visible  0:for Hide , 1:for Show
    @FormUrlEncoded
    @POST("/phone_number_visible")
    void phone_number_visible(@Field("status") String status, @Field("user_id") String user_id, Callback<JoinModel> response);

    // check Sender blocked
    @FormUrlEncoded
    @POST("/check_sender_blocked")
    void check_sender_blocked(@Field("sender_id") Integer sender_id, @Field("recipient_id") Integer recipient_id, Callback<ContactsModel> response);

    // check Recipient blocked
    @FormUrlEncoded
    @POST("/check_recipient_blocked")
    void check_recipient_blocked(@Field("sender_id") Integer sender_id, @Field("recipient_id") Integer recipient_id, Callback<ContactsModel> response);

    // Message Delevery status
    @FormUrlEncoded
    @POST("/messageDelivered.php")
    void deliver(@Field("senderid") String senderid, @Field("receiverid") String receiverid, @Field("status") String status, @Field("msgtime") String msgtime, Callback<SuccessPojo> response);


    // Search User
    @FormUrlEncoded
    @POST("/search_user")
    void search(@Field("search") String search, @Field("sector_id") String sector_id, @Field("user_id") String user_id,
                Callback<List<JoinModel>> response);



    // Search User
    @POST("/processRequestAsync.ashx")
    void searchNew(@Body GeneralPrm objGeneralPrm, Callback< GeneralResponseD<List<JoinModel>>> response);



    //Get User's Last Seen
    @POST("/processRequestAsync.ashx")
    void get_last_seenNew(@Body GeneralPrm objGeneralPrm, Callback< GeneralResponseD<SuccessPojo>> response);


    //Update User's Last Seen
    @POST("/processRequestAsync.ashx")
    void update_last_seenNew(@Body GeneralPrm objGeneralPrm, Callback< GeneralResponseD<SuccessPojo>> response);



    //Block user
    @POST("/processRequestAsync.ashx")
    void block_userNew(@Body GeneralPrm objGeneralPrm, Callback< GeneralResponseD<JoinModel> > response);


    //UnBlock user
    @POST("/processRequestAsync.ashx")
    void unblock_userNew(@Body GeneralPrm objGeneralPrm, Callback< GeneralResponseD<JoinModel> > response);


    // check Recipient blocked
    @POST("/processRequestAsync.ashx")
    void check_recipient_blockedNew(@Body GeneralPrm objGeneralPrm, Callback< GeneralResponseD<ContactsModel>> response);



    //Update User Location
    @POST("/processRequestAsync.ashx")
    void userLocationNew(@Body GeneralPrm objGeneralPrm, ResponseCallback response);
}
