/*
 * Mutable game init parameters that CommonInterface.init receives. shell_version is a public
 * field, while the rest are private. fromId3k, layoutLeft and yLocation have only getters.
 */
package cn.draritro.gamesdk.base.entity;

import cn.draritro.gamesdk.base.util.Config;

/**
 * 游戏初始化参数，shell_version 由 KKKGameSdk 写入
 */
public class KKKGameInitInfo {

    public String shell_version;

    private boolean landScape;
    private int floatPosition;
    private int rate;
    private String productName;
    private boolean debug;
    private Config config;
    /**
     * Because it starts as "" and nothing reassigns it, getFromId3k never returns null.
     */
    private String fromId3k = "";
    /**
     * No setter exists, so this stays false and the float point reads as not on the left.
     */
    private boolean layoutLeft;
    /**
     * For example, 0.5 would mean half of the screen height. Without a setter this stays 0.0f.
     */
    private float yLocation;

    public boolean isLandScape() {
        return landScape;
    }

    public void setLandScape(boolean landScape) {
        this.landScape = landScape;
    }

    public int getFloatPosition() {
        return floatPosition;
    }

    public void setFloatPosition(int floatPosition) {
        this.floatPosition = floatPosition;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    /**
     * 浮点是否靠左
     */
    public boolean isLayoutLeft() {
        return layoutLeft;
    }

    /**
     * 浮点纵向位置，屏幕高度的比例
     */
    public float getyLocation() {
        return yLocation;
    }

    public String getFromId3k() {
        return fromId3k;
    }
}
