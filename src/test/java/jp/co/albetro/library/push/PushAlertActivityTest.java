/*
 * Starts a PushAlertActivity subclass with a message extra and checks the dialog it shows. The
 * title comes from app_name and the body from the extra; the positive button starts the app's main
 * activity and finishes, while cancel or back only finishes. open() builds a fresh activity each
 * time and idles the looper, so the dialog exists before ShadowDialog.getLatestDialog picks it up.
 */
package jp.co.albetro.library.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import jp.co.albetro.library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PushAlertActivityTest {

	/** The host, counting its negative answers. */
	public static class Host extends PushAlertActivity {
		/**
		 * Counts onClickNegative calls on this one instance, then calls through so the base class
		 * still handles the click.
		 */
		int negatives;

		@Override
		public void onClickNegative(DialogInterface dialog) {
			negatives++;
			super.onClickNegative(dialog);
		}
	}

	private Host activity;

	private AlertDialog open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Host.class)
				.putExtra("message", "New characters are here");
		activity = Robolectric.buildActivity(Host.class, intent).setup().get();
		idle();
		return (AlertDialog)ShadowDialog.getLatestDialog();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void showsTheAppLabelAndTheMessageAndOkOpensTheApp() {
		AlertDialog alert = open();
		assertEquals(activity.getString(R.string.app_name), shadowOf(alert).getTitle().toString());
		assertEquals("New characters are here", shadowOf(alert).getMessage().toString());

		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// The component is matched by class name only, given as a string.
		assertEquals("jp.co.albetro.hiragana.MainActivity",
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cancelAndBackCloseIt() {
		open().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());

		// open() replaces activity, so the count checked below belongs to the new instance: back
		// alone is expected to reach onClickNegative once and to start nothing.
		AlertDialog alert = open();
		// Both down and up are sent because a dialog acts on back at key up, and only after it has
		// tracked the key down.
		alert.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		alert.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
		assertTrue(activity.isFinishing());
		assertEquals(1, activity.negatives);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
