/*
 * One public flag set at construction; subscribers read loggedIn to tell the two states apart.
 */
package com.dorbero.exgs.Data.event;

/**
 * EventBus message posted on login (true) and logout (false).
 */
public class LoginStateEvent {
    public boolean loggedIn;

    public LoginStateEvent(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }
}
