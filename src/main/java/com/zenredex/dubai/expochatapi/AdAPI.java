package com.zenredex.dubai.expochatapi;

import com.zenredex.dubai.models.AdCategoryPojo;
import com.zenredex.dubai.models.AdPojo;
import com.zenredex.dubai.models.SuccessPojo;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * @package com.zenredex.dubai.expochatapi
 * @subpackage AdAPI
 */
public interface AdAPI {

    //Get Ad category
    @FormUrlEncoded
    @POST("/get_ads_category")
    void getAdcategory(@Field("blank") String blank, Callback<List<AdCategoryPojo>> response);

    //Get Ads
    @FormUrlEncoded
    @POST("/get_ads")
    void getAd(@Field("ads_cat_id")String ads_cat_id,@Field("country_id")String country_id, Callback<List<AdPojo>> response);

    //Ads Click
    @FormUrlEncoded
    @POST("/ad_click")
    void adClick(@Field("ad_id")String ad_id,@Field("user_id")String user_id,Callback<SuccessPojo>response);
}
