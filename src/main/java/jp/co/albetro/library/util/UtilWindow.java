/*
 * Reads the default display's current size in pixels into a new Point through the WindowManager
 * service.
 */
package jp.co.albetro.library.util;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public class UtilWindow {

	/**
	 * ウィンドウサイズ取得
	 * @return 幅(x)と高さ(y)のピクセル数
	 */
	public static Point getWindowSize(Context context) {
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Point size = new Point();
		// getSize fills the Point in place; x is the width and y the height in the display's
		// current orientation.
		wm.getDefaultDisplay().getSize(size);
		return size;
	}
}
