/*
 * Drives the share dialogs under Robolectric on a bare Activity that has been set up. Each test
 * opens a dialog, clicks its buttons or list rows, and reads back the Intent each click started
 * through the activity's shadow. Every expected data string is a share prefix, from resources or a
 * literal, followed by ENCODED, so a change in how the dialog encodes the text breaks each
 * assertion. The shared after list collects the closing callback, and the main looper is idled so
 * posted work has run before it is checked.
 */
package jp.co.albetro.library.component.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jp.co.albetro.library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareAppDialogTest {

	private static final String TEXT = "ひらがな app";
	/**
	 * TEXT in UTF-8 percent-encoding, with the space written as '+' as form encoding does; the
	 * dialogs are expected to append exactly this.
	 */
	private static final String ENCODED = "%E3%81%B2%E3%82%89%E3%81%8C%E3%81%AA+app";

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * Filled by the after-step callbacks, one entry per run, which is how the tests count that the
	 * step ran.
	 */
	private final List<String> after = new ArrayList<String>();

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private AlertDialog latest() {
		return (AlertDialog)ShadowDialog.getLatestDialog();
	}

	private Intent started() {
		// Takes the oldest started Intent not yet read, so each call after a click sees that
		// click's Intent, and null once none is left.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void theButtonDialogSharesThroughEachShownButtonAndRunsTheAfterStep() {
		// Only the second flag is false, and the imgBtnFaceBook button is the one expected to be
		// GONE.
		ShareAppDialog.showDialog(activity, TEXT, true, false, true, true, () -> after.add("closed"));
		AlertDialog dialog = latest();
		assertEquals(View.GONE, dialog.findViewById(R.id.imgBtnFaceBook).getVisibility());

		dialog.findViewById(R.id.imgBtnTwitter).performClick();
		assertEquals(activity.getString(R.string.share_app_intent_twitter) + ENCODED, started().getDataString());
		dialog.findViewById(R.id.imgBtnLINE).performClick();
		assertEquals("line://msg/text/" + ENCODED, started().getDataString());
		dialog.findViewById(R.id.imgBtnMail).performClick();
		Intent mail = started();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:", mail.getDataString());
		assertEquals(TEXT, mail.getStringExtra(Intent.EXTRA_TEXT));

		// The after step is expected only once the positive button is clicked; idling first lets
		// anything posted to the main looper run.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(List.of("closed"), after);
	}

	@Test
	public void eachRowOfTheListDialogStartsItsShare() {
		// One expected data string per list row, in row order; the last row's null means a send
		// Intent with no data, which is checked further below.
		String[] starts = {
			activity.getString(R.string.share_app_intent_facebook) + ENCODED,
			activity.getString(R.string.share_app_intent_twitter) + ENCODED,
			"https://www.pinterest.com/pin/create/button/?url=https%3A%2F%2Fexample.com%2Fapp"
					+ "&media=https%3A%2F%2Fexample.com%2Fa.png&description=" + ENCODED,
			"https://plus.google.com/share?url=" + ENCODED,
			activity.getString(R.string.share_app_intent_line) + ENCODED,
			"mailto:",
			null,
		};
		for (int row = 0; row < starts.length; row++) {
			// A fresh dialog opens on each pass, and each row click is expected to run the after
			// step once, so the final count equals the number of rows.
			ShareAppDialog.showListDialog(activity, TEXT, "https://example.com/app", "https://example.com/a.png",
					() -> after.add("closed"));
			shadowOf(latest()).clickOnItem(row);
			idle();
			Intent share = started();
			assertEquals(starts[row], share.getDataString());
			// Row 6 is the generic send, which carries TEXT as an extra instead of in a URL.
			if (row == 6) {
				assertEquals(Intent.ACTION_SEND, share.getAction());
				assertEquals(TEXT, share.getStringExtra(Intent.EXTRA_TEXT));
			}
		}
		assertEquals(starts.length, after.size());
	}
}
