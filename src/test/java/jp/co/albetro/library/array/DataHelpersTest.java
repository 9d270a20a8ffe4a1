package jp.co.albetro.library.array;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import jp.co.albetro.library.base.BaseObject;

import org.junit.Test;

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
	}

	@Test
	public void clearEmptiesStringsListsTheirRowsAndNestedObjects() {
		Page page = new Page();
		Row row = new Row();
		page.rows.add(row);
		page.tags.add("kana");
		page.next = new Page();

		Page copy = (Page)page.clone();
		assertNotSame(page, copy);
		assertSame(page.rows, copy.rows);

		page.clear();
		assertEquals("", page.title);
		assertTrue(page.rows.isNull());
		assertEquals("", row.word);
		assertTrue(page.tags.isEmpty());
		assertEquals("", page.next.title);
		assertEquals(0, page.number);
		assertFalse(page.done);
		assertEquals("ひらがな", copy.title);
	}

	@Test
	public void theViewHistoryIsAStack() {
		ViewHistoryList history = new ViewHistoryList();
		history.addItem(null, "B", "A");
		history.addItem(null, "C", "B");
		assertEquals("C", history.getLastView().addActivityId);
		history.removeLastView();
		assertEquals("A", history.getLastView().prevActivityId);
		history.removeLastView();
		assertTrue(history.isNull());
		assertThrows(IndexOutOfBoundsException.class, history::getLastView);
	}
}
