package com.valnetec.sdk.analyse;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One worker thread, so tasks run in the order they were queued (a begin before its end).
 */
public class CCThreadPool {

	/**
	 * A task that throws does not stop later tasks, because the executor starts a new thread in
	 * its place.
	 */
	private static final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

	public static void execute(Runnable task) {
		mExecutor.execute(task);
	}
}
