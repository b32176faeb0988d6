/*
 * Serves as the process-wide entry point a game calls. It loads the fuse.apk plugin through
 * PluginLoader and forwards almost every call to it by function name through FuseProxy. loadFuse
 * is run by whichever of attachBaseContext, initApplication or init first finds fuseManager null,
 * and the two application hooks act only in the main process. For channel ids 0 and 121, loadFuse
 * also loads kkk.apk on a worker thread, and for channel 0, init waits until that load has ended.
 * initChannelSdk then stores the activity, init info and callback, may request dangerous
 * permissions once per process, and calls initFuseSdk, which posts message 100 so the handler runs
 * initSdk on a worker thread with the stored values. login, reLogin and charge accept at most one
 * call per 1500 ms, and onDestroy clears the handler and sets destroyed so pending init work is
 * dropped.
 */
package cn.draritro.gamesdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.animation.Animation;

import cn.draritro.gamesdk.api.KKKCallback;
import cn.draritro.gamesdk.api.PermissionCallBack;
import cn.draritro.gamesdk.base.entity.FuseFunctionName;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.inter.ICallback;
import cn.draritro.gamesdk.base.inter.IRequestPermissionCallBack;
import cn.draritro.gamesdk.base.inter.KKKGameCallBack;
import cn.draritro.gamesdk.base.track.FuseTrackEventTag;
import cn.draritro.gamesdk.base.track.FuseTrackManager;
import cn.draritro.gamesdk.base.util.Config;
import cn.draritro.gamesdk.base.util.Constants;
import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.base.util.PermissionUtil;
import cn.draritro.gamesdk.base.util.PhoneInfoUtil;
import cn.draritro.gamesdk.base.util.Utils;
import cn.draritro.gamesdk.entry.CommonEvent;
import cn.draritro.tools.log.LogManager;
import cn.draritro.tools.thread.ThreadManager;

import java.util.List;
import java.util.Map;

/**
 * 程序入口在initApplication
 */
public class KKKGameSdk {

    // 渠道sdk动态加载的dex核心
    private Object fuseManager = null;

    // 3k插件是否加载完毕标识
    private volatile boolean kkkPluginLoaded;

    // 3k插件加载是否已结束（成功或失败）
    private volatile boolean kkkPluginLoadFinished;

    // 渠道sdk动态加载的dex核心是否已经执行过初始化操作
    private boolean fuseInitialized;

    // 当前渠道编号
    private int channelId;

    /**
     * The singleton keeps Activity and Context references in its fields for the life of the
     * process, which is why the static field leak warning is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    private static KKKGameSdk instance;

    // Build.VERSION.SDK_INT >= 23 动态申请权限，若申请权限后则会走initFuseSdk()，因此在此处记录下Activity和引用和初始化时调用的参数
    private Activity currentActivity;
    /**
     * Written by initChannelSdk and read later on a ThreadManager worker thread when the handler
     * runs initSdk, so they must be set before message 100 is sent.
     */
    private KKKGameInitInfo initInfo;
    private KKKGameCallBack callBack;

    /**
     * Set by loadFuse to whatever context it receives and by init to the application context.
     * initChannelSdk passes it to PluginLoader.checkVersion.
     */
    private Context appContext;

    // 防止频繁调用登录，切换账号登录，充值接口
    private long lastLoginTime = 0;
    /**
     * Wall-clock milliseconds of the last accepted call, starting at 0 so the first call gets
     * through. A rejected call leaves them unchanged, so the 1500 ms window counts from the last
     * accepted call.
     */
    private long lastReLoginTime = 0;
    private long lastChargeTime = 0;

    // 对外提供单例
    public static synchronized KKKGameSdk getInstance() {
        // Created lazily under the class lock, so concurrent first calls share one instance.
        if (null == instance) {
            instance = new KKKGameSdk();
        }
        return instance;
    }

    /**
     * Called only from loadFuse when it creates the manager, so the host mode from
     * Utils.getChangeHost is read at that moment.
     */
    private Config buildConfig(Context context) {
        Config config = new Config();
        // 请求地址，切记要分测试环境 和 正式的环境
        config.ipModel = Utils.getChangeHost(context);
        config.constants = new Constants();
        return config;
    }

    /**
     * 真正去加载apk扩展包
     */
    private Object loadFuse(Context context) {
        // Overwritten on every call, even when the manager already exists.
        appContext = context;
        // Once a manager exists the load is skipped. If fuse.apk fails to load, fuseManager stays
        // null and the next call tries again.
        if (fuseManager == null) {
            boolean fuseLoaded = PluginLoader.loadPlugin(context, "fuse.apk");
            if (fuseLoaded) {
                FuseTrackManager.getInstance().invokeTrackEvent(context, FuseTrackEventTag.TRACK_EVENT_HOT_FIX, FuseTrackEventTag.HotFixEvent.OPT_TYPE_FUSE_PLUGIN_LOAD_SUCCESS, "", "", "cn.draritro.fuse.core");
                // 在此处获取渠道信息
                channelId = MetaDataUtil.getPlatformChannelId(context);
                Logger.d("channelId=" + channelId);
                // Only channel ids 0 and 121 load kkk.apk, in the background. Any other channel
                // instead gets message 202 posted 20000 ms later.
                if (channelId == 0 || channelId == 121) {
                    ThreadManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            Logger.d("3k渠道，开始加载3k插件");
                            // After onDestroy the handler is null, and this task then loads
                            // nothing.
                            if (handler != null) {
                                // These are set here on a worker thread and polled by the waiting
                                // thread in init, so both are volatile.
                                kkkPluginLoaded = PluginLoader.loadPlugin(context, "kkk.apk");
                                kkkPluginLoadFinished = true;
                                if (kkkPluginLoaded) {
                                    // A successful load posts message 200 with a 20000 ms delay,
                                    // and a failed one posts 201 at once. handleMessage below acts
                                    // only on 100, so neither message triggers anything there.
                                    handler.sendEmptyMessageDelayed(200, 20000);
                                } else {
                                    handler.sendEmptyMessage(201);
                                }
                            }
                        }
                    });

                } else {
                    // 第三方渠道
                    if (handler != null) {
                        // 加载融合有时会耗时比较长，这里做个超时处理
                        handler.sendEmptyMessageDelayed(202, 20000);
                    }
                }
                // The manager is created on the caller's thread right after fuse.apk loads,
                // without waiting for the kkk.apk task started above.
                fuseManager = FuseProxy.createFuseManager(context, buildConfig(context));
            } else {
                Logger.d("load plugin err, mFuseManager is null");
            }
        }
        return fuseManager;
    }

    // 当前进程名，用于判断是否为主进程
    String processName = null;

    /**
     * Gets the name of the current process, used to check whether it is the main process
     *
     * @param context this context
     * @return {@link String} current process name
     */
    private String getProcessName(Context context) {
        // find the running process with the current pid
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses can return null. In that case, as when no entry has this pid or
        // its name is null, the method returns null.
        List<ActivityManager.RunningAppProcessInfo> processInfoList = activityManager.getRunningAppProcesses();
        if (processInfoList != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
                if (processInfo.pid == android.os.Process.myPid()) {
                    if (processInfo.processName != null) {
                        return processInfo.processName;
                    }
                }
            }
        }
        return null;
    }

    /**
     * init for application class
     *
     * @param application app application
     */
    public void initApplication(Application application) {
        /*
         * Judge whether it is the main process
         * if not ,return;
         */
        if (processName == null) {
            // A null result is not cached, so the next hook looks the name up again.
            processName = getProcessName(application);
        }
        // Only the process named after the package is treated as the main one. Any other process,
        // or an unknown name, returns without loading anything.
        if (processName != null && processName.equals(application.getPackageName())) {
        } else {
            return;
        }
        Log.d("commonsdk", "KKKGameSdk.initApplication do something...");
        // 加载融合apk
        if (fuseManager == null) {
            fuseManager = loadFuse(application);
        }
        FuseProxy.invoke(FuseFunctionName.initApplication, new Class[]{Application.class}, new Object[]{application});
        // Tracked steps in this class are 1000 in attachBaseContext, 1001 here, 1002 after
        // initChannelSdk and 1003 on every onResume.
        SdkTracker.trackStep(1001);
        // channelId is reread from metadata here, overwriting the value loadFuse set.
        channelId = MetaDataUtil.getPlatformChannelId(application);
        if (channelId == 0) {
            // 3k渠道

        }
    }

    /**
     * attachBaseContext of the application
     *
     * @param application app application
     * @param baseContext base context
     */
    public void attachBaseContext(Application application, Context baseContext) {
        if (processName == null) {
            processName = getProcessName(baseContext);
        }
        if (processName != null && processName.equals(baseContext.getPackageName())) {
        } else {
            return;
        }
        Log.d("commonsdk", "KKKGameSdk.attachBaseContext do something...");
        // PluginLoader is initialised with the base context before loadFuse asks it to load
        // fuse.apk.
        PluginLoader.init(baseContext);

        if (fuseManager == null) {
            fuseManager = loadFuse(baseContext);
        }
        FuseProxy.invoke(FuseFunctionName.attachBaseContext, new Class[]{Application.class, Context.class}, new Object[]{application, baseContext});
        // SdkTracker receives the context and is initialised before step 1000 is recorded.
        SdkTracker.attachContext(baseContext);

        SdkTracker.init(baseContext);

        SdkTracker.trackStep(1000);

    }

    // 初始化延迟通知
    private Handler handler = new Handler() {
        // The no-argument Handler constructor binds to the Looper of the thread that creates this
        // singleton, so getInstance must first run on a thread with a Looper.
        @Override
        public void handleMessage(Message msg) {
            // A message 100 already queued when onDestroy runs still arrives through this Handler
            // object, so destroyed is checked here as well as the handler field being nulled.
            if (!destroyed && msg.what == 100) {
                // 开始加载融合初始化
                ThreadManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("commonsdk", "异步执行融合初始化...");
                        // The fields are read when the task runs, so they reflect the latest
                        // initChannelSdk call.
                        FuseProxy.invoke(FuseFunctionName.initSdk, new Class[]{Activity.class, KKKGameInitInfo.class, KKKGameCallBack.class}, new Object[]{currentActivity, initInfo, callBack});
                    }
                });
            }
        }
    };

    public void init(final Activity activity, KKKGameInitInfo initInfo, final KKKGameCallBack callBack) {
        Log.d("commonsdk", "KKKGameSdk init...");

        // When fuseManager is still null, the loadFuse call below overwrites appContext with the
        // activity itself.
        appContext = activity.getApplicationContext();
        if (fuseManager == null) {
            fuseManager = loadFuse(activity);
        }
        channelId = MetaDataUtil.getPlatformChannelId(activity);
        // The shell version name is stamped into the caller's init info before it is forwarded.
        initInfo.shell_version = Version.VERSION_NAME;
        // Any nonzero channel, 121 included, initialises at once; only channel 0 waits for
        // kkk.apk.
        if (channelId != 0) {
            initChannelSdk(activity, initInfo, callBack);
        } else {
            // 3k渠道，判断kkk.apk是否加载完毕
            if (kkkPluginLoaded) {
                initChannelSdk(activity, initInfo, callBack);
            } else {
                // 开辟个延迟线程等待
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // This polls every 500 ms until the load of kkk.apk has ended, loaded or
                        // not, so channel init runs either way and the game gets its init callback.
                        while (!kkkPluginLoadFinished) {
                            try {
                                Log.e("commonsdk", "3k插件加载中...延迟初始化0.5s");
                                // Example: if the load ends 1.2 s after init, the loop sleeps
                                // three times, about 1.5 s in all, before posting to the UI
                                // thread.
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                // An interrupt is only logged, and the loop keeps waiting.
                                e.printStackTrace();
                            }
                        }
                        // Channel init is moved back to the UI thread once the load has ended.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 开始发送初始化
                                Log.e("commonsdk", "发起3k插件初始化");
                                initChannelSdk(activity, initInfo, callBack);
                            }
                        });
                    }
                }).start();
            }

        }
    }

    private void initChannelSdk(final Activity activity, KKKGameInitInfo initInfo, KKKGameCallBack callBack) {
        // Stored for the handler's initSdk task, overwriting any values from an earlier call.
        currentActivity = activity;
        this.initInfo = initInfo;
        this.callBack = callBack;

        Log.d("commonsdk", "KKKGameSdk initChannelSdk...");
        // initChannelSdk is forwarded before the permission step, and initSdk follows only later
        // through the handler.
        FuseProxy.invoke(FuseFunctionName.initChannelSdk, new Class[]{Activity.class, KKKGameInitInfo.class, KKKGameCallBack.class}, new Object[]{activity, initInfo, callBack});

        // getFuseVersionCode unboxes the plugin's result, so that call must return a non-null
        // Integer.
        PluginLoader.checkVersion(appContext, getFuseVersionCode(), "fuse.apk");

        // 检查权限数组，申请权限
        if (!Utils.isAppRunningSendData) {
            // Utils.isAppRunningSendData is static and is set before the request, so only the
            // first initChannelSdk in the process reaches the permission branch.
            Utils.isAppRunningSendData = true;
            // 申请权限，在第一次打开应用时
            if (activity.getApplicationInfo().targetSdkVersion >= 23) {
                //如果 API level 是大于等于 23(Android 6.0) 时
                //判断是否具有权限
                if (Build.VERSION.SDK_INT >= 23) {
                    Log.d("commonsdk", "申请权限 Build.VERSION.SDK_INT >= 23");
                    PermissionUtil.checkPermission(activity, PermissionUtil.getDangerousPermissions(), new IRequestPermissionCallBack() {
                        @Override
                        public void checkPermission(String[] permissions, String[] reasons) {
                            Log.d("commonsdk", "回调权限");
                            // initFuseSdk runs from the callback whatever the grant result; the
                            // permissions and reasons passed in are not used.
                            initFuseSdk(activity, initInfo, callBack);
                        }
                    });
                } else {
                    initFuseSdk(activity, initInfo, callBack);
                }
            } else {
                initFuseSdk(activity, initInfo, callBack);
            }
        } else {
            initFuseSdk(activity, initInfo, callBack);
        }

        // Recorded right after the call above returns, which can be before the permission callback
        // has run initFuseSdk.
        SdkTracker.trackStep(1002);

    }

    private void initFuseSdk(Activity activity, KKKGameInitInfo initInfo, KKKGameCallBack callBack) {
        // fuseInitialized is never reset, so message 100 is sent at most once per instance.
        if (fuseInitialized) {
            Log.e("commonsdk", "KKKGameSdk initFuseSdk 已经执行过，拦截此次执行");
            return;
        }
        // After onDestroy the handler is null; then nothing is sent and fuseInitialized stays
        // false.
        if (handler != null) {
            Log.d("commonsdk", "KKKGameSdk initFuseSdk...");
            fuseInitialized = true;
            handler.sendEmptyMessage(100);
        }
    }

    public void login(Activity activity) {
        // Unlike reLogin and charge, login first requires a loaded fuse manager.
        if (fuseManager == null) {
            Log.e("commonsdk", "login err... FuseManager is null");
            return;
        }
        // Example: after an accepted login at t=10000 ms, a call at t=11200 is rejected (1200 <
        // 1500) and one at t=11600 passes.
        if (System.currentTimeMillis() - lastLoginTime < 1500) {
            Log.e("commonsdk", "调用登录间隔太快");
            return;
        }
        lastLoginTime = System.currentTimeMillis();
        // Both version getters call into the fuse plugin, so this log line adds two proxy calls to
        // every accepted login.
        Log.i("commonsdk", "当前融合版本" + getFuseVersionName() + "\t当前sdk版本" + getChannelVersion());
        FuseProxy.invoke(FuseFunctionName.login, new Class[]{Activity.class}, new Object[]{activity});
    }

    public void reLogin(Activity activity) {
        // reLogin is also refused within 1500 ms of the last accepted login, and it does not
        // update lastLoginTime.
        if (System.currentTimeMillis() - lastLoginTime < 1500) {
            Log.e("commonsdk", "刚调了login，调用reLogin不能间隔太快");
            return;
        }
        if (System.currentTimeMillis() - lastReLoginTime < 1500) {
            Log.e("commonsdk", "调用切换账号登录间隔太快");
            return;
        }
        lastReLoginTime = System.currentTimeMillis();
        FuseProxy.invoke(FuseFunctionName.reLogin, new Class[]{Activity.class}, new Object[]{activity});
    }

    public void charge(Activity activity, KKKGameChargeInfo chargeInfo) {
        if (System.currentTimeMillis() - lastChargeTime < 1500) {
            Log.e("commonsdk", "调用充值间隔太快");
            return;
        }
        lastChargeTime = System.currentTimeMillis();
        // chargeInfo is logged in full only when the debug flag from PhoneInfoUtil is set.
        // Tracking happens either way, before forwarding.
        boolean isDebug = PhoneInfoUtil.getOWNDebug(activity);
        SdkTracker.trackCharge(chargeInfo);
        if (isDebug) {
            Logger.d("chargeInfo:" + chargeInfo.toString());
        }
        FuseProxy.invoke(FuseFunctionName.charge, new Class[]{Activity.class, KKKGameChargeInfo.class}, new Object[]{activity, chargeInfo});
    }

    public boolean hasExitView(Activity activity) {
        if (fuseManager != null) {
            // The result is cast and unboxed, so the plugin must return a non-null Boolean. When
            // no manager is loaded, false is returned without any call.
            return (boolean) FuseProxy.invokeForResult(FuseFunctionName.hasExitView, new Class[]{Activity.class}, new Object[]{activity});
        }
        return false;
    }

    public void showExitView(Activity activity) {
        if (fuseManager != null) {
            // Called through invokeForResult, but the returned value is discarded.
            FuseProxy.invokeForResult(FuseFunctionName.showExitView, new Class[]{Activity.class}, new Object[]{activity});
        }
    }

    public void roleLogin(Activity activity, KKKGameRoleData gameRoleData) {
        // The defaults are written into the caller's object, which is then both tracked and
        // forwarded.
        gameRoleData = fillDefaultRoleData(gameRoleData);
        SdkTracker.trackRole(gameRoleData);
        FuseProxy.invoke(FuseFunctionName.roleLogin, new Class[]{Activity.class, KKKGameRoleData.class}, new Object[]{activity, gameRoleData});
    }

    public void roleCreate(Activity activity, KKKGameRoleData gameRoleData) {
        gameRoleData = fillDefaultRoleData(gameRoleData);
        SdkTracker.trackRole(gameRoleData);
        FuseProxy.invoke(FuseFunctionName.roleCreate, new Class[]{Activity.class, KKKGameRoleData.class}, new Object[]{activity, gameRoleData});
    }

    public void roleLevelUpdate(Activity activity, KKKGameRoleData gameRoleData) {
        gameRoleData = fillDefaultRoleData(gameRoleData);
        SdkTracker.trackRole(gameRoleData);
        FuseProxy.invoke(FuseFunctionName.roleLevelUpdate, new Class[]{Activity.class, KKKGameRoleData.class}, new Object[]{activity, gameRoleData});
    }

    /**
     * 填充空值为"0"
     *
     * @param gameRoleData role data
     * @return the same role data
     */
    private KKKGameRoleData fillDefaultRoleData(KKKGameRoleData gameRoleData) {
        // Null or empty values become "0": a power of "" becomes "0", while "1200" is kept. Only
        // these four fields are touched.
        if (TextUtils.isEmpty(gameRoleData.getPower())) {
            gameRoleData.setPower("0");
        }
        if (TextUtils.isEmpty(gameRoleData.getProfessionId())) {
            gameRoleData.setProfessionId("0");
        }
        if (TextUtils.isEmpty(gameRoleData.getPartyRoleId())) {
            gameRoleData.setPartyRoleId("0");
        }
        if (TextUtils.isEmpty(gameRoleData.getPartyId())) {
            gameRoleData.setPartyId("0");
        }
        return gameRoleData;
    }

    public void showPersonView(Activity activity) {
        FuseProxy.invoke(FuseFunctionName.showPersonView, new Class[]{Activity.class}, new Object[]{activity});
    }

    public void onStart(Activity activity) {
        FuseProxy.invoke(FuseFunctionName.onStart, new Class[]{Activity.class}, new Object[]{activity});
    }

    public void onRestart(Activity activity) {
        FuseProxy.invoke(FuseFunctionName.onRestart, new Class[]{Activity.class}, new Object[]{activity});
    }

    public void onPause(Activity activity) {
        FuseProxy.invoke(FuseFunctionName.onPause, new Class[]{Activity.class}, new Object[]{activity});
    }

    public void onResume(Activity activity) {
        FuseProxy.invoke(FuseFunctionName.onResume, new Class[]{Activity.class}, new Object[]{activity});
        // Step 1003 is tracked after the fuse call on every resume, not only the first.
        SdkTracker.trackStep(1003);
    }

    public void onStop(Activity activity) {
        FuseProxy.invoke(FuseFunctionName.onStop, new Class[]{Activity.class}, new Object[]{activity});
    }

    public void onWindowFocusChanged() {
        // No parameter types or arguments are passed for this call.
        FuseProxy.invoke(FuseFunctionName.onWindowFocusChanged, null, null);
    }

    /**
     * Set once by onDestroy and never cleared; only handleMessage reads it.
     */
    private boolean destroyed = false;// 销毁标志，销毁后不再回调

    public void onDestroy(Activity activity) {
        // Nulling the handler stops loadFuse's task and initFuseSdk from posting, while messages
        // already queued are stopped by destroyed instead.
        handler = null;
        destroyed = true;

        FuseProxy.invoke(FuseFunctionName.onDestroy, new Class[]{Activity.class}, new Object[]{activity});
        LogManager.logAtOnce("commonsdk", "KKKGameSdk onDestroy");
        Logger.d("KKKGameSdk onDestroy");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The ints are autoboxed, and their types are given as Integer.class, not int.class, in
        // the type array.
        FuseProxy.invoke(FuseFunctionName.onActivityResult, new Class[]{Integer.class, Integer.class, Intent.class}, new Object[]{requestCode, resultCode, data});
    }

    public void onNewIntent(Intent intent) {
        FuseProxy.invoke(FuseFunctionName.onNewIntent, new Class[]{Intent.class}, new Object[]{intent});
    }

    public void onConfigurationChanged(Configuration newConfig) {
        FuseProxy.invoke(FuseFunctionName.onConfigurationChanged, new Class[]{Configuration.class}, new Object[]{newConfig});
    }

    public String getPackageId(Context context) {
        return (String) FuseProxy.invokeForResult(FuseFunctionName.getPackageId, new Class[]{Context.class}, new Object[]{context});
    }

    public int getDeployId(Context context) {
        // Cast and unboxed, so the plugin must return a non-null Integer.
        return (int) FuseProxy.invokeForResult(FuseFunctionName.getDeployId, new Class[]{Context.class}, new Object[]{context});
    }

    // 获取当前渠道sdk版本
    private String getChannelVersion() {
        // These three getters feed the login log line and the version check in initChannelSdk.
        return (String) FuseProxy.invokeForResult(FuseFunctionName.getCurrentChannelVersion, null, null);
    }

    // 获取当前融合版本名
    private String getFuseVersionName() {
        return (String) FuseProxy.invokeForResult(FuseFunctionName.getCurrentFuseVersionName, null, null);
    }

    // 获取当前融合版本号
    private int getFuseVersionCode() {
        return (int) FuseProxy.invokeForResult(FuseFunctionName.getCurrentFuseVersionCode, null, null);
    }

    public String getCurrentUserId(Activity activity) {
        return (String) FuseProxy.invokeForResult(FuseFunctionName.getCurrentUserId, new Class[]{Activity.class}, new Object[]{activity});
    }

    public void openGmPage(Context context) {
        Logger.d("openGmPage");
        FuseProxy.invoke(FuseFunctionName.openGmPage, new Class[]{Context.class}, new Object[]{context});
    }

    /**
     * @param context context
     * @param gravity 页面位置
     */
    public void openRealNamePage(Context context, int gravity) {
        // Uses the same function name as the three-argument overload; the two differ only in their
        // parameter type arrays.
        FuseProxy.invoke(FuseFunctionName.openRealNamePage, new Class[]{Context.class, Integer.class}, new Object[]{context, gravity});
    }

    public void openRealNamePage(Context context, int gravity, final KKKCallback callback) {
        Logger.d("openRealNamePage");
        // Adapts the caller's KKKCallback to the plugin's ICallback. callback is dereferenced
        // without a check, so it must be non-null by the time a result arrives.
        final ICallback fuseCallback = new ICallback() {
            @Override
            public void onLoadImage(Bitmap bitmap) {

            }

            @Override
            public void setAnimation(Animation animation) {

            }

            @Override
            public void onSuccess(String result) {
                // Success and failure are forwarded. Images and animations are ignored.
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(String result, int code) {
                callback.onFailure(result, code);
            }
        };

        FuseProxy.invoke(FuseFunctionName.openRealNamePage, new Class[]{Context.class, Integer.class, ICallback.class}, new Object[]{context, gravity, fuseCallback});
    }

    public boolean checkBindPhoneState() {
        return (boolean) FuseProxy.invokeForResult(FuseFunctionName.checkBindPhoneState, null, null);
    }

    /**
     * 打开绑定手机页面
     *
     * @param activity activity
     * @param callback 回调信息
     */
    public void openBindPhonePage(final Activity activity, final KKKCallback callback) {
        // Same adapter as in openRealNamePage: only success and failure reach the caller.
        final ICallback fuseCallback = new ICallback() {
            @Override
            public void onLoadImage(Bitmap bitmap) {

            }

            @Override
            public void setAnimation(Animation animation) {

            }

            @Override
            public void onSuccess(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(String result, int code) {
                callback.onFailure(result, code);
            }
        };
        FuseProxy.invoke(FuseFunctionName.openBindPhonePage, new Class[]{Activity.class, ICallback.class}, new Object[]{activity, fuseCallback});
    }

    /**
     * 日志回调handler
     *
     * @param handler log handler
     */
    public void logHandler(Handler handler) {
        // Logger.handler is static, so this replaces any handler set before, for every Logger
        // user.
        Logger.handler = handler;
    }

    /**
     * 用于动态申请授权
     *
     * @param activity           activity
     * @param permissions        要申请的权限
     * @param permissionCallBack 申请结果回调
     */
    public void checkPermission(final Activity activity, String[] permissions, final PermissionCallBack permissionCallBack) {
        // Each null check returns after a log line, without calling permissionCallBack.
        if (activity == null) {
            Logger.d("activity is null");
            return;
        }
        if (permissions == null) {
            Logger.d("permissions is null");
            return;
        }
        if (permissionCallBack == null) {
            Logger.d("permissionCallBack is null");
            return;
        }
        Logger.d("KKKGameSdk checkPermission begin...");
        PermissionUtil.checkPermission(activity, permissions, new IRequestPermissionCallBack() {
            @Override
            public void checkPermission(String[] permissions, String[] reasons) {
                // Grant results are passed through unchanged.
                permissionCallBack.checkPermissionResult(permissions, reasons);
            }
        });
    }

    public boolean shouldShowRequestPermissionRationaleCompat(Activity activity, String permission) {
        return PermissionUtil.shouldShowRequestPermissionRationaleCompat(activity, permission);
    }

    /**
     * 提供外调接口到达设置页面
     *
     * @param activity activity
     */
    public void goToSettingPage(Activity activity) {
        PermissionUtil.goSetting(activity);
    }

    /**
     * 切换到demo地址
     *
     * @param activity activity
     */
    public void changeHostDemo(Activity activity) {
        // buildConfig reads the host setting only when loadFuse creates the fuse manager.
        Utils.setChangeHost(activity, 1);
    }

    /**
     * 切换到test地址
     *
     * @param activity activity
     */
    public void changeHostTest(Activity activity) {
        Utils.setChangeHost(activity, 2);
    }

    /**
     * 切换到online地址
     *
     * @param activity activity
     */
    public void changeHostOnline(Activity activity) {
        Utils.setChangeHost(activity, 3);
    }

    /**
     * 欢迎页接口
     *
     * @param activity activity
     * @param callback callback
     */
    void initWelcomeActivity(Activity activity, ICallback callback) {
        // Package-private, so only code in cn.draritro.gamesdk can call it.
        FuseProxy.invoke(FuseFunctionName.initWelcomeActivity, new Class[]{Activity.class, ICallback.class}, new Object[]{activity, callback});
    }

    /**
     * 留一个扩展接口供外部使用
     *
     * @param activity activity
     * @param key      key
     * @param value    value
     * @param callback 若为KKKCallback则包装后传给融合，否则原样传入
     */
    public Object extendFunctionExecute(Activity activity, String key, String value, final Object callback) {
        Object returnValue = null;
        // Only a KKKCallback is wrapped; any other object, or null, is passed to the plugin as is.
        if (callback != null && callback instanceof KKKCallback) {
            final ICallback fuseCallback = new ICallback() {
                @Override
                public void onLoadImage(Bitmap bitmap) {
                }

                @Override
                public void setAnimation(Animation animation) {
                }

                @Override
                public void onSuccess(String result) {
                    // 传进来的这个callback为外部实例化的sdk的回调，类型为KKKCallback
                    ((KKKCallback) callback).onSuccess(result);
                }

                @Override
                public void onFailure(String result, int code) {
                    // 传进来的这个callback为外部实例化的sdk的回调，类型为KKKCallback
                    ((KKKCallback) callback).onFailure(result, code);
                }
            };
            // Returns whatever the plugin returns, possibly null.
            returnValue = FuseProxy.invokeForResult(FuseFunctionName.extendFunctionExecute, new Class[]{Activity.class, String.class, String.class, Object.class}, new Object[]{activity, key, value, fuseCallback});
        } else {
            returnValue = FuseProxy.invokeForResult(FuseFunctionName.extendFunctionExecute, new Class[]{Activity.class, String.class, String.class, Object.class}, new Object[]{activity, key, value, callback});
        }
        return returnValue;
    }

    /**
     * 留一个扩展接口供外部使用
     *
     * @param activity activity
     * @param key      key
     * @param value    value
     */
    public Object extendFunctionExecute(Activity activity, String key, String value) {
        // Passing null takes the unwrapped branch.
        return extendFunctionExecute(activity, key, value, null);
    }


    /**
     * 埋点事件
     *
     * @param event  埋点事件名
     * @param params 埋点携带的参数
     */
    public void onEvent(Activity activity, CommonEvent event, Map<String, String> params) {
        // The event becomes a String by concatenation with "", giving its toString() value, or
        // "null" when event is null.
        FuseProxy.invoke(FuseFunctionName.onEvent, new Class[]{Activity.class, String.class, Map.class}, new Object[]{activity, event + "", params});
    }

}
