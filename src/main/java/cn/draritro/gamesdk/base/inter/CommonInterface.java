/*
 * Contract that each channel implements, with most calls taking the game Activity. The three show
 * and has methods return booleans to the caller. getUserId, getChannelName and getChannelVersion
 * return strings directly instead of going through the callback.
 */
package cn.draritro.gamesdk.base.inter;

import android.app.Activity;

import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.entity.SdkLoginInfo;

/**
 * 每个渠道都实现的接口，结果通过 init 传入的 ImplCallback 回给融合
 */
public interface CommonInterface {
    void init(Activity activity, KKKGameInitInfo gameInitInfo, ImplCallback callback);

    void login(Activity activity, SdkLoginInfo loginInfo);

    void reLogin(Activity activity, SdkLoginInfo loginInfo);

    void charge(Activity activity, KKKGameChargeInfo chargeInfo);

    void roleCreate(Activity activity, KKKGameRoleData gameRoleData);

    void roleLogin(Activity activity, KKKGameRoleData gameRoleData);

    void roleLevelUpdate(Activity activity, KKKGameRoleData gameRoleData);

    boolean showExitView(Activity activity);

    boolean hasExitView();

    boolean showPersonView(Activity activity);

    void controlFlow(Activity activity, boolean isShow);

    boolean getAdult(Activity activity);

    void setDebug(boolean isDebug);

    void onDestroy(Activity activity);

    String getUserId();

    String getChannelName();

    String getChannelVersion();
}
