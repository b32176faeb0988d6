/*
 * String constants whose values equal their own field names. 22 of the 26 match method names in
 * CommonInterface, IActivityCycle, IApplication or IOrder, so changing a value changes which name
 * is asked for.
 */
package cn.draritro.gamesdk.base.entity;

/**
 * 融合通过 ChannelExtensionInvoker 调用渠道的方法名
 */
public class ChannelFunctionName {
    public static final String attachBaseContext = "attachBaseContext";
    /**
     * initApplication, initWelcomeActivity, extendFunctionExecute and setFuseWxApi have no method
     * of the same name in those interfaces. IApplication's Application-stage init method is named
     * initGamesApi.
     */
    public static final String initApplication = "initApplication";
    public static final String init = "init";
    public static final String initWelcomeActivity = "initWelcomeActivity";
    public static final String login = "login";
    public static final String reLogin = "reLogin";
    public static final String charge = "charge";
    public static final String getOrderId = "getOrderId";
    public static final String hasExitView = "hasExitView";
    public static final String showExitView = "showExitView";
    public static final String showPersonView = "showPersonView";
    public static final String roleCreate = "roleCreate";
    public static final String roleLogin = "roleLogin";
    public static final String roleLevelUpdate = "roleLevelUpdate";
    public static final String getChannelName = "getChannelName";
    public static final String getChannelVersion = "getChannelVersion";
    public static final String extendFunctionExecute = "extendFunctionExecute";
    public static final String setFuseWxApi = "setFuseWxApi";
    public static final String onStart = "onStart";
    public static final String onRestart = "onRestart";
    public static final String onResume = "onResume";
    public static final String onPause = "onPause";
    public static final String onStop = "onStop";
    public static final String onDestroy = "onDestroy";
    public static final String onActivityResult = "onActivityResult";
    public static final String onNewIntent = "onNewIntent";
}
