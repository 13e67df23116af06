package com.welsavia.warship;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		TestApp.online(false);
		TestApp.start();
		assertTrue(TestApp.logged("AppsFlyerLib", "startTracking"));
	}
}
