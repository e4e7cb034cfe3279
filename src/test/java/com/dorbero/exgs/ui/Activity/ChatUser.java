/*
 * Test-only helper that signs in to the chat SDK and sends text messages between the backend's
 * test users. Each send first signs in as the sender, so callers must sign in again as the
 * receiver before reading that user's conversations.
 */
package com.dorbero.exgs.ui.Activity;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

/** Test helper: signs in to the chat as LoginActivity does, and sends a text as the chat screen does. */
final class ChatUser {
    private ChatUser() {
    }

    static void login(String user) {
        // The chat password is the user name with a fixed suffix appended.
        EMClient.getInstance().login(user, user + "password", new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
                // A failed login is turned into an AssertionError instead of being ignored.
                throw new AssertionError(error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    static void send(String from, String to, String text) {
        login(from);
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(text, to));
    }
}
