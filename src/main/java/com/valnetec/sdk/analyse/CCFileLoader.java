package com.valnetec.sdk.analyse;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class CCFileLoader {

	/**
	 * The whole file, or null when it does not exist.
	 */
	public static byte[] readFile(String path) throws IOException {
		File file = new File(path);
		if (!file.exists()) {
			return null;
		}
		// readFully fills exactly this many bytes and throws EOFException if the file ends sooner.
		byte[] data = new byte[(int) file.length()];
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			in.readFully(data);
		}
		return data;
	}
}
