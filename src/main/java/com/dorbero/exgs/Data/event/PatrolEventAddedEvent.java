/*
 * Holds a free-text message set at construction; the reload follows from the type alone.
 */
package com.dorbero.exgs.Data.event;

/**
 * EventBus message posted when a patrol record changed; the patrol detail reloads on it.
 */
public class PatrolEventAddedEvent {
    public String message;

    public PatrolEventAddedEvent(String message) {
        this.message = message;
    }
}
