/*
 * Holds the shell SDK version; init copies VERSION_NAME into initInfo.shell_version.
 */
package cn.draritro.gamesdk;

/**
 * 版本管理类
 * 记录sdk版本信息
 */

public class Version {

    public static final String VERSION_NAME = "6.1.0";

    public static final int VERSION_CODE = 610;
}
