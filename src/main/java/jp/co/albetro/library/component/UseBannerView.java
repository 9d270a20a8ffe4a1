/*
 * An empty LinearLayout subclass that adds no behaviour to its parent.
 */
package jp.co.albetro.library.component;

import android.content.Context;
import android.widget.LinearLayout;

public class UseBannerView extends LinearLayout{
	/**
	 * コンストラクタ
	 */
	public UseBannerView(Context context) {
		super(context);
	}
	

}
