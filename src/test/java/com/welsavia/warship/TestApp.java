package com.welsavia.warship;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** Starts the game as Android does and reads what it logged. */
public class TestApp {
	/** Wi-Fi connected, or no network at all. Call before start. */
	public static void online(boolean wifi) {
		Context context = RuntimeEnvironment.getApplication();
		NetworkInfo info = null;
		if (wifi) {
			info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
					true, NetworkInfo.State.CONNECTED);
			// Robolectric leaves the type name empty, which a device never does.
			ReflectionHelpers.setField(info, "mTypeName", "WIFI");
		}
		// A null NetworkInfo leaves the device with no active network.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
	}

	/** Launches Main from the manifest's launcher intent, up to resumed. */
	public static ActivityController<Main> start() {
		Context context = RuntimeEnvironment.getApplication();
		// Main gets the intent a launcher would send, as the manifest declares it.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// setup drives the activity through create, start and resume.
		return Robolectric.buildActivity(Main.class, launch).setup();
	}

	/** The messages logged under tag, oldest first. */
	public static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		// ShadowLog keeps every log of the test, and the tag must match exactly.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/** Whether tag logged a message containing text. */
	public static boolean logged(String tag, String text) {
		for (String message : logs(tag)) {
			if (message.contains(text)) {
				return true;
			}
		}
		return false;
	}

	/** Runs the main looper until the condition holds; false after ten seconds. */
	public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		// 200 tries, 50 ms apart, make the ten seconds.
		for (int i = 0; i < 200; i++) {
			// Idling first runs answers already posted, so a condition met at once costs no sleep.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}
}
