// Stand-in for the JsBridge SDK (com.github.lzyzsd.jsbridge): takes the page messages whose
// handler name has no registered handler, answering the page's callback with empty data.
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {
    @Override
    public void handle(String data, CallBackFunction function) {
        function.onCallBack("");
    }
}
