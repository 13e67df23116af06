/*
 * Converts strings to and from zlib-compressed bytes with the JDK's Deflater and Inflater, going
 * through a 1024-byte buffer; CCFileUtil uses it for the SDK's stored files.
 */
package com.valnetec.sdk.analyse;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * zlib compression of UTF-8 strings.
 */
public class CCCompress {

	public static byte[] compress(String str) {
		Deflater deflater = new Deflater();
		deflater.setInput(str.getBytes(StandardCharsets.UTF_8));
		deflater.finish();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		while (!deflater.finished()) {
			// deflate returns how many bytes it filled, so looping until finished drains output
			// longer than one buffer.
			out.write(buf, 0, deflater.deflate(buf));
		}
		// Frees the native zlib memory held by the Deflater.
		deflater.end();
		return out.toByteArray();
	}

	public static String decompress(byte[] data) throws DataFormatException {
		Inflater inflater = new Inflater();
		inflater.setInput(data);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		try {
			while (!inflater.finished()) {
				int n = inflater.inflate(buf);
				// No output while zlib still wants input or a dictionary means the data stops
				// short; without this throw the loop would spin forever on a truncated file.
				if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
					throw new DataFormatException("incomplete data");
				}
				out.write(buf, 0, n);
			}
		} finally {
			// In finally so the native memory is freed even when the data is rejected.
			inflater.end();
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
