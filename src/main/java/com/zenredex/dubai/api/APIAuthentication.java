/*
 * Declares Retrofit endpoints for phone sign-up, code verification, resending and network or
 * status checks. The older methods each use their own path, while the *New methods POST a
 * GeneralPrm body to one shared handler path and decode the reply as their return type.
 */
package com.zenredex.dubai.api;

import com.zenredex.dubai.app.GeneralPrm;
import com.zenredex.dubai.app.GeneralResponseD;
import com.zenredex.dubai.models.CheckStatus;
import com.zenredex.dubai.models.JoinModel;
import com.zenredex.dubai.models.NetworkModel;
import com.zenredex.dubai.models.socketConnect;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface APIAuthentication {

    /**
     * Form-encoded, so phone and country travel as URL-encoded fields in the POST body rather than
     * in the query string.
     */
    @FormUrlEncoded
    @POST("Join")
    Call<JoinModel> join(
            @Field("phone") String phone,
            @Field("country") String country);

    @FormUrlEncoded
    @POST("VerifyUser")
    Call<JoinModel> verifyUser(@Field("code") String code);


    @FormUrlEncoded
    @POST("Resend")
    Call<JoinModel> resend(@Field("phone") String phone);

    /**
     * Shares its path with checkStatusNew and socketConnectedNew, so only the GeneralPrm body
     * separates these requests.
     */
    @POST("processRequestAsync.ashx")
    Call<GeneralResponseD<JoinModel>> verifyUserNew(@Body GeneralPrm currentPrm);

    @GET("CheckNetwork")
    Call<NetworkModel> checkNetwork();

    @GET("check.php")
    Call<CheckStatus> checkStatus();


    @POST("processRequestAsync.ashx")
    Call<ResponseBody> checkStatusNew(@Body GeneralPrm currentPrm);


    @POST("processRequestAsync.ashx")
    Call<GeneralResponseD<socketConnect>> socketConnectedNew(@Body GeneralPrm currentPrm);


}
