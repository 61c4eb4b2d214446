package com.tellerex.winebuyer;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** What the browse tests (issue 4) share: a fresh host per test and taps on what a screen shows. */
abstract class BrowseBase {
    static final String BUYER = "13800000001";
    final Host host = new Host();

    @After
    public void tearDown() {
        host.stop();
    }

    /** The first visible view of the top screen that shows exactly this text, or null. */
    View find(String text) {
        return Host.find(host.top().getWindow().getDecorView(), text);
    }

    boolean shows(String text) {
        return find(text) != null;
    }

    void tap(String text) {
        tap(find(text));
    }

    /** A user's tap: the view itself or its nearest clickable ancestor, or the list row it sits in. */
    void tap(View v) {
        for (View child = v; ; child = (View) child.getParent()) {
            ViewParent parent = child.getParent();
            if (child.hasOnClickListeners()) {
                host.click(child);
                return;
            }
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(child);
                list.performItemClick(child, position, list.getItemIdAtPosition(position));
                host.settle();
                return;
            }
        }
    }

    /** The view with this id in the list row that shows the text. */
    View inRow(String text, int id) {
        View v = find(text);
        while (!(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        return v.findViewById(id);
    }

    /** Draws the top screen frame by frame for a second, as the display does while views animate. */
    void render() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) {
            host.top().getWindow().getDecorView().draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        host.settle();
    }

    /** Scrolls a list of the top screen to its last row, as a user's swipe does. */
    void scrollToEnd(int listId) {
        AbsListView list = host.top().findViewById(listId);
        list.setSelection(list.getCount() - 1);
        host.settle();
    }

    String text(int id) {
        return ((TextView) host.top().findViewById(id)).getText().toString();
    }

    /** A pull on a pull-to-refresh list, handed on as the library does when the finger lifts. */
    void pull(View view, boolean up) throws Exception {
        Field one = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
        Field two = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        one.setAccessible(true);
        two.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2 l = (PullToRefreshBase.OnRefreshListener2) two.get(view);
        if (one.get(view) != null) ((PullToRefreshBase.OnRefreshListener) one.get(view)).onRefresh((PullToRefreshBase) view);
        else if (up) l.onPullUpToRefresh((PullToRefreshBase) view);
        else l.onPullDownToRefresh((PullToRefreshBase) view);
        host.settle();
    }

    /** The data rows of a pull-to-refresh list (without its header and footer rows). */
    static int rows(View pullToRefreshList) {
        ListView list = (ListView) ((PullToRefreshBase<?>) pullToRefreshList).getRefreshableView();
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Plays the web engine: fetches the page with the headers given and reports its start, title and finish. */
    String load(WebView wv, String url, Map<String, String> headers) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        for (Map.Entry<String, String> h : headers.entrySet()) c.setRequestProperty(h.getKey(), h.getValue());
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        Matcher title = Pattern.compile("<title>(.*?)</title>").matcher(html);
        ShadowWebView engine = shadowOf(wv);
        engine.getWebViewClient().onPageStarted(wv, url, null);
        engine.getWebChromeClient().onReceivedTitle(wv, title.find() ? title.group(1) : "");
        engine.getWebChromeClient().onProgressChanged(wv, 100);
        engine.getWebViewClient().onPageFinished(wv, url);
        host.settle();
        return html;
    }

    /** Loads what the app last asked the web view to load. */
    String load(WebView wv) throws Exception {
        return load(wv, shadowOf(wv).getLastLoadedUrl(), shadowOf(wv).getLastAdditionalHttpHeaders());
    }

    /** A page's WebViewJavascriptBridge.callHandler(handler, data, callback), as the bridge script hands it over. */
    void bridge(WebView wv, String handler, String data) throws Exception {
        String queue = new JSONArray().put(new JSONObject().put("handlerName", handler).put("data", data).put("callbackId", "page_cb_1")).toString();
        wv.getWebViewClient().shouldOverrideUrlLoading(wv, "yy://return/_fetchQueue/" + URLEncoder.encode(queue, "UTF-8"));
        host.settle();
    }

    JsonObject buyer() {
        return JsonParser.parseString(host.server.stateJson(BUYER)).getAsJsonObject().getAsJsonObject("buyer");
    }

    /** The quantity of a product in the buyer's cart on the server, 0 when absent. */
    int cartQty(int productId) {
        for (JsonElement line : buyer().getAsJsonArray("cart"))
            if (line.getAsJsonObject().get("id").getAsInt() == productId) return line.getAsJsonObject().get("qty").getAsInt();
        return 0;
    }

    boolean wished(String key, int id) {
        for (JsonElement e : buyer().getAsJsonArray(key)) if (e.getAsInt() == id) return true;
        return false;
    }
}
