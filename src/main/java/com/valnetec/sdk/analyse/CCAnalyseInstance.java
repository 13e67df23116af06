/*
 * Turns analytics calls into background work. Each event method first asks checkEnable, then
 * builds a CCExecutor from its arguments. Where needed it marks the executor as a begin, end or
 * duration record, then submits it to CCThreadPool, so callers return without waiting. onResume
 * and onPause only log. checkEnable reads the setting on every call, so it is consulted per event
 * rather than once.
 */
package com.valnetec.sdk.analyse;

import android.app.Activity;
import com.valnetec.android.http.CCLog;

import java.util.Map;

public class CCAnalyseInstance implements CCAnalyseInterface
{
    public CCAnalyseInstance()
    {
    }

    /**
     * Only logs; no executor is queued for lifecycle changes.
     */
    @Override
    public void onResume(Activity activity)
    {
        CCLog.d("Activity onResume");
    }

    @Override
    public void onPause(Activity activity)
    {
        CCLog.d("Activity onPause");
    }

    /**
     * Plain events leave the begin, end and duration markers untouched.
     */
    @Override
    public void onEvent(String eventId, boolean highLevel)
    {
        if (checkEnable())
        {
            CCThreadPool.execute(new CCExecutor(eventId, highLevel));
        }
    }

    @Override
    public void onEvent(String eventId, String label, boolean highLevel)
    {
        if (checkEnable())
        {
            CCThreadPool.execute(new CCExecutor(eventId, label, highLevel));
        }
    }

    @Override
    public void onEvent(String eventId, String label, Map<String, Object> params,
            boolean highLevel)
    {
        if (checkEnable())
        {
            CCThreadPool.execute(new CCExecutor(eventId, label, params,
                    highLevel));
        }
    }

    @Override
    public void onEventBegin(String eventId, boolean highLevel)
    {
        if (checkEnable())
        {
            // The flag is set before execute so the worker thread sees it; setting it after
            // submission could let the task run without it.
            CCExecutor exe = new CCExecutor(eventId, highLevel);
            exe.mBegin = true;
            CCThreadPool.execute(exe);
        }
    }

    @Override
    public void onEventBegin(String eventId, String label, boolean highLevel)
    {
        if (checkEnable())
        {
            CCExecutor exe = new CCExecutor(eventId, label, highLevel);
            exe.mBegin = true;
            CCThreadPool.execute(exe);
        }
    }

    @Override
    public void onEventBegin(String eventId, String label,
            Map<String, Object> params, boolean highLevel)
    {
        if (checkEnable())
        {
            CCExecutor exe = new CCExecutor(eventId, label, params, highLevel);
            exe.mBegin = true;
            CCThreadPool.execute(exe);
        }
    }

    @Override
    public void onEventEnd(String eventId)
    {
        if (checkEnable())
        {
            // An end call always builds a low-level executor, since the interface passes no
            // highLevel flag for it, and it carries no label or params.
            CCExecutor exe = new CCExecutor(eventId, false);
            exe.mEnd = true;
            CCThreadPool.execute(exe);
        }
    }

    @Override
    public void onEventDuration(String eventId, long milSecond, boolean highLevel)
    {
        if (checkEnable())
        {
            CCExecutor exe = new CCExecutor(eventId, highLevel);
            // The duration is stored as given, zero or negative included, since no check is made
            // here.
            exe.mDuration = milSecond;
            CCThreadPool.execute(exe);
        }
    }

    @Override
    public void onEventDuration(String eventId, String label, long milSecond,
            boolean highLevel)
    {
        if (checkEnable())
        {
            CCExecutor exe = new CCExecutor(eventId, label, highLevel);
            exe.mDuration = milSecond;
            CCThreadPool.execute(exe);
        }
    }

    @Override
    public void onEventDuration(String eventId, String label,
            Map<String, Object> params, long milSecond, boolean highLevel)
    {
        if (checkEnable())
        {
            CCExecutor exe = new CCExecutor(eventId, label, params, highLevel);
            exe.mDuration = milSecond;
            CCThreadPool.execute(exe);
        }
    }

    /**
     * Returns true when analysis is allowed; with the shown CCAnalyseSetting, whose
     * isDisableAppInfo returns false, that is every call, and the disabled branch only logs.
     */
    private boolean checkEnable()
    {
        boolean disAnalyse = CCAnalyseSetting.isDisableAppInfo();
        if (disAnalyse)
        {
            CCLog.d("App analyse disabled");
        }
        return !disAnalyse;
    }
}
