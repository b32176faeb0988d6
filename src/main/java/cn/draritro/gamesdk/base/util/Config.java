package cn.draritro.gamesdk.base.util;

/**
 * 融合配置：ipModel 为请求地址环境（1 demo，2 test，3 online，4 马甲包）
 */
public class Config {
    /**
     * Defaults to 3 (online) unless initialization sets another mode.
     */
    public int ipModel = 3;
    public Constants constants;

    public Constants getConstants() {
        return constants;
    }
}
