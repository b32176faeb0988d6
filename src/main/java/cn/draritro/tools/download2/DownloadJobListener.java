/*
 * Receives a DownloadJob's progress in bytes and its state changes.
 */
package cn.draritro.tools.download2;

/**
 * 下载回调，都在主线程调用。
 */
public interface DownloadJobListener {
	void onDownloading(DownloadJob job, long currentSize);

	/** state 见 DownloadJob.STATE_* */
	void onDownloadStateChanged(DownloadJob job, int state);
}
