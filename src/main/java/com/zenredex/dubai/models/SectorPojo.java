/*
 * Read-only holder of one sector's id and name, with no constructor or setter, only the two
 * getters.
 */
package com.zenredex.dubai.models;

/**
 * A business sector. sector_id is numeric text; the app stores selected ids as a comma-separated
 * string.
 */
public class SectorPojo {

    String sector_id;
    String sector_name;

    public String getSector_id() {
        return sector_id;
    }

    public String getSector_name() {
        return sector_name;
    }

}
