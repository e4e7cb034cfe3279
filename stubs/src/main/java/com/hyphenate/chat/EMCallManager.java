// Stand-in for the Hyphenate chat SDK (com.hyphenate.chat): voice/video calls. No call service: nothing is ever broadcast.
package com.hyphenate.chat;

import android.content.Context;

public class EMCallManager {
    public String getIncomingCallBroadcastAction() {
        Context context = EMClient.getInstance().getContext();
        return (context == null ? "com.hyphenate" : context.getPackageName()) + ".action.incomingcall";
    }
}
