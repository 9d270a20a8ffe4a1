/*
 * Holds one vowel button's data: the vowel string plus the image resources for its normal and
 * selected states, which MainActivity switches between through VowelView.
 */
package jp.co.albetro.hiragana;

public final class VowelArrayItem {
	private String vowel;
	private int    imageID;
	private int    onImageID;

	/**
	 * 母音View格納クラス
	 * コンストラクター
	 */
	public VowelArrayItem( String vowel, int ImageID,int onImageID ) {
		this.vowel = vowel;
		this.imageID = ImageID;
		this.onImageID = onImageID;
	}

	/**
	 * 母音情報⇒母音取得
	 */
	public String getVowel() {
		return vowel;
	}

	/**
	 * 母音情報⇒母音View ＝ リソースID
	 */
	public int getImageID() {
		return imageID;
	}

	//オンの時のリソース
	public int getOnImageID() {
		return onImageID;
	}
}
