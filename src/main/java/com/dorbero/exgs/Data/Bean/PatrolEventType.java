/*
 * An id and display name pair, both strings, read-only once filled.
 */
package com.dorbero.exgs.Data.Bean;

import java.io.Serializable;

/**
 * A patrol event type (DailyPatrol GetEventType).
 */
public class PatrolEventType implements Serializable {
    private String ID;
    private String Name;

    public String getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }
}
