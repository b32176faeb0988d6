/*
 * Mirrors the game Activity's lifecycle callbacks, and each one receives that Activity.
 * onActivityResult and onNewIntent pass the request and result codes and the Intent through
 * unchanged.
 */
package cn.draritro.gamesdk.base.inter;

import android.app.Activity;
import android.content.Intent;

/**
 * 需要游戏 Activity 生命周期的渠道实现此接口
 */
public interface IActivityCycle {
    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Activity activity, Intent intent);
}
