/*
 * Declares the sector list fetch in two forms: a form post with a placeholder field, and a
 * GeneralPrm body post to the shared path.
 */
package com.zenredex.dubai.expochatapi;

import com.zenredex.dubai.app.GeneralPrm;
import com.zenredex.dubai.app.GeneralResponseD;
import com.zenredex.dubai.models.SectorPojo;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * @package com.zenredex.dubai.expochatapi
 * @subpackage SectorAPI
 */
public interface SectorAPI
{
    //Get Sectors
    @FormUrlEncoded
    @POST("/get_all_sector")
    void getsector(@Field("blank") String blank, Callback<List<SectorPojo>> response);


    /**
     * The result arrives wrapped in GeneralResponseD, not as the bare list that getsector returns.
     */
    @POST("/processRequestAsync.ashx")
    void getsectorNew(@Body GeneralPrm objGeneralPrm, Callback< GeneralResponseD<List<SectorPojo>> > response);
}
