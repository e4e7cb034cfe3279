/*
 * Serializable record of one device group, with its own ID, a road ID, a PID, a name, a position
 * and a coordinate.
 */
package com.dorbero.exgs.Data.Bean;

import java.io.Serializable;

public class DeviceGroup implements Serializable {
    private String ID;
    private String RoadID;
    private String PID;
    /**
     * Latitude and longitude arrive as Strings and must be parsed before any numeric use.
     */
    private String Lat;
    private String Lng;
    private String Name;
    /**
     * Reads as 0 when never set.
     */
    private int Position;

    public String getID() {
        return ID;
    }

    public String getLat() {
        return Lat;
    }

    public String getLng() {
        return Lng;
    }

    public String getName() {
        return Name;
    }

    public String getPID() {
        return PID;
    }

    public int getPosition() {
        return Position;
    }

    public String getRoadID() {
        return RoadID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setLat(String lat) {
        Lat = lat;
    }

    public void setLng(String lng) {
        Lng = lng;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setPID(String PID) {
        this.PID = PID;
    }

    public void setPosition(int position) {
        Position = position;
    }

    public void setRoadID(String roadID) {
        RoadID = roadID;
    }
}
