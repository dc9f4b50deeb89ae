/*
 * Retrofit interface in which each method describes one HTTP call, relative to the base URL
 * APIService is given. Every reply is parsed by Gson and arrives as an RxJava Observable. The *New
 * calls all POST to one path and differ only in the GeneralPrm body, so the body, not the Java
 * method, decides which server method runs.
 */
package com.zenredex.dubai.api;

import com.zenredex.dubai.app.GeneralPrm;
import com.zenredex.dubai.app.GeneralResponseD;
import com.zenredex.dubai.models.JoinModel;
import com.zenredex.dubai.models.users.VersionResponse;
import com.zenredex.dubai.models.users.contacts.ContactsModel;
import com.zenredex.dubai.models.users.contacts.SyncContacts;
import com.zenredex.dubai.models.users.status.StatusModel;
import com.zenredex.dubai.models.users.status.StatusResponse;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import rx.Observable;

/**
 * Contacts, statuses, profile and app version calls of UsersContacts (Retrofit 2). The *New
 * methods carry a GeneralPrm to processRequestAsync.ashx; the others are the older paths.
 */
public interface APIContact {

    @POST("SendContacts")
    Observable<List<ContactsModel>> contacts(@Body SyncContacts listString);

    @POST("processRequestAsync.ashx")
    Observable<GeneralResponseD<List<ContactsModel>>> contacts_New(@Body GeneralPrm currentPrm);

    @POST("processRequestAsync.ashx")
    Observable<GeneralResponseD<ContactsModel>> contact_New(@Body GeneralPrm currentPrm);

    @POST("processRequestAsync.ashx")
    Observable<GeneralResponseD<List<StatusModel>>> statusNew(@Body GeneralPrm currentPrm);

    /**
     * The statusID argument replaces {statusID} in the path, so "7" gives DeleteStatus/7.
     */
    @GET("DeleteStatus/{statusID}")
    Observable<StatusResponse> deleteStatus(@Path("statusID") String statusID);

    @GET("DeleteAllStatus")
    Observable<StatusResponse> deleteAllStatus();

    @GET("UpdateStatus/{statusID}")
    Observable<StatusResponse> updateStatus(@Path("statusID") int statusID);

    @POST("processRequestAsync.ashx")
    Observable<GeneralResponseD<StatusResponse>> editStatusNew(@Body GeneralPrm currentPrm);

    @POST("processRequestAsync.ashx")
    Observable<GeneralResponseD<StatusResponse>> editUsernameNew(@Body GeneralPrm currentPrm);

    @POST("processRequestAsync.ashx")
    Observable<GeneralResponseD<StatusResponse>> editGroupNameNew(@Body GeneralPrm currentPrm);

    /**
     * Sent as a form body, description=...&token=..., with both values URL-encoded.
     */
    @FormUrlEncoded
    @POST("DeleteAccount")
    Observable<JoinModel> deleteAccount(@Field("description") String description, @Field("token") String token);

    @GET("GetAdmobInformation")
    Observable<StatusResponse> getAdsInformation();

    @GET("GetInterstitialInformation")
    Observable<StatusResponse> getInterstitialAdInformation();

    @GET("GetApplicationVersion")
    Observable<VersionResponse> getApplicationVersion();

    /**
     * The VersionResponse comes wrapped in GeneralResponseD, as for every processRequestAsync.ashx
     * call.
     */
    @POST("processRequestAsync.ashx")
    Observable<GeneralResponseD<VersionResponse>> getApplicationVersionNew(@Body GeneralPrm currentPrm);
}
