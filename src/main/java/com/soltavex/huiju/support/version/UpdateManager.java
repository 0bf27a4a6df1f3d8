/*
 * Checks a remote version file, prompts the user when the server's version code is higher than the
 * installed one, downloads the APK to external storage with a progress dialog, and opens the
 * installer. checkVersion starts a VersionChecker thread whose result arrives through
 * UpdateHandler as message 0. The update button opens the progress dialog and starts a download
 * thread, which reports progress as message 1 and completion as message 2, so dialog updates and
 * installation run on the handler's thread. versionInfo, downloadProgress, progressBar and
 * cancelDownload are shared between these threads and the dialog listeners.
 */
package com.soltavex.huiju.support.version;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.hybj.huiju.R;
import com.soltavex.huiju.app.GlobalContext;
import com.soltavex.huiju.ui.widget.CustomDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateManager
{

  public final static int NO_UPDATE = 0;

  private static final String logTag = "UpdateManager";
  
  /** 正在更新 */
	public static boolean isUpdating = false;

	/** 本进程是否已检查过版本 */
	public static boolean checked = false;

	/** 新版本信息 */
	VersionInfo versionInfo = null;

	/** MessageHandler消息代号 */
	private final static int MESSAGE_PROGRESS = 1;
	/**
	 * These values must match the cases in UpdateHandler, where 1 updates the bar and 2 installs.
	 */
	private final static int MESSAGE_DOWNLOAD_DONE = 2;

	/** context */
	private Context context;
	/** 进度条 */
	ProgressBar progressBar;
	/** 进度提示框 */
	private Dialog progressDialog;
	/** progress百分比 */
	int downloadProgress;
	/** 下载目录 */
	private String downloadDir;
	/** 取消更新标识 */
	boolean cancelDownload = false;
	/** 版本信息文件放置路径 */
	private static String UPDATE_DIR;

	/** Handler消息处理  */
	private Handler handler = new UpdateHandler(this);

	/**
	 * 构造
	 * 
	 * @param context
	 */
	public UpdateManager(Context context)
	{
	  // Static, so each new manager overwrites it for every instance; it holds the full URL of the
	  // version file: base URL, then update/, then the file name.
	  UPDATE_DIR = GlobalContext.getInstance().getBaseUrl()+"update/"+GlobalContext.getInstance().getVersionFileName();
		this.context = context;
	}
	
	/**
	 * 解析版本信息文档及检查版本更新
	 * 
	 */
	public void checkVersion()
	{
		// The fetch runs on its own thread; its result comes back as message 0.
		new VersionChecker(UPDATE_DIR, handler).start();
	}
	
	/**
	 *检查版本更新, 如果需要则提示用户
	 */
	public void promptUpdateIfAvailable()
	{
		if (isNewVersionAvailable())
		{
			showUpdateDialog();
		}
	}

	/**
	 * 根据获取到的版本信息与当前版本进行比较
	 */
	private boolean isNewVersionAvailable()
	{
		// False when no info was fetched; a missing version string counts as available, otherwise
		// the remote code must exceed the installed one: remote 12 against local 11 gives true,
		// remote 11 gives false.
		boolean isAvailable = false;
		int localVerCode = getVersionCode(context);
		if (versionInfo != null)
		{
			Log.d(logTag, "VersionInfo is " + versionInfo.toString());
			// 判断是否有可用的新版本
			if ( versionInfo.getVersion()!=null&&(Integer.valueOf(versionInfo.getVersion()) <= localVerCode))
			{
				isAvailable = false;
			}
			else
			{
				isAvailable = true;
			}
		}
		return isAvailable;
	}

	/**
	 * 获取APK的版本号
	 */
	private int getVersionCode(Context context)
	{
		// Stays 0 when the package lookup fails, so any remote version above 0 is then offered.
		int versionCode = 0;
		PackageInfo versionInfo = null;
		try
		{
			Log.i("huiju.updateManager", context.getPackageName());
			versionInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}

		if (versionInfo != null)
		{
			versionCode = versionInfo.versionCode;
		}

		return versionCode;
	}

	/**
	 * 显示提示用户更新的对话框
	 */
	private void showUpdateDialog()
	{
	  CustomDialog.Builder builder = new CustomDialog.Builder(context);
    String updateInfo = versionInfo.getUpdateInfo();
		builder.setTitle(R.string.soft_update_title);
		// Literal enter## markers in the server text become line breaks.
		builder.setMessage(context.getString(R.string.soft_update_info)+"?\n"+updateInfo.replace("enter##", "\n"));
		builder.setPositiveButton(R.string.soft_update_updatebtn, new DownloadClickListener(this));
		builder.setNegativeButton(R.string.soft_update_later, new LaterClickListener(this));
		Dialog dialog = builder.create();
		// Back and outside touches do nothing, so only the two buttons close the prompt.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * 显示下载等待对话框
	 */
	final void showDownloadProgress()
	{
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setTitle(R.string.soft_updating);
		
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.softupdate_progress, null);
		// Kept for UpdateHandler's progress messages; it must be assigned before the download
		// thread starts, which is why startDownload comes last.
		progressBar = (ProgressBar) view.findViewById(R.id.update_progress);
		builder.setContentView(view);
		builder.setNegativeButton(R.string.soft_update_cancel, new CancelClickListener(this));
		progressDialog = builder.create();
		progressDialog.setCancelable(false);//点击回退键时无效
    progressDialog.setCanceledOnTouchOutside(false);//点击视图外时无效
		progressDialog.show();

		startDownload();

	}

	/**
	 * 下载最新版本
	 */
	private void startDownload()
	{
		new DownloadThread().start();
	}

	/**
	 * 安装apk
	 */
	final void installApk()
	{
		// downloadDir is set by the download thread; installation proceeds only if the file exists
		// and its canonical path lies inside that directory.
		File apkfile = new File(downloadDir, versionInfo.getName());
		if (!apkfile.exists() || downloadDir == null || !isInDirectory(new File(downloadDir), apkfile))
		{
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		// A file URI with the APK MIME type lets the system pick the package installer.
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
		context.startActivity(i);
	}

	/**
	 * 判断文件是否位于指定目录内
	 */
	private static boolean isInDirectory(File dir, File file)
	{
		try
		{
			// The trailing separator stops a sibling such as download2 from matching the download
			// directory.
			String base = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e)
		{
			return false;
		}
	}

	/**
	 * 下载apk线程
	 */
	private class DownloadThread extends Thread
	{
		@Override
		public void run()
		{
			try
			{
				// Without mounted external storage nothing is fetched or written and the dialog
				// simply closes.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
				{
					String sdpath = Environment.getExternalStorageDirectory() + "/";
					downloadDir = sdpath + "download";
					URL url = new URL(versionInfo.getUrl());
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.connect();
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();

					File file = new File(downloadDir);
					if (!file.exists())
					{
						file.mkdir();
					}
					File apkfile = new File(downloadDir, versionInfo.getName());
					// Rejects names that resolve outside the download folder, such as ones
					// containing ../, before any file is created.
					if (!isInDirectory(file, apkfile))
					{
						is.close();
						throw new IOException("Invalid file name: " + versionInfo.getName());
					}
					FileOutputStream fos = new FileOutputStream(apkfile);
					int count = 0;
					byte buf[] = new byte[1024];

					do
					{
						int numread = is.read(buf);
						count += numread;
						// Percentage of the reported content length: 51200 of 102400 bytes gives
						// 50.
						downloadProgress = (int) (((float) count / length) * 100);
						// 更新进度
						handler.sendEmptyMessage(MESSAGE_PROGRESS);
						// A read of 0 or -1 ends the loop and triggers installation through
						// message 2; a cancel instead exits at the loop test without sending it.
						if (numread <= 0)
						{
							// 下载完成通知安装
							handler.sendEmptyMessage(MESSAGE_DOWNLOAD_DONE);
							break;
						}
						fos.write(buf, 0, numread);
					} while (!cancelDownload);// 点击取消就停止下载

					fos.close();
					is.close();
				}

			} catch (MalformedURLException e)
			{
				e.printStackTrace();

			} catch (IOException e)
			{
				e.printStackTrace();

			}

			// 取消下载对话框显示
			progressDialog.dismiss();
		}
	}
}
