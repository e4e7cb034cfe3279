/*
 * Serializable detail view for one named entry: a last-update time, a type code, four current data
 * values as Strings and a warning level, plus a list of TempBean readings. The list setter and
 * getter hand over the same List object without copying it, so the list is null until set.
 */
package com.dorbero.exgs.Data.Bean;

import java.io.Serializable;
import java.util.List;

public class WarningDetails implements Serializable {

    private String Name;

    private String LastUpdateTime;

    /**
     * Type and WarningLevel are primitive ints that read 0 when never set.
     */
    private int Type;

    private String Data1;

    private String Data2;

    private String Data3;

    private String Data4;

    private int WarningLevel;

    /**
     * The list holds TempBean elements, whose Data values are floats, while Data1 to Data4 in this
     * class are Strings, so moving values between the two needs conversion.
     */
    private List<TempBean> DataList;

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

    public List<TempBean> getDataList() {
        return DataList;
    }

    public String getLastUpdateTime() {
        return LastUpdateTime;
    }

    public String getName() {
        return Name;
    }

    public int getType() {
        return Type;
    }

    public int getWarningLevel() {
        return WarningLevel;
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

    public void setDataList(List<TempBean> DataList) {
        this.DataList = DataList;
    }

    public void setLastUpdateTime(String LastUpdateTime) {
        this.LastUpdateTime = LastUpdateTime;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public void setWarningLevel(int WarningLevel) {
        this.WarningLevel = WarningLevel;
    }
}
