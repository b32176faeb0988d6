package com.draritro.h5game;

import android.content.Context;
import android.content.pm.PackageInfo;

import org.robolectric.Shadows;

/**
 * The app's own Application, with the host's part done first: the channel build's platform
 * channel id in the manifest meta-data, and the demo environment (host model 1) selected.
 */
public class LauncherApp extends H5Application {

    @Override
    protected void attachBaseContext(Context base) {
        String channel = System.getProperty("launcher.channel", "33");
        PackageInfo info = Shadows.shadowOf(base.getPackageManager()).getInternalMutablePackageInfo(base.getPackageName());
        info.applicationInfo.metaData.putInt("3KWAN_PLATFORM_CHANLEID", Integer.parseInt(channel));
        info.applicationInfo.metaData.putInt("3KWAN_DEPLOYID", Integer.parseInt(channel));
        base.getSharedPreferences("host", Context.MODE_PRIVATE).edit().putInt("host", 1).commit();
        super.attachBaseContext(base);
    }
}
