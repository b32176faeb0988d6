/*
 * Builds a loading dialog in code, with no layout resources: a vertical layout holding a spinner
 * and a text line that setProgressText later rewrites.
 */
package com.draritro.h5game.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 游戏加载框：转圈和加载进度文字
 */
public class LoadingDialog extends Dialog {

    private TextView progressText;

    private LoadingDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(40, 30, 40, 30);
        // Black at alpha 0xCC, so the game stays faintly visible behind the box. The padding
        // values are raw pixels.
        layout.setBackgroundColor(0xCC000000);
        layout.addView(new ProgressBar(activity));
        progressText = new TextView(activity);
        progressText.setTextColor(Color.WHITE);
        progressText.setText("游戏加载中...");
        layout.addView(progressText);
        setContentView(layout);
        // Neither the back key nor a touch outside closes it, so whoever shows it must dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public static LoadingDialog create(Activity activity) {
        return new LoadingDialog(activity);
    }

    public void setProgressText(String text) {
        // Replaces the whole text with a fixed prefix plus the argument: for example, "50%" shows
        // 游戏加载中 50%.
        progressText.setText("游戏加载中 " + text);
    }
}
