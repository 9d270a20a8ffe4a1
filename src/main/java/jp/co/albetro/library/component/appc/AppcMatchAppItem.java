/*
 * Plain holder for one app's name, description, caption, icon and banner. The constructor stores
 * each argument as given, and all fields stay public and mutable.
 */
package jp.co.albetro.library.component.appc;

import android.graphics.Bitmap;

public class AppcMatchAppItem {
	
	/** アプリ名 */
	public String appName;
	/** アプリの説明 */
	public String description;
	/** ステータス説明文 */
	public String caption;
	/** アプリアイコン */
	public Bitmap icon;
	/** アプリをイメージさせるバナー用画像 */
	public Bitmap banner;
	
	public AppcMatchAppItem(String appName, String description, String caption, Bitmap icon, Bitmap banner){
		this.appName = appName;
		this.description = description;
		this.caption = caption;
		this.icon = icon;
		this.banner = banner;
	}
}
