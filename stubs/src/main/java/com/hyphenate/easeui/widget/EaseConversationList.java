// Stand-in for Hyphenate's EaseUI (com.hyphenate.easeui.widget.EaseConversationList): a list of the conversations
// it is given, in that order (the caller sorts them newest first): the peer's nick, the unread count, the last message.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class EaseConversationList extends ListView {
    private List<EMConversation> conversations = new ArrayList<>();

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public Object getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.VERTICAL);
                int pad = DensityUtil.dip2px(getContext(), 10);
                row.setPadding(pad, pad, pad, pad);
                row.addView(new TextView(getContext()));
                TextView message = new TextView(getContext());
                message.setTextColor(Color.GRAY);
                message.setSingleLine(true);
                row.addView(message);
            }
            EMConversation conversation = conversations.get(position);
            TextView name = (TextView) row.getChildAt(0);
            EaseUserUtils.setUserNick(conversation.getUserName(), name);
            int unread = conversation.getUnreadMsgCount();
            if (unread > 0) {
                // The unread count is appended to the name text here, unlike EaseUI, whose rows
                // show it in a separate badge.
                name.append(" (" + unread + ")");
            }
            // The body is always read as text, so only text messages work here; EaseUI instead
            // shows a digest of any message type, along with its time.
            EMMessage last = conversation.getLastMessage();
            ((TextView) row.getChildAt(1)).setText(last == null ? "" : ((EMTextMessageBody) last.getBody()).getMessage());
            return row;
        }
    };

    public EaseConversationList(Context context) {
        this(context, null);
    }

    public EaseConversationList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the given list; the list is kept, so refresh() shows later changes to it. */
    public void init(List<EMConversation> conversationList) {
        conversations = conversationList;
        setAdapter(adapter);
    }

    public EMConversation getItem(int position) {
        return (EMConversation) adapter.getItem(position);
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }
}
