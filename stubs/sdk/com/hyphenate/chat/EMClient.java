// Stand-in for the Hyphenate IM SDK: an in-memory IM client. Login succeeds for a non-empty user
// name and password once the client has an app key; logout needs a logged-in user. Callbacks run
// on the calling thread. No network.
package com.hyphenate.chat;

import android.text.TextUtils;
import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {
    private static final String TAG = "EMClient";
    private static final EMClient instance = new EMClient();
    private final List<EMConnectionListener> connectionListeners =
            new CopyOnWriteArrayList<EMConnectionListener>();
    private final EMChatManager chatManager = new EMChatManager();
    private EMOptions options;
    private boolean debugMode;
    private String currentUser;

    public static EMClient getInstance() {
        return instance;
    }

    /** A process initialises the client once, so init starts it afresh: no listeners, no session. */
    public void init(EMOptions options) {
        this.options = options;
        connectionListeners.clear();
        chatManager.removeMessageListeners();
        endSession();
        log("init with app key " + options.getAppKey());
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    /** The logged-in user name, or null. */
    public String getCurrentUser() {
        return currentUser;
    }

    public void login(String username, String password, EMCallBack callback) {
        if (options == null || TextUtils.isEmpty(options.getAppKey())) {
            callback.onError(EMError.INVALID_APP_KEY, "client has no app key");
        } else if (TextUtils.isEmpty(username)) {
            callback.onError(EMError.INVALID_USER_NAME, "user name is empty");
        } else if (TextUtils.isEmpty(password)) {
            callback.onError(EMError.INVALID_PASSWORD, "password is empty");
        } else {
            currentUser = username;
            log("logged in as " + username);
            callback.onSuccess();
            for (EMConnectionListener listener : connectionListeners) {
                listener.onConnected();
            }
        }
    }

    /** unbindToken would drop the device's push token on the server; there is none here. */
    public void logout(boolean unbindToken, EMCallBack callback) {
        if (currentUser == null) {
            callback.onError(EMError.USER_NOT_LOGIN, "no user is logged in");
            return;
        }
        log("logged out " + currentUser);
        endSession();
        callback.onSuccess();
    }

    /**
     * The server ends the session, e.g. with EMError.USER_LOGIN_ANOTHER_DEVICE when the account
     * logs in elsewhere: the user is logged out and every connection listener is told.
     */
    public void disconnect(int error) {
        log("disconnected, error " + error);
        endSession();
        for (EMConnectionListener listener : connectionListeners) {
            listener.onDisconnected(error);
        }
    }

    private void endSession() {
        currentUser = null;
        chatManager.clearConversations();
    }

    private void log(String message) {
        if (debugMode) {
            Log.d(TAG, message);
        }
    }
}
