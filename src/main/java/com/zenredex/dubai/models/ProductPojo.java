/*
 * Read-only holder of one product's listing values, all kept as received text. Nothing here parses
 * the price or the dates, so readers must cope with malformed values themselves.
 */
package com.zenredex.dubai.models;

/**
 * A product of one subcatalog. Everything is text: price is shown as-is next to currency, and
 * delivered_from/delivered_to are "yyyy-MM-dd" dates. ProductView calls equalsIgnoreCase on
 * product_img, so it must not be null.
 */
public class ProductPojo {

    String id;
    String product_name;
    /**
     * The price is text, so sorting by it compares characters rather than amounts: "10" sorts
     * before "9". Parse it before comparing or summing.
     */
    String price;
    String currency;
    String item_city;
    String item_country;
    String item_condition;
    String availability;
    /**
     * sold, availability and shipping are stored as text and are not interpreted by this class.
     */
    String sold;
    String shipping;
    /**
     * Two "yyyy-MM-dd" strings of the same length sort in date order, so compareTo works on them
     * without parsing.
     */
    String delivered_from;
    String delivered_to;
    String product_img;

    public String getId() {
        return id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    public String getItem_city() {
        return item_city;
    }

    public String getItem_country() {
        return item_country;
    }

    public String getItem_condition() {
        return item_condition;
    }

    public String getAvailability() {
        return availability;
    }

    public String getSold() {
        return sold;
    }

    public String getShipping() {
        return shipping;
    }

    public String getDelivered_from() {
        return delivered_from;
    }

    public String getDelivered_to() {
        return delivered_to;
    }

    public String getProduct_img() {
        return product_img;
    }

}
