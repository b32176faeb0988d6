// Stand-in for the Duwan (DW) channel SDK (not served by any registry): only the members this app calls.
package com.duwan.sdk.floatmanage;

import android.content.Context;

/** Shows no real UI; only tracks the would-be state of the floating button. */
public class FloatViewMangaer {
    private boolean created;
    private boolean shown;
    private int x;
    private int y;

    public FloatViewMangaer(Context context) {
    }

    public void createFloatButton() {
        created = true;
    }

    public void showFloatButton(int x, int y) {
        if (created) {
            shown = true;
            this.x = x;
            this.y = y;
        }
    }

    public void removeFloatButton() {
        shown = false;
        created = false;
    }

    public boolean isShown() {
        return shown;
    }
}
