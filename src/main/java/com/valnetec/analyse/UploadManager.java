package com.valnetec.analyse;

import com.valnetec.sdk.analyse.CCConfig;
import com.valnetec.sdk.analyse.CCUploader;

/**
 * Hands files to CCUploader, which sends them from the analytics execute thread.
 */
public class UploadManager {

    public static void addFile(String file, boolean realtime) {
        CCUploader.upload(file, realtime);
    }

    public static void checkUpload() {
        CCUploader.upload();
    }

    /**
     * Writes the event to a file of its own and queues that file for upload at once.
     */
    public static void uploadEvent(AnalyseEvent event) {
        // A fresh storage has no open file, so this event gets a new file of its own.
        EventStorage storage = new EventStorage(event.realtime ? CCConfig.HightLevelDir : CCConfig.LowLevelDir);
        storage.write(event);
        addFile(storage.getFileName(), event.realtime);
    }
}
