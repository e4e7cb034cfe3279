/*
 * Holds one public int code, set at construction.
 */
package com.dorbero.exgs.Data.event;

/**
 * EventBus message; type 1 asks the event list to reload.
 */
public class EventMessage2 {
    public int type;

    public EventMessage2(int type) {
        this.type = type;
    }
}
