/*
 * Serializable record that pairs road and device identifiers, a name, a stake label and a position
 * with a type code, four data values, a warning level and message, and a creation time. Each field
 * has one getter and one setter that copy the value in or out unchanged, so nothing is checked or
 * derived here.
 */
package com.dorbero.exgs.Data.Bean;

import java.io.Serializable;

public class TempListBean implements Serializable {

    private String ID;

    private String EMDeviceID;

    private String RoadID;

    private String RoadName;

    private String Name;

    private String Stake;

    /**
     * Lat and Lng are primitive doubles, so an entry never given a position reports 0.0, 0.0
     * instead of null.
     */
    private double Lat;

    private double Lng;

    /**
     * Type and WarningLevel are plain ints that default to 0; no range is enforced, so any int a
     * caller sets is stored.
     */
    private int Type;

    /**
     * Unlike TempBean, the four Data values here are Strings, so numeric use needs parsing and
     * must handle null or non-numeric text.
     */
    private String Data1;

    private String Data2;

    private String Data3;

    private String Data4;

    private int WarningLevel;

    private String WarningMessage;

    /**
     * CreateTime is an unparsed String; this class imposes no date format on it.
     */
    private String CreateTime;

    public String getCreateTime() {
        return CreateTime;
    }

    public String getData1() {
        return Data1;
    }

    public String getData2() {
        return Data2;
    }

    public String getData3() {
        return Data3;
    }

    public String getData4() {
        return Data4;
    }

    public String getEMDeviceID() {
        return EMDeviceID;
    }

    public String getID() {
        return ID;
    }

    public double getLat() {
        return Lat;
    }

    public double getLng() {
        return Lng;
    }

    public String getName() {
        return Name;
    }

    public String getRoadID() {
        return RoadID;
    }

    public String getRoadName() {
        return RoadName;
    }

    public String getStake() {
        return Stake;
    }

    public int getType() {
        return Type;
    }

    public int getWarningLevel() {
        return WarningLevel;
    }

    public String getWarningMessage() {
        return WarningMessage;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public void setData1(String Data1) {
        this.Data1 = Data1;
    }

    public void setData2(String Data2) {
        this.Data2 = Data2;
    }

    public void setData3(String Data3) {
        this.Data3 = Data3;
    }

    public void setData4(String Data4) {
        this.Data4 = Data4;
    }

    public void setEMDeviceID(String EMDeviceID) {
        this.EMDeviceID = EMDeviceID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setLat(double Lat) {
        this.Lat = Lat;
    }

    public void setLng(double Lng) {
        this.Lng = Lng;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setRoadID(String RoadID) {
        this.RoadID = RoadID;
    }

    public void setRoadName(String RoadName) {
        this.RoadName = RoadName;
    }

    public void setStake(String Stake) {
        this.Stake = Stake;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public void setWarningLevel(int WarningLevel) {
        this.WarningLevel = WarningLevel;
    }

    public void setWarningMessage(String WarningMessage) {
        this.WarningMessage = WarningMessage;
    }
}
