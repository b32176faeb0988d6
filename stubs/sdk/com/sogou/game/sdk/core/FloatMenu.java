// Stand-in for the Sogou game channel SDK (not served by any registry): only the members this app calls.
package com.sogou.game.sdk.core;

import com.sogou.game.common.callback.SwitchUserListener;

/** Shows no real UI; only tracks whether it would be visible. */
public class FloatMenu {
    private final SwitchUserListener switchUserListener;
    private boolean showing;
    private boolean released;

    public FloatMenu(SwitchUserListener switchUserListener) {
        this.switchUserListener = switchUserListener;
    }

    public void show() {
        if (!released) {
            showing = true;
        }
    }

    public void hide() {
        showing = false;
    }

    public void release() {
        showing = false;
        released = true;
    }

    public boolean isShowing() {
        return showing;
    }
}
