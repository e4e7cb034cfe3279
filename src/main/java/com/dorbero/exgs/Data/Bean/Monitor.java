/*
 * Holds one monitoring point: its identity, group, road and stake position, description and
 * coordinates. Coordinates appear twice, as text in Lat and Lng and as whole numbers in Latitude
 * and Longitude. The pairs are separate fields and no setter updates the other form, so code that
 * sets one form must set the other itself if both are read later.
 */
package com.dorbero.exgs.Data.Bean;

import java.io.Serializable;

public class Monitor implements Serializable {
    /*************************************************************
     * 基础属性
     *****************************************************************************************************************************************************************************************************/
    private String Describe;
    private String GroupID;
    private String ID;
    private String Lat;
    /**
     * Latitude and Longitude are int, so Gson fails on a JSON value with a fraction such as 30.5;
     * only whole numbers fit.
     */
    private int Latitude;
    private String Lng;
    private int Longitude;
    private String Name;
    private String Position;
    /**
     * RoadID and RoadNumber are separate strings; neither is derived from or checked against the
     * other.
     */
    private String RoadID;
    private String RoadNumber;
    private String Stake;
    /**
     * Type reads as 0 when absent; no code here maps its values to meanings.
     */
    private int Type;
    /**
     * Stored as a plain string; nothing here checks that it differs between monitors.
     */
    private String UniqueNumber;


    public String getDescribe() {
        return this.Describe;
    }

    public String getGroupID() {
        return this.GroupID;
    }

    public String getID() {
        return this.ID;
    }

    public String getLat() {
        return this.Lat;
    }

    public int getLatitude() {
        return this.Latitude;
    }

    public String getLng() {
        return this.Lng;
    }

    public int getLongitude() {
        return this.Longitude;
    }

    public String getName() {
        return this.Name;
    }

    public String getPosition() {
        return this.Position;
    }

    public String getRoadID() {
        return this.RoadID;
    }

    public String getRoadNumber() {
        return this.RoadNumber;
    }

    public String getStake() {
        return this.Stake;
    }

    public int getType() {
        return this.Type;
    }

    public String getUniqueNumber() {
        return this.UniqueNumber;
    }

    public void setDescribe(String describe) {
        this.Describe = describe;
    }

    public void setGroupID(String groupID) {
        this.GroupID = groupID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setLat(String lat) {
        this.Lat = lat;
    }

    public void setLatitude(int latitude) {
        this.Latitude = latitude;
    }

    public void setLng(String lng) {
        this.Lng = lng;
    }

    public void setLongitude(int longitude) {
        this.Longitude = longitude;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public void setPosition(String position) {
        this.Position = position;
    }

    public void setRoadID(String roadID) {
        this.RoadID = roadID;
    }

    public void setRoadNumber(String roadNumber) {
        this.RoadNumber = roadNumber;
    }

    public void setStake(String stake) {
        this.Stake = stake;
    }

    public void setType(int type) {
        this.Type = type;
    }

    public void setUniqueNumber(String uniqueNumber) {
        this.UniqueNumber = uniqueNumber;
    }
}
