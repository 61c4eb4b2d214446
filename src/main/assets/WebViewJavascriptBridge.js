// Page side of the app's JS bridge (see com.github.lzyzsd.jsbridge.BridgeWebView). Pages wait for
// the WebViewJavascriptBridgeReady event, then use WebViewJavascriptBridge.callHandler(name, data,
// callback) and registerHandler(name, handler).
(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var sendQueue = [];
    var messageHandlers = {};
    var responseCallbacks = {};
    var uniqueId = 0;
    var messagingIframe = document.createElement('iframe');
    messagingIframe.style.display = 'none';
    document.documentElement.appendChild(messagingIframe);

    // Queues a message and tells the app there is something to fetch.
    function send(message, responseCallback) {
        if (responseCallback) {
            var callbackId = 'page_cb_' + (++uniqueId);
            responseCallbacks[callbackId] = responseCallback;
            message.callbackId = callbackId;
        }
        sendQueue.push(message);
        messagingIframe.src = 'yy://__QUEUE_MESSAGE__/';
    }

    function callHandler(handlerName, data, responseCallback) {
        send({handlerName: handlerName, data: data}, responseCallback);
    }

    function registerHandler(handlerName, handler) {
        messageHandlers[handlerName] = handler;
    }

    // Called by the app: hands over the queued messages and empties the queue.
    function fetchQueue() {
        var messages = JSON.stringify(sendQueue);
        sendQueue = [];
        messagingIframe.src = 'yy://return/_fetchQueue/' + encodeURIComponent(messages);
    }

    // Called by the app with a message: an answer to one of our calls, or a call to our handler.
    function handleMessageFromNative(json) {
        var message = JSON.parse(json);
        if (message.responseId) {
            var callback = responseCallbacks[message.responseId];
            delete responseCallbacks[message.responseId];
            if (callback) {
                callback(message.responseData);
            }
            return;
        }
        var handler = messageHandlers[message.handlerName];
        if (!handler) {
            return;
        }
        var callbackId = message.callbackId;
        handler(message.data, function (responseData) {
            if (callbackId) {
                send({responseId: callbackId, responseData: responseData});
            }
        });
    }

    window.WebViewJavascriptBridge = {
        callHandler: callHandler,
        registerHandler: registerHandler,
        _fetchQueue: fetchQueue,
        _handleMessageFromNative: handleMessageFromNative
    };
    var readyEvent = document.createEvent('Events');
    readyEvent.initEvent('WebViewJavascriptBridgeReady');
    readyEvent.bridge = window.WebViewJavascriptBridge;
    document.dispatchEvent(readyEvent);
})();
