/*
 * Covers BaseTabActivity and BaseSplashActivity through two small subclasses. Tabs builds the view
 * tree a TabHost needs, using the platform's tabhost, tabs and tabcontent ids. It hands that tree
 * to BaseTabActivity's three-argument onCreate and then adds two tabs, so the test can check the
 * tab bar's height, labels, switching and hiding. Splash only names the screen to open next, and
 * its test steps simulated time to find when that screen starts.
 */
package jp.co.albetro.library.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.time.Duration;

import jp.co.albetro.library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class BaseTabAndSplashTest {

	/** A caller's tab screen with the usual tab host, tab widget and tab content. */
	public static class Tabs extends BaseTabActivity {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			TabHost host = new TabHost(this);
			// TabHost looks up its parts by these fixed android ids, so each id is set before the
			// host is handed over.
			host.setId(android.R.id.tabhost);
			LinearLayout column = new LinearLayout(this);
			column.setOrientation(LinearLayout.VERTICAL);
			TabWidget widget = new TabWidget(this);
			widget.setId(android.R.id.tabs);
			column.addView(widget, new LinearLayout.LayoutParams(-1, -2));
			FrameLayout content = new FrameLayout(this);
			content.setId(android.R.id.tabcontent);
			column.addView(content);
			host.addView(column);
			// Called before addTab so the host is set up when the tabs go in.
			onCreate(savedInstanceState, host, true);
			// One tab has a text label and an icon; the other takes its indicator from a layout
			// resource.
			addTab(BaseActivityTest.Screen.class, "home", "Home", R.drawable.splash);
			addTab(BaseActivityTest.Screen.class, "list", R.layout.toast_custom);
		}
	}

	public static class Splash extends BaseSplashActivity {
		public Splash() {
			// Set in the constructor so it is in place before the activity's onCreate runs.
			nextActivityClass = BaseActivityTest.Screen.class;
		}
	}

	@Test
	@Config(qualifiers = "w640dp-h480dp")
	public void tabsAreSizedToTheWindowAndCanBeSwitchedAndHidden() {
		Tabs tabs = Robolectric.buildActivity(Tabs.class).setup().get();
		TabWidget widget = tabs.getTabWidget();

		assertEquals(98, widget.getLayoutParams().height);
		assertEquals("Home", shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag("home")).getIndicatorLabel());
		assertNotNull(shadowOf(tabs.getTabHost()).getSpecByTag("list"));
		tabs.setCurrentTab("list");
		assertEquals("list", tabs.getTabHost().getCurrentTabTag());
		// A tab can be chosen by its tag or by its index.
		tabs.setCurrentTab(0);
		assertEquals("home", tabs.getTabHost().getCurrentTabTag());
		tabs.setVisibleTab(false);
		assertEquals(View.GONE, widget.getVisibility());
	}

	@Test
	public void theSplashOpensTheNextScreenAfterItsDelay() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		assertNotNull(splash.findViewById(R.id.splash));
		// Back during the wait neither finishes the splash nor cuts the wait short; the next
		// screen opens between 1400 and 1600 ms after start.
		splash.onBackPressed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(splash.isFinishing());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(BaseActivityTest.Screen.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
