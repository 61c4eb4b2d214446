// Stand-in for the EaseUI SDK (customised IM UI kit): one row of the server's chat list (JSON keys =
// field names).
package com.hyphenate.easeui.model;

import java.io.Serializable;

public class ConversationInfo implements Serializable {
    /** The other party's IM user name. */
    private String to;
    private String avatar;
    private String realname;
    private String msg_content;
    private String send_time;
    /** "0" while the last message is unread. */
    private String is_read;

    public String getTo() {
        return to;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getRealname() {
        return realname;
    }

    public String getMsg_content() {
        return msg_content;
    }

    public String getSend_time() {
        return send_time;
    }

    public String getIs_read() {
        return is_read;
    }
}
