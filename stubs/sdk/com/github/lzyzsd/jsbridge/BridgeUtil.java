// Stand-in for the JsBridge SDK (com.github.lzyzsd.jsbridge): puts the bridge script, an asset
// of the app, into the loaded page.
package com.github.lzyzsd.jsbridge;

import android.util.Log;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BridgeUtil {
    public static void injectAssetScript(WebView view, String assetName) {
        try {
            InputStream in = view.getContext().getAssets().open(assetName);
            ByteArrayOutputStream script = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int read; (read = in.read(buffer)) != -1; ) {
                script.write(buffer, 0, read);
            }
            in.close();
            view.evaluateJavascript(script.toString("UTF-8"), null);
        } catch (IOException e) {
            Log.e("BridgeUtil", "cannot read asset " + assetName, e);
        }
    }
}
