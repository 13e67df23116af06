/*
 * Robolectric tests of sign-in and account calls. Each test launches Main with no network and
 * makes calls that carry a Lua function id. It then checks what the stubs logged, chiefly the
 * string the Cocos2dxLuaJavaBridge stub hands to that id. Answers may come later on the main
 * looper, so checks go through TestApp.waitFor, which idles the looper and polls.
 */
package com.welsavia.warship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;

import com.valnetec.sdk.CCConstant;
import com.valnetec.sdk.CCSdk;
import com.valnetec.sdkmodel.util.CCDeviceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
	@Before
	public void start() {
		TestApp.online(false);
		TestApp.start();
	}

	/**
	 * True once the bridge has logged text for this function id. The match uses contains, so an
	 * answer that starts with text and goes on still counts.
	 */
	private static boolean lua(int id, String text) throws InterruptedException {
		return TestApp.waitFor(() -> TestApp.logged("Cocos2dxLuaJavaBridge", "callLuaFunctionWithString " + id + " " + text));
	}

	@Test
	public void loginSetsUpBilling() throws Exception {
		// Installing the Play services package makes the GoogleApiAvailability stub answer SUCCESS
		// instead of SERVICE_MISSING.
		PackageInfo gms = new PackageInfo();
		gms.packageName = "com.google.android.gms";
		shadowOf(Main.s_instance.getPackageManager()).installPackage(gms);
		// The answer must start with this device's ckid and an underscore.
		String coco = CCDeviceInfo.getInstance().getCkid() + "_";
		SDKHelper.login(7);
		assertTrue(lua(7, coco));
		assertTrue(TestApp.waitFor(() -> TestApp.logged("IabHelper", "queryInventoryAsync")));
		assertTrue(TestApp.logged("IabHelper", "startSetup"));
		// loginDefault answers the pending login through its own capitalised keys.
		SDKHelper.loginLuaFunctionId = 8;
		CocoHelper.loginDefault(Main.s_instance);
		assertTrue(lua(8, coco));
	}

	/** The game asks twice from its own thread before the SDK is ready: one sign-in, once it is, and no timer left to fail. */
	@Test
	public void loginBeforeSdkInitWaitsForIt() throws Exception {
		List<Throwable> died = new CopyOnWriteArrayList<Throwable>();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// Throwables from any thread are collected here so the last assert can fail on them;
		// finally puts the old handler back.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> died.add(e));
		try {
			// Forces the not-yet-initialised state through the private static field.
			ReflectionHelpers.setStaticField(CocoHelper.class, "isSDKInited", false);
			Thread game = new Thread(() -> {
				SDKHelper.login(5);
				SDKHelper.login(5);
			});
			game.start();
			game.join();
			shadowOf(Looper.getMainLooper()).idle();
			// The trailing space keeps loginDefault from matching.
			assertFalse(TestApp.logged("CCSDKManager", "login "));
			ReflectionHelpers.setStaticField(CocoHelper.class, "isSDKInited", true);
			assertTrue(lua(5, CCDeviceInfo.getInstance().getCkid() + "_"));
			// Waits so delayed work can run, then idles the looper to run what it posted, before
			// logins are counted.
			Thread.sleep(1500);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(1, TestApp.logs("CCSDKManager").stream().filter(m -> m.startsWith("login ")).count());
			assertEquals("[]", died.toString());
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
	}

	@Test
	public void switchAccount() throws Exception {
		SDKHelper.switchAccount(9);
		assertTrue(lua(9, "success"));
	}

	@Test
	public void accountCallsReachSdk() {
		CocoHelper.bindEmail();
		CocoHelper.bingFacebook();
		CocoHelper.resetPassword();
		assertEquals("[bindEmail, bindFacebook, resetPassword]", TestApp.logs("CCSDKManager").toString());
		assertEquals(CCConstant.SDK_VERSION_NAME, CocoHelper.getVersion());
		CCSdk.setTag("t1");
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		CCDeviceInfo.getInstance().setDeviceInfo(list);
		assertTrue(list.contains(new BasicNameValuePair("tag", "t1")));
		CCSdk.setTag(null);
	}
}
