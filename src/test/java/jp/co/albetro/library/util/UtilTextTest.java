/*
 * Checks UtilDate's parsing, formatting, adding and comparing of dates and UtilString's joining,
 * padding, linking, URL encoding and character classes, with plain JUnit and no Android runner.
 */
package jp.co.albetro.library.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;

public class UtilTextTest {

	@Test
	public void datesAreReadFromLooseStringsFormattedAndAddedInOrder() {
		// Separators are stripped and missing seconds become 00, giving a 14-digit yyyyMMddHHmmss
		// string.
		assertEquals("20130309225900", UtilDate.replaceDate("2013/03/09 22:59"));
		assertEquals("2013年03月09日 22:59", UtilDate.getStringDateFormat("2013/03/09 22:59", "yyyy年MM月dd日 HH:mm"));
		// Text that cannot be parsed gives null rather than an exception.
		assertNull(UtilDate.getStringDateFormat("tomorrow", "yyyy"));
		assertNull(UtilDate.getString2Date("9 March", "yyyy/MM/dd"));

		// Month first, then day: 1/30 + 1 month = 2/28, + 1 day = 3/1.
		Date end = UtilDate.add(UtilDate.getString2Date("2013/01/30"), 0, 1, 1, 0, 0, 0, 0);
		assertEquals("2013/03/01", UtilDate.getDate2String(end, "yyyy/MM/dd"));
		// Adding a year and then one second keeps the month and day and sets the seconds to 1.
		assertEquals("2014/01/30 00:00:01", UtilDate.getDate2String(
				UtilDate.addSecond(UtilDate.addYear(UtilDate.getString2Date("2013/01/30"), 1), 1), "yyyy/MM/dd HH:mm:ss"));

		// True when the first time is later than the second, and false when they are the same
		// instant; a bare date counts as midnight.
		assertTrue(UtilDate.isBeforeAisB("2013/03/10", "2013/03/09 23:59"));
		assertFalse(UtilDate.isBeforeAisB("2013/03/09", "2013/03/09 00:00"));
	}

	@Test
	public void stringsAreJoinedFilledLinkedAndEncoded() {
		assertEquals("ABC", UtilString.append("A", "B", "C"));
		// Padding fills to the given length on the left or the right, and a string already longer
		// than that is left as it is.
		assertEquals("0980", UtilString.setFill("980", "0", 4));
		assertEquals("9800", UtilString.setFillRight("980", "0", 4));
		assertEquals("12345", UtilString.setFill("12345", "0", 4));
		assertEquals("a-b-c", UtilString.replaceAll("a.b.c", "\\.", "-"));
		assertEquals("<a href=\"https://corp.example/\">Corp</a>", UtilString.getLinkUrlString("Corp", "https://corp.example/"));
		assertEquals("%E3%81%82+a", UtilString.urlEncode("あ a"));
		// An unknown charset gives an empty string instead of throwing.
		assertEquals("", UtilString.urlEncode("あ", "no-such-charset"));
	}

	@Test
	public void charactersAreClassified() {
		// Kana, kanji and full-width punctuation are not emoji, but one surrogate pair is enough
		// to make a string count.
		assertFalse(UtilString.isEmoji("ひらがなカタカナ漢字ABC、。"));
		assertTrue(UtilString.isEmoji("あ\uD83D\uDE00"));
		assertTrue(UtilString.isZenkaku("ひらがな"));
		// Half-width katakana does not count as full-width.
		assertFalse(UtilString.isZenkaku("abcｱｲｳ"));
		assertTrue(UtilString.includeZenkaku("abcあ"));
		assertFalse(UtilString.includeZenkaku("abc"));
		assertTrue(UtilString.isZenkakuHiragana("ひらがな"));
		assertFalse(UtilString.isZenkakuHiragana("ヒラガナ"));
		assertTrue(UtilString.isZenkakuKatakana("カタカナ"));
		assertTrue(UtilString.isZenkakuHiraganaKatakana("ひらカタ"));
		assertTrue(UtilString.matches("kana@example.co.jp", UtilString.MATCH_MAIL));
		assertFalse(UtilString.matches("ftp:/x", UtilString.MATCH_URL));
	}
}
