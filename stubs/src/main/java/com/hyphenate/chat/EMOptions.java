// Stand-in for the Hyphenate chat SDK (com.hyphenate.chat): the options handed to EaseUI/EMClient init.
package com.hyphenate.chat;

public class EMOptions {
    /**
     * The value is ignored in this stub, unlike the Hyphenate SDK, which keeps it as a client
     * option.
     */
    public void setAcceptInvitationAlways(boolean value) {
    }
}
