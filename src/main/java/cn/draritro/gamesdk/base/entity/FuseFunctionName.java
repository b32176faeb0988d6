/*
 * Name constants for calls from the shell into the fuse layer, and each value is identical to its
 * field name. Changing a value changes the name that is requested, while code that refers to the
 * field still compiles.
 */
package cn.draritro.gamesdk.base.entity;

/**
 * 壳通过反射调用融合 CommonSdkMangerImpl 的方法名
 */
public class FuseFunctionName {
    public static final String attachBaseContext = "attachBaseContext";
    public static final String initApplication = "initApplication";
    /**
     * initChannelSdk and initSdk are two separate entries. Neither is the plain "init" that
     * ChannelFunctionName uses.
     */
    public static final String initChannelSdk = "initChannelSdk";
    public static final String initSdk = "initSdk";
    public static final String initWelcomeActivity = "initWelcomeActivity";
    public static final String login = "login";
    public static final String reLogin = "reLogin";
    public static final String charge = "charge";
    public static final String hasExitView = "hasExitView";
    public static final String showExitView = "showExitView";
    public static final String roleLogin = "roleLogin";
    public static final String roleCreate = "roleCreate";
    public static final String roleLevelUpdate = "roleLevelUpdate";
    public static final String showPersonView = "showPersonView";
    /**
     * This lifecycle set contains every lifecycle name in ChannelFunctionName and adds
     * onWindowFocusChanged and onConfigurationChanged.
     */
    public static final String onStart = "onStart";
    public static final String onRestart = "onRestart";
    public static final String onPause = "onPause";
    public static final String onResume = "onResume";
    public static final String onStop = "onStop";
    public static final String onWindowFocusChanged = "onWindowFocusChanged";
    public static final String onDestroy = "onDestroy";
    public static final String onActivityResult = "onActivityResult";
    public static final String onNewIntent = "onNewIntent";
    public static final String onConfigurationChanged = "onConfigurationChanged";
    /**
     * The get-prefixed names from here to getCurrentUserId have no counterpart in
     * ChannelFunctionName.
     */
    public static final String getPackageId = "getPackageId";
    public static final String getDeployId = "getDeployId";
    public static final String getCurrentChannelVersion = "getCurrentChannelVersion";
    public static final String getCurrentFuseVersionName = "getCurrentFuseVersionName";
    public static final String getCurrentFuseVersionCode = "getCurrentFuseVersionCode";
    public static final String getCurrentUserId = "getCurrentUserId";
    public static final String openGmPage = "openGmPage";
    public static final String openRealNamePage = "openRealNamePage";
    public static final String checkBindPhoneState = "checkBindPhoneState";
    public static final String openBindPhonePage = "openBindPhonePage";
    public static final String extendFunctionExecute = "extendFunctionExecute";
    /**
     * onEvent appears only in this set of names.
     */
    public static final String onEvent = "onEvent";
}
