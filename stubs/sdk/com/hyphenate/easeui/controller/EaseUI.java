// Stand-in for the EaseUI SDK (customised IM UI kit): sets up the IM client stand-in and holds the
// notifier for new messages.
package com.hyphenate.easeui.controller;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;

public class EaseUI {
    private static final EaseUI instance = new EaseUI();
    private EaseNotifier notifier;

    public static EaseUI getInstance() {
        return instance;
    }

    public void init(Context context, EMOptions options) {
        EMClient.getInstance().init(options);
        notifier = new EaseNotifier(context.getApplicationContext());
    }

    /** Null until init has run. */
    public EaseNotifier getNotifier() {
        return notifier;
    }
}
