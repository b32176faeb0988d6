/*
 * Counters that Hawkeye updates from the upload thread through synchronized methods; lastCode is 0
 * after a success and holds the failing code otherwise.
 */
package cn.draritro.apm.hawkeye;

/**
 * 上报统计：成功上报的行数、失败次数和最后一次的返回码
 */
public class ReportData {
    public int successRows = 0;
    public int failTimes = 0;
    public int lastCode = -1;

    synchronized void onSuccess(int rows) {
        successRows += rows;
        lastCode = 0;
    }

    synchronized void onFail(int code) {
        failTimes++;
        lastCode = code;
    }
}
