/*
 * Read-only suggested place: its name, city, district and a nested location with latitude and
 * longitude as doubles.
 */
package com.dorbero.exgs.Data.Bean;

import java.io.Serializable;

/**
 * A place from the Baidu place suggestion API (result[]), keys in lower case.
 */
public class SuggestBean implements Serializable {
    private String name;
    private String city;
    private String district;
    /**
     * Null when the location key is absent, so check it before calling getLat or getLng.
     */
    private LocationBean location;

    public String getName() {
        return name;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public LocationBean getLocation() {
        return location;
    }

    public static class LocationBean implements Serializable {
        /**
         * Doubles that default to 0.0 when a key is missing.
         */
        private double lat;
        private double lng;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }
}
