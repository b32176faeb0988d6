// Stand-in for the Sogou game channel SDK (not served by any registry): only the members this app calls.
package com.sogou.game.sdk.core;

/** The floating menu; the stand-in shows no UI, so it has nothing to do. */
public class FloatMenu {
    public void show() {
    }

    public void hide() {
    }

    public void release() {
    }
}
