/*
 * Runs UtilBitmap, UtilBase64, UtilMatrix, MatrixGeom and UtilView under Robolectric's native
 * graphics mode, so bitmaps really encode, decode and hold pixels. Each test feeds in known sizes
 * or matrices and checks the derived numbers. These are sizes after scaling and sampled decoding,
 * the URL-safe Base64 text, the scale, rotation and translation read back from a matrix, and a
 * view's size and callback after its first layout.
 */
package jp.co.albetro.library.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import jp.co.albetro.library.R;
import jp.co.albetro.library.common.MatrixGeom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilGraphicsTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void bitmapsAreConvertedScaledCroppedAndDecodedToSize() throws Exception {
		Bitmap red = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		// A round trip through bytes keeps the pixels, as the far corner shows; null, or bytes
		// that are not an image, give null rather than an exception.
		Bitmap back = UtilBitmap.getByte2Bitmap(UtilBitmap.getBitmap2Byte(red));
		assertEquals(Color.RED, back.getPixel(39, 19));
		assertNull(UtilBitmap.getByte2Bitmap(null));
		assertNull(UtilBitmap.getByte2Bitmap(new byte[] {1, 2, 3}));

		Bitmap fixed = red.copy(Bitmap.Config.ARGB_8888, false);
		// An immutable bitmap is copied into a new mutable one, while an already mutable bitmap
		// with the flag false comes back as the same object.
		Bitmap mutable = UtilBitmap.getBitmapMutable(fixed, true);
		assertNotSame(fixed, mutable);
		assertTrue(mutable.isMutable());
		assertSame(mutable, UtilBitmap.getBitmapMutable(mutable, false));

		// Each axis has its own factor: 40x20 times 0.5 and 2 gives 20x40.
		Bitmap half = UtilBitmap.createBitmapFromScale(red, 0.5f, 2f);
		assertEquals(20, half.getWidth());
		assertEquals(40, half.getHeight());
		assertEquals(10, UtilBitmap.createBitmapFromSize(red, 10, 5).getWidth());

		// The pair 4000x3000 against 1000x800 gives a sample size of 4, while 900x700 against it
		// gives 1, meaning no sampling.
		assertEquals(4, UtilBitmap.calculateInSampleSize(1000, 800, 4000, 3000));
		assertEquals(1, UtilBitmap.calculateInSampleSize(1000, 800, 900, 700));
		assertEquals(120, UtilBitmap.getResources2Bitmap(activity.getResources(), R.drawable.splash).getWidth());

		File file = File.createTempFile("big", ".png");
		Bitmap big = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		Files.write(file.toPath(), UtilBitmap.getBitmap2Byte(big));
		// A 400x300 file decoded for a 100x75 target comes back exactly 100 wide, while a fixed
		// sample size of 2 gives 200, half of 400.
		assertEquals(100, UtilBitmap.getBitmapFromPath(file.getPath(), 100, 75, Bitmap.Config.ARGB_8888).getWidth());
		assertEquals(200, UtilBitmap.getBitmapFromPath(file.getPath(), 2, Bitmap.Config.ARGB_8888).getWidth());
		// Wrapping a bitmap in a drawable and unwrapping it gives the same object back, not a
		// copy.
		assertSame(UtilBitmap.getDrawable2Bitmap(UtilBitmap.getBitmap2Drawable(activity.getResources(), red)), red);
	}

	@Test
	public void base64IsUrlSafeFromBytesAndFiles() throws Exception {
		byte[] data = {(byte)0xFB, (byte)0xFF, 0x00, 0x41};
		// The '-' and '_' and the trailing newline show the URL-safe alphabet with line ends; byte
		// and file input give the same text, and a missing file gives null.
		assertEquals("-_8AQQ==\n", new String(UtilBase64.encodeBase64(data)));
		File file = File.createTempFile("data", ".bin");
		Files.write(file.toPath(), data);
		assertEquals("-_8AQQ==\n", new String(UtilBase64.encodeBase64(file)));
		assertEquals("-_8AQQ==\n", UtilBase64.encodeBase64toString(file));
		assertNull(UtilBase64.encodeBase64(new File(file.getPath() + ".missing")));
	}

	@Test
	public void matricesScaleToSizesAndAreReadBack() {
		// Fitting 200x100 into 100x100 scales x by 0.5 and leaves y at 1, so each axis is fitted
		// on its own.
		Matrix stretch = UtilMatrix.getScaledMatrixFromSize(200, 100, 100, 100);
		assertEquals(0.5f, MatrixGeom.getScaleX(stretch), 1e-6);
		assertEquals(1f, MatrixGeom.getScaleY(stretch), 1e-6);
		// The expected scales are the ratios of the two arguments: 200/400 gives 0.5 and 300/100
		// gives 3.
		assertEquals(0.5f, MatrixGeom.getScaleY(UtilMatrix.getScaledMatrixAcceptFitHorizontal(400, 200)), 1e-6);
		assertEquals(3f, MatrixGeom.getScaleX(UtilMatrix.getScaledMatrixAcceptFitVertical(100, 300)), 1e-6);

		// Scale 2, then a 90-degree turn, then a move of 30,40. Scale and rotation are read from
		// the combined values, getTranslateXDefaultScale divides x by the scale (30/2 = 15), and
		// getTranslateY gives the raw 40.
		Matrix turned = new Matrix();
		turned.postScale(2, 2);
		turned.postRotate(90);
		turned.postTranslate(30, 40);
		assertEquals(2f, MatrixGeom.getScaleX(turned), 1e-5);
		assertEquals(90f, MatrixGeom.getRotateDegree(turned), 1e-4);
		assertEquals(15f, MatrixGeom.getTranslateXDefaultScale(turned), 1e-5);
		assertEquals(40f, MatrixGeom.getTranslateY(turned), 1e-5);
		// Negative angles are brought into 0 to 360, so -π/2 reads as 270 degrees; a null matrix
		// reads as a scale of 0.
		assertEquals(270f, MatrixGeom.radian2degree((float)(-Math.PI / 2)), 1e-4);
		assertEquals((float)Math.PI, MatrixGeom.degree2radian(180), 1e-6);
		assertEquals(0f, MatrixGeom.getScaleX(null), 0);
	}

	@Test
	public void viewsGetAlphaSizeAndRunAfterTheirFirstLayout() {
		View view = new View(activity);
		UtilView.setAlphaForView(view, 0.5f);
		assertEquals(0.5f, view.getAlpha(), 0);
		// A view with no parent has no layout params, and setViewSize leaves them null rather than
		// creating some.
		UtilView.setViewSize(view, 10, 20);
		assertNull(view.getLayoutParams());

		final List<String> ran = new ArrayList<String>();
		// Registered before the view is attached; it runs only after setContentView and idling
		// bring the first layout.
		UtilView.afterViewRun(view, () -> ran.add("laid out"));
		FrameLayout parent = new FrameLayout(activity);
		parent.addView(view, new FrameLayout.LayoutParams(1, 1));
		activity.setContentView(parent);
		// Set after attaching, replacing the 1x1 params, so the first layout gives 30x40.
		UtilView.setViewSize(view, 30, 40);
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(30, view.getWidth());
		assertEquals(40, view.getHeight());
		assertEquals(List.of("laid out"), ran);
	}
}
