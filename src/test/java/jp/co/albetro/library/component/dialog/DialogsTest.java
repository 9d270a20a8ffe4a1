/*
 * Checks the dialogs that AlertDialogManager builds, and CProgressDialog. A shared listener
 * records each button code it receives, so tests can tell a button click from a back press. A
 * cancelable dialog passes the back press to its cancel action with code 0, while a dialog made
 * not cancelable ignores back and reacts only to its buttons. The progress tests cover the spinner
 * and bar forms and show that the back key leaves a progress dialog open.
 */
package jp.co.albetro.library.component.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

import jp.co.albetro.library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final AlertDialogManager manager = new AlertDialogManager(activity);
	private final List<Integer> clicks = new ArrayList<Integer>();
	/**
	 * Records which, so a back press (0) and a negative click (BUTTON_NEGATIVE, -2) can be told
	 * apart.
	 */
	private final DialogInterface.OnClickListener note = (dialog, which) -> clicks.add(which);

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void backRunsTheCancelActionOnlyWhenTheDialogIsCancelable() {
		// The arguments are the title, icon 0, the message, the OK label with no listener, and the
		// Cancel label with its listener; without the last flag the dialog is cancelable.
		AlertDialog dialog = manager.getCreateDialog("Title", 0, "Message", "OK", null, "Cancel", note);
		dialog.show();
		dialog.onBackPressed();
		idle();
		assertFalse(dialog.isShowing());
		// The back press runs the cancel listener with code 0 instead of BUTTON_NEGATIVE.
		assertEquals(List.of(0), clicks);

		// false makes back do nothing, so only the Cancel button reaches the listener.
		AlertDialog fixed = manager.getCreateDialog("Title", 0, "Message", "OK", null, "Cancel", note, false);
		fixed.show();
		fixed.onBackPressed();
		idle();
		assertTrue(fixed.isShowing());
		fixed.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(List.of(0, DialogInterface.BUTTON_NEGATIVE), clicks);
	}

	@Test
	public void okOnlyDialogsLeaveOutTheEmptyPartsAndTheCancelButton() {
		AlertDialog plain = manager.createDialog("Saved");
		plain.show();
		// With only a message, the title is left empty, the OK button uses btnLabel_OK and the
		// negative button is hidden.
		assertEquals("", shadowOf(plain).getTitle().toString());
		assertEquals("Saved", shadowOf(plain).getMessage().toString());
		assertEquals(activity.getString(R.string.btnLabel_OK), plain.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		assertEquals(View.GONE, plain.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		plain.onBackPressed();
		assertFalse(plain.isShowing());

		// Given a button listener, the OK-only dialog can no longer be closed with back.
		AlertDialog locked = manager.createDialog("Title", 0, "Message", "Go", note);
		locked.show();
		locked.onBackPressed();
		assertTrue(locked.isShowing());
		locked.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(List.of(DialogInterface.BUTTON_POSITIVE), clicks);
	}

	@Test
	public void progressSpinsOrShowsABarAndNoKeyClosesIt() {
		CProgressDialog spinner = new CProgressDialog(activity);
		// With only a message and a title the dialog shows an indeterminate spinner.
		spinner.showStart("Wait", "Title");
		assertTrue(((ProgressBar)spinner.findViewById(android.R.id.progress)).isIndeterminate());
		spinner.showEnd();
		assertFalse(spinner.isShowing());

		CProgressDialog bar = new CProgressDialog(activity);
		// With the two numbers the progress bar is determinate, with a maximum of 10.
		bar.showStart("Wait", "", 3, 10);
		assertFalse(((ProgressBar)bar.findViewById(android.R.id.progress)).isIndeterminate());
		assertEquals(10, bar.getMax());
		bar.setProgress(4);
		assertEquals(4, bar.getProgress());
		// A full back key press, down and up, leaves the bar dialog showing.
		bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(bar.isShowing());
	}
}
