/*
 * Exercises BaseActivity's helper methods on a bare Screen subclass that only supplies a
 * LinearLayout content view. Each test builds a Screen, idles the main looper so posted work and
 * dialogs settle, and inspects the result through Robolectric shadows: dialogs and their messages,
 * started intents, the vibrator and the uncaught exception handler. Two tests chain several
 * activity starts to follow an error report from the screen that saves it to the next start that
 * offers it. They also show that once the report is answered it is not offered again. The latest
 * dialog and the default handler carry over between starts within a test, so the order of steps
 * matters.
 */
package jp.co.albetro.library.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jp.co.albetro.library.R;
import jp.co.albetro.library.array.PutExtraList;
import jp.co.albetro.library.component.dialog.CProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	/** A caller's screen: it supplies the content view. */
	public static class Screen extends BaseActivity {
		@Override
		public View getContentView() {
			return new LinearLayout(this);
		}
	}

	/**
	 * setup runs create, start and resume; the idle afterwards lets work the screen posts during
	 * start-up, such as a dialog, appear.
	 */
	static Screen start() {
		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		idle();
		return screen;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static AlertDialog latestDialog() {
		return (AlertDialog)ShadowDialog.getLatestDialog();
	}

	static String message(Dialog dialog) {
		return shadowOf((AlertDialog)dialog).getMessage().toString();
	}

	@Test
	public void showsItsContentDialogsProgressAndToast() {
		Screen screen = start();
		// mView must be the single child of the system content frame, that is, the view from
		// getContentView.
		assertSame(screen.mView, ((android.view.ViewGroup)screen.findViewById(android.R.id.content)).getChildAt(0));

		screen.showDialog("hello");
		assertEquals("hello", message(latestDialog()));
		// A showing message dialog counts as processing; progressEnd clears it again, as checked
		// below.
		assertTrue(screen.isProcessing());
		latestDialog().dismiss();

		screen.progressGetStart("news");
		CProgressDialog progress = screen.mProgDiarog;
		assertTrue(progress.isShowing());
		// progressGetStart formats dlgMessage_Get with the given word, and progressUpd then
		// replaces the whole message.
		assertEquals(screen.getString(R.string.dlgMessage_Get, "news"), shadowOf(progress).getMessage().toString());
		screen.progressUpd("more", 5);
		assertEquals("more", shadowOf(progress).getMessage().toString());
		screen.progressEnd();
		assertFalse(progress.isShowing());
		assertFalse(screen.isProcessing());

		// The toast stays up for the given 1000 ms, and 1100 ms of simulated time later it has
		// been hidden.
		screen.showToast("saved", 1000);
		idle();
		assertTrue(screen.mToast.isShowing());
		assertEquals("saved", ((TextView)screen.mToast.getContentView().findViewById(R.id.txtToastMessage)).getText());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertFalse(screen.mToast.isShowing());
	}

	@Test
	public void withoutANetworkItAsksToOpenTheSettings() {
		Screen screen = start();
		// A null active network makes the screen treat itself as offline.
		shadowOf((ConnectivityManager)screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		final List<String> after = new ArrayList<String>();

		assertFalse(screen.isConnectedShowMessage());
		assertEquals(screen.getString(R.string.Toa_Mes_NoConnectsNet), message(latestDialog()));
		latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());

		// On the negative button the Runnable runs and no settings screen starts; only the
		// positive button opens the wireless settings.
		screen.showMessageSettingNetwork(() -> after.add("ran"));
		latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(1, after.size());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void anErrorIsShownAndItsReportOfferedAtTheNextStart() {
		Screen screen = start();
		// The shown message is the given text with Err_Mes appended, and the exception is kept for
		// a later report.
		screen.ErrorMessageDialog(screen.getString(R.string.Err_Mes_Initializing), new IllegalStateException("boom"));
		idle();
		assertEquals(screen.getString(R.string.Err_Mes_Initializing) + screen.getString(R.string.Err_Mes),
				message(latestDialog()));

		// A controller is kept so the same screen can be cycled through stop and restart below.
		ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
		Screen next = controller.get();
		idle();
		AlertDialog offer = latestDialog();
		assertEquals(next.getString(R.string.Uncaught_Dialog_Mes), message(offer));
		int shown = ShadowDialog.getShownDialogs().size();
		// A stop-and-restart cycle of the same screen must not show the offer a second time.
		controller.pause().stop().restart().start().resume();
		idle();
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// The positive button sends a SENDTO intent whose text contains the exception class and
		// message.
		Intent mail = shadowOf(next).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("IllegalStateException: boom"));

		// A later start shows no new dialog, so an answered report is offered only once.
		start();
		assertSame(offer, latestDialog());
	}

	@Test
	public void anUncaughtExceptionIsSavedThenPassedOnAndCanBeDropped() {
		final List<Throwable> passedOn = new ArrayList<Throwable>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// A recording handler is installed first so the screen's handler has something to pass the
		// crash on to; the finally block restores the earlier one.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn.add(e));
		try {
			// There are two starts, yet the crash below reaches the recording handler exactly
			// once.
			start();
			start();
			RuntimeException crash = new RuntimeException("crash");
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
			assertEquals(1, passedOn.size());

			Screen next = start();
			AlertDialog offer = latestDialog();
			assertEquals(next.getString(R.string.Uncaught_Dialog_Title), shadowOf(offer).getTitle().toString());
			// The negative button drops the saved report without sending mail, and the next start
			// offers nothing.
			offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			idle();
			assertNull(shadowOf(next).getNextStartedActivity());
			start();
			assertSame(offer, latestDialog());
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}

	@Test
	public void addViewOpensTheScreenWithItsExtrasAndPrevViewGoesBack() {
		Screen screen = start();
		PutExtraList extras = new PutExtraList();
		extras.addItem("count", 3);
		extras.addItem("on", true);
		extras.addItem("name", "x");
		// A null extra arrives as the string "null", not as a missing extra.
		extras.addItem("none", null);
		screen.addView(Screen.class, extras);

		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(Screen.class.getName(), next.getComponent().getClassName());
		assertEquals(3, next.getIntExtra("count", 0));
		assertTrue(next.getBooleanExtra("on", false));
		assertEquals("x", next.getStringExtra("name"));
		assertEquals("null", next.getStringExtra("none"));

		// Going back from a plain screen finishes it.
		screen.prevView();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void runsDelayedWorkOnTheMainThreadAndSimpleThreadsInTheBackground() throws Exception {
		Screen screen = start();
		final List<Thread> ranOn = new ArrayList<Thread>();
		screen.afterDelay(() -> ranOn.add(Thread.currentThread()), 50);
		// The real sleep lets the 50 ms delay pass before idle runs what has been posted to the
		// main looper.
		Thread.sleep(300);
		idle();
		assertEquals(Looper.getMainLooper().getThread(), ranOn.get(0));

		// startSimpleThread returns its Thread, so join waits for the work, which ran on that
		// other thread.
		screen.startSimpleThread(() -> ranOn.add(Thread.currentThread())).join();
		assertNotSame(Looper.getMainLooper().getThread(), ranOn.get(1));
	}

	@Test
	public void vibratesAndTellsItsVersion() {
		Screen screen = start();
		Vibrator vibrator = (Vibrator)screen.getSystemService(Context.VIBRATOR_SERVICE);
		screen.vibrate(300L);
		assertEquals(300, shadowOf(vibrator).getMilliseconds());
		// Several durations form a vibration pattern instead of a single buzz.
		screen.vibrate(0L, 100L, 50L, 100L);
		assertArrayEquals(new long[] {0, 100, 50, 100}, shadowOf(vibrator).getPattern());

		// The test expects version name 1.0 and the platform's release string.
		assertEquals("1.0", screen.getAppVersion());
		assertEquals(android.os.Build.VERSION.RELEASE, screen.getOsVersion());
	}
}
