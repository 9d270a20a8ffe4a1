/*
 * Drives BarcodeReaderActivity, through a subclass that records each scanned code, inside the test
 * group from BaseActivityGroupTest, and feeds it hand-built preview frames. Setup opens the reader
 * as a child of the group and fires the preview surface callbacks so the reader can start its
 * camera. It then reads the preview size, which every frame must match. Each test pushes a frame
 * through DeviceCamera.focused and idles the main looper, so decoding and onScanedBarcode finish
 * before the static list is checked.
 */
package jp.co.albetro.library.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jp.co.albetro.library.HostedTest;
import jp.co.albetro.library.R;
import jp.co.albetro.library.base.BaseActivityGroupTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;

public class BarcodeReaderActivityTest extends HostedTest {

	/**
	 * Static because the framework creates the reader instance, not the test; setup clears it
	 * before each test.
	 */
	static final List<String> scanned = new ArrayList<String>();

	/** A caller's reader: it takes the scanned text. */
	public static class Reader extends BarcodeReaderActivity {
		@Override
		public void onScanedBarcode(String code) {
			scanned.add(code);
		}
	}

	private ActivityController<BaseActivityGroupTest.Group> group;
	private Reader reader;
	private Camera.Size size;

	@Before
	public void openTheReaderInAGroup() {
		declare(BaseActivityGroupTest.First.class, Reader.class);
		scanned.clear();
		group = Robolectric.buildActivity(BaseActivityGroupTest.Group.class).setup();
		idle();
		// The reader exists only after the group's current child opens it, so it is fetched as the
		// new current activity after idling.
		group.get().getCurrentActivity().addView(Reader.class);
		idle();
		reader = (Reader)group.get().getCurrentActivity();
		makeSurface();
		// Read after makeSurface, once the reader has a camera reachable through
		// DeviceCamera.focused.
		size = DeviceCamera.focused.camera.getParameters().getPreviewSize();
	}

	/** The device makes the preview surface. */
	private void makeSurface() {
		SurfaceView preview = reader.findViewById(R.id.preview);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		// Reports the view's own size as the surface size, after every callback has seen
		// surfaceCreated.
		holder.emitSurfaceChanged(0, preview.getWidth(), preview.getHeight());
		idle();
	}

	/** A preview frame (its luminance plane) showing a CODE 128 barcode, upright or turned 90 degrees. */
	private byte[] frame(boolean turned) throws Exception {
		int width = size.width;
		int height = size.height;
		// In the turned case the writer gets width and height swapped, so the matrix is height
		// columns by width rows and can be read transposed below.
		BitMatrix code = turned
				? new MultiFormatWriter().encode("HIRAGANA-50", BarcodeFormat.CODE_128, height, width)
				: new MultiFormatWriter().encode("HIRAGANA-50", BarcodeFormat.CODE_128, width, height);
		// Width × height × 3/2 bytes is the size of a YUV 4:2:0 frame such as NV21. Only the first
		// width × height luminance bytes are written, and the chroma bytes stay zero; a 640×480
		// preview gives 460,800 bytes.
		byte[] frame = new byte[width * height * 3 / 2];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// When turned, pixel (x, y) reads matrix column height-1-y and row x, so the
				// vertical bars become horizontal stripes; with height 480, the top row y = 0
				// reads matrix column 479.
				boolean black = turned ? code.get(height - 1 - y, x) : code.get(x, y);
				// Bar modules become luminance 0 and spaces become 255.
				frame[x + y * width] = black ? 0 : (byte)255;
			}
		}
		return frame;
	}

	private void deliver(byte[] frame) {
		DeviceCamera.focused.invokePreviewCallback(frame);
		idle();
	}

	@Test
	public void decodesABarcodeFromAPreviewFrame() throws Exception {
		deliver(frame(false));
		assertEquals(List.of("HIRAGANA-50"), scanned);
	}

	@Test
	public void decodesABarcodeTurned90Degrees() throws Exception {
		deliver(frame(true));
		assertEquals(List.of("HIRAGANA-50"), scanned);
	}

	@Test
	public void theCameraIsFreedWhileTheReaderIsAwayAndScansAgainOnItsReturn() throws Exception {
		Camera camera = DeviceCamera.focused.camera;
		// Pausing and stopping the group must release the camera; the reference is taken
		// beforehand because the release is checked on that object.
		group.pause().stop();
		assertTrue(shadowOf(camera).isReleased());

		group.restart().start().resume();
		// After resume a fresh surface is needed before a new frame can be decoded.
		makeSurface();
		deliver(frame(false));
		assertEquals(List.of("HIRAGANA-50"), scanned);
	}

	@Test
	public void rescansHalfASecondAfterAFrameWithoutACode() throws Exception {
		byte[] blank = new byte[size.width * size.height * 3 / 2];
		java.util.Arrays.fill(blank, (byte)255);
		deliver(blank);
		assertTrue(scanned.isEmpty());

		// Cleared so the last delivery works only if the reader sets DeviceCamera.focused again by
		// itself after the blank frame; 600 ms of simulated time passes the half-second wait.
		DeviceCamera.focused = null;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		deliver(frame(false));
		assertEquals(List.of("HIRAGANA-50"), scanned);
	}
}
