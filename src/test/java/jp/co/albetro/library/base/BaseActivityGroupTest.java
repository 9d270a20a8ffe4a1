package jp.co.albetro.library.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import jp.co.albetro.library.R;
import jp.co.albetro.library.array.PutExtraList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part: child screens are declared to the package manager, the framework's SDK-sandbox
 * check (which Robolectric cannot answer) is off as on Android 14, and a child's parent and the
 * group's current activity are the framework's own. Instrumenting this package gives the test a
 * sandbox of its own, where no shadow that other tests looked up is cached.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BaseActivityGroupTest.FrameworkActivity.class, BaseActivityGroupTest.FrameworkActivityGroup.class},
		instrumentedPackages = "jp.co.albetro.library.base")
public class BaseActivityGroupTest {

	/** Robolectric's Activity shadow keeps a parent of its own; the framework's is the one attach() set. */
	@Implements(Activity.class)
	public static class FrameworkActivity extends ShadowActivity {
		@RealObject
		private Activity activity;

		@Implementation
		protected Activity getParent() {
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
			return group.getLocalActivityManager().getCurrentActivity();
		}
	}

	static final List<String> events = new ArrayList<String>();

	public static class Child extends BaseActivity {
		@Override
		public View getContentView() {
			return new LinearLayout(this);
		}

		@Override
		public void onAddedView() {
			events.add("added " + getClass().getSimpleName() + " " + getIntent().getStringExtra("from"));
		}

		@Override
		public void onPreviewedView(Object prevResult) {
			events.add("back to " + getClass().getSimpleName() + " " + prevResult);
		}
	}

	public static class First extends Child {
	}

	public static class Second extends Child {
	}

	public static class Third extends Child {
	}

	public static class Group extends BaseActivityGroup {
		private LinearLayout container;

		@Override
		public View getContentView() {
			container = new LinearLayout(this);
			return container;
		}

		@Override
		public LinearLayout getContainer() {
			return container;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState, First.class, null);
		}
	}

	private Group group;

	@Before
	public void setUp() throws Exception {
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		Field featureFlags = Flags.class.getDeclaredField("FEATURE_FLAGS");
		featureFlags.setAccessible(true);
		featureFlags.set(null, flags);
		for (Class<?> child : new Class<?>[] {First.class, Second.class, Third.class}) {
			ActivityInfo info = new ActivityInfo();
			info.name = child.getName();
			info.packageName = RuntimeEnvironment.getApplication().getPackageName();
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(info);
		}
		events.clear();
		group = Robolectric.buildActivity(Group.class).setup().get();
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void open(Class<?> next) {
		PutExtraList extras = new PutExtraList();
		extras.addItem("from", group.getCurrentActivity().getClass().getSimpleName());
		group.getCurrentActivity().addView(next, extras);
		idle();
	}

	private View shown() {
		return group.getContainer().getChildAt(0);
	}

	@Test
	public void showsTheFirstChildAndAddsChildrenInsideTheGroup() {
		assertTrue(group.getCurrentActivity() instanceof First);
		assertSame(group.getCurrentActivity().getWindow().getDecorView(), shown());

		open(Second.class);
		assertTrue(group.getCurrentActivity() instanceof Second);
		assertSame(group.getCurrentActivity().getWindow().getDecorView(), shown());
		assertEquals(1, group.getContainer().getChildCount());
		assertEquals(List.of("added First null", "added Second First"), events);
	}

	@Test
	public void backGoesThroughTheHistoryAndBackToTheTop() {
		View first = shown();
		open(Second.class);
		View second = shown();
		open(Third.class);

		group.getCurrentActivity().prevView("done");
		idle();
		assertSame(second, shown());
		assertTrue(group.getCurrentActivity() instanceof Second);
		assertEquals("back to Second done", events.get(events.size() - 1));

		open(Third.class);
		group.getCurrentActivity().prevTopChildViewShow(true);
		idle();
		assertSame(first, shown());
		assertTrue(group.getCurrentActivity() instanceof First);
		assertEquals("back to First null", events.get(events.size() - 1));
	}

	@Test
	public void backOnTheFirstChildAsksBeforeExiting() {
		open(Second.class);
		group.onBackPressed();
		idle();
		assertTrue(group.getCurrentActivity() instanceof First);
		assertFalse(group.isFinishing());

		group.onBackPressed();
		AlertDialog ask = (AlertDialog)ShadowDialog.getLatestDialog();
		assertEquals(group.getString(R.string.dlgExitInfo), shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(group.isFinishing());
	}
}
