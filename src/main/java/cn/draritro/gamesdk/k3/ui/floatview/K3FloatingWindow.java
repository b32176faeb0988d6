/*
 * Shows a draggable floating ball in the host activity's window manager, with an optional red dot
 * and a popup menu beside the ball. The constructor builds the window parameters and views, adds
 * itself to the window, then starts two workers whose ticks post messages 1000 and 2000 to a
 * handler. That handler asks the callback to redraw the ball or the red dot, and message 2000 is
 * also sent once immediately. Touches on the ball drag the window, snap it to the nearer screen
 * edge on release, or toggle the menu, whose items and actions come from K3FloatingWindowCallback.
 * destroy stops both workers and removes the window.
 */
package cn.draritro.gamesdk.k3.ui.floatview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.draritro.gamesdk.base.util.ScheduledWorker;
import cn.draritro.gamesdk.k3.KKKCoreManager;
import cn.draritro.gamesdk.k3.util.ResUtils;
import cn.draritro.tools.DensityUtils;

import com.didi.virtualapk.PluginManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class K3FloatingWindow extends FrameLayout implements View.OnTouchListener{

    /**
     * Reset on each ACTION_DOWN and set once a move passes the 3-pixel threshold, so ACTION_UP can
     * tell a drag from a tap.
     */
    private boolean isMove = false;// 是否拖动过,否则为点击
    private WindowManager.LayoutParams wlp;
    private WindowManager wm;
    private ImageView mBallView;
    private ImageView mRedDotView;
    private FrameLayout frameLayout;
    private LinearLayout rootLinearLayout;
    /**
     * Tracks whether the menu is open; the popup's dismiss listener also clears it.
     */
    private boolean hasShowContent = false;// 是否显示菜单
    private float mTouchStartX;
    private float mTouchStartY;
    private Context mContext;
    private PopupWindow mMenu;
    private K3FloatingBallMenu mFloatingBallMenu;
    private Activity mActivity;
    /**
     * Decides which side the menu is laid out on and is passed to every ball redraw; it is set by
     * createWM and again on each release.
     */
    private boolean isLeftLocation = true;
    /**
     * Set only when the menu asks for its data, and used for the popup width of 36dp plus 50dp per
     * item; while it is still 0 the width is 36dp.
     */
    private int mSize;
    /**
     * True when the activity window lacks FLAG_FULLSCREEN; the menu's y position is then offset by
     * the status bar height.
     */
    private boolean hasStatusBar=false;

    ScheduledWorker displayWorker;
    ScheduledWorker redDotWorker;

    private K3FloatingWindowCallback mCallback;

    /**
     * The plugin context is used when the named plugin is loaded, otherwise the activity; it
     * resolves resources and builds the menu. createWM runs before createView because the first
     * ball redraw reads isLeftLocation, and mCallback is assigned before both because createView
     * calls it.
     */
    public K3FloatingWindow(Activity activity, K3FloatingWindowCallback callback){
        super(activity);
        mActivity = activity;
        if(PluginManager.getInstance(activity).getLoadedPlugin("cn.draritro.gamesdk.k3")!=null){
            mContext = PluginManager.getInstance(activity).getLoadedPlugin("cn.draritro.gamesdk.k3").getPluginContext();
        }else{
            mContext = activity;
        }
        mCallback = callback;
        createWM(activity);
        createView(activity);
        addView(rootLinearLayout);
        wm.addView(K3FloatingWindow.this, wlp);
        displayWorker = new ScheduledWorker(1);
        redDotWorker = new ScheduledWorker(1);
        invokeDisplayTimerWork();
        invokeRedDotTimerWork();
        // Requests an immediate red-dot update instead of waiting for the first worker tick.
        mTimerHandler.sendEmptyMessage(2000);
    }

    /**
     * A LAST_APPLICATION_WINDOW flagged not focusable, so key input stays with the activity;
     * left/top gravity makes x and y offsets from the top-left corner.
     */
    private void createWM(Activity activity){
        wm = activity.getWindowManager();
        wlp = new WindowManager.LayoutParams();
        wlp.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
        wlp.format = PixelFormat.RGBA_8888;
        wlp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wlp.gravity = Gravity.LEFT | Gravity.TOP;
        // -1 restores the saved position, for example y = 1920 × 0.25 = 480 on a 1920-pixel-high
        // screen, with the side taken from layoutLeft. Cases 0 to 5 place the ball at the left or
        // right edge at one fifth, four fifths or half the height: 384, 1536 or 960 for 1920
        // pixels. Any other value leaves x and y at 0 on the left.
        switch (KKKCoreManager.getInstance().floatPosition) {
            case -1:
                // 按记录的位置摆放
                wlp.y = (int) (DensityUtils.getWidthAndHeight(activity)[1] * KKKCoreManager.getInstance().yLocation);
                if (KKKCoreManager.getInstance().layoutLeft) {
                    isLeftLocation = true;
                    wlp.x = 0;
                } else {
                    isLeftLocation = false;
                    wlp.x = DensityUtils.getWidthAndHeight(activity)[0];
                }
                break;
            case 0:
                wlp.x = 0;
                wlp.y = DensityUtils.getWidthAndHeight(activity)[1] / 5;
                break;
            case 1:
                wlp.x = DensityUtils.getWidthAndHeight(activity)[0];
                wlp.y = DensityUtils.getWidthAndHeight(activity)[1] / 5;
                isLeftLocation = false;
                break;
            case 2:
                wlp.x = 0;
                wlp.y = DensityUtils.getWidthAndHeight(activity)[1] / 5 * 4;
                break;
            case 3:
                wlp.x = DensityUtils.getWidthAndHeight(activity)[0];
                wlp.y = DensityUtils.getWidthAndHeight(activity)[1] / 5 * 4;
                isLeftLocation = false;
                break;
            case 4:
                wlp.x = 0;
                wlp.y = DensityUtils.getWidthAndHeight(activity)[1] / 2;
                break;
            case 5:
                wlp.x = DensityUtils.getWidthAndHeight(activity)[0];
                wlp.y = DensityUtils.getWidthAndHeight(activity)[1] / 2;
                isLeftLocation = false;
                break;
            default:
                break;
        }
        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 非全屏时有状态栏
        hasStatusBar = (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN)
                != WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void createView(Activity context) {
        if (rootLinearLayout == null) {
            rootLinearLayout = new LinearLayout(context);
            rootLinearLayout.setLayoutParams(new ViewGroup.LayoutParams(dip2Px(context, 36f), dip2Px(context, 36f)));
        }

        if(frameLayout==null){
            frameLayout=new FrameLayout(context);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        if (mBallView == null) {
            mBallView = new ImageView(context);
            mBallView.setId(ResUtils.getViewId(mContext, "kkk_fw_ball", "id"));
            mBallView.setLayoutParams(new ViewGroup.LayoutParams(dip2Px(context, 36f), dip2Px(context, 36f)));
            invokeUpdateBallView();
            mBallView.setScaleType(ImageView.ScaleType.FIT_XY);
            mBallView.setOnTouchListener(this);
        }
        frameLayout.addView(mBallView);
        if(mRedDotView==null){
            mRedDotView=new ImageView(context);
            LayoutParams layoutParams=new LayoutParams(dip2Px(context,6f),dip2Px(context,6f));
            layoutParams.gravity=Gravity.RIGHT;
            layoutParams.topMargin=dip2Px(context,2f);
            mRedDotView.setLayoutParams(layoutParams);
            mRedDotView.setScaleType(ImageView.ScaleType.FIT_XY);
            mRedDotView.setClickable(false);
            mRedDotView.setBackgroundResource(ResUtils.getViewId(mContext,"kkk_dot_red","drawable"));
            mRedDotView.setVisibility(GONE);
        }
        frameLayout.addView(mRedDotView);
        // The menu is focusable and touchable outside, so a touch outside closes it; its dismiss
        // listener clears hasShowContent and restarts the display worker.
        mFloatingBallMenu = new K3FloatingBallMenu(mContext, mMenuCallback);
        mMenu = new PopupWindow(context);

        mMenu.setContentView(mFloatingBallMenu.contentView);
        mMenu.setWidth(dip2Px(context,36+mSize*50f));
        mMenu.setHeight(dip2Px(context, 36f));
        mMenu.setFocusable(true);
        mMenu.setBackgroundDrawable(new ColorDrawable());
        mMenu.setOutsideTouchable(true);
        mMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                hasShowContent = false;
                invokeDisplayTimerWork();
            }
        });
        if(KKKCoreManager.getInstance().isLandScape){
            handleFullScreenModel();
        }
        rootLinearLayout.addView(frameLayout);
    }

    /**
     * 计时器，消息由handler处理
     */
    Handler mTimerHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    mCallback.onUpdateBallView(mBallView,isLeftLocation,true);
                    break;
                case 2000:
                    mCallback.onUpdateRedDotView(mRedDotView);
                    break;
            }
        }
    };

    /**
     * Rounds to the nearest pixel: 6dp at density 2.75 gives 16.5 + 0.5 = 17.
     */
    private int dip2Px(Context context, float f) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (f * scale + 0.5f);
    }

    /**
     * 隐藏悬浮窗
     */
    public void detach() {
        if (this.getVisibility() == View.VISIBLE) {
            this.setVisibility(View.GONE);
        }
    }

    public void attach() {
        if (this.getVisibility() == View.GONE) {
            this.setVisibility(View.VISIBLE);
        }
    }

    public void destroy(){
        // Dismissed first: its dismiss listener restarts the ball timer, which is cancelled below.
        mMenu.dismiss();
        if(displayWorker!=null){
            displayWorker.cancel();
        }
        if(redDotWorker!=null){
            redDotWorker.cancel();
        }
        // Both timers are stopped and their queued messages dropped before the view is removed, so
        // no later tick posts an update to a detached view.
        mTimerHandler.removeCallbacksAndMessages(null);
        wm.removeView(this);
    }

    /**
     * Started by the constructor, by menu dismissal and at the end of a drag, and cancelled by
     * every touch on the ball. Each tick posts message 1000, and the arguments are 10 and 3
     * seconds.
     */
    private void invokeDisplayTimerWork() {
        if(displayWorker!=null){
            displayWorker.invokeAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    mTimerHandler.sendEmptyMessage(1000);
                }
            }, 10, 3, TimeUnit.SECONDS);
        }
    }

    /**
     * Posts message 2000 with the arguments 0 and 5 minutes.
     */
    private void invokeRedDotTimerWork() {
        if(redDotWorker!=null){
            redDotWorker.invokeAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    mTimerHandler.sendEmptyMessage(2000);
                }
            }, 0, 5, TimeUnit.MINUTES);
        }
    }

    /**
     * A redraw with isTimer false, used at creation, on release and in dismissMenu, unlike the
     * timer path that passes true.
     */
    private void invokeUpdateBallView() {
        mCallback.onUpdateBallView(mBallView,isLeftLocation,false);
    }

    /**
     * When opening, the callback is told through onExpandMenu(false) and the menu is laid out for
     * the current side, then shown at the window's x and y. Without fullscreen, y gains the status
     * bar height: for example 384 + 72 = 456.
     */
    private void invokeMenuShowOrDismiss() {
        if (hasShowContent) {
            mMenu.dismiss();
            hasShowContent = false;
        } else {
            mCallback.onExpandMenu(false);
            mFloatingBallMenu.updateLayout(isLeftLocation);
            if(hasStatusBar){
                mMenu.showAtLocation(mFloatingBallMenu.contentView, Gravity.NO_GRAVITY, wlp.x, wlp.y+getStatusBarHeight(mActivity));
            }else{
                mMenu.showAtLocation(mFloatingBallMenu.contentView, Gravity.NO_GRAVITY, wlp.x, wlp.y);
            }

        }
    }

    /**
     * onInitMenuData calls the outer callback twice, once to record the item count in mSize and
     * once for the list it returns.
     */
    private K3FloatingBallMenu.K3FloatingBallMenuCallback mMenuCallback = new K3FloatingBallMenu.K3FloatingBallMenuCallback() {
        @Override
        public void onDismissMenu() {
            mCallback.onDismissMenu();
        }

        @Override
        public void onMenuItemClick(K3FloatingBallMenu.K3FloatingBallMenuItem item, int position) {
            mCallback.onMenuItemClick(item,position);
        }

        @Override
        public ArrayList<K3FloatingBallMenu.K3FloatingBallMenuItem> onInitMenuData() {
            mSize=mCallback.onInitMenuData().size();
            return mCallback.onInitMenuData();
        }
    };

    /**
     * Reads the platform dimension named status_bar_height in pixels.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen",
                "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    /**
     * From API 21 on, it sets the popup's private mLayoutInScreen field through reflection so the
     * menu is laid out in screen coordinates. If the field is missing or inaccessible, the stack
     * trace is printed and the menu is left as it is.
     */
    private void handleFullScreenModel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Field field = null;
            try {
                field = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                field.setAccessible(true);
                field.set(mMenu, true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(displayWorker!=null){
            displayWorker.cancel();
        }
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isMove = false;
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getY();
                // 如果移动量大于3才移动
                if (Math.abs(mTouchStartX - moveX) > 3 || Math.abs(mTouchStartY - moveY) > 3) {
                    // 更新浮动窗口位置参数
                    wlp.x = (int) (rawX - mTouchStartX);
                    wlp.y = (int) (rawY - mTouchStartY);
                    // 刷新
                    wm.updateViewLayout(this, wlp);
                    isMove = true;
                    if (mMenu.isShowing()) {
                        mMenu.dismiss();
                        hasShowContent = false;
                    }
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                v.performClick();
                // Snaps to the nearer edge: on a 1080-pixel-wide screen, x = 540 docks left at 0
                // and x = 541 docks right.
                if (wlp.x <= DensityUtils.getWidthAndHeight(mActivity)[0] / 2) {
                    // 停靠左边
                    wlp.x = 0;
                    isLeftLocation = true;
                } else {
                    // 停靠右边
                    wlp.x =DensityUtils.getWidthAndHeight(mActivity)[0]+14;
                    isLeftLocation = false;
                }
                wm.updateViewLayout(this, wlp);
                // After a drag, any open menu is closed and the display worker restarts. A tap
                // toggles the menu, and opening it hides the red dot.
                if (isMove) {
                    if (hasShowContent) {
                        invokeMenuShowOrDismiss();
                        hasShowContent = false;
                    }
                    invokeDisplayTimerWork();
                } else {
                    if (hasShowContent) {
                        invokeMenuShowOrDismiss();
                        hasShowContent = false;
                    } else {
                        if(mRedDotView.getVisibility()==VISIBLE){
                            mRedDotView.setVisibility(GONE);
                        }
                        invokeMenuShowOrDismiss();
                        hasShowContent = true;
                    }
                }
                invokeUpdateBallView();
                break;
        }
        // Consuming the gesture keeps the following move and up events coming to this listener.
        return true;
    }

    /**
     * If the menu was showing, dismissing it also fires the dismiss listener, which restarts the
     * display worker.
     */
    public void dismissMenu() {
        hasShowContent = false;
        mMenu.dismiss();
        invokeUpdateBallView();
    }

    /**
     * Provides the ball and red-dot drawing, the menu items, and notifications for item clicks,
     * menu dismissal and expansion.
     */
    public interface K3FloatingWindowCallback {
        /**
         * 更新球视图
         * @param view
         * @param isLeft
         * @param isTimer
         */
        void onUpdateBallView(ImageView view, boolean isLeft, boolean isTimer);

        /**
         * 更新小红点
         * @param view
         */
        void onUpdateRedDotView(ImageView view);

        /**
         * 初始化菜单数据
         * @return
         */
        ArrayList<K3FloatingBallMenu.K3FloatingBallMenuItem> onInitMenuData();

        /**
         * 菜单事件点击
         * @param item
         * @param position
         */
        void onMenuItemClick(K3FloatingBallMenu.K3FloatingBallMenuItem item, int position);

        /**
         * 菜单事件消失
         */
        void onDismissMenu();

        /**
         * 展开菜单
         * @param isRedDot
         */
        void onExpandMenu(boolean isRedDot);
    }
}
