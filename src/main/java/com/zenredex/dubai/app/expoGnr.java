/*
 * Keeps values shared across the whole app in static fields, so a value stored by any caller is
 * the one every later getter returns. Each setter replaces the stored reference outright. A lazily
 * created singleton instance also builds image addresses.
 */
package com.zenredex.dubai.app;

import com.zenredex.dubai.models.CountryPojo;
import com.zenredex.dubai.models.DirectoryCatPojo;
import com.zenredex.dubai.models.SectorPojo;

import java.util.List;

public class expoGnr {

    private static expoGnr mInstance;

    /**
     * These start as null and stay null until their setters run, so readers must handle null.
     */
    private static List<SectorPojo> sectors = null;
    private static List<CountryPojo> countries = null;
    private static List<DirectoryCatPojo> dcatlist = null;
    private static String directoryCountryName = null;

    /**
     * Starts as an empty string rather than null, unlike the fields above.
     */
    private static String socketStatus = "";

    private static boolean inCode = false;

    public static expoGnr getInstance(){
        if(mInstance == null){
            // Created on the first call only. Later calls return this same instance.
            mInstance = new expoGnr();
        }
        return mInstance;
    }

    public String getImageUrl(String imgName){

        // imgName is appended unchanged to the fixed address, and the combined string goes to
        // ServerSetting.url.
        return  ServerSetting.url("https://cdn.example/FormProcessor/PostLogin/processRequestAsync.ashx"+imgName);
    }


    public static void setSectors(List<SectorPojo> sectors) {
        expoGnr.sectors = sectors;
    }

    public static List<SectorPojo> getSectors() {
        return sectors;
    }

    /**
     * Writes the countries field that getCountries reads.
     */
    public static void setCountris(List<CountryPojo> countris) {
        expoGnr.countries = countris;
    }

    public static List<CountryPojo> getCountries() {
        return countries;
    }

    public static void setdcatlist(List<DirectoryCatPojo> dcat) {
        expoGnr.dcatlist = dcat;
    }

    public static List<DirectoryCatPojo> getDcatlist() {
        return dcatlist;
    }

    public static void setDirectoryCountryName(String countryName) {
        expoGnr.directoryCountryName = countryName;
    }

    public static String getDirectoryCountryName() {
        return directoryCountryName;
    }

    public static void setSocketStatus(String socketSt) {
        expoGnr.socketStatus = socketSt;
    }

    public static String getSocketStatus() {
        return socketStatus;
    }

    public static void setInCode(boolean inCode) {
        expoGnr.inCode = inCode;
    }

    public static boolean getInCode() {
        return inCode;
    }

}
