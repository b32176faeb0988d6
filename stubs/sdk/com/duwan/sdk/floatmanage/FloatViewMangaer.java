// Stand-in for the Duwan (DW) channel SDK (not served by any registry): only the members this app calls.
package com.duwan.sdk.floatmanage;

import android.content.Context;

/** The floating button; the stand-in shows no UI, so it has nothing to do. */
public class FloatViewMangaer {
    public FloatViewMangaer(Context context) {
    }

    public void createFloatButton() {
    }

    public void showFloatButton(int x, int y) {
    }

    public void removeFloatButton() {
    }
}
