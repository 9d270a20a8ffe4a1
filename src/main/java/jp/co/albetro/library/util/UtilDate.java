package jp.co.albetro.library.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * [クラス概要]<br>
 * 日付関連
 * <p>
 * [用語について]<br>
 * 用語を下記に説明する。<br>
 * <ul>
 * <li>String - 例：2012/10/26 18:22:19.999</li>
 * <li>Date - DateType型</li>
 * <li>format - String(例：yyyyMMdd)</li>
 * </ul>
 * </p>
 */
public class UtilDate{

	// ==========================================================
    // ユーティリティ
    // ==========================================================
    /**
	 * 取得：String → String
	 * <p>
	 * [必要なパーミッション]
	 * @param date String - 日付
	 * @return String - フォーマットされた日付
	 */
	public static String getStringDateFormat(String date, String format){
		// The string is normalised and parsed as yyyyMMddHHmmss; if parsing fails the Date is
		// null, formatting it throws inside getDate2String, and null is returned.
		Date dateType = UtilDate.getString2Date(date);
		String dateString = UtilDate.getDate2String(dateType, format);
		return dateString;
	}

	/**
	 * 取得：Date → String
	 * <p>
	 * [必要なパーミッション]
	 * @param date Date - 日付
	 * @return String - フォーマットされた日付
	 */
	public static String getDate2String(Date date, String format){
		String dateString = null;
		try {
			// An invalid pattern or a null date is caught and gives null.
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			dateString = sdf.format(date);
		} catch (Exception e) {}
		return dateString;
	}

	/**
	 * 取得：String → Date
	 * <p>
	 * [必要なパーミッション]
	 * @param date String - 日付
	 * @param format String - フォーマット(例：yyyyMMdd)
	 * @return Date - フォーマットされた日付
	 */
	public static Date getString2Date(String date, String format){
		// Here an invalid pattern or a null date string throws; only ParseException becomes null.
		// SimpleDateFormat is lenient by default, so month 13 rolls over into January of the next
		// year.
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Date dateType = null;
		try {
			dateType = sdf.parse(date);
		} catch (ParseException e) {}
		return dateType;
	}

	/**
	 * 取得：String → Date
	 * <p>
	 * [必要なパーミッション]
	 * @param date String - 日付
	 * @return Date - フォーマットされた日付
	 */
	public static Date getString2Date(String date){
		// Separators are stripped and the digits filled out to 14 characters so the fixed pattern
		// can parse shorter forms such as 2013/03/09 22:59.
		String numberDate = replaceDate(date);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		Date dateType = null;
		try {
			dateType = sdf.parse(numberDate);
		} catch (ParseException e) {}
		return dateType;
	}

	/**
	 * 変換：String - 数値のみを日付変換
	 * <p>
	 * [必要なパーミッション]
	 * @param date String - 日付
	 * @return String - フォーマットされた日付
	 * <p>例: 2013/03/09 22:59:20 → 20130309225920 or 201303092259 or 2013030922</p>
	 */
	public static String replaceDate(String date){
		String replace = UtilString.replaceAll(date, "/", "");
		replace = UtilString.replaceAll(replace, ":", "");
		replace = UtilString.replaceAll(replace, " ", "");
		replace = UtilString.setFillRight(replace, "0", 14);
		return replace;
	}

	/**
	 * 追加：Date - 年を追加
	 * <p>
	 * [必要なパーミッション]
	 * @param date Date - 日付
	 * @param addYear int - 追加する年数
	 * @return Date - 年が追加された日付
	 */
	public static Date addYear(Date date, int addYear){
		return add(date, addYear,0,0,0,0,0,0);
	}

	/**
	 * 追加：Date - 月を追加
	 * <p>
	 * [必要なパーミッション]
	 * @param date Date - 日付
	 * @param addMonth int - 追加する月
	 * @return Date - 月が追加された日付
	 */
	public static Date addMonth(Date date, int addMonth){
		return add(date, 0, addMonth, 0, 0, 0, 0, 0);
	}

	/**
	 * 追加：Date - 日を追加
	 * <p>
	 * [必要なパーミッション]
	 * @param date Date - 日付
	 * @param addDate int - 追加する日
	 * @return Date - 日が追加された日付
	 */
	public static Date addDate(Date date, int addDate){
		return add(date, 0, 0, addDate, 0, 0, 0, 0);
	}

	/**
	 * 追加：Date - 時を追加
	 * <p>
	 * [必要なパーミッション]
	 * @param date Date - 日付
	 * @param addHour int - 追加する時
	 * @return Date - 時が追加された日付
	 */
	public static Date addHour(Date date, int addHour){
		return add(date, 0, 0, 0, addHour, 0, 0, 0);
	}

	/**
	 * 追加：Date - 分を追加
	 * <p>
	 * [必要なパーミッション]
	 * @param date Date - 日付
	 * @param addMinute int - 追加する分
	 * @return Date - 分が追加された日付
	 */
	public static Date addMinute(Date date, int addMinute){
		return add(date, 0, 0, 0, 0, addMinute, 0, 0);
	}

	/**
	 * 追加：Date - 秒を追加
	 * <p>
	 * [必要なパーミッション]
	 * @param date Date - 日付
	 * @param addSecond int - 追加する秒
	 * @return Date - 秒が追加された日付
	 */
	public static Date addSecond(Date date, int addSecond){
		return add(date, 0, 0, 0, 0, 0, addSecond, 0);
	}

	/**
	 * 追加：Date - 日付を追加
	 * <p>
	 * [必要なパーミッション]
	 * @param date Date - 日付
	 * @param addYear int - 追加する年
	 * @param addMonth int - 追加する月
	 * @param addDate int - 追加する日
	 * @param addHour int - 追加する時
	 * @param addMinute int - 追加する分
	 * @param addSecond int - 追加する秒
	 * @param addMillisecond int - 追加するミリ秒
	 * @return Date - 時間が加算された日付
	 */
	public static Date add(Date date, int addYear, int addMonth, int addDate, int addHour, int addMinute, int addSecond, int addMillisecond){
		// A null date adds to the current time in the default time zone.
		Calendar cal = Calendar.getInstance();
		if(date != null){
			cal.setTime(date);
		}
		// The order matters at month ends: 2013-01-30 plus 1 month and 1 day gives 02-28, then
		// 03-01; adding the day first would give 01-31, then 02-28.
		cal.add(Calendar.YEAR, addYear);
		cal.add(Calendar.MONTH, addMonth);
		cal.add(Calendar.DATE, addDate);
		cal.add(Calendar.HOUR_OF_DAY, addHour);
		cal.add(Calendar.MINUTE, addMinute);
		cal.add(Calendar.SECOND, addSecond);
		cal.add(Calendar.MILLISECOND, addMillisecond);
		return cal.getTime();
	}

	/**
	 * 判定：日付 - 日付A vs 日付B
	 * <p>
	 * [必要なパーミッション]
	 * @param dateA String - 日付A
	 * @param dateB String - 日付B
	 * @return boolean - 日付Aが日付Bより後ならtrue
	 */
    public static boolean isBeforeAisB(String dateA, String dateB){
    	dateA = replaceDate(dateA);
    	dateB = replaceDate(dateB);
		// Compares digit strings, which follows time order only when both normalise to the same
		// length; true when A is later than B, false when equal.
		if(dateA.compareTo(dateB) > 0){
			return true;
		}else{
			return false;
		}
    }
}
