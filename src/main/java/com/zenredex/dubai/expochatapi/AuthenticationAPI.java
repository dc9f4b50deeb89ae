/*
 * Declares account calls: register, social and password login, profile edit, password change and
 * reset, and device registration update. The older methods post form-encoded fields to their own
 * paths and report through a Retrofit 1 Callback. The methods ending in New all post a GeneralPrm
 * body to one shared path, so the operation can only be told apart by what the body holds. Their
 * results come wrapped in GeneralResponseD.
 */
package com.zenredex.dubai.expochatapi;

import com.zenredex.dubai.app.GeneralPrm;
import com.zenredex.dubai.app.GeneralResponseD;
import com.zenredex.dubai.models.SuccessPojo;
import com.zenredex.dubai.models.UserProfilePojo;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

import retrofit2.Call;

/**
 * @package com.zenredex.dubai.expochatapi
 * @subpackage AuthenticationAPI
 */
public interface AuthenticationAPI {


    //Register
    @FormUrlEncoded
    @POST("/user_register_update")
    void register(@Field("user_id") String user_id, @Field("email") String email
            , @Field("username") String username, @Field("sector_id") String sector_id, @Field("company_name") String company_name
            , @Field("designation") String designation, @Field("gender") String gender, @Field("city") String city,Callback<com.zenredex.dubai.models.UserProfilePojo> response);

    ////Social login
    @FormUrlEncoded
    @POST("/social_login")
    void sociallogin(@Field("email") String email, @Field("login_type") String login_type,
                     Callback<com.zenredex.dubai.models.UserProfilePojo> response);

    //Login
    @FormUrlEncoded
    @POST("/user_login")
    void login(@Field("email") String email, @Field("pwd") String pwd, @Field("login_type") String login_type,
               @Field("gcm_id") String gcm_id, @Field("device_id") String device_id, @Field("device_type") String device_type, @Field("device_name") String device_name,
               Callback<com.zenredex.dubai.models.UserProfilePojo> response);

    //Edit profile
    @FormUrlEncoded
    @POST("/update_profile")
    void editProfile(@Field("user_id") String user_id, @Field("username") String username
            , @Field("city") String city, @Field("designation") String designation, @Field("company_name") String company_name
            , @Field("gender") String gender, @Field("sector_id") String sector_id,Callback<com.zenredex.dubai.models.UserProfilePojo> response);

    //Change password
    @FormUrlEncoded
    @POST("/change_pwd")
    void changepassword(@Field("email") String email, @Field("pwd") String pwd, @Field("new_pwd") String new_pwd,Callback<SuccessPojo> response);

    //Forgot password
    @FormUrlEncoded
    @POST("/forgot_pwd")
    void forgotpassword(@Field("email") String email,Callback<com.zenredex.dubai.models.SuccessPojo> response);

    //Update Device
    @FormUrlEncoded
    @POST("/update_gcm")
    void updategcm(@Field("user_id") String user_id,@Field("gcm_id") String gcm_id,@Field("device_id") String device_id,@Field("device_type") String device_type,@Field("device_name") String device_name,Callback<com.zenredex.dubai.models.SuccessPojo> response);

    /**
     * Unlike its neighbours, this method uses Retrofit 2 annotations and returns a retrofit2 Call,
     * so only a Retrofit 2 client can handle it. Nothing is sent until the Call is executed or
     * enqueued. Because the path has no leading slash, Retrofit 2 resolves it against the base
     * URL's own path.
     */
    @retrofit2.http.POST("processRequestAsync.ashx")
    Call<GeneralResponseD<com.zenredex.dubai.models.UserProfilePojo>> registerNew(@retrofit2.http.Body GeneralPrm objGeneralPrm);

    /**
     * There is no FormUrlEncoded here, so the adapter's converter serialises the GeneralPrm body.
     */
    @POST("/processRequestAsync.ashx")
    void editProfileNew(@Body GeneralPrm objGeneralPrm, Callback< GeneralResponseD<com.zenredex.dubai.models.UserProfilePojo> > response);

    //Update Device
    @POST("/processRequestAsync.ashx")
    void updategcmNew(@Body GeneralPrm objGeneralPrm, Callback< GeneralResponseD<SuccessPojo> > response);
}
