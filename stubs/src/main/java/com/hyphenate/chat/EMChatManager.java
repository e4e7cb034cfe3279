// Stand-in for the Hyphenate chat SDK (com.hyphenate.chat): the chat store, kept in memory; no chat server.
// Each user has the conversations of their own; a sent message goes into the sender's conversation with the
// peer, and a copy waits for the peer, who gets it (unread, told to the message listeners) on logging in.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    // user -> (peer -> conversation): stands for the server and each user's local database
    private final Map<String, Map<String, EMConversation>> stores = new HashMap<>();
    // user -> messages sent to that user, not yet delivered
    private final Map<String, List<EMMessage>> pending = new HashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** The real SDK reads its database here; this store is always in memory. */
    public void loadAllConversations() {
    }

    /** The logged-in user's conversations by peer (empty while nobody is logged in). */
    public Map<String, EMConversation> getAllConversations() {
        return store(EMClient.getInstance().getCurrentUser());
    }

    private synchronized Map<String, EMConversation> store(String user) {
        if (user == null) {
            return new Hashtable<>();
        }
        Map<String, EMConversation> map = stores.get(user);
        if (map == null) {
            map = new Hashtable<>();
            stores.put(user, map);
        }
        return map;
    }

    public EMConversation getConversation(String username) {
        return getAllConversations().get(username);
    }

    public EMConversation getConversation(String username, EMConversation.EMConversationType type, boolean createIfNotExists) {
        return conversation(EMClient.getInstance().getCurrentUser(), username, type, createIfNotExists);
    }

    private synchronized EMConversation conversation(String user, String peer, EMConversation.EMConversationType type, boolean create) {
        Map<String, EMConversation> map = store(user);
        EMConversation conversation = map.get(peer);
        if (conversation == null && create && peer != null) {
            conversation = new EMConversation(peer, type);
            map.put(peer, conversation);
        }
        return conversation;
    }

    public int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /** Stores the message; FAIL while nobody is logged in or it has no recipient. */
    public void sendMessage(EMMessage message) {
        String me = EMClient.getInstance().getCurrentUser();
        // Unlike the Hyphenate SDK, which sends in the background and reports the outcome through
        // the message's status callback, this stub settles the status to SUCCESS or FAIL before
        // returning, so callers can read status() right after the call.
        if (me == null || message.getTo() == null) {
            message.setStatus(EMMessage.Status.FAIL);
            return;
        }
        message.setFrom(me);
        message.setStatus(EMMessage.Status.SUCCESS);
        conversation(me, message.getTo(), typeOf(message.getChatType()), true).appendMessage(message);
        if (message.getChatType() == EMMessage.ChatType.Chat) {
            synchronized (this) {
                List<EMMessage> box = pending.get(message.getTo());
                if (box == null) {
                    box = new ArrayList<>();
                    pending.put(message.getTo(), box);
                }
                box.add(message.received());
            }
            if (me.equals(message.getTo())) {
                deliver(me);
            }
        }
    }

    /** Hands the user the messages sent to them and tells the listeners. */
    void deliver(String user) {
        List<EMMessage> messages;
        synchronized (this) {
            messages = pending.remove(user);
        }
        if (messages == null || messages.isEmpty()) {
            return;
        }
        for (EMMessage message : messages) {
            conversation(user, message.getFrom(), EMConversation.EMConversationType.Chat, true).appendMessage(message);
        }
        for (EMMessageListener listener : listeners) {
            listener.onMessageReceived(messages);
        }
    }

    private static EMConversation.EMConversationType typeOf(EMMessage.ChatType chatType) {
        if (chatType == EMMessage.ChatType.GroupChat) {
            return EMConversation.EMConversationType.GroupChat;
        }
        return chatType == EMMessage.ChatType.ChatRoom ? EMConversation.EMConversationType.ChatRoom : EMConversation.EMConversationType.Chat;
    }
}
