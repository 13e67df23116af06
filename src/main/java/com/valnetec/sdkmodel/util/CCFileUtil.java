package com.valnetec.sdkmodel.util;

import android.content.Context;

import com.valnetec.sdk.analyse.CCCompress;
import com.valnetec.sdk.analyse.CCFileLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.DataFormatException;

/**
 * The SDK's cache and event files; data written by writeData is zlib-compressed with CCCompress.
 */
public class CCFileUtil {

	/**
	 * Reads a file written by writeData; null when the file does not exist.
	 */
	public static String readFile(String path) throws IOException {
		byte[] data = CCFileLoader.readFile(path);
		if (data == null) {
			return null;
		}
		try {
			// A DataFormatException is wrapped in IOException, so a cut-short or foreign file
			// shows up as an IO failure.
			return CCCompress.decompress(data);
		} catch (DataFormatException e) {
			throw new IOException(e);
		}
	}

	/**
	 * The legacy cache's raw UTF-8 text, still encoded by the native library.
	 */
	public static String readFile_joy(String path) throws IOException {
		return new String(CCFileLoader.readFile(path), StandardCharsets.UTF_8);
	}

	/**
	 * The context is not used, so null is accepted, as the tests pass it. Always returns true;
	 * failures come as IOException.
	 */
	public static boolean writeData(Context context, String data, String path)
			throws IOException {
		writeBytes(path, CCCompress.compress(data));
		return true;
	}

	public static boolean writeDataNoCompress(Context context, String data,
			String path) throws IOException {
		writeBytes(path, data.getBytes(StandardCharsets.UTF_8));
		return true;
	}

	public static boolean deleteData(Context context, String path) {
		return remove(path);
	}

	/**
	 * True when the file is gone afterwards, including when it was never there.
	 */
	public static boolean remove(String path) {
		File file = new File(path);
		return !file.exists() || file.delete();
	}

	private static void writeBytes(String path, byte[] bytes) throws IOException {
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			// The mkdirs result is not checked. A failure shows up as FileNotFoundException from
			// the stream.
			parent.mkdirs();
		}
		// Truncates and rewrites the whole file. A crash part way leaves a cut-short file that
		// readFile then rejects.
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(bytes);
		}
	}
}
