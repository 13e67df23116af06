/*
 * Robolectric tests of both analytics engines end to end: most tests start the test app, trigger
 * or write events, then check what a LocalServer received and what lies in the stored "h" and "l"
 * folders. setUp points the upload URL at the local server and resets the engines' static state by
 * reflection, so each test begins empty. expect polls while moving the shadow clock, and stored
 * and ids read the compressed files back through CCFileUtil.
 */
package com.valnetec.sdk.analyse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Message;
import android.os.MessageQueue;

import com.valnetec.analyse.AnalyseSdk;
import com.valnetec.analyse.EventUploadHandler;
import com.valnetec.analyse.MessageDispatcher;
import com.valnetec.sdkmodel.util.CCFileUtil;
import com.welsavia.warship.CocosUtil;
import com.welsavia.warship.LocalServer;
import com.welsavia.warship.TestApp;

import java.io.File;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AnalyseTest {
	private LocalServer server;
	private File files;

	@Before
	public void setUp() throws Exception {
		server = new LocalServer();
		// Every upload of this test goes to the local server's /e path.
		ReflectionHelpers.setStaticField(CCAnalyseSetting.class, "UploadURL", server.url("/e"));
		// The engine's singletons outlive a test: let them take this test's files dir.
		ReflectionHelpers.setStaticField(CCExecute.class, "mInstance", new CCExecute());
		ReflectionHelpers.setStaticField(EventUploadHandler.class, "instance", null);
		((List<?>) ReflectionHelpers.getStaticField(CCUploader.class, "mHighLevel")).clear();
		((List<?>) ReflectionHelpers.getStaticField(CCUploader.class, "mLowLevel")).clear();
		// Both accounts are cleared so that events here do not carry a "u" object from an earlier
		// test's login.
		CocosUtil.account = null;
		CCSystem.setAccount(null);
		files = RuntimeEnvironment.getApplication().getFilesDir();
	}

	@After
	public void tearDown() {
		server.close();
	}

	/** The query of each upload received by event id, once all of ids came; the clock moves on so that retries fire. */
	private Map<String, Map<String, String>> expect(String... ids) throws Exception {
		TestApp.waitFor(() -> {
			// Each poll moves the clock five minutes, so messages delayed up to that long fall due
			// between polls.
			ShadowSystemClock.advanceBy(Duration.ofMinutes(5));
			return server.received() >= ids.length;
		});
		Map<String, Map<String, String>> got = new HashMap<>();
		// An id received twice, as from a retried upload, overwrites its earlier entry; the loop
		// stops once every id is present and leaves any later requests untaken.
		while (!got.keySet().containsAll(Arrays.asList(ids))) {
			LocalServer.Request r = server.take();
			// A null request fails with the ids collected so far as its message.
			assertNotNull(got.keySet().toString(), r);
			Map<String, String> q = new HashMap<>();
			// Splits the query after '?' into name=value pairs and URL-decodes each value.
			for (String p : r.uri.substring(r.uri.indexOf('?') + 1).split("&")) {
				int i = p.indexOf('=');
				q.put(p.substring(0, i), URLDecoder.decode(p.substring(i + 1), "UTF-8"));
			}
			// The event id is parameter 28 without its first two characters: a value "abinit" is
			// filed under "init".
			got.put(q.get("28").substring(2), q);
		}
		return got;
	}

	/** The events stored in folder dir, oldest file first; none while a file is half written. */
	private List<JSONObject> stored(String dir) {
		List<JSONObject> events = new ArrayList<>();
		try {
			File[] list = new File(files, dir).listFiles();
			// Files sort by path, which matches creation order while the millisecond names have
			// equal length.
			Arrays.sort(list);
			for (File f : list) {
				JSONArray a = new JSONArray(CCFileUtil.readFile(f.getPath()));
				for (int i = 0; i < a.length(); i++) {
					events.add(a.getJSONObject(i));
				}
			}
		} catch (Exception e) {
			// Any failure, including a missing folder where listFiles gives null, empties the list
			// so that a waitFor poll simply tries again.
			events.clear();
		}
		return events;
	}

	private String ids(String dir) {
		StringBuilder s = new StringBuilder();
		for (JSONObject e : stored(dir)) {
			// optString gives "" for an event with no e key; each event adds its id and a space,
			// e.g. "init login ".
			s.append(e.optString("e")).append(' ');
		}
		return s.toString();
	}

	/** A stored file as the engine writes it, holding one event. */
	private File write(String dir, Object name, String id) throws Exception {
		File f = new File(files, dir + "/" + name);
		// Compressed like the engine's own files; the id goes into the JSON unescaped, so it must
		// need no escaping.
		CCFileUtil.writeData(null, "[{\"e\":\"" + id + "\",\"s\":\"1\",\"n\":\"none\",\"d\":\"0\"}]", f.getPath());
		return f;
	}

	@Test
	public void initReachesServer() throws Exception {
		TestApp.online(true);
		TestApp.start();
		Map<String, String> q = expect("init").get("init");
		// Expected values of parameters 18 and 7; 99 must have the 32-character lowercase hex form
		// that CCHttpURLs.getMd5 returns.
		assertEquals("wifi", q.get("18"));
		assertEquals("YOUR_COCO_APP_ID", q.get("7"));
		assertTrue(q.get("99").matches("[0-9a-f]{32}"));
	}

	@Test
	public void accountCarriedUntilLogout() throws Exception {
		// Offline, so events stay in the "h" folder where they can be read back.
		TestApp.online(false);
		TestApp.start();
		CocosUtil.createAccount("acc1");
		CocosUtil.setName("Ann");
		CocosUtil.setLevel(5);
		CocosUtil.setGameServer("s1");
		CocosUtil.login();
		CocosUtil.logout();
		CCSystem.getSysAnalyse().onEvent("after", true);
		assertTrue(TestApp.waitFor(() -> ids("h").contains("after")));
		List<JSONObject> h = stored("h");
		// The init event stored at start comes first, so index 1 is login, 2 logout and 3 after.
		assertEquals("init login logout after ", ids("h"));
		assertEquals("{\"id\":\"acc1\",\"name\":\"Ann\",\"level\":5,\"server\":\"s1\",\"type\":\"TypeTYPE1\"}",
				h.get(1).getJSONObject("u").toString());
		assertEquals("acc1", h.get(2).getJSONObject("u").getString("id"));
		assertFalse(h.get(3).has("u"));

		// Back online, the new login reaches the server with the new account's id in parameter 29.
		TestApp.online(true);
		CocosUtil.createAccount("acc2");
		CocosUtil.login();
		assertEquals("acc2", expect("login").get("login").get("29"));
	}

	@Test
	public void filesRollOverAndUpload() throws Exception {
		TestApp.online(false);
		TestApp.start();
		assertTrue(TestApp.waitFor(() -> ids("h").contains("init")));
		// The high-level file was started longer ago than the upload interval.
		ReflectionHelpers.setField(CCExecute.getSingleton(), "mLastUploadHighLevel", System.currentTimeMillis() - 301000L);
		// 12000 random bytes become a 16000-character Base64 label that compression cannot shrink
		// much, so big's file grows large.
		byte[] noise = new byte[12000];
		new Random().nextBytes(noise);
		CCAnalyseInterface a = CCSystem.getSysAnalyse();
		a.onEvent("small", false);
		a.onEvent("late", true);
		a.onEvent("big", Base64.getEncoder().encodeToString(noise), false);
		a.onEvent("kept", true);
		assertTrue(TestApp.waitFor(() -> ids("h").contains("kept")));
		TestApp.online(true);
		// Afterwards only kept remains in h and l is empty: nothing that was uploaded stays on
		// disk.
		expect("init", "late", "small", "big");
		assertEquals("kept ", ids("h"));
		assertEquals("", ids("l"));
	}

	@Test
	public void failedUploadsAreStored() throws Exception {
		// Every upload answers 500, so each attempt fails.
		server.status = 500;
		// A file made one second ago, found and queued at start together with init.
		File file = write("h", System.currentTimeMillis() - 1000, "retry");
		TestApp.online(true);
		TestApp.start();
		expect("retry", "init");
		// Both failed events are stored back in h, retry first because its file is older.
		assertTrue(TestApp.waitFor(() -> ids("h").equals("retry init ")));
		// The original file still holds one event, so the failed event is not appended to it
		// again.
		assertEquals(1, new JSONArray(CCFileUtil.readFile(file.getPath())).length());
	}

	@Test
	public void storedFilesQueuedAtStart() throws Exception {
		// 8 * 24 * 3600 * 1000 = 691200000 ms back: the old h file is still uploaded, while the
		// old l file is deleted unsent.
		long now = System.currentTimeMillis(), old = now - 8 * 24 * 3600 * 1000L;
		write("h", old, "oldH");
		write("l", now - 1000, "newL");
		// named has a name that is no time; it must be deleted like the expired file.
		File expired = write("l", old, "oldL"), named = write("l", "x", "bad");
		// A file cut short, as when the app dies while writing it.
		File corrupt = write("h", now - 2, "cut");
		byte[] data = CCFileLoader.readFile(corrupt.getPath());
		// Dropping the last 8 bytes leaves zlib data that CCCompress.decompress rejects, so the
		// file must be deleted rather than sent.
		Files.write(corrupt.toPath(), Arrays.copyOf(data, data.length - 8));
		TestApp.online(true);
		TestApp.start();
		expect("oldH", "newL");
		assertFalse(expired.exists() || named.exists() || corrupt.exists());
		assertFalse(TestApp.logged("CCLog", "upload low level file " + expired));
	}

	@Test
	public void beginEndGiveOneEvent() throws Exception {
		TestApp.online(false);
		TestApp.start();
		// A session that began long ago, so that its length can't pass for the fight's.
		ReflectionHelpers.setStaticField(CCEvent.class, "mSession", "1000");
		CCAnalyseInterface a = CCSystem.getSysAnalyse();
		a.onEventBegin("fight", "Boß", false);
		// 1.1 s between begin and end, so fight's d, in whole seconds, must land between 1 and 3.
		Thread.sleep(1100);
		a.onEventEnd("fight");
		// An end with no begin stores nothing, as the expected ids show.
		a.onEventEnd("alone");
		a.onEvent("mark", false);
		assertTrue(TestApp.waitFor(() -> ids("l").contains("mark")));
		assertEquals("fight mark ", ids("l"));
		JSONObject fight = stored("l").get(0);
		// The label comes back as given, non-ASCII ß included.
		assertEquals("Boß", fight.getString("lb"));
		assertTrue(fight.getLong("d") >= 1 && fight.getLong("d") <= 3);
		// Session second 1000 makes mark's duration, counted from it, far above 1000000 s.
		assertTrue(stored("l").get(1).getLong("d") > 1000000);
	}

	/** Upload checks asked for while one waits are folded into it, in both engines. */
	@Test
	public void uploadChecksWhileOneWaitsAreFolded() throws Exception {
		Handler execute = CCHandler.getExecuteHandler(), dispatcher = MessageDispatcher.getHandler();
		// Messages already waiting, e.g. from an earlier test, are counted first so the check
		// measures only this test's additions.
		int before = waiting(execute, CCExecuteMessage.MessageUpload) + waiting(dispatcher, 3);
		long hour = 3600 * 1000L;
		for (int i = 0; i < 3; i++) {
			// Three requests to each engine, all an hour ahead.
			CCExecute.getSingleton().needUpload(hour);
			EventUploadHandler.getInstance().scheduleUpload(System.currentTimeMillis() + hour);
		}
		// before + 2 means one waiting message per engine, with its three requests folded into it.
		assertEquals(before + 2, waiting(execute, CCExecuteMessage.MessageUpload) + waiting(dispatcher, 3));
		// Removes the hour-long messages so they cannot fire in a later test.
		execute.removeMessages(CCExecuteMessage.MessageUpload);
		dispatcher.removeMessages(3);
	}

	/** How many messages of kind what wait in handler's queue, once the analytics worker has sent all it was given. */
	private static int waiting(Handler handler, int what) throws InterruptedException {
		// A latch queued on the single worker: once it runs, every task queued earlier, such as a
		// CCMessage send, has run too.
		CountDownLatch sent = new CountDownLatch(1);
		CCThreadPool.execute(sent::countDown);
		sent.await();
		int n = 0;
		MessageQueue queue = handler.getLooper().getQueue();
		// Holds the queue's lock so the looper thread cannot change the list during the walk.
		synchronized (queue) {
			for (Message m = ReflectionHelpers.getField(queue, "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
				// Only messages of the given kind addressed to this handler count.
				n += m.getTarget() == handler && m.what == what ? 1 : 0;
			}
		}
		return n;
	}

	@Test
	public void analyseSdkQueuesStoredFiles() throws Exception {
		TestApp.online(true);
		// get() on the started app gives the Main activity that AnalyseSdk.init takes.
		com.welsavia.warship.Main main = TestApp.start().get();
		expect("init");
		// Written after start, so only AnalyseSdk.init can find and queue this file.
		write("l", System.currentTimeMillis() - 1000, "sdkL");
		AnalyseSdk.init(main, "app", "800006");
		expect("sdkL");
	}
}
