// Stand-in for the Hyphenate IM SDK: told when the client connects and when it is disconnected.
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    /** error is an EMError code, e.g. USER_LOGIN_ANOTHER_DEVICE when kicked off. */
    void onDisconnected(int error);
}
