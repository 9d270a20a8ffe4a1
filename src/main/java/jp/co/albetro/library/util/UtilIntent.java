/*
 * Shares text by URL-encoding it and appending it to a prefix, then opening the result with an
 * ACTION_VIEW intent. The prefixes for Twitter, Facebook and LINE come from string resources, and
 * those for Google+ and Pinterest come from constants. openMail builds an ACTION_SENDTO intent
 * from a resource prefix plus the address. No intent checks for a handler first, so
 * ActivityNotFoundException from startActivity reaches the caller.
 */
package jp.co.albetro.library.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import jp.co.albetro.library.R;

/**
 * テキストを各サービス・アプリに渡すインテントを開始する
 */
public class UtilIntent {

	/** Google+ 共有のURL */
	private static final String SHARE_URL_GOOGLE_PLUS = "https://plus.google.com/share?url=";
	/** Pinterest 共有のURL */
	private static final String SHARE_URL_PINTEREST = "https://www.pinterest.com/pin/create/button/";

	public static void shareTwitter(Context context, String text) {
		// Only the text is encoded; the resource prefix must already end where the text belongs in
		// its URL.
		openUrl(context, context.getString(R.string.share_app_intent_twitter) + UtilString.urlEncode(text));
	}

	public static void shareFaceBook(Context context, String text) {
		openUrl(context, context.getString(R.string.share_app_intent_facebook) + UtilString.urlEncode(text));
	}

	public static void shareLINE(Context context, String text) {
		openUrl(context, context.getString(R.string.share_app_intent_line) + UtilString.urlEncode(text));
	}

	public static void shareGooglePlus(Context context, String text) {
		openUrl(context, SHARE_URL_GOOGLE_PLUS + UtilString.urlEncode(text));
	}

	public static void sharePinterest(Context context, String pageUrl, String mediaUrl, String text) {
		// Each of the three values is encoded on its own, so characters such as & or ? inside a
		// page URL stay within its own parameter.
		openUrl(context, UtilString.append(SHARE_URL_PINTEREST,
				"?url=", UtilString.urlEncode(pageUrl),
				"&media=", UtilString.urlEncode(mediaUrl),
				"&description=", UtilString.urlEncode(text)));
	}

	/**
	 * メール作成画面を開く
	 * @param address 宛先
	 * @param text 本文
	 * @param subject 件名
	 */
	public static void openMail(Context context, String address, String text, String subject) {
		Intent intent = new Intent(Intent.ACTION_SENDTO,
				Uri.parse(context.getString(R.string.share_app_intent_mail) + address));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// Started on the given Context; from a non-Activity Context the platform requires
		// FLAG_ACTIVITY_NEW_TASK, which is not set here.
		context.startActivity(intent);
	}

	private static void openUrl(Context context, String url) {
		// The URL is parsed as-is, so the scheme and host come entirely from the prefix.
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
