// Stand-in for the EaseUI SDK (customised IM UI kit): a store's customer-service account as the server
// lists it (JSON keys = field names).
package com.hyphenate.easeui.model;

import java.io.Serializable;

public class CustomerInfo implements Serializable {
    private String im_username;
    private String avatar;
    private String realname;
    /** "online" when the account is signed in to IM. */
    private String im_status;

    public String getIm_username() {
        return im_username;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getRealname() {
        return realname;
    }

    public String getIm_status() {
        return im_status;
    }
}
