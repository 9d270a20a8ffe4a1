/*
 * Robolectric tests of the tracing screen, opened with a character id in BUNDLE_ID. open builds
 * the activity from that intent and finds the drawing board. pixel draws the board into a fresh
 * bitmap and reads one colour. stroke sends down, move and up events straight to the board. NATIVE
 * graphics mode makes these drawings produce real pixels. Sounds are recorded through
 * MainActivityTest's provider, and labels are checked through the resource id of the reading
 * label's background.
 */
package jp.co.albetro.hiragana;

import static jp.co.albetro.hiragana.MainActivityTest.sound;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TracingWriteActivityTest {

	private final List<DataSource> played = new ArrayList<DataSource>();
	private TracingWriteActivity activity;
	/**
	 * Looked up anew by each open, so a test that opens twice always works with the current
	 * screen's board.
	 */
	private PaintView board;

	@Before
	public void setUp() {
		// Installed before any screen opens, so the example-word sound is recorded when it plays.
		MainActivityTest.noteSounds(played);
	}

	private void open(int id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TracingWriteActivity.class)
				.putExtra(TracingWriteActivity.BUNDLE_ID, id);
		// A test may call open again; the earlier activity is simply replaced, not finished.
		activity = Robolectric.buildActivity(TracingWriteActivity.class, intent).setup().get();
		board = activity.findViewById(R.id.RakugakiView);
	}

	private int label() {
		return shadowOf(activity.findViewById(R.id.LblReading).getBackground()).getCreatedFromResId();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	private int visibility(int id) {
		return activity.findViewById(id).getVisibility();
	}

	/** The board's colour at (x, y) as drawn now. */
	private int pixel(int x, int y) {
		Bitmap shot = Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888);
		// Drawing the view itself captures the model image and the strokes together, as they
		// appear on screen.
		board.draw(new Canvas(shot));
		return shot.getPixel(x, y);
	}

	private void stroke(float fromX, float fromY, float toX, float toY) {
		long now = SystemClock.uptimeMillis();
		board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		// A single move to the end point makes each stroke a straight line between the two points.
		board.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
		board.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, toY, 0));
	}

	@Test
	public void opensTheCharacterWithItsLabelDetailExplanationAndModel() {
		open(8);

		assertEquals(R.drawable.label_08_ku, label());
		assertEquals(R.drawable.info_08_ku,
				shadowOf(((ImageView)activity.findViewById(R.id.ImgDetail)).getDrawable()).getCreatedFromResId());
		assertEquals(activity.getString(R.string.explanation_08_ku),
				((TextView)activity.findViewById(R.id.txtExplanation)).getText().toString());
		// The model (a pink disc) fills the middle of the board's square, where the bare board is grey.
		int side = Math.min(board.getRootView().getWidth() - 230, board.getRootView().getHeight());
		// In the same square used below, the centre pixel must be the model's colour rather than
		// the bare board's grey.
		assertEquals(0xFFEF9A9A, pixel(side / 2, side / 2));
	}

	@Test
	public void aNarrowModelStartsInsideTheBoardsFrame() {
		open(1);
		// The same square size as in the model test.
		int side = Math.min(board.getRootView().getWidth() - 230, board.getRootView().getHeight());
		Bitmap narrow = Bitmap.createBitmap(side / 2, side, Bitmap.Config.ARGB_8888);
		narrow.eraseColor(Color.BLUE);
		board.setImageBitmap(narrow);
		// Centred and half as wide as the square, the blue image spans from side/4 to 3·side/4, so
		// with side 400 it covers x 100 to 300 and x 102 must be blue.
		assertEquals(Color.BLUE, pixel(side / 4 + 2, side / 2));
	}

	@Test
	public void strokesDrawClearWipesAndUndoRedoStepThroughThem() {
		open(1);
		// Read before any stroke, as the reference for an empty board.
		int bare = pixel(40, 40);

		// A diagonal from (20, 20) to (60, 60) passes through (40, 40), the pixel checked next.
		stroke(20, 20, 60, 60);
		assertNotEquals(bare, pixel(40, 40));
		click(R.id.BtnClear);
		assertEquals(bare, pixel(40, 40));

		// Undo brings back the stroke that the clear wiped; then redo returns false and the board
		// reads bare again, and the assertions pin both results together.
		assertTrue(board.undo());
		assertNotEquals(bare, pixel(40, 40));
		assertFalse(board.redo());
		assertEquals(bare, pixel(40, 40));
	}

	@Test
	public void undoKeepsTheLastTenSteps() {
		open(1);
		for (int i = 0; i < 12; i++) {
			// Twelve parallel strokes, one pixel apart, each taking one step in the history.
			stroke(10, 10 + i, 60, 10 + i);
		}
		// The count starts at 1 and rises once for each true result, so the expected 9 means undo
		// returned true eight times before it returned false.
		int undos = 1;
		while (board.undo()) {
			undos++;
		}
		assertEquals(9, undos);
	}

	@Test
	public void pronouncePlaysTheExampleWord() {
		open(8);
		click(R.id.BtnPronounce);
		// The example-word sound for id 8 is the only sound opened.
		assertEquals(Arrays.asList(sound(R.raw.se_word_08_omikuzi)), played);
	}

	@Test
	public void nextAndBackStepOverTheBlanks() {
		open(36);
		// From 36 (ya), next skips the blank 37 to reach 38 (yu), then skips 39 to reach 40 (yo);
		// two backs retrace the same path.
		click(R.id.BtnNext);
		assertEquals(R.drawable.label_38_yu, label());
		click(R.id.BtnNext);
		assertEquals(R.drawable.label_40_yo, label());
		click(R.id.BtnBack);
		click(R.id.BtnBack);
		assertEquals(R.drawable.label_36_ya, label());
	}

	@Test
	public void backIsHiddenOnあAndNextOnん() {
		open(2);
		// From 2, one back reaches 1, the first id, where the back button hides; next shows it
		// again.
		click(R.id.BtnBack);
		assertEquals(R.drawable.label_01_a, label());
		assertEquals(View.INVISIBLE, visibility(R.id.BtnBack));
		click(R.id.BtnNext);
		assertEquals(View.VISIBLE, visibility(R.id.BtnBack));

		open(48);
		// From 48, next skips the blank 49 to reach 50, the last id, where the next button hides.
		click(R.id.BtnNext);
		assertEquals(R.drawable.label_50_n, label());
		assertEquals(View.INVISIBLE, visibility(R.id.BtnNext));
		click(R.id.BtnBack);
		assertEquals(R.drawable.label_48_o, label());
		assertEquals(View.VISIBLE, visibility(R.id.BtnNext));
	}

	@Test
	public void closeGoesBackToTheMainScreen() {
		open(8);
		click(R.id.BtnClose);
		// Close only has to finish this screen, which returns the user to the screen below it.
		assertTrue(activity.isFinishing());
	}
}
