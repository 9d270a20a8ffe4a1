/*
 * Resolves the launcher component from the package manager's launch intent, then loads that class
 * and builds it through Robolectric with the same intent. After the main looper runs, it draws the
 * decor view into an ARGB bitmap and writes it as a PNG. It asserts nothing, so it fails only when
 * a step throws.
 */
package jp.co.albetro.hiragana;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches the manifest's launcher activity in Robolectric, the host, the way Android
 * would, lets the main looper run and saves the window to target/screenshot.png.
 * Run with: mvn test -Dtest=Launch (the normal test run does not pick it up).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Null when the manifest declares no launcher activity, and the next line would then fail
		// with a NullPointerException.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher =
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() takes the activity through create, start, post-create, resume and visible, as a
		// real launch would.
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// Runs work the activity posted while starting, so the drawing below shows its settled
		// state.
		shadowOf(Looper.getMainLooper()).idle();

		View window = activity.getWindow().getDecorView();
		// If the decor view was never laid out, its width or height is 0 and createBitmap throws
		// IllegalArgumentException.
		Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screen));
		// The path is relative to the working directory, so the target directory must already
		// exist.
		try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
			// PNG is lossless, so the quality value of 100 has no effect on the output.
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Started " + launcher.getName() + "; screenshot: target/screenshot.png");
	}
}
