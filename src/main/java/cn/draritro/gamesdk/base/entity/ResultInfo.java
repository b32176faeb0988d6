/*
 * code starts at -1, which is not the success value 0, so an unfilled result reads as a failure.
 * msg and data start as "" rather than null.
 */
package cn.draritro.gamesdk.base.entity;

/**
 * 融合接口返回：code 为 0 表示成功，msg 为提示，data 为解密后的数据（没有数据时为空字符串）
 */
public class ResultInfo {
    public int code = -1;
    public String msg = "";
    public String data = "";

    @Override
    public String toString() {
        return "ResultInfo{code=" + code + ", msg='" + msg + "', data='" + data + "'}";
    }
}
