package com.valnetec.analyse;

import com.valnetec.sdk.analyse.CCStorage;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;

/**
 * CCStorage under EventUploadHandler's names, counting the events in the open file.
 */
public class EventStorage extends CCStorage {

    /**
     * Counts write calls whose event converted to JSON since the last close().
     */
    private int eventCount = 0;

    public EventStorage(String dirName) {
        super(dirName);
    }

    /**
     * Appends to out. Adds nothing when the folder does not exist.
     */
    public void listFiles(List<String> out) {
        getDirFileList(out);
    }

    /**
     * True when no file is open, so the next event starts one.
     */
    public boolean isEmpty() {
        return isNeedNewFile();
    }

    public String getFileName() {
        return getFilePath();
    }

    /**
     * Errors are logged, not thrown. A failed conversion leaves the count unchanged.
     */
    public void write(AnalyseEvent event) {
        try {
            storageEventToFile(getFilePath(), event.toJsonObj());
            eventCount++;
        } catch (JSONException | UnsupportedEncodingException e) {
            AnalyseLog.error("storage event " + event.name + " failed for " + e.getMessage());
        }
    }

    public int getEventCount() {
        return eventCount;
    }

    /**
     * Closes the open file; the next event starts a new one.
     */
    public void close() {
        // Only the path in memory is dropped. The written file stays on disk for upload.
        makeNew();
        eventCount = 0;
    }
}
