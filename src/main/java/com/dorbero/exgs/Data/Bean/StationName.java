/*
 * Serializable pair of a road name and a second road identifier string; both start null and change
 * only through their plain setters.
 */
package com.dorbero.exgs.Data.Bean;

import java.io.Serializable;

public class StationName implements Serializable {
    private String roadname;
    private String roadoldid;

    public String getRoadname() {
        return roadname;
    }

    public String getRoadoldid() {
        return roadoldid;
    }

    public void setRoadname(String roadname) {
        this.roadname = roadname;
    }

    public void setRoadoldid(String roadoldid) {
        this.roadoldid = roadoldid;
    }
}
