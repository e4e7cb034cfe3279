/*
 * Serializable holder for one timed reading of four float values; WarningDetails uses it as the
 * element type of its data list.
 */
package com.dorbero.exgs.Data.Bean;

import java.io.Serializable;

public class TempBean implements Serializable {

    /**
     * Time is kept as an unparsed String, while the four Data values are primitive floats that
     * read 0.0 until set.
     */
    private String Time;

    private float Data1;

    private float Data2;

    private float Data3;

    private float Data4;

    public float getData1() {
        return Data1;
    }

    public float getData2() {
        return Data2;
    }

    public float getData3() {
        return Data3;
    }

    public float getData4() {
        return Data4;
    }

    public String getTime() {
        return Time;
    }

    public void setData1(float Data1) {
        this.Data1 = Data1;
    }

    public void setData2(float Data2) {
        this.Data2 = Data2;
    }

    public void setData3(float Data3) {
        this.Data3 = Data3;
    }

    public void setData4(float Data4) {
        this.Data4 = Data4;
    }

    public void setTime(String Time) {
        this.Time = Time;
    }
}
