/*
 * The text travels along with the event; receiving this type is what triggers the reload.
 */
package com.dorbero.exgs.Data.event;

/**
 * EventBus message posted after an event was resubmitted; its subscriber reloads the event.
 */
public class EventMessage {
    public String message;

    public EventMessage(String message) {
        this.message = message;
    }
}
