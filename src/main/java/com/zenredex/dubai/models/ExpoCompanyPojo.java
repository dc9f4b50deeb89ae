/*
 * Read-only holder of one exhibiting company's contact details and profile text. Nothing is parsed
 * or checked, and each value is null until the reply is parsed into it.
 */
package com.zenredex.dubai.models;

/**
 * An exhibiting company from DirectoryAPI.getExpoCompany/getExpoCompany2017. Not a DirectoryPojo:
 * it has sector_name and image, which DirectoryPojo lacks. CompanyAdapter and CompanyDetail call
 * equalsIgnoreCase on image, so it must not be null.
 */
public class ExpoCompanyPojo {

    /**
     * The id is kept as text.
     */
    String id;
    String place_name;
    String address;
    String phone;
    String email;
    /**
     * The website is plain text; this class adds no scheme and checks no format.
     */
    String website;
    String sector_name;
    String general_info;
    String image;

    public String getId() {
        return id;
    }

    public String getPlace_name() {
        return place_name;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getWebsite() {
        return website;
    }

    public String getSector_name() {
        return sector_name;
    }

    public String getGeneral_info() {
        return general_info;
    }

    public String getImage() {
        return image;
    }

}
