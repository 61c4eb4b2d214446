/*
 * Builds files and directories under the external storage root with a trailing slash when it is
 * mounted. Otherwise the prefix is empty and names are used as given.
 */
package com.tellerex.winebuyer.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class FileUtils {
	private String rootPath;
	private int counter = 0;

	public FileUtils() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			rootPath = Environment.getExternalStorageDirectory() + "/";
		} else {
			rootPath = "";
		}
	}

	public String getRootPath() {
		return rootPath;
	}

	public File createFile(String fileName) throws IOException {
		// createNewFile's boolean result is ignored, so an existing file is returned the same way
		// as a new one. An IOException propagates when, for instance, the parent directory is
		// absent.
		File file = new File(rootPath + fileName);
		file.createNewFile();
		return file;
	}

	public File createDirectory(String dirName) {
		// mkdir creates only the last path level and its result is ignored, so the returned File
		// may not exist.
		File dir = new File(rootPath + dirName);
		dir.mkdir();
		return dir;
	}
}
