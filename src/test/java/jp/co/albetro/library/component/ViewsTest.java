/*
 * Draws and lays out several custom views off screen: DrawImageView in its fit modes,
 * FontFitTextView, TextViewLinkURL and BaseEditText. Attributes come from Robolectric attribute
 * sets, and each view is given a fixed size by hand. Native graphics mode lets the drawn bitmaps
 * be read pixel by pixel, mostly by alpha, to tell the disc from the empty background.
 */
package jp.co.albetro.library.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import jp.co.albetro.library.R;
import jp.co.albetro.library.base.BaseEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewsTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/** A DrawImageView of the 120x120 orange disc, laid out at 200x100 and drawn. */
	private Bitmap drawDisc(String fitMode) {
		AttributeSet attrs = Robolectric.buildAttributeSet()
				.addAttribute(R.attr.src, "@drawable/splash")
				.addAttribute(R.attr.fit_mode, fitMode)
				.build();
		DrawImageView view = new DrawImageView(activity, attrs);
		FrameLayout parent = new FrameLayout(activity);
		// Layout params and an explicit layout fix the view at 200×100 without a measure pass.
		parent.addView(view, new FrameLayout.LayoutParams(200, 100));
		view.layout(0, 0, 200, 100);
		Bitmap shot = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shot));
		return shot;
	}

	@Test
	public void drawImageViewFitsItsBitmapByItsMode() {
		Bitmap fit = drawDisc("fit");
		// In fit mode the disc is stretched to the full 200×100 box, so x = 3 and x = 196 on the
		// middle row are covered. The corner (1, 1), outside the stretched circle, stays clear.
		assertTrue(Color.alpha(fit.getPixel(3, 50)) > 200);
		assertTrue(Color.alpha(fit.getPixel(196, 50)) > 200);
		assertEquals(0, Color.alpha(fit.getPixel(1, 1)));

		Bitmap asIs = drawDisc("none");
		// Unscaled, the disc covers x = 60 on the middle row but not x = 150, which lies beyond
		// its 120-pixel width.
		assertTrue(Color.alpha(asIs.getPixel(60, 50)) > 200);
		assertEquals(0, Color.alpha(asIs.getPixel(150, 50)));
	}

	@Test
	public void drawImageViewFittingTheWidthTakesTheScaledHeight() {
		AttributeSet attrs = Robolectric.buildAttributeSet()
				.addAttribute(R.attr.src, "@drawable/splash")
				.addAttribute(R.attr.fit_mode, "accept_fit_horizontal")
				.build();
		DrawImageView view = new DrawImageView(activity, attrs);
		FrameLayout parent = new FrameLayout(activity);
		// Laid out only 10 high so the view has to grow.
		parent.addView(view, new FrameLayout.LayoutParams(200, 10));
		view.layout(0, 0, 200, 10);
		view.draw(new Canvas(Bitmap.createBitmap(200, 10, Bitmap.Config.ARGB_8888)));
		// Fitting the 200 width scales the square 120×120 disc by 200/120, so the height the view
		// asks for is 120 × 200 / 120 = 200.
		assertEquals(200, view.getLayoutParams().height);

		view.layout(0, 0, 200, 200);
		view.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
		// Once the view is laid out at the size it asked for, drawing requests no further layout,
		// so the resizing does not loop.
		assertFalse(view.isLayoutRequested());
	}

	@Test
	public void fontFitTextViewShrinksTextToItsWidth() {
		FontFitTextView view = new FontFitTextView(activity);
		view.setTextSize(40);
		view.setText("あいうえおかきくけこ");
		activity.setContentView(view, new FrameLayout.LayoutParams(150, 80));
		view.measure(View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 150, 80);

		// Ten wide characters at size 40 must shrink until the measured text width is at most 150
		// px.
		assertTrue(view.getTextSize() < 40);
		assertTrue(view.getPaint().measureText("あいうえおかきくけこ") <= 150);
	}

	@Test
	public void textViewLinkURLLinksItsText() {
		AttributeSet attrs = Robolectric.buildAttributeSet()
				.addAttribute(android.R.attr.text, "Visit us")
				.addAttribute(R.attr.linkURL, "https://corp.example/")
				.build();
		// The linkURL attribute turns the whole text into one URL link and makes it clickable
		// through LinkMovementMethod.
		TextViewLinkURL view = new TextViewLinkURL(activity, attrs);

		Spanned text = (Spanned)view.getText();
		assertEquals("Visit us", text.toString());
		URLSpan[] links = text.getSpans(0, text.length(), URLSpan.class);
		assertEquals("https://corp.example/", links[0].getURL());
		assertTrue(view.getMovementMethod() instanceof LinkMovementMethod);
	}

	@Test
	public void baseEditTextKeepsOnlyInsertionsThatMatchItsFilter() {
		BaseEditText edit = new BaseEditText(activity, null);
		edit.setInputFilter(BaseEditText.FILTER_NUMBER);
		edit.append("12");
		// An insertion that fails the number filter is dropped whole, so "3a" leaves no "3"
		// behind.
		edit.append("3a");
		edit.append("4");
		assertEquals("124", edit.getText().toString());
		// Deletions are not filtered.
		edit.getText().delete(0, 1);
		assertEquals("24", edit.getText().toString());
	}
}
