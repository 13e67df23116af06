package com.valnetec.sdk.analyse;

import com.valnetec.android.http.CCLog;
import com.valnetec.sdkmodel.util.CCFileUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One folder of event files under the app's files dir. Each file is named by its creation time in
 * ms and holds a compressed JSON array of events; events go to the current file until makeNew().
 */
public class CCStorage {

	private File mDir;
	/**
	 * Null until getFilePath names a file; makeNew() sets it back to null.
	 */
	private String mFile = null;

	public CCStorage(String dirName) {
		mDir = new File(CCAppInfo.getContext().getFilesDir(), dirName);
	}

	/**
	 * Adds nothing when the folder is missing, because listFiles returns null then. Subfolders are
	 * skipped.
	 */
	public void getDirFileList(List<String> out) {
		File[] files = mDir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isFile()) {
				out.add(file.getAbsolutePath());
			}
		}
	}

	/**
	 * True when there is no current file yet, so the next event starts one.
	 */
	public boolean isNeedNewFile() {
		return mFile == null;
	}

	public String getFilePath() {
		if (mFile == null) {
			// Only the path is fixed here. The file itself appears on the first write.
			mFile = new File(mDir, String.valueOf(System.currentTimeMillis())).getAbsolutePath();
		}
		return mFile;
	}

	/**
	 * Conversion errors are logged, not thrown.
	 */
	public void storageEvent(CCEvent event) {
		try {
			storageEventToFile(getFilePath(), event.toJsonObj());
		} catch (JSONException | UnsupportedEncodingException e) {
			CCLog.e("storage event " + event.mEventID + " failed for " + e.getMessage());
		}
	}

	/**
	 * Bytes of the current file; 0 when there is none.
	 */
	public long getSize() {
		return mFile == null ? 0 : new File(mFile).length();
	}

	public void makeNew() {
		mFile = null;
	}

	/**
	 * Appends the event to the file's array, creating the folder and the file when missing.
	 */
	public static void storageEventToFile(String file, JSONObject event) {
		try {
			String data = CCFileUtil.readFile(file);
			// Read, append, rewrite: the whole array is decompressed and compressed again for
			// every event. If the file fails to decompress or parse, it is left as it is and the
			// event is only logged.
			JSONArray array = data == null ? new JSONArray() : new JSONArray(data);
			array.put(event);
			CCFileUtil.writeData(CCAppInfo.getContext(), array.toString(), file);
		} catch (IOException | JSONException e) {
			CCLog.e("storage event to file " + file + " failed for " + e.getMessage());
		}
	}
}
