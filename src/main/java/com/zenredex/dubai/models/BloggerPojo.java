/*
 * Read-only holder of one blogger's profile text: there are no setters, so every field is null
 * until the reply is parsed into it, and nothing here checks or formats the values.
 */
package com.zenredex.dubai.models;

/**
 * A blogger from DirectoryAPI.getBloggers. BloggerAdapter takes the first letter of name, and
 * BloggerDetail calls equalsIgnoreCase on image, so neither may be null.
 */
public class BloggerPojo {

    String name;
    String email;
    String sector_name;
    String image;
    /**
     * The contact number is kept as text, so leading zeros and a leading plus sign survive.
     */
    String contact_no;
    String twitter;
    /**
     * The blog and social links are plain text as received; this class adds no scheme and checks
     * nothing.
     */
    String blog_link;
    String facebook;
    String instagram;
    String youtube;
    String linkedin;
    /**
     * Free profile text, shown as received.
     */
    String general_info;
    String country_name;

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getSector_name() {
        return sector_name;
    }

    public String getImage() {
        return image;
    }

    public String getContact_no() {
        return contact_no;
    }

    public String getTwitter() {
        return twitter;
    }

    public String getBlog_link() {
        return blog_link;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getInstagram() {
        return instagram;
    }

    public String getYoutube() {
        return youtube;
    }

    public String getLinkedin() {
        return linkedin;
    }

    public String getGeneral_info() {
        return general_info;
    }

    public String getCountry_name() {
        return country_name;
    }

}
