// Stand-in for the Hyphenate IM SDK: a text message between two IM users, with string attributes.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
    private final String from;
    private final String to;
    private final String text;
    private final Map<String, String> attributes = new HashMap<String, String>();

    private EMMessage(String from, String to, String text) {
        this.from = from;
        this.to = to;
        this.text = text;
    }

    public static EMMessage createTextMessage(String from, String to, String text) {
        return new EMMessage(from, to, text);
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getText() {
        return text;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    /** The attribute's value, or null when the message does not carry it. */
    public String getStringAttribute(String key) {
        return attributes.get(key);
    }
}
