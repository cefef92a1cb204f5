/*
 * Builds a File inside a directory under the external storage root, creating the directory first.
 */
package com.lorvovo.ruiyan.util;

import android.os.Environment;

import java.io.File;

public class FileUtils {
	/** SD卡上 dir 目录(不存在则建)下的 name 文件 */
	public File createSDFILE(String dir, String name) {
		File path = new File(Environment.getExternalStorageDirectory(), dir);
		path.mkdirs();
		// Only the directories are made; the file itself is not created here.
		return new File(path, name);
	}
}
