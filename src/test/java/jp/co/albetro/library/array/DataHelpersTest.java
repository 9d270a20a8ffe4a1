/*
 * Tests BaseObject's clone and clear on a Page whose fields cover a string, a BaseArrayList of
 * rows, an ArrayList, a nested Page, an int, a boolean, a Double and a Bitmap. The asserts pin
 * what clear does to each field type. The history test checks that ViewHistoryList adds and
 * removes at the end, like a stack, and throws once it is empty.
 */
package jp.co.albetro.library.array;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.util.ArrayList;

import jp.co.albetro.library.base.BaseObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataHelpersTest {

	public static class Row extends BaseArrayListData {
		public String word = "あさ";
	}

	public static class Page extends BaseObject {
		public String title = "ひらがな";
		public BaseArrayList<Row> rows = new BaseArrayList<Row>();
		public ArrayList<String> tags = new ArrayList<String>();
		public Page next;
		public int number = 7;
		public boolean done = true;
		public Double rate = 0.5;
		public Bitmap picture = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
	}

	@Test
	public void clearEmptiesStringsListsTheirRowsAndNestedObjects() {
		Page page = new Page();
		// The bitmap is kept here because clear sets the field to null, and the test still has to
		// check that it was recycled.
		Bitmap picture = page.picture;
		Row row = new Row();
		page.rows.add(row);
		page.tags.add("kana");
		page.next = new Page();

		// The clone is shallow: it is a new Page but shares the same rows list, while reassigned
		// fields such as title stay independent.
		Page copy = (Page)page.clone();
		assertNotSame(page, copy);
		assertSame(page.rows, copy.rows);

		// Clear sets strings to "", empties lists, clears rows and nested objects in place, zeroes
		// numbers, sets false, recycles the Bitmap and nulls its field.
		page.clear();
		assertEquals("", page.title);
		assertTrue(page.rows.isNull());
		// The row object inside the list was also cleared, not only removed from the list.
		assertEquals("", row.word);
		assertTrue(page.tags.isEmpty());
		// The nested Page is cleared in place, so the field keeps the same object with its title
		// emptied.
		assertEquals("", page.next.title);
		assertEquals(0, page.number);
		assertFalse(page.done);
		assertEquals(0d, page.rate, 0);
		assertTrue(picture.isRecycled());
		assertNull(page.picture);
		assertEquals("ひらがな", copy.title);
	}

	@Test
	public void theViewHistoryIsAStack() {
		ViewHistoryList history = new ViewHistoryList();
		// The second argument is the added view's id and the third is the id it came from, as the
		// asserts on addActivityId and prevActivityId show.
		history.addItem(null, "B", "A");
		history.addItem(null, "C", "B");
		assertEquals("C", history.getLastView().addActivityId);
		history.removeLastView();
		assertEquals("A", history.getLastView().prevActivityId);
		history.removeLastView();
		assertTrue(history.isNull());
		// Asking an empty history for its last view throws IndexOutOfBoundsException rather than
		// returning null.
		assertThrows(IndexOutOfBoundsException.class, history::getLastView);
	}
}
