/*
 * Helpers for a view's opacity, its size and work deferred until after layout. Exceptions in the
 * opacity and size helpers are swallowed, so a failure leaves the view unchanged.
 */
package jp.co.albetro.library.util;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;

public class UtilView {
	
	/**
	 * ビューの透明度を変更する
	 * API10以下はAnimationで制御する
	 *
	 * @param 		v
	 * @param 		alpha	透明度
	 */
	public static void setAlphaForView(View v, float alpha)
	{
		try
		{
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1)
			{
				// Equal start and end alpha with zero duration and fillAfter keeps the view at
				// that opacity after the animation ends.
				AlphaAnimation fade_in = new AlphaAnimation(alpha, alpha);
				fade_in.setDuration(0);
				fade_in.setFillAfter(true);
				v.startAnimation(fade_in);
				
			}else{
				v.setAlpha(alpha);
			}
		} catch (Exception e)
		{
		}
	}
	
	/**
	 *  View生成直後に処理を実行させたい時に使う
	 *
	 * @param target		ターゲットとなるView
	 * @param runnable
	 */
	public static void afterViewRun(final View target, final Runnable runnable)
	{
		final ViewTreeObserver viewTreeObserver = target.getViewTreeObserver();
		if(viewTreeObserver.isAlive()) {
			viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
	
				@Override
				public void onGlobalLayout() {
					if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
					{
						// Removing the listener first makes the runnable run only on the first
						// layout pass; API 15 and below use the older method name.
						target.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}else{
						target.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}
					runnable.run();
				}
			});
		}
	}
	
	/**
	 * Viewのサイズを指定サイズにする
	 *
	 * @param 	view			対象View
	 * @param 	width			横幅
	 * @param 	height			縦幅
	 */
	public static void setViewSize(View view, int width, int height)
	{
		try
		{
			// If the view has no layout params yet, lp is null and the exception is caught, so the
			// size stays unchanged.
			ViewGroup.LayoutParams lp =  view.getLayoutParams();
			lp.width = width;
			lp.height = height;
			view.setLayoutParams(lp);
		} catch (Exception e)
		{
		}
	}
}
