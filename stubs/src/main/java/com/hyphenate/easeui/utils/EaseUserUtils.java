// Stand-in for Hyphenate's EaseUI (com.hyphenate.easeui.utils.EaseUserUtils), as the app's customised module has it:
// the app hands it the user list (SetUserList); the chat views look users up in it.
package com.hyphenate.easeui.utils;

import android.widget.TextView;

import com.hyphenate.easeui.domain.EaseUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EaseUserUtils {
    private static final Map<String, EaseUser> users = new HashMap<>();

    /** Replaces the known users with the given list. */
    public void SetUserList(ArrayList<EaseUser> list) {
        synchronized (users) {
            users.clear();
            for (EaseUser user : list) {
                users.put(user.getUsername(), user);
            }
        }
    }

    public static EaseUser getUserInfo(String username) {
        synchronized (users) {
            return users.get(username);
        }
    }

    public static void setUserNick(String username, TextView textView) {
        EaseUser user = getUserInfo(username);
        textView.setText(user != null ? user.getNick() : username);
    }
}
