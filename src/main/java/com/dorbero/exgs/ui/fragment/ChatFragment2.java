/*
 * Sets up EaseUI's one-to-one chat view, then writes the other user's nickname into the chat_title
 * text view that belongs to the hosting activity, not to the fragment.
 */
package com.dorbero.exgs.ui.fragment;

import android.widget.TextView;

import com.dorbero.exgs.R;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.utils.EaseUserUtils;

/**
 * EaseChatActivity的聊天fragment：EaseUI的单聊，标题（activity的chat_title）显示对方的名字
 */
public class ChatFragment2 extends EaseChatFragment {

    @Override
    protected void setUpView() {
        super.setUpView();
        EaseUserUtils.setUserNick(toChatUsername, (TextView) getActivity().findViewById(R.id.chat_title));
    }
}
