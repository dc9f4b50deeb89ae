/*
 * Declares one call that fetches the country list by posting a GeneralPrm body to the shared
 * request path, with the list wrapped in GeneralResponseD.
 */
package com.zenredex.dubai.expochatapi;

import com.zenredex.dubai.app.GeneralPrm;
import com.zenredex.dubai.app.GeneralResponseD;
import com.zenredex.dubai.models.CountryPojo;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

public interface CountryAPI {
    //Get Countries
    @POST("/processRequestAsync.ashx")
    void getcountryNew(@Body GeneralPrm objGeneralPrm, Callback<GeneralResponseD<List<CountryPojo>>> response);
}
