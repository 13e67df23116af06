package com.welsavia.warship;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.ck.imperialwarships.en.R;
import com.valnetec.sdkmodel.util.CCDeviceInfo;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	@Before
	public void offline() {
		TestApp.online(false);
	}

	/** What Lua received for the callback id. */
	static String lua(int id) {
		String answer = null;
		for (String message : TestApp.logs("Cocos2dxLuaJavaBridge")) {
			if (message.startsWith("callLuaFunctionWithString " + id + " ")) {
				answer = message.substring(("callLuaFunctionWithString " + id + " ").length());
			}
		}
		return answer;
	}

	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		ActivityController<Main> controller = TestApp.start();
		assertTrue(TestApp.logged("AppsFlyerLib", "startTracking"));
		assertTrue(TestApp.logged("FirebaseAnalytics", "getInstance"));
		assertTrue(TestApp.logged("CCLog", "CCSystem init appId: YOUR_COCO_APP_ID, channelId: 800006"));
		assertTrue(TestApp.logged("CCLog", "init CCAnalyse success"));
		assertTrue(TestApp.logged("TalkingDataGA", "init YOUR_TDGA_APP_ID facebook_client"));
		assertTrue(TestApp.logged("CCLog", "CCSystem onResume"));
		assertTrue(TestApp.logged("CCLog", "Activity onResume"));
		// The device's identifiers stay out of the system log.
		assertFalse(TestApp.logged("JoyHardware", CCDeviceInfo.getInstance().getCkid()));

		controller.pause();
		assertTrue(TestApp.logged("CCLog", "CCSystem onPause"));
		assertTrue(TestApp.logged("CCLog", "Activity onPause"));
		CocosUtil.createAccount("1001");
		controller.stop().destroy();
		assertFalse(SDKHelper.isSDKInited);
		assertNull(CocosUtil.account);
		SDKHelper.isSDKInited = true;
	}

	@Test
	public void backKeyAsksBeforeExit() {
		Main main = TestApp.start().get();
		CocosUtil.createAccount("1002");
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.closeDialog_content), shadowOf(dialog).getMessage().toString());
		assertEquals(main.getString(R.string.closeDialog_cancel), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(TestApp.logged("Cocos2dxHelper", "terminateProcess"));
		assertNotNull(CocosUtil.account);

		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.closeDialog_yes), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(TestApp.logged("Cocos2dxHelper", "terminateProcess"));
		assertNull(CocosUtil.account);
	}

	@Test
	public void deviceInfoForLua() {
		TestApp.start();
		Main.getUUID(11);
		Main.getPackageInfo(12);
		SDKHelper.getType(13);
		assertTrue(lua(11).matches("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}"));
		assertEquals("com.ck.imperialwarships.en|1", lua(12));
		assertEquals("facebook_client|10000", lua(13));
		assertTrue(TestApp.logged("Cocos2dxLuaJavaBridge", "releaseLuaFunction 13"));
	}

	@Test
	public void noticeShowsThePage() {
		TestApp.start();
		Main.showNotice("http://127.0.0.1/notice.html");
		WebView page = (WebView) ShadowDialog.getLatestDialog().findViewById(R.id.webView);
		assertEquals("http://127.0.0.1/notice.html", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void updateDownloadsThenInstalls() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		byte[] apk = Files.readAllBytes(Paths.get("target", "resources.ap_"));
		Main main = TestApp.start().get();
		File saved = new File(Environment.getExternalStorageDirectory(), "download/game.apk");
		saved.delete();
		try (LocalServer server = new LocalServer()) {
			server.body = apk;
			Main.startDownloadPackage(server.url("/game.apk"));
			assertTrue(TestApp.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
			Intent install = shadowOf(main).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertEquals(apk.length, saved.length());
			Main.getProgress(21);
			Main.getApkSize(22);
			assertEquals("100", lua(21));
			assertEquals(String.valueOf(apk.length), lua(22));

			Main.startDownloadPackage(server.url("/game.apk"));
			assertNotNull(shadowOf(main).getNextStartedActivity());
			assertEquals(1, server.received());

			// Another app's package put in its place is not installed: the update is downloaded again.
			PackageInfo other = new PackageInfo();
			other.packageName = "com.other.app";
			shadowOf(main.getPackageManager()).setPackageArchiveInfo(saved.getAbsolutePath(), other);
			Main.startDownloadPackage(server.url("/game.apk"));
			assertTrue(TestApp.waitFor(() -> server.received() == 2));
			assertTrue(TestApp.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
		}
	}

	@Test
	public void restartAndHttpPost() throws Exception {
		Main main = TestApp.start().get();
		SDKHelper.restartGame(main);
		Intent restart = shadowOf(main).getNextStartedActivity();
		assertEquals(Main.class.getName(), restart.getComponent().getClassName());
		assertTrue(main.isFinishing());
		assertTrue(TestApp.logged("Cocos2dxHelper", "terminateProcess"));

		try (LocalServer server = new LocalServer().answer("{\"code\":0}")) {
			assertEquals("{\"code\":0}", SDKHelper.httpPost1(server.url("/post"), "{\"uid\":7}"));
			LocalServer.Request request = server.take();
			assertEquals("POST", request.method);
			assertEquals("{\"uid\":7}", request.body);
		}
	}
}
