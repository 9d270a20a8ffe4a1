/*
 * Builds the Appc app row and its exit dialog with a blank 48×32 icon and plain strings. The row
 * test checks that the icon keeps its size in the DrawImageView and that list mode changes the
 * caption colour and the background. The dialog test wraps a control in AppcMatchAppDialog's
 * AlertDialog. It then follows clicks from the banner image to the control's listener, and from
 * the negative button to a closed dialog.
 */
package jp.co.albetro.library.component.appc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Looper;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.albetro.library.R;
import jp.co.albetro.library.component.DrawImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppcTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * 48×32 is not square, so getSize shows that width and height are kept in order.
	 */
	private final Bitmap icon = Bitmap.createBitmap(48, 32, Bitmap.Config.ARGB_8888);

	private static String text(android.view.View parent, int id) {
		return ((TextView)parent.findViewById(id)).getText().toString();
	}

	@Test
	public void theRowShowsTheIconAndCaptionInItsListOrOwnColours() {
		// false builds the row outside a list, with a white caption on its own background.
		AppcMatchAppControl row = new AppcMatchAppControl(activity, false);
		row.setItem("Kana", "A kana app", "Try it", icon, null);
		assertEquals(new Point(48, 32), ((DrawImageView)row.findViewById(R.id.imgIcon)).getSize());
		assertEquals("Try it", text(row, R.id.txtAppCaption));
		assertEquals(Color.WHITE, ((TextView)row.findViewById(R.id.txtAppCaption)).getCurrentTextColor());

		AppcMatchAppControl listRow = new AppcMatchAppControl(activity, true);
		// List mode uses dark grey rgb(50, 50, 50) captions and a background from a different
		// resource.
		assertEquals(Color.rgb(50, 50, 50), ((TextView)listRow.findViewById(R.id.txtAppCaption)).getCurrentTextColor());
		assertNotEquals(shadowOf(row.getBackground()).getCreatedFromResId(),
				shadowOf(listRow.getBackground()).getCreatedFromResId());
	}

	@Test
	public void theExitDialogShowsTheAppAndCancelStays() {
		final List<String> clicks = new ArrayList<String>();
		AppcMatchAppDialogControl control = new AppcMatchAppDialogControl(activity);
		control.setItem("Kana", "A kana app", "Try it", icon, null);
		// The listener set on the control is the one the dialog's banner background fires.
		control.setOnClickListener(v -> clicks.add("banner"));

		AlertDialog dialog = new AppcMatchAppDialog().createAppcMatchAppDialog(activity, control);
		dialog.show();
		assertEquals(activity.getString(R.string.dlgExitTitle), shadowOf(dialog).getTitle().toString());
		assertEquals(activity.getString(R.string.dlgExitAppCbtnOK), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		assertEquals("Kana", text(dialog.getWindow().getDecorView(), R.id.txtAppName));
		assertEquals("Try it", text(dialog.getWindow().getDecorView(), R.id.txtAppCaption));
		assertEquals(new Point(48, 32), ((DrawImageView)dialog.findViewById(R.id.imgIcon)).getSize());

		// A click on imgBg inside the dialog reaches the control's listener.
		dialog.findViewById(R.id.imgBg).performClick();
		assertEquals(List.of("banner"), clicks);
		// Cancel only closes the dialog; the banner listener records nothing more.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}
}
