package com.welsavia.warship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;

import com.example.android.trivialdrivesample.util.IabHelper;

import java.net.URLDecoder;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
	static final String LUA = "Cocos2dxLuaJavaBridge", AF = "AppsFlyerLib", FB = "FirebaseAnalytics";
	static final String TIER = "com.ck.imperialwarships.en.m.iap.tier";

	static void has(String tag, String text) {
		assertTrue(tag + ": " + text, TestApp.logged(tag, text));
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String dialog() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Starts Main with Play services installed and signs in, which sets up billing. */
	static ActivityController<Main> signedIn() {
		TestApp.online(false);
		ActivityController<Main> app = TestApp.start();
		PackageInfo gms = new PackageInfo();
		gms.packageName = "com.google.android.gms";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
		SDKHelper.login(1);
		idle();
		return app;
	}

	static String order(LocalServer server, String tier) {
		return "{\"notifyUrl\":\"" + server.url("/notify") + "\",\"productId\":\"" + TIER + tier
				+ "\",\"uid\":7,\"serverid\":3,\"keyId\":11}";
	}

	@Test
	public void buy() throws Exception {
		try (LocalServer server = new LocalServer().answer("{\"code\":\"success\",\"amount\":\"4.99\"}")) {
			signedIn();
			SDKHelper.pay(order(server, "1"), 2);
			idle();
			assertEquals("Error purchasing: unpaid", dialog());
			assertFalse(TestApp.logged(LUA, "WithString 2 "));
			IabHelper.setPaid(true);
			try {
				SDKHelper.pay(order(server, "1"), 3);
			} finally {
				IabHelper.setPaid(false);
			}
			assertTrue(TestApp.waitFor(() -> TestApp.logged(LUA, "WithString 3 ok")));
			String body = server.take().body;
			assertEquals("param=", body.substring(0, 6));
			String json = URLDecoder.decode(body.substring(6), "utf-8");
			has("Purchase", "getOriginalJson " + json);
			assertTrue(json.contains("\"developerPayload\":\"3_7_11_"));
			assertTrue(TestApp.waitFor(() -> TestApp.logged(AF, "trackEvent af_purchase")));
			has(AF, "af_revenue=4.99");
		}
	}

	@Test
	public void purchaseOwnedAtBillingSetupIsConsumed() throws Exception {
		try (LocalServer server = new LocalServer()) {
			ActivityController<Main> app = signedIn();
			IabHelper.setPaid(true);
			try {
				SDKHelper.pay(order(server, "5"), 4);
			} finally {
				IabHelper.setPaid(false);
			}
			// The game closes before Play answers: the purchase stays owned.
			app.pause().stop().destroy();
			idle();
			assertFalse(TestApp.logged("IabHelper", "consumeAsync"));
			signedIn();
			has("IabHelper", "queryInventoryAsync owned=[" + TIER + "5]");
			has("GooglePlay", "Successful consume of sku " + TIER + "5");
			assertTrue(server.take().body.startsWith("param=%7B"));
		}
	}

	/** Buy tapped twice: the second purchase replaces the first in the store, whose consumption fails; the server refuses. */
	@Test
	public void consumeFailureAndRefusedPaymentAreNotReported() throws Exception {
		try (LocalServer server = new LocalServer().answer("{\"code\":\"fail\",\"amount\":\"4.99\"}")) {
			signedIn();
			Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
			IabHelper.setPaid(true);
			try {
				SDKHelper.pay(order(server, "20"), 5);
				SDKHelper.pay(order(server, "20"), 6);
			} finally {
				IabHelper.setPaid(false);
			}
			idle();
			assertTrue(dialog().startsWith("Error while consuming"));
			assertEquals(1, TestApp.logs(LUA).stream().filter(m -> m.endsWith(" ok")).count());
			server.take();
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				if (!before.contains(thread) && thread.getName().startsWith("Thread-")) {
					thread.join(10000);
				}
			}
			assertEquals(0, server.received());
			assertFalse(TestApp.logged(AF, "af_purchase"));
		}
	}

	@Test
	public void share() throws Exception {
		TestApp.online(false);
		TestApp.start();
		SDKHelper.share("{\"title\":\"T\",\"url\":\"http://x.test/u\",\"desc\":\"D\"}", 7);
		has("ShareDialog", "show title=T url=http://x.test/u description=D");
		SDKHelper.facebookOpen("{\"fbURL\":\"http://x.test/f\"}");
		has("ShareDialog", "show title= url=http://x.test/f description=");
		SDKHelper.share("{\"title\":\"T\",\"url\":\"http://x.test/u\"}", 8);
		SDKHelper.facebookOpen("{\"url\":\"http://x.test/f\"}");
		assertEquals(2, TestApp.logs("ShareDialog").stream().filter(m -> m.startsWith("show")).count());
	}

	@Test
	public void talkingData() throws Exception {
		TestApp.online(false);
		TestApp.start();
		CocosUtil.logout();
		try {
			TKGame.setAccount("{\"account\":\"acc\",\"area\":\"s7\",\"keyId\":\"k9\"}");
			TKGame.setLevel("{\"level\":12}");
			TKGame.setAccountName("{\"accountName\":\"Nm\"}");
			has("TDGAAccount", "setAccount acc");
			has("TDGAAccount", "setGameServer s7");
			has("TDGAAccount", "setLevel 12");
			has("TDGAAccount", "setAccountName Nm");
			assertEquals("{\"id\":\"k9\",\"name\":\"Nm\",\"level\":12,\"server\":\"s7\",\"type\":\"TypeTYPE1\"}",
					CocosUtil.account.getAccountInfo().toString());
			assertEquals(CocosUtil.account, com.valnetec.sdk.analyse.CCSystem.getAccount());
		} finally {
			CocosUtil.logout();
		}
		TKGame.onEvent("{\"event\":\"e1\",\"map\":\"{\\\"a\\\":\\\"1\\\"}\"}");
		has("TalkingDataGA", "onEvent e1 {a=1}");
		TKGame.onReward("{\"amount\":5,\"origin\":\"o\"}");
		has("TDGAVirtualCurrency", "onReward 5.0 o");
		TKGame.onPurchase("{\"item\":\"i\",\"count\":2,\"price\":1.5}");
		has("TDGAItem", "onPurchase i 2 1.5");
		TKGame.onUse("{\"item\":\"i\",\"count\":3}");
		has("TDGAItem", "onUse i 3");
		TKGame.onBegin("{\"stage\":\"st\"}");
		TKGame.onCompleted("{\"stage\":\"st\"}");
		TKGame.onFailed("{\"stage\":\"st\",\"failInfo\":\"why\"}");
		assertEquals("[onBegin st, onCompleted st, onFailed st why]", TestApp.logs("TDGAMission").toString());
		TKGame.onChargeRequest("{\"orderId\":\"o1\",\"iapId\":\"p\",\"currencyAmount\":\"4.99\",\"currencyType\":\"USD\","
				+ "\"virtualCurrencyAmount\":\"50\",\"paymentType\":\"gp\"}");
		TKGame.onChargeSuccess("{\"orderId\":\"o1\"}");
		assertEquals("[onReward 5.0 o, onChargeRequest o1 p 4.99 USD 50.0 gp, onChargeSuccess o1]",
				TestApp.logs("TDGAVirtualCurrency").toString());
	}

	@Test
	public void firebase() throws Exception {
		TestApp.online(false);
		TestApp.start();
		AnalyHelper.onLogin();
		AnalyHelper.setAccount("{\"area\":\"s7\",\"keyId\":\"k9\"}");
		AnalyHelper.setAccountName("{\"accountName\":\"Nm\"}");
		AnalyHelper.setLevel("{\"level\":12}");
		AnalyHelper.onReward("{\"amount\":5}");
		AnalyHelper.onPurchase("{\"item\":\"i\",\"count\":2,\"price\":1.5}");
		AnalyHelper.onUse("{\"item\":\"i\",\"count\":3}");
		AnalyHelper.onBegin("{\"stage\":\"st\"}");
		AnalyHelper.onCompleted("{\"stage\":\"st\"}");
		AnalyHelper.onFailed("{\"stage\":\"st\",\"failInfo\":\"why\"}");
		AnalyHelper.onChargeRequest("{\"orderId\":\"o1\",\"iapId\":\"p\",\"currencyAmount\":\"4.99\","
				+ "\"currencyType\":\"USD\",\"virtualCurrencyAmount\":\"50\",\"paymentType\":\"gp\"}");
		AnalyHelper.onChargeSuccess("{\"orderId\":\"o1\"}");
		assertThrows(JSONException.class, () -> AnalyHelper.setAccount("{\"keyId\":\"k9\"}"));
		assertThrows(JSONException.class, () -> AnalyHelper.onChargeRequest("{\"orderId\":\"o1\",\"iapId\":\"p\","
				+ "\"currencyAmount\":\"4.99\",\"currencyType\":\"USD\",\"virtualCurrencyAmount\":\"50\"}"));
		assertEquals("[getInstance, logEvent login, logEvent account_id id=k9, logEvent account_name name=Nm, "
				+ "logEvent level_up level=12, logEvent earn_virtual_currency virtual_currency_name= value=5, "
				+ "logEvent spend_virtual_currency item_name=i virtual_currency_name= value=3.0, logEvent use item_name=i value=3, "
				+ "logEvent stage_begin stage=st, logEvent stage_completed stage=st, logEvent stage_fail info=why stage=st, "
				+ "logEvent begin_checkout payment_type=gp iapid=p currency_amount=4.99 virtual_currency_amount=50.0 "
				+ "currency_type=USD order_id=o1, logEvent ecommerce_purchase order_id=o1]", TestApp.logs(FB).toString());
	}

	@Test
	public void appsFlyer() throws Exception {
		TestApp.online(false);
		TestApp.start();
		CocosUtil.logout();
		try {
			TKAdGame.onRegister("u5");
			assertEquals("u5", CocosUtil.account.getAccountId());
			TKAdGame.onLogin("u5");
			assertEquals(CocosUtil.account, com.valnetec.sdk.analyse.CCSystem.getAccount());
		} finally {
			CocosUtil.logout();
		}
		TKAdGame.onPay(2.5f);
		assertEquals("{b=true, n=1, s=x}", new TreeMap<>(TKAdGame.getEvtParam("{\"s\":\"x\",\"n\":1,\"b\":true}")).toString());
		has(AF, "trackEvent onRegister {userId=u5}");
		has(AF, "setCustomerUserId u5");
		has(AF, "trackEvent af_login {userId=u5}");
		has(AF, "trackEvent af_purchase {af_currency=USD, af_revenue=2.5}");
	}

	@Test
	public void signInWithoutPlayServices() throws Exception {
		TestApp.online(false);
		TestApp.start();
		SDKHelper.login(9);
		idle();
		has(LUA, "callLuaFunctionWithString 9 ");
		assertEquals("GOOGLE PLAY:SERVICE_MISSING", dialog());
		assertFalse(TestApp.logged("IabHelper", "startSetup"));
	}
}
