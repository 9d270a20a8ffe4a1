/*
 * Checks CameraView with two fake cameras, back and front, registered with ShadowCamera. Setup
 * puts the view into a plain activity and fires the fake surface callbacks by hand, as the device
 * would once the preview surface exists. takeTopColour takes a picture into a temp file, waits for
 * the save and decodes the JPEG. It returns the colour at the picture's top centre, so each test
 * can tell which way the picture was turned.
 */
package jp.co.albetro.library.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import jp.co.albetro.library.HostedTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraViewTest extends HostedTest {

	private CameraView view;
	private ShadowSurfaceView.FakeSurfaceHolder holder;
	private final List<String> taken = new ArrayList<String>();

	@Before
	public void showTheCameraView() {
		// Both facings are registered so the view can open the back camera at start and switch to
		// the front one.
		for (int facing : new int[] {Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			info.facing = facing;
			ShadowCamera.addCameraInfo(facing, info);
		}
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		view = new CameraView(activity, null);
		activity.setContentView(view);
		idle();
		// The device makes the preview surface.
		holder = shadowOf(view).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		holder.emitSurfaceChanged(0, view.getWidth(), view.getHeight());
	}

	/** Takes a picture and gives the colour of the saved JPEG's top middle. */
	private int takeTopColour() throws Exception {
		File saved = File.createTempFile("picture", ".jpg");
		view.takePicture(() -> taken.add("taken"), saved.getPath());
		idle();
		// Run twice so work posted during the first pass also finishes before the callback is
		// checked.
		idle();
		assertEquals(List.of("taken"), taken);
		// The dialog shown while saving must be closed once the callback has run.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		byte[] jpeg = Files.readAllBytes(saved.toPath());
		// 0xFF 0xD8 is the JPEG start-of-image marker, so the file holds a JPEG and not raw data.
		assertEquals((byte)0xFF, jpeg[0]);
		assertEquals((byte)0xD8, jpeg[1]);
		Bitmap picture = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		// 30 wide by 40 high: the saved picture is portrait, with width and height swapped by the
		// quarter turn.
		assertEquals(30, picture.getWidth());
		assertEquals(40, picture.getHeight());
		// x = 15 is the middle of the 30-pixel width, and y = 2 is near the top edge.
		return picture.getPixel(15, 2);
	}

	@Test
	public void opensTheBackCameraPreviewsAndSavesAPictureTurnedUpright() throws Exception {
		// The back camera is the one opened first.
		assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, ShadowCamera.getLastOpenedCameraId());
		view.autoFocus();
		idle();
		// autoFocus leaves the camera previewing onto the holder made in setup.
		assertTrue(DeviceCamera.focused.isPreviewing());
		assertSame(holder, DeviceCamera.focused.getPreviewDisplay());

		// Turned a quarter clockwise: the picture's left (red) half is now on top.
		assertTrue(Color.red(takeTopColour()) > 200);
	}

	@Test
	public void switchesToTheFrontCameraWhosePicturesTurnTheOtherWay() throws Exception {
		assertTrue(view.isSupportedFrontCamera());
		view.changeCamera();
		assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());

		// The front camera turns the picture the other way, which brings the blue half to the top.
		assertTrue(Color.blue(takeTopColour()) > 200);
	}
}
