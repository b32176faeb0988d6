/*
 * Puts a window's decor view into sticky immersive full screen. It keeps it there by reapplying
 * the same flags whenever the system clears them.
 */
package com.draritro.h5game.util;

import android.view.View;

/**
 * 全屏沉浸：隐藏状态栏和导航栏，系统栏被唤出后重新隐藏
 */
public class WindowHelper {

    private static final int FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    public static void setup(final View decorView) {
        decorView.setSystemUiVisibility(FLAGS);
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // A cleared FULLSCREEN bit means the system bars came back, so the full flag set
                // is applied again.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    decorView.setSystemUiVisibility(FLAGS);
                }
            }
        });
    }
}
