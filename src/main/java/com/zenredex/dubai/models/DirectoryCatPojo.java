/*
 * Read-only holder of one directory category, with all four values kept as received text; callers
 * combine the image name with its folder themselves.
 */
package com.zenredex.dubai.models;

/**
 * A directory category. directory_category_img is a file name under the category image folder;
 * google_type_name is the matching Google Places type. DirectoryCatAdapter takes the first letter
 * of directory_category_name, so it must not be empty.
 */
public class DirectoryCatPojo {

    /**
     * The id is kept as text, not as a number.
     */
    String id;
    String directory_category_name;
    String directory_category_img;
    String google_type_name;

    public String getId() {
        return id;
    }

    public String getDirectory_category_name() {
        return directory_category_name;
    }

    public String getDirectory_category_img() {
        return directory_category_img;
    }

    public String getGoogle_type_name() {
        return google_type_name;
    }

}
