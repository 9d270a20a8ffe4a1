/*
 * An Intent for a target class that copies each PutExtraList item as an extra: Boolean as boolean,
 * Integer as int, and any other value as its String.valueOf text.
 */
package jp.co.albetro.library.base;

import android.content.Context;
import android.content.Intent;

import jp.co.albetro.library.array.PutExtraItem;
import jp.co.albetro.library.array.PutExtraList;

public class BaseIntent extends Intent {
	
	/**
	 * extraを持つインテントを返す.
	 * @param packageContext
	 * @param clss
	 * @param intentExtra
	 */
	public BaseIntent(Context packageContext, Class<?> clss, PutExtraList intentExtra) {
		super(packageContext, clss);
		
		// A null list leaves the intent with no extras.
		if ( intentExtra != null ){
			for (PutExtraItem item : intentExtra) {
				if (item.value instanceof Boolean) {
					putExtra(item.key, (Boolean)item.value);  
				} else if (item.value instanceof Integer) {
					// The int is rebuilt from its text form; for example, 5 becomes "5" and then
					// 5.
					putExtra(item.key, Integer.parseInt(String.valueOf(item.value)));  
				} else {
					putExtra(item.key, String.valueOf(item.value)); 
				}
			}
		}
	}
}
