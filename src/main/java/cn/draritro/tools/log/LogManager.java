/*
 * Keeps an append-only text log and can send it to a server. logAtOnce writes each line to Logcat
 * and to one shared file. uploadFile reads that whole file on a pooled thread and posts it as a
 * form. The file location is shared static state: it lies in the JVM temp directory before init
 * and in the app's files directory after it.
 */
package cn.draritro.tools.log;

import android.content.Context;
import android.util.Log;

import cn.draritro.tools.thread.ThreadManager;

import java.io.File;
import java.io.FileWriter;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 本地日志文件：logAtOnce 立即写入，uploadFile 把日志文件上报到服务端
 */
public class LogManager {

    private static final String TAG = "kkk_tools";
    private static File logFile;

    private static synchronized File getLogFile() {
        if (logFile == null) {
            // This fallback means lines logged before init still land in a file.
            logFile = new File(System.getProperty("java.io.tmpdir"), "kkk_log.txt");
        }
        return logFile;
    }

    public static synchronized void init(Context context) {
        logFile = new File(context.getFilesDir(), "kkk_log.txt");
    }

    public static synchronized void logAtOnce(String tag, String msg) {
        Log.d(tag, msg);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        // Append mode keeps earlier lines. Try-with-resources closes and flushes the writer after
        // every line, and a write failure only prints a stack trace.
        try (FileWriter writer = new FileWriter(getLogFile(), true)) {
            writer.write(time + " " + tag + " " + msg + "\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void uploadFile(final Context context, final int logType, final String taskId, final String url, final String userId, final JSONObject params) {
        // Re-points the log file to the files directory before reading, so lines written to the
        // temp file before init are not sent.
        init(context);
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = getLogFile();
                    String content = file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
                    // Each value is URL-encoded for the form body. A null userId is sent as empty,
                    // and params goes in as its JSON text, or the word null when absent.
                    String body = "log_type=" + logType + "&task_id=" + URLEncoder.encode(taskId, "UTF-8")
                            + "&user_id=" + URLEncoder.encode(userId == null ? "" : userId, "UTF-8")
                            + "&params=" + URLEncoder.encode(String.valueOf(params), "UTF-8")
                            + "&log=" + URLEncoder.encode(content, "UTF-8");
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setConnectTimeout(10000);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream os = conn.getOutputStream();
                    os.write(body.getBytes("UTF-8"));
                    os.close();
                    // Asking for the response code completes the request. Any failure on this
                    // thread is only logged and never reported to the caller.
                    Log.d(TAG, "日志上报结果：" + conn.getResponseCode());
                    conn.disconnect();
                } catch (Exception e) {
                    Log.e(TAG, "日志上报失败：" + e);
                }
            }
        });
    }
}
