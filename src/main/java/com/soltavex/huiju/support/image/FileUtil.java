/*
 * Builds the path under the external storage root and creates it, with any missing parents, on
 * first use.
 */
package com.soltavex.huiju.support.image;

import android.os.Environment;

import java.io.File;

/**
 * 本地文件目录：外部存储下的 huiju/&lt;name&gt;
 */
public class FileUtil {

	/**
	 * 取得（必要时创建）子目录，例如 getSubDir("pdf") 为 .../huiju/pdf
	 */
	public static File getSubDir(String name) {
		File dir = new File(Environment.getExternalStorageDirectory(), "huiju/" + name);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
}
