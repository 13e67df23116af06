/*
 * creatSDFile makes sure a file and its parent directories exist. write2SDFromInput uses it to
 * copy an input stream into that file in 4096-byte chunks.
 */
package com.valnetec.sdkmodel.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CCFileUtils {

	/**
	 * 在SD卡上新建文件
	 * */
	public static File creatSDFile(String path) throws IOException {
		File file = new File(path);
		// 判斷目錄是否存在
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		if (!file.exists()) {
			file.createNewFile();
			file = new File(path);
		}
		return file;
	}

	/**
	 * 判斷文件是否存在
	 * */
	public static boolean isFileExist(String path) {
		return new File(path).exists();
	}

	/**
	 * 保存檔案到SD卡上
	 * */
	public static File write2SDFromInput(String path, InputStream input) {
		// On any failure null is returned, never the partial file.
		File file = null;
		OutputStream output = null;
		try {
			file = creatSDFile(path);
			// FileOutputStream truncates, so an existing file's content is replaced, not appended
			// to.
			output = new FileOutputStream(file);
			byte buffer[] = new byte[4096];
			int temp = 0;
			// Copies until read returns -1 at the end of the stream; the input stream is left open
			// for the caller to close.
			while ((temp = input.read(buffer)) > 0) {
				output.write(buffer, 0, temp);
			}
			output.flush();
		} catch (Exception e) {
			e.printStackTrace();
			file = null;
		} finally {
			try {
				// Closing is attempted on every path. If creatSDFile failed, output is still null,
				// and the resulting exception is caught and printed here.
				output.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return file;
	}

}
