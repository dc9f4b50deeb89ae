/*
 * Read-only holder of one subcatalog's id, name and picture; its three getters are the only
 * access, with no setter or constructor.
 */
package com.zenredex.dubai.models;

/**
 * A subcatalog of one catalog. SubcatalogAdapter takes the first letter of subcatalog_name, so it
 * must not be empty.
 */
public class SubcatalogPojo {

    String id;
    String subcatalog_name;
    String subcatalog_img;

    public String getId() {
        return id;
    }

    public String getSubcatalog_name() {
        return subcatalog_name;
    }

    public String getSubcatalog_img() {
        return subcatalog_img;
    }

}
