/*
 * Plain holder for one API result, and toString prints all three fields for logging.
 */
package cn.draritro.gamesdk.sdk.http;

/**
 * 接口返回：code 为 0 表示成功，msg 为服务器或本地的提示，data 为解密后的数据（可为空）
 */
public class HttpResponse {
    public int code;
    public String msg;
    public String data;

    @Override
    public String toString() {
        return "HttpResponse{code=" + code + ", msg='" + msg + "', data='" + data + "'}";
    }
}
