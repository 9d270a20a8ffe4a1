/*
 * Robolectric tests of the main hiragana screen. setUp installs a media-info provider that notes
 * every sound opened, then builds MainActivity and drains the main looper. The static helpers
 * noteSounds, sound, idle, tap and press are shared with TracingWriteActivityTest. tap sends a
 * down and an up to a view's centre and then idles, while press sends one event without idling, so
 * a test can inspect the pressed state. Rows are the children of VowelList and panels the children
 * of CharList, both by index.
 */
package jp.co.albetro.hiragana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Filled in the order sounds are opened, so assertions compare the exact sequence as well as
	 * the set.
	 */
	private final List<DataSource> played = new ArrayList<DataSource>();
	private MainActivity activity;

	@Before
	public void setUp() {
		// Set before the activity is built so that any player it prepares during creation already
		// reports to the list.
		noteSounds(played);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
	}

	/** The host's media player knows every sound: each lasts 200 ms, and each one opened is noted. */
	static void noteSounds(List<DataSource> played) {
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			// Every source is accepted with a 200 ms duration and a preparation delay of 0, so
			// preparing completes without waiting on the clock.
			return new ShadowMediaPlayer.MediaInfo(200, 0);
		});
	}

	static DataSource sound(int rawId) {
		// Must equal the DataSource the app opens for a raw resource, because the test compares
		// DataSource values with equals.
		return DataSource.toDataSource("android.resource://jp.co.albetro.hiragana/" + rawId);
	}

	static void idle() {
		// Runs only tasks due at the current clock time; delayed ones need idleFor.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger goes down on the view's centre and lifts. */
	static void tap(View view) {
		press(view, MotionEvent.ACTION_DOWN);
		press(view, MotionEvent.ACTION_UP);
		idle();
	}

	static void press(View view, int action) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, and the coordinates are the view's own centre, so
		// the event lands inside it.
		MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0);
		// Dispatching to the view directly skips hit-testing by its parents.
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	private VowelView row(int index) {
		return (VowelView)((LinearLayout)activity.findViewById(R.id.VowelList)).getChildAt(index);
	}

	private CharView panel(int index) {
		return (CharView)((LinearLayout)activity.findViewById(R.id.CharList)).getChildAt(index);
	}

	private String characters() {
		StringBuilder shown = new StringBuilder();
		LinearLayout list = activity.findViewById(R.id.CharList);
		for (int i = 0; i < list.getChildCount(); i++) {
			// Every panel adds its character, blanks included, which is why the わ row reads as
			// five characters.
			shown.append(((CharView)list.getChildAt(i)).getItem().getCharacter());
		}
		return shown.toString();
	}

	private int rowImage(int index) {
		// getCreatedFromResId gives the resource behind the shown drawable, so a row's on and off
		// images are told apart by resource id.
		return shadowOf(((android.widget.ImageView)row(index).findViewById(R.id.VowelViewChar)).getDrawable())
				.getCreatedFromResId();
	}

	@Test
	public void startShowsTheRowsWithあSelectedAndItsPanels() {
		// Ten rows are expected; only the first, あ, starts in its on image.
		assertEquals(10, ((LinearLayout)activity.findViewById(R.id.VowelList)).getChildCount());
		assertEquals(R.drawable.btn_a_on, rowImage(0));
		assertEquals(R.drawable.btn_ka_off, rowImage(1));
		assertEquals("あいうえお", characters());
		for (int i = 0; i < 5; i++) {
			Button write = panel(i).findViewById(R.id.CharViewWrite);
			assertEquals("かく", write.getText().toString());
			assertEquals(View.VISIBLE, write.getVisibility());
		}
		assertNotNull(activity.findViewById(R.id.BtnPlay));
		assertEquals(activity.getString(R.string.footer),
				((TextView)activity.findViewById(R.id.footerText)).getText().toString());
		// The analytics hit and the interstitial attempt went through the stand-ins, and the
		// progress shown for the ad has ended.
		assertFalse(ShadowLog.getLogsForTag("Tracker").isEmpty());
		assertFalse(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
		// The latest dialog is the progress shown for the ad, and it must already be closed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void pickingARowTurnsItOnAndListsItsCharacters() {
		tap(row(1).findViewById(R.id.VowelViewChar));

		assertEquals("かきくけこ", characters());
		assertEquals(R.drawable.btn_ka_on, rowImage(1));
		assertEquals(R.drawable.btn_a_off, rowImage(0));
	}

	@Test
	public void tappingAPanelPlaysItsSoundAndDarkensItWhileTouched() {
		tap(row(1).findViewById(R.id.VowelViewChar));
		View image = panel(0).findViewById(R.id.CharViewChar);

		// The down is sent without idling, so the darkening colour filter is checked while the
		// finger is still on the view.
		press(image, MotionEvent.ACTION_DOWN);
		assertNotNull(image.getBackground().getColorFilter());
		press(image, MotionEvent.ACTION_UP);
		idle();
		assertNull(image.getBackground().getColorFilter());

		// Only the tapped panel's sound is opened, once; tapping a row plays nothing.
		assertEquals(Arrays.asList(sound(R.raw.se_single_06_ka)), played);
	}

	@Test
	public void aNewMainScreenStopsTheSoundStillPlaying() {
		List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Collects each MediaPlayer as it is created, so the player that the first screen used can
		// be examined later.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		tap(panel(0).findViewById(R.id.CharViewChar));
		// A second MainActivity is built on top of the first; the first screen's player must have
		// reached END, the state after release().
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
	}

	@Test
	public void theBlankPanelsOfわAreNotClickableAndHaveNoWriteButton() {
		tap(row(9).findViewById(R.id.VowelViewChar));
		assertEquals("わゐをゑん", characters());

		// Panels 1 and 3 of the わ row are the blanks; tapping them must open no sound.
		for (int i : new int[] {1, 3}) {
			assertFalse(panel(i).findViewById(R.id.CharViewChar).isClickable());
			assertEquals(View.INVISIBLE, panel(i).findViewById(R.id.CharViewWrite).getVisibility());
			tap(panel(i).findViewById(R.id.CharViewChar));
		}
		assertTrue(played.isEmpty());
		assertEquals(View.VISIBLE, panel(2).findViewById(R.id.CharViewWrite).getVisibility());
	}

	@Test
	public void playPlaysTheSelectedRowInOrderSkippingTheBlanks() {
		tap(row(7).findViewById(R.id.VowelViewChar));
		tap(activity.findViewById(R.id.BtnPlay));
		// Advancing the clock 2 s leaves room for three 200 ms sounds played one after another.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		// Row 7 has blanks at panels 1 and 3, so only ya, yu and yo play, in panel order.
		assertEquals(Arrays.asList(sound(R.raw.se_single_36_ya), sound(R.raw.se_single_38_yu),
				sound(R.raw.se_single_40_yo)), played);
	}

	@Test
	public void backAsksBeforeQuitting() {
		activity.onBackPressed();
		AlertDialog ask = (AlertDialog)ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.dlgExitInfo), shadowOf(ask).getMessage().toString());

		// The negative button keeps the activity; the second round checks that the positive one
		// finishes it.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		((AlertDialog)ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void writeOpensTheTracingScreenForThatCharacter() {
		tap(row(6).findViewById(R.id.VowelViewChar));
		// performClick triggers the write button's click listener directly, with no touch events.
		panel(0).findViewById(R.id.CharViewWrite).performClick();

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(TracingWriteActivity.class.getName(), next.getComponent().getClassName());
		// The sound names give the numbering: row 1's first panel is 06 (ka) and row 7's is 36
		// (ya), so row r's first panel is 5r+1, and for row 6 that is 31.
		assertEquals(31, next.getIntExtra(TracingWriteActivity.BUNDLE_ID, 0));
	}

	@Test
	public void touchesBesideTheRowButtonsLogTheirIntervalAndTempo() {
		// The parent of VowelList is the strip that owns the touch handling tested here.
		View strip = (View)activity.findViewById(R.id.VowelList).getParent();
		for (long time : new long[] {1000, 1500, 1500}) {
			// Down events at event times 1000, 1500 and 1500 ms give gaps of 500 and 0; 60000 /
			// 500 is 120 bpm, and a gap of 0 is logged with bpm 0.
			MotionEvent down = MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1, 1, 0);
			strip.dispatchTouchEvent(down);
		}
		// The log text is compared character for character, so it must match the app's log call
		// exactly.
		assertEquals("onTaouchEvent  interval:500 bpm:120", ShadowLog.getLogsForTag("TapArea").get(0).msg);
		assertEquals("onTaouchEvent  interval:0 bpm:0", ShadowLog.getLogsForTag("TapArea").get(1).msg);
	}
}
