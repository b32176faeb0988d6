/*
 * Plain holder of runtime string constants, each an empty string until assigned.
 */
package cn.draritro.gamesdk.base.util;

/**
 * 融合运行时的常量信息，初始化时填充
 */
public class Constants {
    public String sdkVersion = "";
    public String huawei_company_name = "";
    public String fromId3k = "";
    public String channelName = "";
    public String channelVersion = "";
}
