package jp.co.albetro.library.util;

import android.graphics.Matrix;

public class UtilMatrix {
	
	/**
	 * 指定サイズになるようにMatrixを生成
	 * 
	 * @param		srcBmW	元画像の横幅
	 * @param		srcBmH	元画像の縦幅
	 * @param		dstBmW	合わせたい横幅
	 * @param		dstBmH	合わせたい縦幅
	 * @return		作り上がったMatrix
	 */
	public static Matrix getScaledMatrixFromSize(float srcBmW, float srcBmH, float dstBmW, float dstBmH) {
		// Each axis scales independently, so the aspect ratio changes unless the ratios match;
		// 200x100 to 100x100 gives 0.5 and 1.0.
		float magW = dstBmW / srcBmW;
		float magH = dstBmH / srcBmH;
		
		Matrix mtr = new Matrix();
		mtr.postScale(magW, magH);
		return mtr;
	}
	
	/**
	 * 横幅に合わせて縦横同じ倍率で拡大縮小するMatrixを生成
	 * 
	 * @param		srcBmW	元画像の横幅
	 * @param		dstBmW	合わせたい横幅
	 * @return		作り上がったMatrix
	 */
	public static Matrix getScaledMatrixAcceptFitHorizontal(float srcBmW, float dstBmW) {
		// One factor for both axes keeps the aspect ratio; 400 to 200 wide gives 0.5 on both.
		float mag = dstBmW / srcBmW;
		
		Matrix mtr = new Matrix();
		mtr.postScale(mag, mag);
		return mtr;
	}
	
	/**
	 * 縦幅に合わせて縦横同じ倍率で拡大縮小するMatrixを生成
	 * 
	 * @param		srcBmH	元画像の縦幅
	 * @param		dstBmH	合わせたい縦幅
	 * @return		作り上がったMatrix
	 */
	public static Matrix getScaledMatrixAcceptFitVertical(float srcBmH, float dstBmH) {
		float mag = dstBmH / srcBmH;
		
		Matrix mtr = new Matrix();
		mtr.postScale(mag, mag);
		return mtr;
	}
	
}
