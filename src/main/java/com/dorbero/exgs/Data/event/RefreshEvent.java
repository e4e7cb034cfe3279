/*
 * Being a ContactsChangedEvent subtype, a bus that matches by class hierarchy also delivers it to
 * contacts-changed subscribers.
 */
package com.dorbero.exgs.Data.event;

/**
 * EventBus message posted after the user's profile was saved: the contacts changed too.
 */
public class RefreshEvent extends ContactsChangedEvent {
    public String message;

    public RefreshEvent(String message) {
        this.message = message;
    }
}
