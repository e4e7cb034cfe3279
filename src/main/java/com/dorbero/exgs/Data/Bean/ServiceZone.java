/*
 * Holds one service zone's name, short name, picture string, map position and eight facility
 * markers as a serializable value object; each field has its own getter and setter, which copy the
 * value with no checks and no link to any other field.
 */
package com.dorbero.exgs.Data.Bean;

import java.io.Serializable;

public class ServiceZone implements Serializable {
    private String name;

    /**
     * Longitude is a primitive double, so a zone whose longitude was never set reports 0.0 instead
     * of null, and callers cannot tell an unset coordinate from a real zero.
     */
    private double longitude;

    private String pic;

    /**
     * The has* markers are Strings, not booleans: each is null until set, and any test on them
     * must compare string content rather than a true/false value.
     */
    private String hasspecial;

    private String hastoilet;

    private String hasfood;

    /**
     * Like longitude, latitude reads 0.0 when unset; the two setters are independent, so one
     * coordinate can be set without the other.
     */
    private double latitude;

    private String shortname;

    private String hashotel;

    private String hasgasstation;

    private String hasparking;

    private String hasrepair;

    private String hasshop;

    public String getHasfood() {
        return hasfood;
    }

    public String getHasgasstation() {
        return hasgasstation;
    }

    public String getHashotel() {
        return hashotel;
    }

    public String getHasparking() {
        return hasparking;
    }

    public String getHasrepair() {
        return hasrepair;
    }

    public String getHasshop() {
        return hasshop;
    }

    public String getHasspecial() {
        return hasspecial;
    }

    public String getHastoilet() {
        return hastoilet;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getShortname() {
        return shortname;
    }

    public void setHasfood(String hasfood) {
        this.hasfood = hasfood;
    }

    public void setHasgasstation(String hasgasstation) {
        this.hasgasstation = hasgasstation;
    }

    public void setHashotel(String hashotel) {
        this.hashotel = hashotel;
    }

    public void setHasparking(String hasparking) {
        this.hasparking = hasparking;
    }

    public void setHasrepair(String hasrepair) {
        this.hasrepair = hasrepair;
    }

    public void setHasshop(String hasshop) {
        this.hasshop = hasshop;
    }

    public void setHasspecial(String hasspecial) {
        this.hasspecial = hasspecial;
    }

    public void setHastoilet(String hastoilet) {
        this.hastoilet = hastoilet;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
    }
}
