/*
 * Routes analytics events either to direct upload or to on-disk storage, and keeps at most one
 * upload check queued. handleMessage acts on message codes: 0 re-registers stored files at
 * startup, 1 handles a new event, 2 stores an event whose upload failed, and 3 runs the upload
 * check that scheduleUpload posted. Begin events wait in pendingEvents until their end event
 * arrives. Stored events go to a realtime or a normal EventStorage, and storeEvent hands a file to
 * UploadManager once it is full or old enough.
 */
package com.valnetec.analyse;

import android.os.Message;
import com.valnetec.sdk.analyse.CCConfig;
import com.valnetec.sdkmodel.util.CCDeviceMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventUploadHandler {
    private static EventUploadHandler instance = null;

    /**
     * 实时上传数据存储
     * 用于保存实时上传数据, 不能用于其他数据
     */
    private EventStorage realtimeStorage = null;

    /**
     * 正常上传数据存储
     */
    private EventStorage normalStorage = null;

    //保存时长类事件(未处理的)
    private Map<String, AnalyseEvent> pendingEvents = new HashMap<String, AnalyseEvent>();

    //上次普通数据上传时间
    private long lastNormalUploadTime = 0;

    //上次实时数据上传时间
    private long lastRealtimeUploadTime = 0;

    //是否有upload的检查msg被扔到messagequeue
    private boolean uploadScheduled = false;

    //当前上传msg被扔到messagequeue里的时间， 用于控制同一时间只有一个上传checkmsg位于messagequeue
    private long scheduledUploadTime = 0;

    //有网络时，是否需要立即上传
    private boolean uploadImmediately = false;

    public static EventUploadHandler getInstance() {
        if (instance == null)
            instance = new EventUploadHandler();

        return instance;
    }

    /**
     * Keeps only the earliest pending check. With one queued for 10000, a request for 12000 or
     * 10000 returns at once. A request for 8000 removes the queued what=3 messages and posts a new
     * task for 8000.
     */
    public void scheduleUpload(long uploadTime) {
        synchronized (this) {
            if (uploadScheduled) {
                if (scheduledUploadTime <= uploadTime) {
                    return;
                }

                MessageDispatcher.getHandler().removeMessages(3);
            }

            scheduledUploadTime = uploadTime;
            uploadScheduled = true;
        }

        UploadTask messageUploadInterval = new UploadTask(3);
        messageUploadInterval.setScheduledTime(scheduledUploadTime);
        TaskExecutor.post(messageUploadInterval);
    }

    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 0: {
                // Direct upload on any network is enabled only when the stored flag reads true,
                // ignoring case; otherwise direct upload needs wifi.
                String value = ConfigManager.getString(AnalyseSdk.getContext(), "coco_uploadimm");
                if (value != null && value.toLowerCase().equals("true")) {
                    uploadImmediately = true;
                }

                AnalyseLog.debug("Execute thread init");
                //更新配置
                AnalyseConfig.updateConfig();

                //程序重启时，注册upload

                List<String> realtimeFiles = new ArrayList<String>();
                //add file to uploadmanager to wait upload
                getRealtimeStorage().listFiles(realtimeFiles);
                // Realtime files are queued without any age check.
                for (int i = 0; i < realtimeFiles.size(); i++) {
                    UploadManager.addFile(realtimeFiles.get(i), true);
                }

                List<String> normalFiles = new ArrayList<String>();
                //add file to uploadmanager to wait upload
                getNormalStorage().listFiles(normalFiles);
                long currentTime = System.currentTimeMillis();
                // Normal files are named by their creation time in milliseconds, and a name that
                // does not parse is deleted. Example: name 1000000 at current time 8200000 gives
                // 7200 seconds, so with a 3600-second limit the file is deleted rather than
                // queued.
                for (int i = 0; i < normalFiles.size(); i++) {
                    String name = normalFiles.get(i).substring(normalFiles.get(i).lastIndexOf("/") + 1);
                    long filetime = 0;
                    try {
                        filetime = Long.parseLong(name);
                    } catch (Exception e) {
                        AnalyseLog.debug("file error ：" + normalFiles.get(i));
                        FileCleaner.deleteFile(normalFiles.get(i));
                        continue;
                    }

                    //过期文件丢弃
                    long expried = (currentTime - filetime) / 1000;
                    if (expried > AnalyseConfig.getFileExpireSeconds()) {
                        AnalyseLog.debug("file " + normalFiles.get(i) + " need to discard");
                        FileCleaner.deleteFile(normalFiles.get(i));
                    } else {
                        UploadManager.addFile(normalFiles.get(i), false);
                    }

                }
                break;
            }
            //TEvent
            case 1: {
                AnalyseEvent event = (AnalyseEvent) msg.obj;

                //时长类，加入pendingMap
                if (event.isBegin) {
                    if (null != pendingEvents.get(event.name)) {
                        pendingEvents.remove(event.name);
                    }
                    pendingEvents.put(event.name, event);

                } else {

                    //要保存的事件
                    AnalyseEvent eventToStore = event;
                    //event_end带long类型属性duration
                    if (event.isEnd) {
                        AnalyseEvent beginEvent = pendingEvents.get(event.name);
                        // An end event with no matching begin leaves the switch, so it is neither
                        // stored nor uploaded.
                        if (beginEvent == null) {
                            break;
                        }

                        // The begin event is the one that gets kept, carrying the elapsed time:
                        // begin at 5000 and end at 8000 give a duration of 3000.
                        beginEvent.duration = event.timestamp - beginEvent.timestamp;
                        eventToStore = beginEvent;

                        pendingEvents.remove(eventToStore.name);
                    }

                    //arg1为0时，满足网络条件则直接上传
                    if (msg.arg1 == 0
                            && uploadImmediately
                            && NetworkUtils.getNetworkType() != CCDeviceMethod.NetNone) {
                        AnalyseLog.debug("upload event directly");
                        UploadManager.uploadEvent(eventToStore);
                    } else if (msg.arg1 == 0
                            && NetworkUtils.getNetworkType() == CCDeviceMethod.NetWifi) {
                        AnalyseLog.debug("upload event directly");
                        UploadManager.uploadEvent(eventToStore);
                    } else {
                        storeEvent(eventToStore);
                    }
                }
                break;
            }
            case 2: {
                AnalyseLog.debug("event upload failed, save it");
                storeEvent((AnalyseEvent) msg.obj);

                break;
            }

            case 3: {
                AnalyseLog.debug("execute upload message");

                // Clearing the flags before the check lets scheduleUpload queue the next check,
                // even one for a later time.
                synchronized (this) {
                    uploadScheduled = false;
                    scheduledUploadTime = 0;
                }

                //check if need upload
                UploadManager.checkUpload();

                break;
            }
            default:
                break;
        }
    }

    /**
     * Created on first use in CCConfig.HightLevelDir; handleMessage and storeEvent share this one
     * instance.
     */
    private EventStorage getRealtimeStorage() {
        if (realtimeStorage == null) {
            realtimeStorage = new EventStorage(CCConfig.HightLevelDir);
        }
        return realtimeStorage;
    }

    private EventStorage getNormalStorage() {
        if (normalStorage == null) {
            normalStorage = new EventStorage(CCConfig.LowLevelDir);
        }
        return normalStorage;
    }

    private void storeEvent(AnalyseEvent event) {
        EventStorage storage = null;
        long uploadtime = 0;
        //实时事件
        if (event.realtime) {
            storage = getRealtimeStorage();
            uploadtime = lastRealtimeUploadTime;
        } else {
            storage = getNormalStorage();
            uploadtime = lastNormalUploadTime;
        }

        if (storage == null) {
            AnalyseLog.error("failed to get storage");
            return;
        }

        // When the file is empty, the interval clock restarts at now, so the age limit counts from
        // the first event of a fresh file rather than from an older upload.
        if (storage.isEmpty()) {
            long now = System.currentTimeMillis();
            if (event.realtime) {
                lastRealtimeUploadTime = now;
                uploadtime = now;
            } else {
                lastNormalUploadTime = now;
                uploadtime = now;
            }
        }

        // The name is taken before the write and close, and this same name is handed to
        // UploadManager.
        String storageFileName = storage.getFileName();

        AnalyseLog.debug("storage event " + event.name + " to file " + storageFileName);
        storage.write(event);

        long now = System.currentTimeMillis();

        // The file is closed and queued when it reaches the configured event count or when more
        // than the upload interval has passed. Example: with a 60-second interval and a clock
        // started at 0, an event written at 61000 ms closes it.
        if ((storage.getEventCount() >= AnalyseConfig.getMaxEventsPerFile())
                || (now - uploadtime) > AnalyseConfig.getUploadIntervalSeconds() * 1000) {
            //封闭此文件
            storage.close();
            //add file to uploadmanager to wait upload
            AnalyseLog.debug("storage " + storageFileName + " need upload");
            UploadManager.addFile(storageFileName, event.realtime);
        }
    }
}
