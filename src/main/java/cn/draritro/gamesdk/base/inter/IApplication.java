/*
 * Two Application-stage hooks. attachBaseContext receives both the Application and the base
 * Context.
 */
package cn.draritro.gamesdk.base.inter;

import android.app.Application;
import android.content.Context;

/**
 * 需要在 Application 中初始化的渠道实现此接口
 */
public interface IApplication {
    void initGamesApi(Application application);

    void attachBaseContext(Application application, Context base);
}
