/*
 * Abstract base for library tests that run screens inside an activity group or use the camera.
 * Subclasses inherit the runner, the shadow configuration and the @Before method, which replaces
 * Flags.FEATURE_FLAGS before every test. declare registers activity classes so that starting them
 * resolves, and idle drains the main looper. Camera answers are posted rather than called inline,
 * so a test sees them only after calling idle. The static DeviceCamera.focused is set by whichever
 * camera focused last and is never cleared here.
 */
package jp.co.albetro.library;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part for screens inside a BaseActivityGroup and for the camera. Child screens are
 * declared to the package manager, the framework's SDK-sandbox check (which Robolectric cannot
 * answer) is off as on Android 14, and a child's parent and the group's current activity are the
 * framework's own. The camera focuses and takes a JPEG picture as a device does, each answer
 * posted to the main thread. Instrumenting a package of the library gives these tests a sandbox
 * of their own, where no shadow that other tests looked up is cached.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostedTest.FrameworkActivity.class, HostedTest.FrameworkActivityGroup.class,
		HostedTest.DeviceCamera.class}, instrumentedPackages = "jp.co.albetro.library.base")
public abstract class HostedTest {

	/** Robolectric's Activity shadow keeps a parent of its own; the framework's is the one attach() set. */
	@Implements(Activity.class)
	public static class FrameworkActivity extends ShadowActivity {
		@RealObject
		private Activity activity;

		@Implementation
		protected Activity getParent() {
			// Reads the private mParent field by reflection; it is null for a top-level activity
			// and set for a child created through a LocalActivityManager.
			return ReflectionHelpers.getField(activity, "mParent");
		}
	}

	/** Robolectric's ActivityGroup shadow answers getCurrentActivity from a field of its own. */
	@Implements(ActivityGroup.class)
	public static class FrameworkActivityGroup extends FrameworkActivity {
		@RealObject
		private ActivityGroup group;

		@Implementation
		protected Activity getCurrentActivity() {
			// Delegates to the group's LocalActivityManager, so the answer follows the child last
			// started or switched to through it.
			return group.getLocalActivityManager().getCurrentActivity();
		}
	}

	@Implements(Camera.class)
	public static class DeviceCamera extends ShadowCamera {
		/**
		 * One Paint is shared by all cameras; its colour is set once in the static block.
		 */
		private static final Paint RED = new Paint();

		static {
			RED.setColor(Color.RED);
		}

		/** The camera that focused last. */
		public static DeviceCamera focused;

		@RealObject
		public Camera camera;

		@Implementation
		protected void autoFocus(final Camera.AutoFocusCallback callback) {
			focused = this;
			// Focus always succeeds, and the callback runs only after the main looper is idled.
			new Handler(Looper.getMainLooper()).post(() -> callback.onAutoFocus(true, camera));
		}

		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
				final Camera.PictureCallback jpeg) {
			// A 40x30 picture, red on its left half and blue on its right.
			Bitmap shot = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
			// The canvas fills x 0 to 20 with red over the blue background, which is the left half
			// of the 40-pixel width.
			shot.eraseColor(Color.BLUE);
			new Canvas(shot).drawRect(0, 0, 20, 30, RED);
			ByteArrayOutputStream picture = new ByteArrayOutputStream();
			// JPEG is lossy, so decoded colours are close to pure red and blue but not exactly
			// equal to them.
			shot.compress(Bitmap.CompressFormat.JPEG, 95, picture);
			// The shutter callback runs at once, before takePicture returns; the raw callback is
			// never called, and the JPEG bytes come later from the looper.
			shutter.onShutter();
			new Handler(Looper.getMainLooper()).post(() -> jpeg.onPictureTaken(picture.toByteArray(), camera));
		}
	}

	@Before
	public void turnOffTheSdkSandboxCheck() throws Exception {
		// Wraps the real flag implementation and overrides only the one sandbox flag.
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		// Replaces the static FEATURE_FLAGS field by reflection, so framework code that calls the
		// Flags methods reads the fake.
		Field featureFlags = Flags.class.getDeclaredField("FEATURE_FLAGS");
		featureFlags.setAccessible(true);
		featureFlags.set(null, flags);
	}

	// With no arguments nothing is registered; declaring the same class twice updates the existing
	// entry.
	protected static void declare(Class<?>... activities) {
		for (Class<?> activity : activities) {
			ActivityInfo info = new ActivityInfo();
			info.name = activity.getName();
			// Every class is registered under the test application's package, whatever package the
			// class itself is in.
			info.packageName = RuntimeEnvironment.getApplication().getPackageName();
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(info);
		}
	}

	protected static void idle() {
		// Runs posted tasks due now, including the camera's focus and picture callbacks.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
