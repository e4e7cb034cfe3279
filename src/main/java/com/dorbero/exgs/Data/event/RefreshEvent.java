package com.dorbero.exgs.Data.event;

/**
 * EventBus message posted after the user's profile was saved.
 */
public class RefreshEvent {
    public String message;

    public RefreshEvent(String message) {
        this.message = message;
    }
}
