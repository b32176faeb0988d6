package cn.draritro.tools;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * A properties value read straight from the assets, before any cached read, is the file's value,
 * and the cached read that follows gives the same.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PropertiesUtilTest {

    @Test
    public void assetsValueReadsBeforeAnyCachedRead() {
        Context context = RuntimeEnvironment.getApplication();
        // The direct read comes first, before anything can fill the cache, so it shows the file's
        // own value.
        assertEquals("http://127.0.0.1:18090", PropertiesUtil.accessProFromAssets(context, "fuse_cfg.properties", "FUSE_HOST"));
        // The cached read that follows must agree with it.
        assertEquals("http://127.0.0.1:18090", PropertiesUtil.getValue4Properties(context, "fuse_cfg.properties", "FUSE_HOST"));
    }
}
