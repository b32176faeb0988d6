/*
 * Keeps the first child of an activity's content frame sized to the area the soft keyboard leaves
 * visible. attach builds an instance whose global-layout listener, holding that instance, runs on
 * each layout pass. Whenever the bottom of the visible window frame moves, the child's height is
 * set to that visible height or back to the full root height.
 */
package com.draritro.h5game;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/*
 *键盘高度适配器 将键盘高度低于内容高度的高度放在内容中
 */
public class KeyboardHeightAdjuster {

    public static void attach(Activity activity) {
        new KeyboardHeightAdjuster(activity);
    }

    private View contentView;
    /**
     * Starts at 0, so the first layout pass always applies a height.
     */
    private int previousVisibleHeight;
    private FrameLayout.LayoutParams contentParams;

    private KeyboardHeightAdjuster(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        adjustContentHeight();
                    }
                });
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private void adjustContentHeight() {
        int visibleHeight = computeVisibleHeight();
        if (visibleHeight != previousVisibleHeight) {
            int screenHeight = contentView.getRootView().getHeight();
            // 获得键盘高度
            int heightDifference = screenHeight - visibleHeight;
            // A gap larger than a quarter of the root height counts as an open keyboard. With a
            // root of 2000, a bottom of 1200 gives a gap of 800, which is over 500, so the height
            // becomes 1200. A bottom of 1900 gives a gap of 100, so the height becomes 2000.
            if (heightDifference > (screenHeight / 4)) {
                // 键盘弹起，内容高度减去键盘高度
                contentParams.height = screenHeight - heightDifference;
            } else {
                // 键盘隐藏，内容高度=屏幕高度
                contentParams.height = screenHeight;
            }
            contentView.requestLayout();
            previousVisibleHeight = visibleHeight;
        }
    }

    private int computeVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom;
    }
}
