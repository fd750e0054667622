package com.gardanor.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import insurer.InsurerService;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Plays the device's part for the tests and the start: runs the insurer's service replacement,
 * launches the app as the launcher does, opens each screen the app starts, hands results back and
 * taps what the user taps. Background tasks run as soon as they are started.
 */
final class Device {
	private static final Map<Activity, ActivityController<? extends Activity>> screens = new HashMap<Activity, ActivityController<? extends Activity>>();
	/** Where the screens opened from now on run their background tasks: at once, unless a test holds them. */
	private static ExecutorService background = new InlineExecutorService();

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the manifest's launcher activity on fresh service data; returns Home, which it opens. */
	static Activity launch() {
		InsurerService.reset();
		screens.clear();
		background = new InlineExecutorService();
		Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		start(intent);
		return next();
	}

	static Activity start(Intent intent) {
		ShadowPausedAsyncTask.overrideExecutor(background);
		try {
			Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
			screens.put(controller.get(), controller);
			idle();
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The screen the app started last, now open. */
	static Activity next() {
		return start(shadowOf(app()).getNextStartedActivity());
	}

	/** The intent the app started last, for screens outside the app such as the dialer. */
	static Intent nextIntent() {
		return shadowOf(app()).getNextStartedActivity();
	}

	static ActivityController<? extends Activity> controller(Activity screen) {
		return screens.get(screen);
	}

	/** Hands the finished child's result to the screen that started it for a result. */
	static void returnTo(Activity parent, Activity child) {
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(Activity screen, int id) {
		click(screen.findViewById(id));
	}

	static void click(View view) {
		view.performClick();
		idle();
	}

	static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	/** The alert showing last, leaving progress dialogs aside. */
	static AlertDialog alert() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i) instanceof AlertDialog && !(shown.get(i) instanceof ProgressDialog) && shown.get(i).isShowing()) {
				return (AlertDialog) shown.get(i);
			}
		}
		return null;
	}

	/** Holds the background tasks of the screens opened from now on, as a slow service would. */
	static PausedExecutorService hold() {
		PausedExecutorService held = new PausedExecutorService();
		background = held;
		return held;
	}

	/** Runs the held tasks off the main thread and hands their results to it; later tasks run at once again. */
	static void release(PausedExecutorService held) {
		held.runAll();
		idle();
		background = new InlineExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	/** Whether a progress dialog of the screen is still showing. */
	static boolean loading(Activity screen) {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof ProgressDialog && dialog.isShowing() && dialog.getOwnerActivity() == screen) {
				return true;
			}
		}
		return false;
	}

	/** Points the app at a port of this machine where nothing answers, as when the service is down; InsurerService.start() points it back. */
	static void serviceDown() throws IOException {
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			System.setProperty("gardanor.server", "http://127.0.0.1:" + closed.getLocalPort());
		}
	}

	static String alertMessage() {
		return shadowOf(alert()).getMessage().toString();
	}

	static String alertTitle() {
		return shadowOf(alert()).getTitle().toString();
	}

	static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle();
	}

	/** The text of every visible text view of the screen's layout, in layout order. */
	static List<String> texts(Activity screen) {
		List<String> texts = new ArrayList<String>();
		collect(screen.findViewById(android.R.id.content), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** Taps Home's button while signed out and logs in on the Login screen it opens; returns Login. */
	static Activity login(Activity home, int button, String email, String password) {
		click(home, button);
		Activity login = next();
		type(login, R.id.txtEmailAddress, email);
		type(login, R.id.txtPassword, password);
		click(login, R.id.Login_button);
		return login;
	}

	/** Signs in from Home through its claims center button; returns the claims center. */
	static Activity signIn(Activity home, String email, String password) {
		returnTo(home, login(home, R.id.claims_center_btn, email, password));
		return next();
	}
}
