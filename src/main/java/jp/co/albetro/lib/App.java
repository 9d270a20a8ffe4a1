/*
 * Creates one analytics Tracker for each TrackerName the first time it is asked for and hands back
 * the same instance on every later request for the whole application.
 */
package jp.co.albetro.lib;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * アプリケーションクラス（アナリティクスのトラッカーを保持）
 */
public class App extends Application {

	/** アナリティクスのトラッキングID */
	private static final String PROPERTY_ID = "UA-00000000-0";

	/** トラッカーの種類 */
	public enum TrackerName {
		APP_TRACKER,
	}

	/**
	 * Written only inside getTracker, whose synchronized lock is what guards this plain HashMap.
	 */
	private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	/**
	 * トラッカー取得（種類ごとに一度だけ生成）
	 */
	public synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			// The tracker is built once from the application's GoogleAnalytics instance, so a
			// later call with the same kind finds the key and skips this.
			mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(PROPERTY_ID));
		}
		return mTrackers.get(trackerId);
	}
}
