/*
 * Holds app-wide constants and shared mutable state: server base addresses, from which the upload
 * and ad image paths are built, a log tag, and static lists and current selections for each model
 * type. Screens can use these fields to pass data to each other without arguments.
 */
package com.zenredex.dubai.helper;

import com.zenredex.dubai.models.BloggerPojo;
import com.zenredex.dubai.models.CatalogPojo;
import com.zenredex.dubai.models.DirectoryPojo;
import com.zenredex.dubai.models.EventPojo;
import com.zenredex.dubai.models.ExpoCompanyPojo;
import com.zenredex.dubai.models.ExpoEventPojo;
import com.zenredex.dubai.models.ProductPojo;
import com.zenredex.dubai.models.SubcatalogPojo;

import java.util.ArrayList;

public class AppConst {
    public static final String server_main_url = "http://app.fairtalk.example/FairTalk/";
    public static final String MAIN = "http://app.fairtalk.example/FairTalk/public/";
    public static final String imgurl = "http://app.fairtalk.example/FairTalk/public/uploads/";
    /**
     * Built by joining strings onto MAIN, so MAIN must keep its trailing slash for the path to
     * join correctly.
     */
    public static final String adsimgurl = MAIN+"uploads/ads/";

    public static String TAG = "Zenredex";

    /**
     * Plain static fields with no synchronization; they stay null until assigned, so readers must
     * check for null.
     */
    public static ArrayList<CatalogPojo> catlist;
    public static ArrayList<SubcatalogPojo> subcatlist;
    public static ArrayList<ProductPojo> productlist;
    public static ArrayList<ExpoEventPojo> elist;
    public static ArrayList<DirectoryPojo> dirlist;
    public static ArrayList<EventPojo> eventlist;
    public static EventPojo selEvent;
    public static ExpoEventPojo selectedevent;
    public static ExpoCompanyPojo selcompany;
    public static ProductPojo productview;
    public static DirectoryPojo selDirectory;
    public static BloggerPojo selBlogger;
    /**
     * MyFirebaseInstanceIdService.onNewToken overwrites this when a non-empty token arrives.
     */
    public static String gcm_id="";
    public static String url ;
}
