/*
 * An id and name pair for one weather option, with no setters; absent keys stay null.
 */
package com.dorbero.exgs.Data.Bean;

import java.io.Serializable;

/**
 * A weather choice for a patrol (DailyPatrol GetWeather).
 */
public class Patrolweather implements Serializable {
    private String ID;
    private String Name;

    public String getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }
}
