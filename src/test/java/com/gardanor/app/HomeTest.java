/*
 * Checks that the launcher opens Home, and that Device.texts gives the header with its line break
 * followed by the five button labels, in screen order.
 */
package com.gardanor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void theLauncherOpensHomeWithItsHeaderAndFiveButtons() {
		Activity home = Device.launch();

		assertTrue(home instanceof Home);
		assertEquals(Arrays.asList("hello there.\nhow can we help?", "info", "accident resources", "quick quote",
				"claims center", "policy info & ID cards"), Device.texts(home));
	}
}
