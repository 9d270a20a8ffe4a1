// Stand-in for Google Analytics' GoogleAnalytics (the analytics SDK is not served): makes Trackers.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
	private static GoogleAnalytics instance;

	/**
	 * The context argument goes unused in this stub.
	 */
	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(trackingId);
	}
}
