/*
 * Dialog with two modes on one layout. show() displays the choice view, while showWithLoginType
 * shows the auto-login view and schedules autoLoginTask on the main looper. show, dismiss, the
 * switch button, cancelQqEvent and clearAutoLogin each cancel the pending task, so at most one is
 * pending. It fires only if none of them happens within the delay.
 */
package cn.draritro.gamesdk.channel.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.draritro.gamesdk.fuse.util.ResourceUtil;

/**
 * 腾讯渠道登录窗口：选择 QQ 或微信登录；有上次登录时显示自动登录，2 秒后回调 onAutoLogin，期间可切换账号
 */
public class LoginDialog extends Dialog {

    /**
     * Milliseconds between showing the auto-login view and autoLoginTask running.
     */
    private static final long AUTO_LOGIN_DELAY = 2000;

    public interface LoginDialogListener {
        void onAutoLogin();

        void onSwitchUser();
    }

    private final View chooseView;
    private final View autoLoginView;
    private final TextView autoLoginText;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LoginDialogListener listener;
    private View.OnClickListener qqClickListener;
    private View.OnClickListener wxClickListener;

    /**
     * Dismisses first if still showing, then notifies the listener; the listener is read when the
     * task runs, so one set after scheduling is still used.
     */
    private final Runnable autoLoginTask = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                dismiss();
            }
            if (listener != null) {
                listener.onAutoLogin();
            }
        }
    };

    public LoginDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Layout and views are looked up by resource name, so the host app must contain these
        // names.
        setContentView(ResourceUtil.getResourceId(activity, "kkk_ysdk_login_dialog", "layout"));
        setCanceledOnTouchOutside(false);
        chooseView = findViewById(ResourceUtil.getResourceId(activity, "kkk_ysdk_login_choose", "id"));
        autoLoginView = findViewById(ResourceUtil.getResourceId(activity, "kkk_ysdk_login_auto", "id"));
        autoLoginText = (TextView) findViewById(ResourceUtil.getResourceId(activity, "kkk_ysdk_login_auto_text", "id"));
        // The button listeners delegate to fields read at click time, so setQqClickListener and
        // setWxClickListener can be called after construction; a click with none set does nothing.
        findViewById(ResourceUtil.getResourceId(activity, "kkk_ysdk_login_qq", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (qqClickListener != null) {
                    qqClickListener.onClick(v);
                }
            }
        });
        findViewById(ResourceUtil.getResourceId(activity, "kkk_ysdk_login_wx", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wxClickListener != null) {
                    wxClickListener.onClick(v);
                }
            }
        });
        findViewById(ResourceUtil.getResourceId(activity, "kkk_ysdk_login_switch", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels any pending auto-login before telling the listener; the dialog itself
                // stays open.
                handler.removeCallbacks(autoLoginTask);
                if (listener != null) {
                    listener.onSwitchUser();
                }
            }
        });
    }

    public void setQqClickListener(View.OnClickListener listener) {
        qqClickListener = listener;
    }

    public void setWxClickListener(View.OnClickListener listener) {
        wxClickListener = listener;
    }

    public void setDialogListener(LoginDialogListener listener) {
        this.listener = listener;
    }

    /**
     * 显示 QQ / 微信选择
     */
    @Override
    public void show() {
        // Cancels any pending auto-login so reopening the choice view never triggers it.
        handler.removeCallbacks(autoLoginTask);
        chooseView.setVisibility(View.VISIBLE);
        autoLoginView.setVisibility(View.GONE);
        super.show();
    }

    /**
     * 用上次的登录方式自动登录
     */
    public void showWithLoginType(String loginType) {
        chooseView.setVisibility(View.GONE);
        autoLoginView.setVisibility(View.VISIBLE);
        autoLoginText.setText("正在使用" + loginType + "账号自动登录...");
        // super.show() is used because the overridden show() would switch back to the choice view
        // and cancel the task.
        super.show();
        // Removing before posting keeps a single pending task, so a second call restarts the wait.
        handler.removeCallbacks(autoLoginTask);
        handler.postDelayed(autoLoginTask, AUTO_LOGIN_DELAY);
    }

    /**
     * 已自动登录时取消这次点击的登录事件
     */
    public void cancelQqEvent() {
        handler.removeCallbacks(autoLoginTask);
    }

    public void clearAutoLogin() {
        handler.removeCallbacks(autoLoginTask);
        // Only the auto-login view is hidden; the choice view's visibility is left as it was.
        autoLoginView.setVisibility(View.GONE);
    }

    /**
     * 切换账号后回到登录方式选择
     */
    public void onSwitchUser() {
        // Goes through the overridden show, which also cancels any pending auto-login.
        show();
    }

    @Override
    public void dismiss() {
        // Every dismissal, including the one inside autoLoginTask, clears pending callbacks before
        // closing.
        handler.removeCallbacks(autoLoginTask);
        super.dismiss();
    }
}
