package com.draritro.h5game;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import cn.draritro.gamesdk.KKKGameSdk;
import android.support.multidex.MultiDex;

import java.util.Iterator;

public class H5Application extends Application {

    private String currentProcessName;

    /**
     * Scans running processes for the given pid and returns its name, or null if none matches. The
     * name is kept before the label lookup, which throws for a process whose name is no package
     * (a secondary process); that exception is logged. The label lookup result is discarded.
     */
    private String getProcessName(int pID) {
        String processName = null;
        ActivityManager am = (ActivityManager) this
                .getSystemService(Context.ACTIVITY_SERVICE);
        Iterator<ActivityManager.RunningAppProcessInfo> i = am.getRunningAppProcesses().iterator();
        PackageManager pm = this.getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = i.next();
            try {
                if (info.pid == pID) {
                    processName = info.processName;
                    pm.getApplicationLabel(pm.getApplicationInfo(
                            info.processName, PackageManager.GET_META_DATA));
                    return processName;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return processName;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        //如果在5.0以下，则使用MultiDex方法加載
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            MultiDex.install(this);
        }
        currentProcessName = getProcessName(android.os.Process.myPid());
        Log.d("commonsdk", "Application app = " + currentProcessName);
        // SDK hooks run only in the main process, whose name equals the package name. Other
        // processes of the app skip them.
        if (getPackageName().equals(currentProcessName)) {
            KKKGameSdk.getInstance().attachBaseContext(this, base);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // currentProcessName was set in attachBaseContext, which runs before onCreate.
        if (getPackageName().equals(currentProcessName)) {
            KKKGameSdk.getInstance().initApplication(this);
        }
    }
}
