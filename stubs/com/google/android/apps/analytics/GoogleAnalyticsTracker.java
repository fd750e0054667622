/*
 * Stand-in for the analytics service's GoogleAnalyticsTracker (an analytics service is not
 * rebuilt here): records what it is given and sends nothing.
 */
package com.google.android.apps.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalyticsTracker {
	private static final GoogleAnalyticsTracker instance = new GoogleAnalyticsTracker();
	private final List<String> recorded = new ArrayList<String>();

	public static GoogleAnalyticsTracker getInstance() {
		return instance;
	}

	public void start(String accountId, int dispatchPeriod, Context context) {
		recorded.add("start " + accountId);
	}

	public void start(String accountId, Context context) {
		recorded.add("start " + accountId);
	}

	public void trackPageView(String page) {
		recorded.add("page " + page);
	}

	public void trackEvent(String category, String action, String label, int value) {
		recorded.add("event " + category + "/" + action + "/" + label + "/" + value);
	}

	public boolean dispatch() {
		return false;
	}

	public void stop() {
		recorded.add("stop");
	}
}
