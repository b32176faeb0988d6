/*
 * Holds the shell version in a process-wide static field, empty until assigned.
 */
package cn.draritro.gamesdk.fuse;

/**
 * 壳的信息，初始化时由壳传入
 */
public class ShellInfo {
    public static String shellVersion = "";
}
