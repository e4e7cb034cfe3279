/*
 * One service station's name, banner image, services and description, all strings with no setters.
 */
package com.dorbero.exgs.Data.Bean;

import java.io.Serializable;

/**
 * A service station of a road (CMSData GetServiceStationsByRoadID).
 */
public class ServiceListBean implements Serializable {
    private String Name;
    private String Banner;
    /**
     * A single string, not a list of services.
     */
    private String Service;
    private String Description;

    public String getName() {
        return Name;
    }

    public String getBanner() {
        return Banner;
    }

    public String getService() {
        return Service;
    }

    public String getDescription() {
        return Description;
    }
}
