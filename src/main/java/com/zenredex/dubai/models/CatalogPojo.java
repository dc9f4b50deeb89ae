/*
 * Read-only holder of one catalog's id (as text), name and image reference, each null until the
 * reply is parsed into it.
 */
package com.zenredex.dubai.models;

/**
 * A catalog from BusinessTradingAPI.catalogList. CatalogAdapter takes the first letter of
 * catalog_name, so it must not be empty.
 */
public class CatalogPojo {

    String id;
    String catalog_name;
    String catalog_img;

    public String getId() {
        return id;
    }

    public String getCatalog_name() {
        return catalog_name;
    }

    public String getCatalog_img() {
        return catalog_img;
    }

}
