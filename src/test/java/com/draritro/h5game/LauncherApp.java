package com.draritro.h5game;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The app's own Application, with the host's part done first: the channel build's platform
 * channel id in the manifest meta-data, the demo environment (host model 1) selected, and the
 * device's free storage.
 */
public class LauncherApp extends H5Application {

    @Override
    protected void attachBaseContext(Context base) {
        // 33 when the launcher got no channel.
        String channel = System.getProperty("launcher.channel", "33");
        PackageInfo info = Shadows.shadowOf(base.getPackageManager()).getInternalMutablePackageInfo(base.getPackageName());
        // Anything not all digits counts as a channel class name.
        if (!channel.matches("\\d+")) {
            // a channel class with no platform id: chosen by class name, under an id no channel has
            info.applicationInfo.metaData.putString("3KWAN_CHANNEL_CLASS", channel);
            channel = "999";
        }
        // The platform channel id and the deploy id take the same number.
        info.applicationInfo.metaData.putInt("3KWAN_PLATFORM_CHANLEID", Integer.parseInt(channel));
        info.applicationInfo.metaData.putInt("3KWAN_DEPLOYID", Integer.parseInt(channel));
        // commit, not apply, so the demo host is stored before the app's own start reads it.
        base.getSharedPreferences("host", Context.MODE_PRIVATE).edit().putInt("host", 1).commit();
        // the device's storage: mounted, 4 GB free
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 1 << 20 blocks of the shadow's 4096 bytes each: 1,048,576 × 4096 = 4 GB total, free and
        // available.
        ShadowStatFs.registerStats(base.getFilesDir(), 1 << 20, 1 << 20, 1 << 20);
        // Last, so the app's own attach sees the meta-data and settings above.
        super.attachBaseContext(base);
    }
}
