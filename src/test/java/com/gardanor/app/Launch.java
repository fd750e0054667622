package com.gardanor.app;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: starts the insurer's service replacement and points the app at it, Robolectric hosts
 * the app as a device would, the launcher opens it, and what the first screen shows is printed.
 * Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void launch() {
		Activity home = Device.launch();
		System.out.println("Insurer's service replacement: gardanor.server=" + System.getProperty("gardanor.server"));
		System.out.println("Screen: " + home.getClass().getSimpleName());
		for (String text : Device.texts(home)) {
			System.out.println("  " + text.replace("\n", " / "));
		}
	}
}
