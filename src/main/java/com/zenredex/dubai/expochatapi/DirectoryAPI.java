/*
 * Declares directory calls: categories, listings by category near a latitude and longitude, view
 * and rating updates, and blogger and expo company lists. The form calls that take no real input
 * still send a single blank field. The New variants carry their parameters in a GeneralPrm body
 * posted to one shared path, and their results come wrapped in GeneralResponseD.
 */
package com.zenredex.dubai.expochatapi;

import com.zenredex.dubai.app.GeneralPrm;
import com.zenredex.dubai.app.GeneralResponseD;
import com.zenredex.dubai.models.BloggerPojo;
import com.zenredex.dubai.models.DirectoryCatPojo;
import com.zenredex.dubai.models.DirectoryPojo;
import com.zenredex.dubai.models.ExpoCompanyPojo;

import java.util.List;

import retrofit.Callback;
import retrofit.ResponseCallback;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * @package com.zenredex.dubai.expochatapi
 * @subpackage DirectoryAPI
 */
public interface DirectoryAPI {

    //Get Directory Category
    @FormUrlEncoded
    @POST("/get_directory_category")
    void directoryCategory(@Field("blank") String blank, Callback<List<DirectoryCatPojo>> response);

    //Get Directory by Category - directory_cat_id
    @FormUrlEncoded
    @POST("/get_directory_by_category")
    void directoryByCat(@Field("directory_cat_id") String directory_cat_id,
                        @Field("latitude") String latitude, @Field("longitude") String longitude,
                        Callback<List<DirectoryPojo>> response);

    // Update View directory detail
    @FormUrlEncoded
    @POST("/updateView")
    void updateView(@Field("dir_id") String dir_id, Callback<DirectoryPojo> response);

    // Update Rating directory detail
    @FormUrlEncoded
    @POST("/updateRating")
    void updateRating(@Field("user_id") String user_id, @Field("dir_id") String dir_id,
                      @Field("rating") String rating, Callback<DirectoryPojo> response);

    //Get Bloggers
    @FormUrlEncoded
    @POST("/get_expo_bloggers")
    void getBloggers(@Field("blank") String blank, Callback<List<BloggerPojo>> response);

    //Get Expo Company
    @FormUrlEncoded
    @POST("/get_expo_company")
    void getExpoCompany(@Field("blank") String blank, Callback<List<ExpoCompanyPojo>> response);

    //Get Expo 2017 Company
    @FormUrlEncoded
    @POST("/get_expo_company2017")
    void getExpoCompany2017(@Field("blank") String blank, Callback<List<ExpoCompanyPojo>>response);


    /**
     * Every New method in this interface posts to this same path, so the GeneralPrm contents are
     * all that separate category, listing, rating and view requests.
     */
    @POST("/processRequestAsync.ashx")
    void directoryCategoryNew(@Body GeneralPrm objGeneralPrm, Callback< GeneralResponseD<List<DirectoryCatPojo>> > response);

    //Get Directory by Category - directory_cat_id
    @POST("/processRequestAsync.ashx")
    void directoryByCatNew(@Body GeneralPrm objGeneralPrm, Callback< GeneralResponseD<List<DirectoryPojo>> > response);


    // Update Rating directory detail
    @POST("/processRequestAsync.ashx")
    void updateRatingNew(@Body GeneralPrm objGeneralPrm, Callback< GeneralResponseD<DirectoryPojo> > response);



    /**
     * ResponseCallback takes the raw Retrofit Response with no body conversion, so the caller sees
     * only whether the view update succeeded, not a parsed DirectoryPojo as with updateView.
     */
    @POST("/processRequestAsync.ashx")
    void updateViewNew(@Body GeneralPrm objGeneralPrm, ResponseCallback response);
}
