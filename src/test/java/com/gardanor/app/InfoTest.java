/*
 * Exercises the info page reached from Home. Each social and legal link opens ShowWebView on its
 * address and keeps later navigation inside that WebView. Each call button asks before dialing.
 * The EULA page renders the licence strings, and the options menu offers info and home on several
 * screens. Each test starts from a fresh launch.
 */
package com.gardanor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {

	private static Activity infoPage() {
		Activity home = Device.launch();
		Device.click(home, R.id.about_inf_btn);
		return Device.next();
	}

	@Test
	public void theInfoPageOpensEachPageCallsAndTheEula() {
		Activity info = infoPage();
		assertTrue(info instanceof Infopage);
		int[] links = { R.id.facebook_btn, R.id.twitter_btn, R.id.youtube_btn, R.id.flicker_btn, R.id.term_of_use_link,
				R.id.privacy_and_security_link };
		String[] addresses = { "http://m.facebook.com/exampleinsurer", "http://m.twitter.com/exampleinsurer",
				"http://m.youtube.com/exampleinsurer", "http://m.flickr.com/#/photos/exampleinsurer/",
				"http://www.insurer.example/Welcome/Home/footer/use_terms.aspx?WebVersion=yes",
				"http://www.insurer.example/Welcome/Home/footer/MainPrivacyAndSecurity.aspx?WebVersion=yes" };
		// links and addresses are paired by index, so both arrays must keep the same order and
		// length.
		for (int i = 0; i < links.length; i++) {
			Device.click(info, links[i]);
			Activity web = Device.next();
			assertTrue(web instanceof ShowWebView);
			assertEquals(View.VISIBLE, web.findViewById(R.id.table01).getVisibility());
			WebView page = web.findViewById(R.id.webview);
			assertEquals(addresses[i], shadowOf(page).getLastLoadedUrl());
			// The client returns true and the last loaded address changes to the follow-up, so the
			// WebView loads the next page itself.
			assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, addresses[i] + "?page=2"));
			assertEquals(addresses[i] + "?page=2", shadowOf(page).getLastLoadedUrl());
		}
		Device.click(info, R.id.eula_link);
		assertTrue(Device.next() instanceof EULA);

		// All three call buttons share one title and one number, and nothing is dialed before the
		// positive button.
		for (int call : new int[] { R.id.policy_call_btn, R.id.report_claim_btn, R.id.free_quote_btn }) {
			Device.click(info, call);
			assertEquals("Dial (800) GARDANOR", Device.alertTitle());
			assertNull(Device.nextIntent());
			Device.press(Device.alert(), DialogInterface.BUTTON_POSITIVE);
			assertEquals("tel:1-800-378-7262", Device.nextIntent().getDataString());
		}
	}

	@Test
	public void theEulaShowsTheLicenceAndItsLogoGoesHome() {
		Activity info = infoPage();
		Device.click(info, R.id.eula_link);
		Activity eula = Device.next();
		// The licence is loaded as data rather than from an address, so the check reads the last
		// loaded data.
		String shown = shadowOf((WebView) eula.findViewById(R.id.webview_eula)).getLastLoadData().data;
		assertTrue(shown.contains(eula.getString(R.string.eula_tittle)));
		assertTrue(shown.contains(eula.getString(R.string.eula_application)));
		assertTrue(shown.contains(eula.getString(R.string.eula_language)));
		Device.click(eula, R.id.logo_btn);
		assertTrue(Device.next() instanceof Home);
	}

	@Test
	public void everyScreensMenuOffersInfoAndHome() {
		Activity home = Device.launch();
		// Puts Home's menu into a RoboMenu to count its items: exactly two, info and home.
		Menu menu = new RoboMenu(home);
		home.onCreateOptionsMenu(menu);
		assertEquals(2, menu.size());
		assertNotNull(menu.findItem(R.id.info_btn));
		assertNotNull(menu.findItem(R.id.home_btn));
		shadowOf(home).clickMenuItem(R.id.info_btn);
		Activity info = Device.next();
		assertTrue(info instanceof Infopage);

		// Home is reachable from the quote screen's menu and from the info page's menu alike.
		Device.click(home, R.id.quick_quote_btn);
		Activity quote = Device.next();
		shadowOf(quote).clickMenuItem(R.id.home_btn);
		assertTrue(Device.next() instanceof Home);
		shadowOf(info).clickMenuItem(R.id.home_btn);
		assertTrue(Device.next() instanceof Home);
	}
}
