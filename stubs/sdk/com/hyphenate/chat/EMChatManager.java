// Stand-in for the Hyphenate IM SDK: keeps the conversations in memory and hands incoming
// messages to the registered listeners. No network.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<EMMessageListener>();
    /** Messages by the other party's user name, oldest first. */
    private final Map<String, List<EMMessage>> conversations = new HashMap<String, List<EMMessage>>();

    public void addMessageListener(EMMessageListener listener) {
        messageListeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    void removeMessageListeners() {
        messageListeners.clear();
    }

    /** Keeps a message the user sends in the conversation with its recipient. */
    public synchronized void sendMessage(EMMessage message) {
        conversationWith(message.getTo()).add(message);
    }

    /**
     * Delivers an incoming message: kept in the conversation with its sender, then passed to every
     * message listener.
     */
    public void receiveMessage(EMMessage message) {
        synchronized (this) {
            conversationWith(message.getFrom()).add(message);
        }
        List<EMMessage> messages = Collections.singletonList(message);
        for (EMMessageListener listener : messageListeners) {
            listener.onMessageReceived(messages);
        }
    }

    /** The messages exchanged with username, oldest first; empty when there are none. */
    public synchronized List<EMMessage> getMessages(String username) {
        return new ArrayList<EMMessage>(conversationWith(username));
    }

    synchronized void clearConversations() {
        conversations.clear();
    }

    private List<EMMessage> conversationWith(String username) {
        List<EMMessage> messages = conversations.get(username);
        if (messages == null) {
            messages = new ArrayList<EMMessage>();
            conversations.put(username, messages);
        }
        return messages;
    }
}
