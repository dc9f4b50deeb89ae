package com.zenredex.dubai.expochatapi;

import com.zenredex.dubai.models.CatalogPojo;
import com.zenredex.dubai.models.ProductPojo;
import com.zenredex.dubai.models.SubcatalogPojo;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * @package com.zenredex.dubai.expochatapi
 * @subpackage BusinessTradingAPI
 */
public interface BusinessTradingAPI {

    //Get Catalog
    @FormUrlEncoded
    @POST("/get_catalog")
    void catalogList(@Field("blank") String blank, Callback<List<CatalogPojo>> response);

    // Get all subcatalog by catalog id
    @FormUrlEncoded
    @POST("/get_subcatalog_by_cat_id")
    void subcatalogListByCatalogId (@Field("catalog_id") String catalog_id, Callback<List<SubcatalogPojo>> response);

    // Get all Product by subcatalog id
    @FormUrlEncoded
    @POST("/get_product_by_subcat_id")
    void productListBySubcatalogId (@Field("subcatalog_id") String subcatalog_id, Callback<List<ProductPojo>> response);
}
