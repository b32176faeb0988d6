/*
 * Downloads one URL to a file on its own worker thread. start launches the thread unless one is
 * still alive, and pause clears the running flag that the copy loop checks between buffers. The
 * worker ends by posting a paused, completed or failed state to the main thread through a Handler.
 * A resume sends a Range header from the current length of the .tmp file.
 */
package cn.draritro.tools.download2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 单文件下载任务：先写入 "文件名.tmp"，下载完成后改名为目标文件；暂停后再 start 从已下载处续传。
 * 进度在百分比变化时回调，状态在暂停、完成、失败时回调，回调都在主线程。
 */
public class DownloadJob {
	private static final String TAG = "DownloadJob";
	public static final int STATE_PAUSED = 3;
	public static final int STATE_COMPLETED = 4;
	public static final int STATE_FAILED = 5;

	private final String url;
	private final File file;
	private final int id;
	private int type;
	private String name;
	private DownloadJobListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private volatile boolean running;
	private Thread worker;
	private volatile long totalSize;
	private volatile long downloadedSize;

	public DownloadJob(Context context, String url, File file, int id) {
		this.url = url;
		this.file = file;
		this.id = id;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDownloadJobListener(DownloadJobListener listener) {
		this.listener = listener;
	}

	public int getProgress() {
		// Progress is an integer percent; for example, 3 MB of 12 MB gives 25. It is 0 while the
		// total is zero or negative.
		return totalSize <= 0 ? 0 : (int) (downloadedSize * 100 / totalSize);
	}

	public synchronized void start() {
		// running is set before the alive check, so if start is called after pause but before the
		// worker tests the flag again, the pause is cancelled and the old thread carries on.
		running = true;
		if (worker != null && worker.isAlive()) {
			return;
		}
		Log.d(TAG, name + "(" + id + ", type " + type + ") 开始下载 " + url);
		worker = new Thread(new Runnable() {
			@Override
			public void run() {
				download();
			}
		});
		worker.start();
	}

	public void pause() {
		running = false;
	}

	private void download() {
		File tmp = new File(file.getPath() + ".tmp");
		HttpURLConnection conn = null;
		try {
			// The bytes already in the .tmp file, for example 4096, become the resume offset and
			// are sent as Range bytes=4096-.
			long start = tmp.exists() ? tmp.length() : 0;
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (start > 0) {
				conn.setRequestProperty("Range", "bytes=" + start + "-");
			}
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				// 服务器不支持续传，从头下载
				start = 0;
			} else if (code != HttpURLConnection.HTTP_PARTIAL) {
				throw new IOException("http code " + code);
			}
			downloadedSize = start;
			// For a 206 response the content length counts only the remaining bytes, so the offset
			// is added; for example, 4096 + 8192 gives 12288.
			totalSize = start + conn.getContentLength();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(tmp, start > 0);
			try {
				byte[] buffer = new byte[8192];
				int lastProgress = getProgress();
				int n;
				while (running && (n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					downloadedSize += n;
					// Callbacks fire only when the integer percent changes, so there are at most
					// about 100 for a download.
					if (getProgress() != lastProgress) {
						lastProgress = getProgress();
						notifyDownloading(downloadedSize);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			// Reaching this point with running false means pause stopped the loop, so the partial
			// .tmp file is kept for the next start.
			if (!running) {
				notifyState(STATE_PAUSED);
				return;
			}
			if (!tmp.renameTo(file)) {
				throw new IOException("rename failed " + file);
			}
			running = false;
			notifyState(STATE_COMPLETED);
		} catch (IOException e) {
			Log.e(TAG, "下载失败 " + url, e);
			running = false;
			notifyState(STATE_FAILED);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void notifyDownloading(final long size) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onDownloading(DownloadJob.this, size);
				}
			}
		});
	}

	private void notifyState(final int state) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onDownloadStateChanged(DownloadJob.this, state);
				}
			}
		});
	}
}
