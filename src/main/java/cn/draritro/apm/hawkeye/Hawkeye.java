/*
 * A single uploader shared by every table. report queues upload on the single upload thread, so
 * uploads for all tables run one at a time, in call order. upload takes the oldest rows up to
 * uploadRows and sends them as one encrypted batch, first to the main address and then to each
 * backup IP until one returns code 0. It deletes those rows only on success, so rows from a failed
 * attempt stay for the next report; results are counted in reportData.
 */
package cn.draritro.apm.hawkeye;

import cn.draritro.apm.hawkeye.net.ThreadPoolTask;
import cn.draritro.apm.jarvis.log.JLog;
import cn.draritro.apm.wakanda.db.entity.DBData;
import cn.draritro.apm.wakanda.db.tables.DBTable;
import cn.draritro.apm.wakanda.utils.DataUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 数据上报：取出数据表中未上报的行，经 DataUtil 加密压缩后 POST 到表配置的上报地址。
 * 请求体为 gzip 压缩的密文，ts 参数为 RSA 加密的 AES 密钥（base64）；返回 {code, msg}，code 为 0 时删除已上报的行
 */
public class Hawkeye {

    private static Hawkeye instance = null;
    private ReportData reportData = new ReportData();
    private boolean logOpen = false;

    public static synchronized Hawkeye getInstance() {
        if (instance == null) {
            instance = new Hawkeye();
        }
        return instance;
    }

    public void openLog() {
        logOpen = true;
    }

    public void closeLog() {
        logOpen = false;
    }

    public ReportData obtainReportData() {
        return reportData;
    }

    public void report(final DBTable table) {
        ThreadPoolTask.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                upload(table);
            }
        });
    }

    private void upload(DBTable table) {
        DBTable.TableConfig config = table.getTableConfig();
        List<DBData> rows = table.query(config.uploadRows);
        // Nothing to send, so no request is made and the statistics are unchanged.
        if (rows.size() <= 0) {
            return;
        }
        // encrypted[0] is the key string sent as ts, and encrypted[1] is the request body,
        // matching the casts below.
        Object[] encrypted = DataUtil.encryptData(DataUtil.assembleMuchData(rows), config.isRealCollection);
        // A null result ends the attempt without counting a failure; the rows remain in the table.
        if (encrypted == null) {
            return;
        }
        List<String> urls = new ArrayList<String>();
        urls.add(config.uploadUrl);
        // Backup addresses keep the main URL's protocol, port, path and query and swap only the
        // host.
        for (String ip : table.getRepeatIPs()) {
            urls.add(replaceHost(config.uploadUrl, ip));
        }
        // After the loop, code holds the result of the last attempt made; for example, HTTP 500
        // from the main address followed by an exception on the only backup leaves -1.
        int code = -1;
        for (String url : urls) {
            code = post(url, (String) encrypted[0], (byte[]) encrypted[1]);
            if (code == 0) {
                break;
            }
        }
        if (code == 0) {
            // Deletes exactly the rows that were sent, by _id, so rows inserted during the upload
            // remain.
            table.delete(rows);
            reportData.onSuccess(rows.size());
            log("上报成功 " + config.tableName + " rows=" + rows.size());
        } else {
            reportData.onFail(code);
            log("上报失败 " + config.tableName + " code=" + code);
        }
    }

    /**
     * Returns the server's code field on HTTP 200 and the negated status otherwise (503 gives
     * -503). It returns -1 on any exception, including a response body that is not JSON or has no
     * code.
     */
    private int post(String url, String key, byte[] body) {
        HttpURLConnection conn = null;
        try {
            // The key is URL-encoded so characters such as +, / and = survive in the query string.
            String fullUrl = url + (url.contains("?") ? "&" : "?") + "ts=" + URLEncoder.encode(key, "utf-8");
            conn = (HttpURLConnection) new URL(fullUrl).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            OutputStream os = conn.getOutputStream();
            os.write(body);
            os.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return -conn.getResponseCode();
            }
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;
            while ((len = is.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            is.close();
            return new JSONObject(bos.toString("utf-8")).getInt("code");
        } catch (Exception e) {
            log("上报异常：" + e);
            return -1;
        } finally {
            // Runs on every path, including the early negative return.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String replaceHost(String url, String ip) {
        try {
            URL u = new URL(url);
            // getPort returns -1 when the URL names no port, and the URL constructor then uses the
            // protocol's default. A malformed URL falls back to the original address.
            return new URL(u.getProtocol(), ip, u.getPort(), u.getFile()).toString();
        } catch (Exception e) {
            return url;
        }
    }

    private void log(String msg) {
        // Output needs both openLog and JLog debug mode, because JLog.d has its own gate.
        if (logOpen) {
            JLog.d("Hawkeye", msg);
        }
    }
}
