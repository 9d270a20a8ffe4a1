/*
 * Holds one kana's fixed data (an ID, the character, its romanization and eight int resource IDs);
 * the constructor sets every value and nothing changes it afterwards, because the class has no
 * setters.
 */
package jp.co.albetro.hiragana;

/**
 * @title		文字配列アイテム
 */
public final class CharArrayItem {
	
	/*
	 * @ メンバ変数
	 */
	private int ID = 0;				//文字のID
		
	private String character;		//対応文字
		
	private String pronounce;		//発音
		
	private int imageID = 0;		//文字画像リソースID
	
	/**
	 * CharView treats 0 here as "no sound" and skips playback.
	 */
	private int soundID = 0;		//文字並び再生リソースID
	
	private int modelID = 0;		//筆順リソースID
	
	private int readID = 0;			//ラベル画像リソースID
	
	private int detailImageID = 0;	//詳細画像リソースID
	
	/**
	 * This is a string resource ID (CharDB passes R.string values), not the text itself.
	 */
	private int explanation = 0; 	//説明
	
	/**
	 * CharDB fills this with a raw sound resource (R.raw.se_word_...), not an image.
	 */
	private int wordID = 0; 		//例
	
	
	
	/*
	 * @ メンバ変数の設定と取得
	 */
	public CharArrayItem(int ID,
			 String character,
			 String pronounce,
			 int imageID,
			 int soundID,
			 int modelID,
			 int readID,
			 int detailImageID,
			 int explanation,
			 int wordID) {
		
		// CharView compares ID against 37, 39, 47 and 49, so these numbers must stay in step with
		// CharDB.
		this.ID = ID;
		this.character = character;
		this.pronounce = pronounce;	
		this.imageID = imageID;
		this.soundID = soundID;
		this.modelID = modelID;
		this.readID = readID;
		this.detailImageID = detailImageID;
		this.explanation = explanation;
		this.wordID = wordID;
		
	}
	
	public int getID() {
		return ID;
	}
	
	public String getCharacter() {
		return character;
	}
	
	public String getPronounce() {
		return pronounce;
	}
	
	public int getImageID() {
		return imageID;
	}
	
	public int getSoundID() {
		return soundID;
	}
	
	public int getModelID() {
		return modelID;
	}
	
	public int getReadID() {
		return readID;
	}
	
	public int getDetailImageID() {
		return detailImageID;
	}
	
	public int getExplanation() {
		return explanation;
	}
	
	public int getWordID() {
		return wordID;
	}

}
