/*
 * Test helper in H5JavaScript's package that builds the bridge with a null third argument and
 * passes single lines to its H5CallClient.
 */
package com.draritro.h5game;

import android.app.Activity;

import com.tencent.smtt.sdk.WebView;

/** Reaches the package-private bridge constructor as H5GameWebActivity does. */
public class H5JavaScriptAccess {

    public static Object create(Activity activity, WebView webView) {
        return new H5JavaScript(activity, webView, null);
    }

    public static void send(Object bridge, String line) {
        ((H5JavaScript) bridge).H5CallClient(line);
    }
}
