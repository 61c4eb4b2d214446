// Stand-in for the JsBridge SDK (com.github.lzyzsd.jsbridge): a WebView that exchanges
// messages with the page's WebViewJavascriptBridge script (the app's asset
// WebViewJavascriptBridge.js). The page signals queued messages by loading yy://__QUEUE_MESSAGE__/,
// is asked for them, and returns them as yy://return/_fetchQueue/<JSON array>; the web view client
// hands those urls to fetchPageQueue and handleReturnUrl.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends WebView {
    private static final String FETCH_QUEUE_RETURN = "yy://return/_fetchQueue/";
    private final Map<String, BridgeHandler> messageHandlers = new HashMap<String, BridgeHandler>();
    /** Native callHandler callbacks waiting for the page's answer, by callback id. */
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<String, CallBackFunction>();
    private BridgeHandler defaultHandler;
    /** Messages to the page held back until its first load has finished; null after that. */
    private List<Message> startupMessage = new ArrayList<Message>();
    private long uniqueId;
    private PullScrollViewListener scrollViewListener;

    public interface PullScrollViewListener {
        void onScrollChanged(int x, int y, int oldx, int oldy);
    }

    public BridgeWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public List<Message> getStartupMessage() {
        return startupMessage;
    }

    public void setStartupMessage(List<Message> startupMessage) {
        this.startupMessage = startupMessage;
    }

    public void setScrollViewListener(PullScrollViewListener listener) {
        scrollViewListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(x, y, oldx, oldy);
        }
    }

    /** The page's messages for handlerName go to handler. */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        messageHandlers.put(handlerName, handler);
    }

    public void registerHandlers(List<String> handlerNames, BridgeHandler handler) {
        for (String handlerName : handlerNames) {
            registerHandler(handlerName, handler);
        }
    }

    /** Sends data to the page's handler handlerName; callback, if any, gets the page's answer. */
    public void callHandler(String handlerName, String data, CallBackFunction callback) {
        Message message = new Message();
        message.setHandlerName(handlerName);
        message.setData(data);
        if (callback != null) {
            String callbackId = "native_cb_" + (++uniqueId);
            responseCallbacks.put(callbackId, callback);
            message.setCallbackId(callbackId);
        }
        if (startupMessage != null) {
            startupMessage.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    /** Hands one message (a call or an answer) to the page script. */
    public void dispatchMessage(Message message) {
        evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative("
                + JSONObject.quote(message.toJson()) + ");", null);
    }

    /** Asks the page for its queued messages; they come back as a yy://return/_fetchQueue/ url. */
    public void fetchPageQueue() {
        evaluateJavascript("WebViewJavascriptBridge._fetchQueue();", null);
    }

    /**
     * Handles the page's yy://return/_fetchQueue/<JSON array> url (already URL-decoded): answers go
     * to the waiting callHandler callbacks, calls to the handler registered under their name (the
     * default handler when none is).
     */
    public void handleReturnUrl(String url) {
        if (!url.startsWith(FETCH_QUEUE_RETURN)) {
            return;
        }
        for (Message message : Message.toArrayList(url.substring(FETCH_QUEUE_RETURN.length()))) {
            if (!TextUtils.isEmpty(message.getResponseId())) {
                CallBackFunction callback = responseCallbacks.remove(message.getResponseId());
                if (callback != null) {
                    callback.onCallBack(message.getResponseData());
                }
                continue;
            }
            BridgeHandler handler = messageHandlers.get(message.getHandlerName());
            if (handler == null) {
                handler = defaultHandler;
            }
            if (handler != null) {
                handler.handle(message.getData(), answerTo(message.getCallbackId()));
            }
        }
    }

    /** Sends an answer to the page's callback callbackId; does nothing when the page gave none. */
    private CallBackFunction answerTo(final String callbackId) {
        return new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                if (!TextUtils.isEmpty(callbackId)) {
                    Message answer = new Message();
                    answer.setResponseId(callbackId);
                    answer.setResponseData(data);
                    dispatchMessage(answer);
                }
            }
        };
    }
}
