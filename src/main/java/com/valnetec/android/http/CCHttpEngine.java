/*
 * Limits how many network tasks run at once and queues the rest. sendNetworkRequest starts a
 * CCNetworkTask while fewer than mMaxRunningNum are running, and otherwise appends it to the
 * waiting list. When complete is called with a request id, that task leaves the running list and
 * the oldest waiting task is started. Both lists are guarded by the lock on mRunningList, and
 * getEngine lazily creates one shared engine that sends through CCBasicNetwork.
 */
package com.valnetec.android.http;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CCHttpEngine implements ICCHttpEngineInterface {

    // 单例
    private static CCHttpEngine gNetworkEngine = null;

    public static CCHttpEngine getEngine() {
        if (gNetworkEngine == null) {
            gNetworkEngine = new CCHttpEngine(new CCBasicNetwork());
        }
        return gNetworkEngine;
    }

    private final ICCNetwork mNetwork;

    private List<CCNetworkTask> mWaitingList = new ArrayList<CCNetworkTask>();

    private List<CCNetworkTask> mRunningList = new ArrayList<CCNetworkTask>();

    protected static final int DEFAULT_MAX_RUNNING_NUM = 5;

    /**
     * Changing this later does not stop running tasks; it only affects later checks in
     * sendNetworkRequest and moveWatingTaskToRunning.
     */
    protected int mMaxRunningNum = DEFAULT_MAX_RUNNING_NUM;

    protected CCHttpEngine(ICCNetwork network) {
        mNetwork = network;
    }

    /**
     * 获取当前线程looper的Handler，没有looper时使用主线程looper
     */
    protected Handler getNetworkHandler() {
        Looper myLooper = Looper.myLooper();
        if (myLooper == null) {
            myLooper = Looper.getMainLooper();
        }
        // Each task gets its own Handler, bound to the looper chosen for the thread that creates
        // the task.
        return new Handler(myLooper);
    }

    @Override
    public void sendNetworkRequest(CCHttpRequest request,
                                   ICCHttpResponseHandler handler) {
        // Both lists are guarded by mRunningList's lock, so the check and the push are one step.
        synchronized (mRunningList) {
            if (mRunningList.size() < mMaxRunningNum) {
                pushRunningTask(request, handler);
            } else {
                pushWaitingTask(request, handler);
            }
        }
    }

    public int getmMaxRunningNum() {
        return mMaxRunningNum;
    }

    public void setmMaxRunningNum(int mMaxRunningNum) {
        this.mMaxRunningNum = mMaxRunningNum;
    }

    @Override
    public void cancelNetworkRequest(CCHttpRequest request) {

        // 取消请求: 等待中的不再执行; 正在执行的不再回调, 直到结束(complete)前仍占运行栈的位置
        if (request != null) {
            synchronized (mRunningList) {
                // Tasks are matched by request id, so every running task with that id is cancelled
                // and every waiting one with that id is removed.
                for (CCNetworkTask task : mRunningList) {
                    if (task.getRequest().getmId() == request.getmId()) {
                        task.cancel();
                    }
                }
                for (Iterator<CCNetworkTask> it = mWaitingList.iterator(); it.hasNext(); ) {
                    if (it.next().getRequest().getmId() == request.getmId()) {
                        it.remove();
                    }
                }
            }
        }
    }

    protected void pushRunningTask(CCHttpRequest request,
                                   ICCHttpResponseHandler handler) {
        synchronized (mRunningList) {
            CCNetworkTask task = CreateNetworkTask(request, handler);

            System.out.println("create task pushRunningTask:" + task.getId());
            mRunningList.add(task);

            task.start();
        }
    }

    /**
     * Removes and returns only the first running task whose request id matches, or returns null
     * when none does; null entries are skipped.
     */
    protected CCNetworkTask popRunningTask(int reqId) {
        CCNetworkTask task = null;

        synchronized (mRunningList) {
            for (int i = 0; i < mRunningList.size(); i++) {

                task = mRunningList.get(i);

                if (task == null) {
                    continue;
                }

                if (task.getRequest().getmId() == reqId) {
                    System.out.println("pop task:" + task.getId());
                    mRunningList.remove(i);
                    return task;
                }
            }

            task = null;
        }

        return task;
    }

    protected void pushWaitingTask(CCHttpRequest request,
                                   ICCHttpResponseHandler handler) {
        synchronized (mRunningList) {

            CCNetworkTask task = CreateNetworkTask(request, handler);

            System.out.println("create task pushWaitingTask:" + task.getId());

            mWaitingList.add(task);
        }
    }

    /**
     * 创建网络任务，可以重载进行定制
     */
    protected CCNetworkTask CreateNetworkTask(CCHttpRequest request,
                                              ICCHttpResponseHandler handler) {
        return new CCNetworkTask(request, getNetworkHandler(), handler, this);
    }

    /**
     * 将等待栈的第一个任务移入运行栈
     */
    protected void moveWatingTaskToRunning() {

        synchronized (mRunningList) {
            int watingSize = mWaitingList.size();
            int runSize = mRunningList.size();
            // Moves at most one task per call, and only when a slot is free; a null head is
            // dropped from the waiting list without being started.
            if (watingSize > 0 && runSize < mMaxRunningNum) {
                CCNetworkTask task = mWaitingList.get(0);
                if (task != null) {
                    System.out.println("move task:" + task.getId());
                    mRunningList.add(task);
                    task.start();
                }

                mWaitingList.remove(0);
            }
        }
    }


    /**
     * The pop must come before the move, so the waiting task takes the slot the finished task
     * freed. In the other order the running list could still be full, and nothing would move.
     */
    @Override
    public void complete(int reqId) {
        // 从运行栈删除任务
        popRunningTask(reqId);

        // 移动等待栈的任务到运行栈
        moveWatingTaskToRunning();
    }
}
