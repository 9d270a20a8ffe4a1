package jp.co.albetro.library.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UtilString {
	
	/** 正規表現(ASCII) */
	public final static String MATCH_ASCII = "^[\\u0020-\\u007E]+$";
	
	/** 正規表現(数字)*/
	public final static String MATCH_NUMBER = "^[0-9]+$";
	
	/** 正規表現(アルファベット) */
	public final static String MATCH_ALPHA  = "^[a-zA-Z]+$";
	
	/** 正規表現(ひらがな) */
	public final static String MATCH_HIRAGANA = "^[\\u3040-\\u309F]+$";
	
	/** 正規表現(カタカナ)*/
	public final static String MATCH_KATAKANA = "^[\\u30A0-\\u30FF]+$";
	
	/** 正規表現(ひらがな + カタカナ)*/
	public final static String MATCH_HIRAGANA_KATAKANA = "^[\\u3040-\\u30FF]+$";
	
	/** 正規表現(カタカナ[半角]) */
	public final static String MATCH_HANKANA  = "^[\\uFF65-\\uFF9F]+$";
	
	/** 正規表現(URL) */
	public final static String MATCH_URL = "^(https?|ftp)(:\\/\\/[-_.!~*\\'()a-zA-Z0-9;\\/?:\\@&=+\\$,%#]+)$";
	
	/** 正規表現(MAIL)*/
	public final static String MATCH_MAIL = "([a-zA-Z0-9][a-zA-Z0-9_.+\\-]*)@(([a-zA-Z0-9][a-zA-Z0-9_\\-]+\\.)+[a-zA-Z]{2,6})";
	
	/**
	 * 文字列を連結する。配列指定も可能。
	 * 例）UtilString.append("A", "B", "C") ⇒ "ABC" 
	 * 
	 * @param args 連結したい文字配列
	 * @return 
	 */
	public static String append(String... args) {
		StringBuilder sb = new StringBuilder();
		for (String arg : args) {
			sb.append(arg);
		}
		return sb.toString();
	}
	
	/**
	 * 指定の文字を置換する
	 * 
	 * @param str
	 * @param reg	置換したい文字
	 * @param rep	置換したい値
	 * @return 
	 */
	public static String replaceAll(String str, String reg, String rep) {
		// reg is a regular expression, not a literal, so characters such as "." or "$" must be
		// escaped to match themselves.
		return str.replaceAll(reg, rep);
	}
	
	/**
	 * 指定の桁数になるように先頭を指定文字でfill
	 * 変換対象の文字が長すぎたらなにもしない
	 * UtilString.setFill("980", "0", 4) -> 0980
	 * @param src 変換対象の文字列
	 * @param sep 埋める文字
	 * @param length 桁数
	 * @return fillした文字列
	 */
	public static String setFill(String src, String sep, int length) {
		// The whole sep is inserted each pass, so a multi-character sep can pass length; setFill("9",
		// "ab", 4) gives "abab9".
		StringBuilder sb = new StringBuilder(src);
		while(sb.toString().length() < length)
		{
			sb.insert(0, sep);
		}
		return sb.toString();
	}
	
	/**
	 * 指定の桁数になるように末尾を指定文字でfill
	 * 変換対象の文字が長すぎたらなにもしない
	 * UtilString.setFillRight("980", "0", 4) -> 9800
	 * @param src 変換対象の文字列
	 * @param sep 埋める文字
	 * @param length 桁数
	 * @return fillした文字列
	 */
	public static String setFillRight(String src, String sep, int length) {
		String target = src;
		while(target.length() < length)
		{
			// Same as setFill: a multi-character sep can make the result longer than length.
			target = UtilString.append(target, sep);
		}
		return target;
	}
	
	/**
	 * 引数のテキストを指定のHTMLに変換する
	 * UtilString.getLinkUrlString("リンクテキスト", "HTTP://URL") -> HTTP://URLへのリンクを持つリンクテキスト
	 * 
	 * @return HTML
	 */
	public static String getLinkUrlString(String linkText, String advertisingUrl) {
		return UtilString.append("<a href=\"", advertisingUrl, "\">", linkText, "</a>");
	}
	
	/**
	 * 引数の文字列（文字コード指定なし）をURlEncodeする
	 * UTF-8でエンコードされる
	 *
	 * @param oldStr	エンコード対象の文字列
	 * @return エンコードされたもの
	 */
	public static String urlEncode(String oldStr) {
		return urlEncode(oldStr, "UTF-8");
	}

	/**
	 * 引数の文字列（文字コード指定）をURlEncodeする
	 *
	 * @param oldStr	エンコード対象の文字列
	 * @param charSet	エンコードしたい文字コード
	 * @return エンコードされたもの
	 */
	public static String urlEncode(String oldStr, String charSet) {
		String retStr = "";
		try {
			// On an unsupported charset the empty string is returned instead of an exception.
			retStr = URLEncoder.encode(oldStr, charSet);
		} catch (UnsupportedEncodingException e) {
		}

		return retStr;
	}
	
	/**
	 * 絵文字を含んでいるかどうかを判定
	 *
	 * @return true:		絵文字が含まれる
	 * 			false:		絵文字が含まれない
	 */
	public static boolean isEmoji(String strIncludeEmoji)
	{
	    boolean isEmojiFlg = false;
	    // Returns true at the first code point outside every listed range; an empty string returns
	    // false.
	    for (int i = 0; i < strIncludeEmoji.length(); i++)
	    {
	    	// At a high surrogate this yields the full supplementary code point, which is why the
	    	// ranges above 0xFFFF can match.
	    	int codePoint = strIncludeEmoji.codePointAt(i);

	        if ((0 <= codePoint && codePoint <= 0x7F)          || // 半角英数記号
	            (0x3040 <= codePoint && codePoint <= 0x30FF)   || // ひらがな、カタカナ
	            (0xff00 <= codePoint && codePoint <= 0xFFEF)   || // 全角記号
	            (0x31F0 <= codePoint && codePoint <= 0x31FF)   ||
	            (0x3400 <= codePoint && codePoint <= 0x9FFF)   || // 漢字範囲
	            (0xF900 <= codePoint && codePoint <= 0xFAFF)   ||
	            (0x1B000 <= codePoint && codePoint <= 0x1B0FF) ||
	            (0x20000 <= codePoint && codePoint <= 0x2FA1F) ||
	            (0x2000 <= codePoint && codePoint <= 0x206F)   ||
	            (0xFE50 <= codePoint && codePoint <= 0xFE6F)   ||
	            (0x2E00 <= codePoint && codePoint <= 0x2E7F)   ||
	            (0x3000 <= codePoint && codePoint <= 0x303F)   ||
	            (0xFE30 <= codePoint && codePoint <= 0xFE4F)   ||
	            (0xFE20 <= codePoint && codePoint <= 0xFE2F)   ||
	            (0xFF01 <= codePoint && codePoint <= 0xFF60))
	        {
	            isEmojiFlg = false;
	            // サロゲートペアの下位側を読み飛ばす
	            i += Character.charCount(codePoint) - 1;
	        }else{
	            isEmojiFlg = true;
	            break;
	        }
	    }
	    return isEmojiFlg;
	}

	
	/**
	 * 全角文字かどうかを判定する
	 *
	 * @param	str			チェックしたい文字列
	 * @return	true:		全角文字
	 * 			false:		半角文字
	 */
	public static boolean isZenkaku(String str) {
		// ASCII（0x20 ～ 0x7E）および半角カナ（0xFF61 ～ 0xFF9F）以外を全角文字と判定
		return str.matches("[^ -~｡-ﾟ]*");
	}
	
	public static boolean includeZenkaku(String str){
		boolean isZen = false;
		// Each char is tested alone, so each half of a surrogate pair falls outside both
		// half-width ranges and counts as zenkaku; an empty string returns false.
		for(char c : str.toCharArray()){
	       String st = new String(new char[]{c});  
	       if(isZenkaku(st)){
	    	   isZen = true;
	    	   break;
	       }
	    }
		return isZen;
	}
	
	/**
	 * 入力された文字列がカタカナ（全角）かを判定する
	 *
	 * @param	str		チェックしたい文字列
	 * @return	true:	条件を満たす
	 * 			false:	条件を満たさない
	 */
	public static boolean isZenkakuKatakana(String str) {
		// The katakana pattern needs at least one character, so an empty string returns false.
		return (isZenkaku(str) && matches(str, UtilString.MATCH_KATAKANA));
	}
	
	/**
	 * 入力された文字列がひらがな（全角）かを判定する
	 *
	 * @param	str		チェックしたい文字列
	 * @return	true:	条件を満たす
	 * 			false:	条件を満たさない
	 */
	public static boolean isZenkakuHiragana(String str) {
		return (isZenkaku(str) && matches(str, UtilString.MATCH_HIRAGANA));
	}
	
	/**
	 * 入力された文字列がひらがな＋カタカナ（全角）かを判定する
	 *
	 * @param	str		チェックしたい文字列
	 * @return	true:	条件を満たす
	 * 			false:	条件を満たさない
	 */
	public static boolean isZenkakuHiraganaKatakana(String str) {
		return (isZenkaku(str) && matches(str, UtilString.MATCH_HIRAGANA_KATAKANA));
	}
	
	public static boolean matches(String str, String pattern)
	{
		return str.matches(pattern);
	}
}
