// Stand-in for the JsBridge SDK (com.github.lzyzsd.jsbridge): native handler of the messages
// a page sends with WebViewJavascriptBridge.callHandler.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    /** data is the message data as the page sent it; function answers the page's callback. */
    void handle(String data, CallBackFunction function);
}
