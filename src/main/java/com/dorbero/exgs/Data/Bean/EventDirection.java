/*
 * Plain mutable holder with a getter and setter per field, none of which checks its input. Each
 * setter stores its argument as given, null or empty included, so Direaction keeps whatever text
 * the source supplied.
 */
package com.dorbero.exgs.Data.Bean;

import java.io.Serializable;

/**
 * Road ID and name with a direction value, all Strings and null until set. Accessor names follow
 * the field spelling "Direaction", so renaming a field means renaming its getter and setter too.
 */
public class EventDirection implements Serializable {

    private String RoadID;
    private String RoadName;
    private String Direaction;

    public String getRoadID() {
        return RoadID;
    }

    public void setRoadID(String RoadID) {
        this.RoadID = RoadID;
    }

    public String getRoadName() {
        return RoadName;
    }

    public void setRoadName(String RoadName) {
        this.RoadName = RoadName;
    }

    public String getDireaction() {
        return Direaction;
    }

    public void setDireaction(String Direaction) {
        this.Direaction = Direaction;
    }
}
