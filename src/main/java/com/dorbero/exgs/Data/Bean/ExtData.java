/*
 * Holds the name, grade, type and coordinates of one map item, letting one class read JSON that
 * names the same facts in different ways. The Grade, Lat, Lng and Name keys each also accept a
 * Teams_ or Material_ prefixed form, so payloads of either style fill the same fields and are
 * written back under the plain names.
 */
package com.dorbero.exgs.Data.Bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExtData implements Serializable {
    /*******************************************************
     * grade 等级
     * lat 纬度
     * lng	经度
     * name	名称
     * type	类型
     ***********************************************************************************************************************************************************/
    @SerializedName(alternate = {"Teams_Grade", "Material_Grade"}, value = "Grade")
    private int Grade;
    @SerializedName(alternate = {"Teams_Lat", "Material_Lat"}, value = "Lat")
    private String Lat;
    @SerializedName(alternate = {"Teams_Lng", "Material_Lng"}, value = "Lng")
    private String Lng;
    @SerializedName(alternate = {"Material_Name", "Teams_TeamsName"}, value = "Name")
    private String Name;
    /**
     * type has no alternate names, so only a key spelled exactly type fills it; it stays 0
     * otherwise.
     */
    private int type;

    public int getGrade() {
        return this.Grade;
    }

    public String getLat() {
        return this.Lat;
    }

    public String getLng() {
        return this.Lng;
    }

    public String getName() {
        return this.Name;
    }

    public int getType() {
        return this.type;
    }

    public void setGrade(int grade) {
        this.Grade = grade;
    }

    public void setLat(String lat) {
        this.Lat = lat;
    }

    public void setLng(String lng) {
        this.Lng = lng;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public void setType(int type) {
        this.type = type;
    }
}
