// Stand-in for the JsBridge SDK (com.github.lzyzsd.jsbridge): carries an answer back to the
// side that sent a message.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
