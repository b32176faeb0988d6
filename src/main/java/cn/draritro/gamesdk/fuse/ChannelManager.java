/*
 * Wraps one channel object, cast to CommonInterface at construction, and exposes the methods the
 * fuse layer calls by name. Required calls go straight to the channel. Optional ones first check
 * whether it also implements IApplication, IActivityCycle, IOrder or IDataShare, and otherwise do
 * nothing or fall back. createChannel picks the class from manifest meta-data: an explicit class
 * name first, then the platform channel id table.
 */
package cn.draritro.gamesdk.fuse;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.draritro.gamesdk.FuseProxy;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.entity.SdkLoginInfo;
import cn.draritro.gamesdk.base.inter.CommonInterface;
import cn.draritro.gamesdk.base.inter.IActivityCycle;
import cn.draritro.gamesdk.base.inter.IApplication;
import cn.draritro.gamesdk.base.inter.ICallback;
import cn.draritro.gamesdk.base.inter.IDataShare;
import cn.draritro.gamesdk.base.inter.IOrder;
import cn.draritro.gamesdk.base.inter.IRequestCallback;
import cn.draritro.gamesdk.base.inter.IWXApi;
import cn.draritro.gamesdk.base.inter.ImplCallback;
import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.fuse.http.FuseApiRequests;

import java.util.HashMap;
import java.util.Map;

/**
 * 渠道管理器：把融合的调用形式适配到渠道实现的接口，渠道没有实现的可选接口按默认结果返回
 */
public class ChannelManager {

    /**
     * 清单中直接指定渠道类时使用的 meta-data
     */
    public static final String CHANNEL_CLASS = "3KWAN_CHANNEL_CLASS";

    /**
     * Maps platform channel ids to class names under the impl package; several ids may share one
     * class, as 33 and 86 do.
     */
    private static final Map<Integer, String> CHANNELS = new HashMap<Integer, String>();

    static {
        String impl = "cn.draritro.gamesdk.channel.impl.";
        CHANNELS.put(33, impl + "DefaultChannelImpl");
        CHANNELS.put(86, impl + "DefaultChannelImpl");
        CHANNELS.put(121, impl + "SamsungChannelImpl");
        CHANNELS.put(228, impl + "QuickSdkChannel");
        CHANNELS.put(76, impl + "SogouChannelImpl");
        CHANNELS.put(53, impl + "XmwChannel");
        CHANNELS.put(94, impl + "DwChannel");
        CHANNELS.put(145, impl + "X7Channel");
    }

    /**
     * 微信分享回调，由微信回调页交给融合
     */
    public static IWXApi fuseWxApi;

    private final CommonInterface channel;

    ChannelManager(Object channel) {
        // The cast throws ClassCastException for an instantiated class that does not implement
        // CommonInterface.
        this.channel = (CommonInterface) channel;
    }

    static Object createChannel(Context context) {
        // Example: a value "FooChannel" becomes cn.draritro.gamesdk.channel.impl.FooChannel, a
        // value containing a dot is used as is, and with no value platform id 33 maps to
        // DefaultChannelImpl.
        String className = MetaDataUtil.getString(context, CHANNEL_CLASS);
        if (TextUtils.isEmpty(className)) {
            // An id missing from the table, including 0 for an absent or non-numeric value, leaves
            // className null.
            className = CHANNELS.get(MetaDataUtil.getPlatformChannelId(context));
        } else if (!className.contains(".")) {
            className = "cn.draritro.gamesdk.channel.impl." + className;
        }
        if (className == null) {
            Logger.e("平台id没有对应的渠道：" + MetaDataUtil.getPlatformChannelId(context));
            return null;
        }
        try {
            Logger.d("创建渠道：" + className);
            // Needs an accessible no-argument constructor; any reflective failure, including a
            // class that cannot be found, is logged and yields null.
            return Class.forName(className).newInstance();
        } catch (Exception e) {
            Logger.e("创建渠道失败：" + className + " " + e);
            return null;
        }
    }

    public void attachBaseContext(Application application, Context base) {
        // Channels without IApplication skip the application hooks silently.
        if (channel instanceof IApplication) {
            ((IApplication) channel).attachBaseContext(application, base);
        }
    }

    public void initApplication(Application application) {
        if (channel instanceof IApplication) {
            ((IApplication) channel).initGamesApi(application);
        }
    }

    public void init(Activity activity, KKKGameInitInfo initInfo, ImplCallback callback) {
        // Debug mode is applied before the channel's init runs.
        channel.setDebug(initInfo.isDebug());
        channel.init(activity, initInfo, callback);
    }

    public void initWelcomeActivity(Activity activity, ICallback callback) {
        // No channel work happens; the callback gets success with an empty string at once, so
        // callback must not be null.
        callback.onSuccess("");
    }

    public void login(Activity activity) {
        // Each login and relogin passes a fresh, empty SdkLoginInfo.
        channel.login(activity, new SdkLoginInfo());
    }

    public void reLogin(Activity activity) {
        channel.reLogin(activity, new SdkLoginInfo());
    }

    public void charge(Activity activity, KKKGameChargeInfo chargeInfo) {
        channel.charge(activity, chargeInfo);
    }

    /**
     * 渠道自己下单时交给渠道，否则向融合服务端下单
     */
    public void getOrderId(Activity activity, KKKGameChargeInfo chargeInfo, IRequestCallback callback) {
        if (channel instanceof IOrder) {
            ((IOrder) channel).getOrderId(activity, chargeInfo, callback);
        } else {
            // Server ordering uses the application context, so the Activity itself is not handed
            // to the request.
            FuseApiRequests.submitOrder(activity.getApplicationContext(), chargeInfo, null, callback);
        }
    }

    public Boolean hasExitView() {
        return channel.hasExitView();
    }

    public Boolean showExitView(Activity activity) {
        return channel.showExitView(activity);
    }

    public void showPersonView(Activity activity) {
        channel.showPersonView(activity);
    }

    public void roleCreate(Activity activity, KKKGameRoleData roleData) {
        channel.roleCreate(activity, roleData);
    }

    public void roleLogin(Activity activity, KKKGameRoleData roleData) {
        channel.roleLogin(activity, roleData);
    }

    public void roleLevelUpdate(Activity activity, KKKGameRoleData roleData) {
        channel.roleLevelUpdate(activity, roleData);
    }

    public String getChannelName() {
        return channel.getChannelName();
    }

    public String getChannelVersion() {
        return channel.getChannelVersion();
    }

    public void setFuseWxApi(IWXApi api) {
        // Stores into the static field, so the receiver is shared across instances and is what the
        // WeChat callback Activity reads.
        fuseWxApi = api;
    }

    /**
     * getDataJson 取渠道数据；其他 key 调用渠道同名的扩展方法（参数为 String，或 Activity 和 String）
     */
    public Object extendFunctionExecute(Activity activity, String key, String value) {
        // getDataJson is checked first, so a channel method with that name is never reached
        // reflectively; a channel without IDataShare yields null.
        if ("getDataJson".equals(key)) {
            return channel instanceof IDataShare ? ((IDataShare) channel).getDataJson(activity, value) : null;
        }
        // For key "foo" the lookup tries foo(String) first and only then foo(Activity, String), so
        // a String-only method wins when both exist.
        if (FuseProxy.findMethod(channel.getClass(), key, new Class<?>[]{String.class}) != null) {
            return FuseProxy.invokeMethod(channel, key, new Class<?>[]{String.class}, new Object[]{value});
        }
        if (FuseProxy.findMethod(channel.getClass(), key, new Class<?>[]{Activity.class, String.class}) != null) {
            return FuseProxy.invokeMethod(channel, key, new Class<?>[]{Activity.class, String.class}, new Object[]{activity, value});
        }
        // Unknown keys are only logged at debug level and return null.
        Logger.d("渠道没有扩展方法：" + key);
        return null;
    }

    public void onStart(Activity activity) {
        // Each lifecycle forwarder below is a no-op unless the channel implements IActivityCycle.
        if (channel instanceof IActivityCycle) {
            ((IActivityCycle) channel).onStart(activity);
        }
    }

    public void onRestart(Activity activity) {
        if (channel instanceof IActivityCycle) {
            ((IActivityCycle) channel).onRestart(activity);
        }
    }

    public void onResume(Activity activity) {
        if (channel instanceof IActivityCycle) {
            ((IActivityCycle) channel).onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        if (channel instanceof IActivityCycle) {
            ((IActivityCycle) channel).onPause(activity);
        }
    }

    public void onStop(Activity activity) {
        if (channel instanceof IActivityCycle) {
            ((IActivityCycle) channel).onStop(activity);
        }
    }

    public void onActivityResult(Activity activity, Integer requestCode, Integer resultCode, Intent data) {
        if (channel instanceof IActivityCycle) {
            ((IActivityCycle) channel).onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        if (channel instanceof IActivityCycle) {
            ((IActivityCycle) channel).onNewIntent(activity, intent);
        }
    }

    public void onDestroy(Activity activity) {
        // onDestroy is the one lifecycle call made through CommonInterface directly, so every
        // channel receives it.
        channel.onDestroy(activity);
    }
}
