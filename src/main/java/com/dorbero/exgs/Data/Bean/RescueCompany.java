/*
 * Read-only company entry holding name, address, telephone, coordinates, banner, description and
 * charging standards, all as strings.
 */
package com.dorbero.exgs.Data.Bean;

import java.io.Serializable;

/**
 * A rescue company (CMSData GetRescues). Latitude and Longitude are strings and may be empty.
 */
public class RescueCompany implements Serializable {
    private String ID;
    private String Name;
    private String Address;
    private String Telephone;
    /**
     * Kept as a string, so a caller must parse it and handle an empty or null value before using
     * it as a number.
     */
    private String Latitude;
    private String Longitude;
    private String Banner;
    private String Description;
    private String ChargingStandards;

    public String getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public String getAddress() {
        return Address;
    }

    public String getTelephone() {
        return Telephone;
    }

    public String getLatitude() {
        return Latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public String getBanner() {
        return Banner;
    }

    public String getDescription() {
        return Description;
    }

    public String getChargingStandards() {
        return ChargingStandards;
    }
}
