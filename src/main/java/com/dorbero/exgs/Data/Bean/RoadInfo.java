/*
 * Read-only road entry: id, name, logo and map images, mileage, speed and introduction.
 */
package com.dorbero.exgs.Data.Bean;

import java.io.Serializable;

/**
 * A highway (CMSData GetRoads). Logo and Map are image paths under the server root.
 */
public class RoadInfo implements Serializable {
    private String ID;
    private String Name;
    private String Logo;
    private String Map;
    /**
     * Mileage and Speed stay strings as the source sent them, so units and format are left to the
     * caller.
     */
    private String Mileage;
    private String Speed;
    private String Introduction;

    public String getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public String getLogo() {
        return Logo;
    }

    public String getMap() {
        return Map;
    }

    public String getMileage() {
        return Mileage;
    }

    public String getSpeed() {
        return Speed;
    }

    public String getIntroduction() {
        return Introduction;
    }
}
