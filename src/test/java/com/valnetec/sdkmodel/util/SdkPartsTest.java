package com.valnetec.sdkmodel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Build;
import android.os.Looper;

import com.valnetec.android.http.CCBasicNetwork;
import com.valnetec.android.http.CCHttpEngine;
import com.valnetec.android.http.CCHttpGet;
import com.valnetec.android.http.CCHttpPost;
import com.valnetec.android.http.CCHttpResponse;
import com.valnetec.android.http.ICCHttpResponseHandler;
import com.valnetec.sdk.CCCacheUser;
import com.valnetec.sdk.CCSDKUniqueID;
import com.valnetec.sdkmodel.http.CCHttpURLs;
import com.valnetec.sdkmodel.http.CCSDKStandardHttpPost;
import com.welsavia.warship.LocalServer;
import com.welsavia.warship.TestApp;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SdkPartsTest {
	private final Context app = RuntimeEnvironment.getApplication();
	/** Answers as "ok <body>" or "fail <status>", each marked with whether it came on the main looper. */
	private final List<String> answers = new ArrayList<String>();
	private final ICCHttpResponseHandler handler = new ICCHttpResponseHandler() {
		public void onRequestSuccess(CCHttpResponse response, String parsed) {
			answers.add("ok " + parsed + (Looper.myLooper() == Looper.getMainLooper()));
		}

		public void onRequestFail(CCHttpResponse response) {
			answers.add("fail " + response.getStatusCode() + (Looper.myLooper() == Looper.getMainLooper()));
		}
	};

	@Test
	public void httpEngine() throws Exception {
		try (LocalServer server = new LocalServer().answer("hi")) {
			CCHttpEngine engine = CCHttpEngine.getEngine();
			CCHttpGet get = new CCHttpGet(server.url("/g"));
			get.addParam("a", "1 &é");
			engine.sendNetworkRequest(get, handler);
			assertEquals("GET /g?a=1%20%26%C3%A9&", take(server));
			engine.sendNetworkRequest(new CCHttpPost(server.url("/p"), "data".getBytes()), handler);
			assertEquals("POST /p data", take(server));
			List<NameValuePair> form = Arrays.<NameValuePair>asList(new BasicNameValuePair("k", "v w"));
			engine.sendNetworkRequest(new CCSDKStandardHttpPost(server.url("/f"), form), handler);
			assertEquals("POST /f k=v+w", take(server));
			assertTrue(TestApp.waitFor(() -> answers.size() == 3));
			assertEquals("[ok hitrue, ok hitrue, ok hitrue]", answers.toString());
			server.status = 500;
			engine.sendNetworkRequest(new CCHttpGet(2, server.url("/r")), handler);
			assertTrue(TestApp.waitFor(() -> answers.size() == 4));
			assertEquals("fail 500true", answers.get(3));
			assertEquals(3, server.received());
		}
	}

	private static String take(LocalServer server) throws InterruptedException {
		LocalServer.Request request = server.take();
		return (request.method + " " + request.uri + " " + request.body).trim();
	}

	@Test
	public void httpEngineRunsFiveAtOnce() throws Exception {
		try (LocalServer server = new LocalServer()) {
			server.delay = 2000;
			CCHttpEngine engine = new CCHttpEngine(new CCBasicNetwork()) {
			};
			CCHttpGet[] gets = new CCHttpGet[7];
			for (int i = 0; i < 7; i++) {
				gets[i] = new CCHttpGet(server.url("/" + i));
				engine.sendNetworkRequest(gets[i], handler);
			}
			// A cancelled request that runs keeps its place until it ends, unanswered; one that waits never runs.
			engine.cancelNetworkRequest(gets[0]);
			engine.cancelNetworkRequest(gets[6]);
			List<?> running = ReflectionHelpers.getField(engine, "mRunningList");
			assertEquals(5, running.size());
			assertEquals(1, ((List<?>) ReflectionHelpers.getField(engine, "mWaitingList")).size());
			// The sixth starts when one of the five completes.
			assertTrue(TestApp.waitFor(() -> answers.size() == 5));
			assertTrue(TestApp.waitFor(() -> running.isEmpty()));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(5, answers.size());
			assertEquals(6, server.received());
		}
	}

	@Test
	public void cachedUsers() throws Exception {
		CCCacheManager cache = CCCacheManager.getInstance(app);
		String id = "u" + System.nanoTime();
		for (int i = 1; i <= 4; i++) {
			cache.saveCacheUser(new JSONObject().put("uid", id + i));
		}
		ArrayList<CCCacheUser> users = cache.readAllCacheUser();
		assertEquals(id + "4 " + id + "3 " + id + "2", uids(users));
		cache.saveCacheUserOne(new JSONObject().put("uid", id + "3"));
		assertEquals(id + "3", cache.readLatestCacheUser().getUid());
		assertEquals(id + "3", cache.readAllCacheUserOne().getUid());
		cache.delOneCacheUser(users.get(1));
		assertEquals(id + "4 " + id + "2", uids(cache.readAllCacheUser()));
		assertNull(cache.readAllCacheUserOne());
		// Without userCacheOne the legacy cache is read through the native decoder.
		String legacy = cache.getAvailableMainPath() + "/joyCache/joyUserCache_0_2";
		CCFileUtil.writeDataNoCompress(app, "{\"user\":[{\"_data\":{\"account\":{\"uid\":\"" + id + "L\"}}}]}", legacy);
		assertEquals(id + "L", cache.readLatestCacheUser().getUid());
		CCFileUtil.remove(legacy);
	}

	private static String uids(List<CCCacheUser> users) {
		String text = "";
		for (CCCacheUser user : users) {
			text += " " + user.getUid();
		}
		return text.trim();
	}

	@Test
	public void payAndTemporaryCache() throws Exception {
		CCCacheManager cache = CCCacheManager.getInstance(app);
		String sdk = cache.getAvailableMainPath() + "/joyCache/sdk/";
		CCFileUtil.remove(sdk + "userPayCacheOneNew");
		CCFileUtil.writeData(app, "{\"p\":\"old\"}", sdk + "userPayCacheOne");
		assertEquals("old", cache.readPayCache().getString("p"));
		cache.saveCacheUserPayOne(new JSONObject().put("p", "new"));
		assertEquals("new", cache.readPayCache().getString("p"));
		JSONArray temp = new JSONArray().put(new JSONObject().put("uid", "t"));
		cache.saveUserText(temp);
		assertEquals(temp.toString(), cache.readCacheUsertext().toString());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void devicePayload() throws Exception {
		TestApp.online(false);
		TestApp.start();
		JSONObject data = CCDateStatistical.Statistical(app);
		assertEquals("720,1280", data.getString("13"));
		assertEquals("YOUR_COCO_APP_ID", data.getString("7"));
		assertEquals(app.getPackageName(), data.getString("48"));
		assertEquals(Build.MODEL, data.getString("12"));
		// ckid is made once and kept.
		assertEquals(CCSDKUniqueID.getCkID(app), data.getString("4"));
		assertEquals(CCSDKUniqueID.getCkID(app), CCDeviceInfo.getInstance().getCkid());
	}

	@Test
	public void downloadAndLatencyToast() throws Exception {
		String path = app.getFilesDir() + "/d" + System.nanoTime();
		assertEquals(0, CCDownLoadUtils.downFile(new ByteArrayInputStream("abc".getBytes()), path));
		assertEquals("abc", CCFileUtil.readFile_joy(path));
		assertEquals(1, CCDownLoadUtils.downFile(new ByteArrayInputStream("x".getBytes()), path));
		// A download cut off part way is not saved.
		InputStream cut = new InputStream() {
			int sent = 0;

			public int read() throws IOException {
				if (sent++ < 2) {
					return 'a';
				}
				throw new IOException("connection reset");
			}
		};
		assertEquals(-1, CCDownLoadUtils.downFile(cut, path + "c"));
		assertFalse(new File(path + "c").exists());
		CCNetworkLatency.setApplicationContext(app);
		CCNetworkLatency.Start();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3999));
		assertEquals(0, ShadowToast.shownToastCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals("网络状态不好，请耐心等候", ShadowToast.getTextOfLatestToast());
		CCNetworkLatency.Start();
		CCNetworkLatency.Close();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void fileAndMd5() throws Exception {
		String path = app.getFilesDir() + "/f";
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 500; i++) {
			text.append("数据").append(i);
		}
		CCFileUtil.writeData(app, text.toString(), path);
		assertTrue(new File(path).length() < text.length());
		assertEquals(text.toString(), CCFileUtil.readFile(path));
		CCFileUtil.writeDataNoCompress(app, "plain", path);
		try {
			CCFileUtil.readFile(path);
			throw new AssertionError("plain text read as compressed");
		} catch (IOException expected) {
		}
		assertTrue(CCFileUtil.deleteData(app, path));
		assertNull(CCFileUtil.readFile(path));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", CCHttpURLs.getMd5("abc"));
		assertEquals("66ddcd97cfdeabb2f6fb8a999b4bc76f", CCHttpURLs.getMd5("é"));
	}
}
