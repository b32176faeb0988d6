/*
 * An Android Service that shows the SDK's floating ball over the game's current activity and
 * answers its callbacks. Each start command takes the activity and the buoy settings from
 * KKKCoreManager, then attaches a K3FloatingWindow that is built once and reused. The window calls
 * back to build menu items from the buoy, to choose ball images, to check a red dot against a
 * server value kept in SharedPreferences, and to send menu clicks to a web page or the account
 * center. redDotStatus is shared state: the red-dot check sets it, and click tracking reports it.
 */
package cn.draritro.gamesdk.k3.floating;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.draritro.gamesdk.base.track.K3TrackEventManager;
import cn.draritro.gamesdk.k3.KKKCoreManager;
import cn.draritro.gamesdk.k3.SessionManager;
import cn.draritro.gamesdk.k3.entity.init.Buoy;
import cn.draritro.gamesdk.k3.entity.init.BuoyMenuItem;
import cn.draritro.gamesdk.sdk.http.K3WebWithOutX5Activity;
import cn.draritro.gamesdk.sdk.http.ImageLoaderHelper;
import cn.draritro.gamesdk.sdk.http.GameApi;
import cn.draritro.gamesdk.sdk.http.HttpResponse;
import cn.draritro.gamesdk.sdk.http.ResponseCallback;
import cn.draritro.gamesdk.k3.ui.floatview.K3FloatingBallMenu;
import cn.draritro.gamesdk.k3.ui.floatview.K3FloatingWindow;
import cn.draritro.gamesdk.k3.util.LogKKK;
import cn.draritro.gamesdk.k3.util.ResUtils;
import cn.draritro.gamesdk.k3.util.SoundManager;
import cn.draritro.gamesdk.k3.util.ToastKKK;
import cn.draritro.gamesdk.k3.util.Utils;
import cn.draritro.gamesdk.k3.util.router.K3RouterManager;
import cn.draritro.tools.SPUtils;
import cn.draritro.tools.encryption.Md5Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class K3FloatingWindowService extends Service {

    /**
     * 初始化数据
     */
    Activity mActivity  ;
    /**
     * Buoy settings copied from the init config in initFloatingWindowService. The menu and
     * ball-image callbacks read them, so that call must come before attach.
     */
    Buoy buoy;

    /**
     * 浮窗管理类
     */
    private K3FloatingWindow mK3FloatingWindow = null;

    public K3FloatingWindowService() {
    }

    /**
     * Builds the window on first use with the current activity and the shared callback, then
     * attaches it on every call. Later calls reuse the first window, even if mActivity has changed
     * since.
     */
    public void attach() {
        if (mK3FloatingWindow == null) {
            mK3FloatingWindow = new K3FloatingWindow(mActivity, mCallback);
        }
        mK3FloatingWindow.attach();
    }

    /**
     * Destroys the window but keeps the reference, so a later attach calls attach on the same
     * object without building a new one.
     */
    public void destroy(){
        if(mK3FloatingWindow != null){
            mK3FloatingWindow.destroy();
        }
    }

    public void detach() {
        if (mK3FloatingWindow != null) {
            mK3FloatingWindow.detach();
        }
    }

    /**
     * Must run before attach, because the window is built with mActivity and its callbacks read
     * buoy.
     */
    public void initFloatingWindowService(Activity activity){
        this.mActivity = activity;
        this.buoy = KKKCoreManager.getInstance().getInitKKK().buoy;
    }


    /**
     * 红点状态("1" 有新内容，"0" 无新内容)
     */
    String redDotStatus ="0";
    /**
     * 浮窗的回调
     */
    K3FloatingWindow.K3FloatingWindowCallback mCallback = new K3FloatingWindow.K3FloatingWindowCallback() {
        // Reports expand or collapse as a tracking event: flag "1" means expanded, "0" means
        // collapsed.
        @Override
        public void onExpandMenu(boolean isExpand) {
            String flag ="0";
            if(isExpand){
                flag ="1";
            }
            //悬浮球展开/收缩
            K3TrackEventManager.getInstance().invokeTrackEvent(mActivity, 4, 40001, flag);
        }

        @Override
        public void onDismissMenu() {
            mK3FloatingWindow.dismissMenu();
        }

        // Builds one menu entry per buoy item, in the buoy's order. Items with an empty name get a
        // default label from jumpType: "3" gives 账号 and "1" gives 精选. Other types keep the empty
        // name. The label is written back into the shared buoy item, so later calls see it already
        // set.
        @Override
        public ArrayList<K3FloatingBallMenu.K3FloatingBallMenuItem> onInitMenuData() {
           ArrayList<K3FloatingBallMenu.K3FloatingBallMenuItem> menuItems  = new ArrayList();
            for(BuoyMenuItem menuItem : buoy.menuItems){
                if(TextUtils.isEmpty(menuItem.name)){
                    //账号
                    if(menuItem.jumpType.equals("3")){
                        menuItem.name ="账号";
                    }
                    //精选
                   if(menuItem.jumpType.equals("1")){
                        menuItem.name ="精选";
                   }
                }
                menuItems.add(
                        new K3FloatingBallMenu.K3FloatingBallMenuItem(menuItem.jumpType,menuItem.name,menuItem.iconUrl,menuItem.url));
            }
            return menuItems;
        }

        @Override
        public void onMenuItemClick(K3FloatingBallMenu.K3FloatingBallMenuItem item, int position) {
            //关闭菜单
            mK3FloatingWindow.dismissMenu();

            // Every menu action needs an online session. Otherwise a toast is shown and nothing is
            // tracked or opened.
            if(SessionManager.currentSession == null || !SessionManager.currentSession.isOnline){
                ToastKKK.show(mActivity,"用户信息已过期，请重新登录");
                return;
            }
            // The jump type must be a numeric string, or Integer.valueOf throws. Types other than
            // 1 and 3 do nothing after the menu closes.
            switch (Integer.valueOf(item.getMenuJumpType())){
                case 1:
                    //精选
                    K3TrackEventManager.getInstance().invokeTrackEvent(mActivity, 4, 40002, redDotStatus,"1");
                    if (TextUtils.isEmpty(item.getUrl()) || TextUtils.isEmpty(SessionManager.currentSession.getUserId())) {
                        return;
                    }
                    // Epoch seconds padded to ten digits, for example 987654321 becomes
                    // "0987654321".
                    long st = System.currentTimeMillis() / 1000;
                    String ts = String.format("%010d", st);
                    String sourceToMd5 = SessionManager.currentSession.getUserId() + ts + "SIGN_KEY_PLACEHOLDER";
                    String md5Sign = Md5Utils.encodeByMD5(sourceToMd5);
                    String prettyMd5 = Utils.SortByASCII(md5Sign);
                    String url = item.getUrl();
                    // The page opens with the item url plus GameApi's common parameters.
                    K3WebWithOutX5Activity.start(mActivity, GameApi.appendCommonParams(url));
                    break;
                case 3:
                    K3TrackEventManager.getInstance().invokeTrackEvent(mActivity, 4, 40003, redDotStatus,"3");
                    // Opens the account center through the SDK router by its URI.
                    K3RouterManager.getInstance().start(mActivity, Uri.parse("k3gamesdk://K3CenterActivity"));
                    break;
            }

        }

        // Picks one of four images from two flags: half hidden or full, and left or right edge. An
        // empty buoy url falls back to the bundled drawable of the matching name, otherwise the
        // image loads from the url. Half-hidden balls are drawn at 0.8 alpha and full ones at 1.0.
        @Override
        public void onUpdateBallView(ImageView view, boolean isLeft, boolean isHalf) {
            if (isHalf) {//半隐藏状态
                if (isLeft) {
                    if (TextUtils.isEmpty(buoy.halfLeftImageUrl)) {
                        view.setBackgroundResource(ResUtils.getViewId(mActivity, "kkk_fw_def_half_left_img", "drawable"));
                    } else {
                        ImageLoaderHelper.loadImage(mActivity, view, buoy.halfLeftImageUrl, false, Bitmap.CompressFormat.PNG);
                    }
                } else {
                    if (TextUtils.isEmpty(buoy.halfRightImageUrl)) {
                        view.setBackgroundResource(ResUtils.getViewId(mActivity, "kkk_fw_def_half_right_img", "drawable"));
                    } else {
                        ImageLoaderHelper.loadImage(mActivity, view, buoy.halfRightImageUrl, false, Bitmap.CompressFormat.PNG);
                    }
                }
                view.setAlpha(0.8f);
            } else {//完整状态
                if (isLeft) {
                    if (TextUtils.isEmpty(buoy.fullLeftImageUrl)) {
                        view.setBackgroundResource(ResUtils.getViewId(mActivity, "kkk_fw_def_full_left_img", "drawable"));
                    } else {
                        ImageLoaderHelper.loadImage(mActivity, view, buoy.fullLeftImageUrl, false, Bitmap.CompressFormat.PNG);
                    }
                } else {
                    if (TextUtils.isEmpty(buoy.fullRightImageUrl)) {
                        view.setBackgroundResource(ResUtils.getViewId(mActivity, "kkk_fw_def_full_right_img", "drawable"));
                    } else {
                        ImageLoaderHelper.loadImage(mActivity, view, buoy.fullRightImageUrl, false, Bitmap.CompressFormat.PNG);
                    }
                }
                view.setAlpha(1.0f);
            }
        }

        @Override
        public void onUpdateRedDotView(final ImageView redDotView) {
            LogKKK.d("onUpdateRedDotView");

            // The response data must be a JSON object keyed by game group id. Any parse or lookup
            // failure is caught below and leaves the dot and redDotStatus unchanged.
            GameApi.fetchUpdateConfig(mActivity, new ResponseCallback() {
                 @Override
                 public void onResponse(HttpResponse response) {
                    LogKKK.d(" onResponse : " + response.toString());

                     try {
                         JSONObject object = new JSONObject(response.data);
                         // The last seen value is stored under file "red_dot_status", key "ts".
                         // Empty means nothing has been recorded yet.
                         String oldValue = SPUtils.getSp(mActivity, "red_dot_status", "ts");
                         //本地无记录时显示红点
                         if (TextUtils.isEmpty(oldValue)) {
                             redDotView.setVisibility(View.VISIBLE);
                             //声音提醒
                             SoundManager.getInstance(mActivity).
                                     play(ResUtils.getViewId(mActivity, "sound", "raw"));
                             SPUtils.setSp(mActivity, "red_dot_status", "ts", String.valueOf(System.currentTimeMillis() / 1000));
                         }

                         // If the server has no entry for this group, neither the dot nor
                         // redDotStatus changes, except for the first-run display above.
                         if(object.has(KKKCoreManager.getInstance().getInitKKK().rhGameGroupId)){
                             String newValue = object.getString( KKKCoreManager.getInstance().getInitKKK().rhGameGroupId);
                             // Any value different from the stored one counts as new. The new
                             // value is saved, so the dot shows only until the same value is
                             // fetched again.
                             if (!newValue.equals(oldValue)) {
                                 LogKKK.d("红点有更新");
                                 redDotStatus = "1";
                                 SPUtils.setSp(mActivity, "red_dot_status", "ts", newValue);
                                 //声音提醒（本地无记录时上面已提醒过）
                                 if (!TextUtils.isEmpty(oldValue)) {
                                     SoundManager.getInstance(mActivity).
                                             play(ResUtils.getViewId(mActivity, "sound", "raw"));
                                 }
                                 redDotView.setVisibility(View.VISIBLE);
                             } else {
                                 redDotStatus = "0";
                                 redDotView.setVisibility(View.GONE);
                             }
                         }

                     }catch (Exception e){
                         e.printStackTrace();
                     }

                 }
             });
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder, but every binder's getService returns this same service
        // instance.
        return new FloatingWindowServiceBinder();
    }

    public class FloatingWindowServiceBinder extends Binder {
        K3FloatingWindowService getService() {
            return K3FloatingWindowService.this;
        }
    }

    /**
     * Each start command takes the activity held by KKKCoreManager and attaches again. Repeated
     * starts reuse the existing window rather than building a second one.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 登录后由 KKKCoreManager 启动：在当前游戏页面上显示悬浮球
        initFloatingWindowService(KKKCoreManager.getInstance().mActivity);
        attach();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
