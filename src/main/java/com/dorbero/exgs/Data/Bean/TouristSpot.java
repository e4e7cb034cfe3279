/*
 * Serializable description of one tourist spot tied to a road: names, descriptive text, price and
 * opening time as free text, logo and banner strings, a remark, an integer position and a
 * last-updated stamp. Every field except Position is a String, and each has a plain getter and
 * setter with no checks.
 */
package com.dorbero.exgs.Data.Bean;

import java.io.Serializable;

public class TouristSpot implements Serializable {

    private String ID;

    private String RoadID;

    private String Name;

    private String ShortName;

    private String Description;

    private String Introduction;

    /**
     * Price is a String, not a number, so it can hold any text, and sorting or arithmetic on it
     * needs parsing first.
     */
    private String Price;

    private String OpenTime;

    private String Logo;

    private String Banner;

    private String Remark;

    /**
     * Position is a primitive int that reads 0 until set; nothing checks its range or uniqueness,
     * so two spots can share a value.
     */
    private int Position;

    /**
     * LastUpdated stays a raw String; comparing two spots by it compares text, not time, unless
     * the caller parses it first.
     */
    private String LastUpdated;

    public String getBanner() {
        return Banner;
    }

    public String getDescription() {
        return Description;
    }

    public String getID() {
        return ID;
    }

    public String getIntroduction() {
        return Introduction;
    }

    public String getLastUpdated() {
        return LastUpdated;
    }

    public String getLogo() {
        return Logo;
    }

    public String getName() {
        return Name;
    }

    public String getOpenTime() {
        return OpenTime;
    }

    public int getPosition() {
        return Position;
    }

    public String getPrice() {
        return Price;
    }

    public String getRemark() {
        return Remark;
    }

    public String getRoadID() {
        return RoadID;
    }

    public String getShortName() {
        return ShortName;
    }

    public void setBanner(String Banner) {
        this.Banner = Banner;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setIntroduction(String Introduction) {
        this.Introduction = Introduction;
    }

    public void setLastUpdated(String LastUpdated) {
        this.LastUpdated = LastUpdated;
    }

    public void setLogo(String Logo) {
        this.Logo = Logo;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setOpenTime(String OpenTime) {
        this.OpenTime = OpenTime;
    }

    public void setPosition(int Position) {
        this.Position = Position;
    }

    public void setPrice(String Price) {
        this.Price = Price;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public void setRoadID(String RoadID) {
        this.RoadID = RoadID;
    }

    public void setShortName(String ShortName) {
        this.ShortName = ShortName;
    }
}
