/*
 * Base64-encodes a file or a byte array with the URL-safe alphabet ('-' and '_' in place of '+'
 * and '/'). Each method copies the input through a Base64OutputStream into an in-memory buffer.
 * For example, 3 input bytes become 4 characters, and 4 bytes become 8 with "==" padding. The file
 * variants return null when the file cannot be opened or read.
 */
package jp.co.albetro.library.util;

import android.util.Base64OutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

public class UtilBase64 {

	public static byte[] encodeBase64(final File oFile) throws Exception {

		InputStream oIS = null;
		ByteArrayOutputStream oByteArrayOutputStream = null;
		OutputStream oBase64Out = null;
		try {
			oIS = new FileInputStream(oFile);
			oByteArrayOutputStream = new ByteArrayOutputStream();
			// With only URL_SAFE set, the flags do not include NO_WRAP, so long output is split
			// into lines.
			oBase64Out = new Base64OutputStream(oByteArrayOutputStream, android.util.Base64.URL_SAFE);
			IOUtils.copy(oIS, oBase64Out);
		} catch (final Exception e) {
			e.getStackTrace();
			oByteArrayOutputStream = null;
		} finally {
			if (oIS != null) {
				oIS.close();
			}
			if (oBase64Out != null) {
				oBase64Out.close();
			}
		}
		byte[] oRet = null;

		// Stays null when the file could not be opened or read.
		if (oByteArrayOutputStream != null) {
			oRet = oByteArrayOutputStream.toByteArray();
		}

		return oRet;
	}

	public static String encodeBase64toString(final File oFile) throws Exception {

		InputStream oIS = null;
		ByteArrayOutputStream oByteArrayOutputStream = null;
		OutputStream oBase64Out = null;
		try {
			oIS = new FileInputStream(oFile);
			oByteArrayOutputStream = new ByteArrayOutputStream();
			oBase64Out = new Base64OutputStream(oByteArrayOutputStream, android.util.Base64.URL_SAFE);
			IOUtils.copy(oIS, oBase64Out);

		} catch (final Exception e) {
			e.getStackTrace();
			oByteArrayOutputStream = null;
		} finally {

			if (oIS != null) {
				oIS.close();
			}
			if (oBase64Out != null) {
				oBase64Out.close();
			}

		}

		// toString decodes with the platform default charset; Base64 output is plain ASCII, so the
		// text is unchanged.
		return (oByteArrayOutputStream != null) ? oByteArrayOutputStream.toString() : null;
	}

	/**
	 * The buffer stays non-null if copying fails after it is created, so the bytes written so far
	 * are returned instead of null.
	 */
	public static byte[] encodeBase64(final byte[] oData) throws Exception {

		ByteArrayInputStream oIS = null;
		ByteArrayOutputStream oByteArrayOutputStream = null;
		OutputStream oBase64Out = null;
		try {
			oIS = new ByteArrayInputStream(oData);
			oByteArrayOutputStream = new ByteArrayOutputStream();
			oBase64Out = new Base64OutputStream(oByteArrayOutputStream, android.util.Base64.URL_SAFE);
			IOUtils.copy(oIS, oBase64Out);
		} catch (final Exception e) {
			e.getStackTrace();
		} finally {
			if (oIS != null) {
				oIS.close();
			}
			if (oBase64Out != null) {
				oBase64Out.close();
			}
		}
		byte[] oRet = null;

		if (oByteArrayOutputStream != null) {
			oRet = oByteArrayOutputStream.toByteArray();
		}

		return oRet;
	}
}
