/*
 * Checks BaseActivityGroup's child history with a minimal group whose content is one LinearLayout
 * container and whose first child is First. Each Child records its arrival and its return in a
 * static event list, with the extra "from" naming the screen that opened it, so tests can read the
 * order of hand-offs. open adds the next child from the current one and then idles. Tests check
 * which child is current, that the container shows only that child's decor view, and what prevView
 * and prevTopChildViewShow hand back.
 */
package jp.co.albetro.library.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import jp.co.albetro.library.HostedTest;
import jp.co.albetro.library.R;
import jp.co.albetro.library.array.PutExtraList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class BaseActivityGroupTest extends HostedTest {

	/**
	 * Shared by every child instance; cleared in setUp because a static list outlives each test.
	 */
	static final List<String> events = new ArrayList<String>();

	public static class Child extends BaseActivity {
		@Override
		public View getContentView() {
			return new LinearLayout(this);
		}

		@Override
		public void onAddedView() {
			// The first child gets no "from" extra, so its entry reads "added First null".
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
			// The container is created here and later handed out by getContainer, so getContainer
			// returns null until the content view has been built.
			container = new LinearLayout(this);
			return container;
		}

		@Override
		public LinearLayout getContainer() {
			return container;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			// The three-argument onCreate names First as the group's first child, with null
			// extras.
			super.onCreate(savedInstanceState, First.class, null);
		}
	}

	private Group group;

	@Before
	public void setUp() {
		// Declared before the group is built, since building it already opens First.
		declare(First.class, Second.class, Third.class);
		events.clear();
		group = Robolectric.buildActivity(Group.class).setup().get();
		idle();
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
		// The container holds only the current child's view, never the earlier ones in the
		// history.
		assertEquals(1, group.getContainer().getChildCount());
		assertEquals(List.of("added First null", "added Second First"), events);
	}

	@Test
	public void backGoesThroughTheHistoryAndBackToTheTop() {
		View first = shown();
		open(Second.class);
		View second = shown();
		open(Third.class);

		// The argument to prevView arrives as prevResult in the returning child's onPreviewedView.
		group.getCurrentActivity().prevView("done");
		idle();
		assertSame(second, shown());
		assertTrue(group.getCurrentActivity() instanceof Second);
		assertEquals("back to Second done", events.get(events.size() - 1));

		open(Third.class);
		// From Third this skips Second and goes straight back to First, which receives a null
		// result.
		group.getCurrentActivity().prevTopChildViewShow(true);
		idle();
		assertSame(first, shown());
		assertTrue(group.getCurrentActivity() instanceof First);
		assertEquals("back to First null", events.get(events.size() - 1));
	}

	@Test
	public void backOnTheFirstChildAsksBeforeExiting() {
		open(Second.class);
		// With a history, back returns to First without finishing; back shows the exit question
		// only when First is current.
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
