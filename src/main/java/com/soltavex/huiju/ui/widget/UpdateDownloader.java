/*
 * Shows a progress dialog while a background thread downloads the app update or a named file.
 * startDownload builds the dialog, with a cancel button when allowed, and starts the matching
 * thread. That thread writes the stream to disk in 1024-byte chunks and stores a percentage in
 * progress for ProgressHandler. At end of stream it sends MSG_APK_DONE or MSG_FILE_DONE to the
 * caller's resultHandler and dismisses the dialog.
 */
package com.soltavex.huiju.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.hybj.huiju.R;
import com.soltavex.huiju.app.GlobalContext;
import com.soltavex.huiju.support.image.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 下载对话框
 *
 */
public class UpdateDownloader {
	public static final String TYPE_APK = "apk";
	public static final String TYPE_FTP = "ftp";

	/**
	 * Codes for progressHandler and, for the two done codes, the caller's resultHandler.
	 */
	public static final int MSG_PROGRESS = 1000;
	public static final int MSG_APK_DONE = 1001;
	public static final int MSG_FILE_DONE = 1002;

	private static final String TAG = "DownloadDialog";

	private Context context;
	private Dialog dialog;
	ProgressBar progressBar;
	private Handler progressHandler;
	private Handler resultHandler;

	boolean cancelled = false;
	/**
	 * Percent of Content-Length read so far, written by the download thread and read by
	 * ProgressHandler.
	 */
	int progress;
	private String downloadType;
	private String downloadDirPath;
	private String downloadUrl;

	/**
	 * initHandler builds progressHandler on the constructing thread's looper, so construct this on
	 * a thread that has one, such as the UI thread.
	 */
	public UpdateDownloader(Context context, Handler resultHandler) {
		this.resultHandler = resultHandler;
		this.context = context;
		initHandler();
	}

	// type:要下载的文件的类型
	// url:文件的地址
	public void startDownload(String type, String url, boolean cancelable) {
		downloadType = type;
		downloadUrl = url;
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setTitle(R.string.soft_updating);

		View progressView = LayoutInflater.from(context).inflate(
				R.layout.softupdate_progress, null);
		progressBar = (ProgressBar) progressView
				.findViewById(R.id.update_progress);

		builder.setContentView(progressView);

		if (cancelable) {
			builder.setNegativeButton(R.string.soft_update_cancel,
					new CancelClickListener(this));
		}
		dialog = builder.create();

		// Back presses and outside touches do nothing; only the cancel button, when added, closes
		// the dialog before the download ends.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		// Any type other than TYPE_APK, including TYPE_FTP, takes the file download path; type
		// must not be null.
		if (type.equals(TYPE_APK)) {
			downloadApk();
		} else {
			downloadFile();
		}
	}

	/**
	 * 下载apk
	 */
	private void downloadApk() {
		Thread apkThread = new ApkDownloadThread();
		apkThread.start();
	}

	/**
	 * 下载文件
	 */
	private void downloadFile() {
		Thread fileThread = new FileDownloadThread();
		fileThread.start();
	}

	/**
	 * 显示进度条时要使用的Handler
	 */
	protected void initHandler() {
		progressHandler = new ProgressHandler(this);
	}

	/**
	 * 下载Apk的线程
	 */
	private class ApkDownloadThread extends Thread {
		@Override
		public void run() {
			int length = 0;
			try {
				// Without mounted external storage nothing is downloaded, and the thread just
				// dismisses the dialog.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					String sdPath = Environment.getExternalStorageDirectory()
							+ "/";
					downloadDirPath = sdPath + "download";
					// The APK source is the app update URL from GlobalContext; downloadUrl is not
					// used here.
					URL url = new URL(GlobalContext.getInstance().getAppUpdateUrl());
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.connect();
					length = conn.getContentLength();

					InputStream inputStream = conn.getInputStream();
					File fileRoot = new File(downloadDirPath);
					if (!fileRoot.exists()) {
						fileRoot.mkdir();
					}
					// The target file name is fixed, so an older copy is deleted first.
					File file = new File(downloadDirPath, "flashfox");
					if (file.exists()) {
						file.delete();
					}
					FileOutputStream fos;
					fos = new FileOutputStream(file);
					int downloadSize = 0;
					byte[] buffer = new byte[1024];
					int count;
					while (true) {
						count = inputStream.read(buffer);
						downloadSize += count;
						// Progress is truncated to a whole percent: 1024 of 4096 bytes gives
						// (int)(0.25 * 100) = 25.
						progress = (int) (downloadSize / (float) length * 100);
						progressHandler
								.sendEmptyMessage(UpdateDownloader.MSG_PROGRESS);
						// read returns -1 at end of stream, which ends the loop; this is the only
						// point where MSG_APK_DONE is sent.
						if (count > 0) {
							fos.write(buffer, 0, count);
						} else {
                            resultHandler
                                    .sendEmptyMessage(UpdateDownloader.MSG_APK_DONE);
							break;
						}
						// Cancellation is seen only after a chunk is written, so it leaves a
						// partial file and sends no done message.
						if (cancelled) {
							break;
						}
					}
					fos.close();
					inputStream.close();
				}

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			dialog.dismiss();
		}
	}

	/**
	 * 下载文件的线程
	 */
	private class FileDownloadThread extends Thread {
		@Override
		public void run() {
			int length = 0;
			try {
				// Only the last path segment is URL-encoded: for .../docs/a b.pdf the request goes
				// to .../docs/a+b.pdf, since URLEncoder turns spaces into plus signs.
				String filename = downloadUrl.substring(downloadUrl
						.lastIndexOf("/") + 1);
				String encodeFilename = URLEncoder.encode(filename, "utf-8");
				String url = downloadUrl.substring(0,
						downloadUrl.lastIndexOf("/"))
						+ "/" + encodeFilename;

				HttpURLConnection conn = (HttpURLConnection) new URL(url)
						.openConnection();
				conn.connect();
				length = conn.getContentLength();
				Log.i(TAG, "length:" + length);

				InputStream inputStream = conn.getInputStream();
				// The local name keeps its leading slash and the unencoded name, for example /a
				// b.pdf, and is joined under the pdf subdirectory from FileUtil.
				String path = downloadUrl.substring(downloadUrl
						.lastIndexOf("/"));

				File localPdf = new File(FileUtil.getSubDir("pdf")
						.getAbsolutePath(), path);

				// A local file whose size equals Content-Length counts as done: the caller gets
				// MSG_FILE_DONE with no progress updates, and the dialog closes.
				if (localPdf.exists() && localPdf.length() == length) {
					resultHandler.sendEmptyMessage(MSG_FILE_DONE);
					dialog.dismiss();
					return;
				}

				FileOutputStream fos = new FileOutputStream(localPdf);
				int downloadSize = 0;
				byte[] buffer = new byte[1024];
				int count;
				while (true) {
					count = inputStream.read(buffer);
					downloadSize += count;
					progress = (int) ((downloadSize / (float) length) * 100);
					progressHandler.sendEmptyMessage(UpdateDownloader.MSG_PROGRESS);
					if (count > 0) {
						fos.write(buffer, 0, count);
					} else {
						resultHandler.sendEmptyMessage(UpdateDownloader.MSG_FILE_DONE);
						break;
					}
					if (cancelled) {
						break;
					}
				}

				fos.close();
				inputStream.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			dialog.dismiss();
		}
	}


}
