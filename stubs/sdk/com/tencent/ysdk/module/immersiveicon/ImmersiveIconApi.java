// Stand-in for the Tencent YSDK channel SDK (not served by any registry): only the members this app calls.
package com.tencent.ysdk.module.immersiveicon;

/** Shows nothing. */
public class ImmersiveIconApi {
    private static ImmersiveIconApi instance;

    public static synchronized ImmersiveIconApi getInstance() {
        if (instance == null) {
            instance = new ImmersiveIconApi();
        }
        return instance;
    }

    public void performFeature(String feature) {
    }
}
