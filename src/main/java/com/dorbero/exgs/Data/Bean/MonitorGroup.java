/*
 * Holds one node of a monitoring grouping: its ID, name, parent reference in PID, position and
 * road. Unlike Monitor, its coordinates are doubles, so fractional degrees are kept and an absent
 * key reads as 0.0, which is a real point on the map rather than null.
 */
package com.dorbero.exgs.Data.Bean;

import java.io.Serializable;

public class MonitorGroup implements Serializable {

    /*******************************************************
     * id
     * lat 纬度
     * lng 经度
     * name 名称
     * pid 父节点id
     * position	位置
     * roadId	路线id
     *********************************************************************************************************************************************************************************************/
    private String ID;
    private double Lat;
    private double Lng;
    private String Name;
    /**
     * Stored as given; nothing here checks that it names an existing group or that a group does
     * not name itself.
     */
    private String PID;
    private int Position;
    private String RoadID;

    public String getID() {
        return this.ID;
    }

    public double getLat() {
        return this.Lat;
    }

    public double getLng() {
        return this.Lng;
    }

    public String getName() {
        return this.Name;
    }

    public String getPID() {
        return this.PID;
    }

    public int getPosition() {
        return this.Position;
    }

    public String getRoadID() {
        return this.RoadID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setLat(double lat) {
        this.Lat = lat;
    }

    public void setLng(double lng) {
        this.Lng = lng;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public void setPID(String PID) {
        this.PID = PID;
    }

    public void setPosition(int position) {
        this.Position = position;
    }

    public void setRoadID(String roadID) {
        this.RoadID = roadID;
    }
}
