/*
 * Mutable road-condition notice with an id, title, body, start time, image and a position. Unlike
 * most beans here it has setters, so code can build one by hand as well as have it filled.
 */
package com.dorbero.exgs.Data.Bean;

import java.io.Serializable;

/**
 * A road condition notice (RoadCondition GetCondition), read with fastjson.
 */
public class Roadstate2 implements Serializable {
    private String ID;
    private String Title;
    private String Body;
    private String StartTime;
    private String Img;
    /**
     * Doubles, so a missing Lat or Lng reads as 0.0 and cannot be told apart from a real zero.
     */
    private double Lat;
    private double Lng;

    public String getID() {
        return ID;
    }

    public String getTitle() {
        return Title;
    }

    public String getBody() {
        return Body;
    }

    public String getStartTime() {
        return StartTime;
    }

    public String getImg() {
        return Img;
    }

    public double getLat() {
        return Lat;
    }

    public double getLng() {
        return Lng;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public void setBody(String body) {
        this.Body = body;
    }

    public void setStartTime(String startTime) {
        this.StartTime = startTime;
    }

    public void setImg(String img) {
        this.Img = img;
    }

    public void setLat(double lat) {
        this.Lat = lat;
    }

    public void setLng(double lng) {
        this.Lng = lng;
    }
}
