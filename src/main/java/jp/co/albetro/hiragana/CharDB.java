/*
 * Builds a fixed kana table of ten rows of five entries in the constructor, with IDs 1 to 50, and
 * keeps it in three views: charTable maps each row's head kana to that row's list, vowelList holds
 * one button entry per row, and charList holds all 50 items in row order. Each row block fills a
 * list, stores it in charTable, adds the row's VowelArrayItem and appends the same item objects to
 * charList, so the three views share items and ordering. The getters return these internal
 * collections directly, so a caller that changes them changes the table for every other caller.
 */
package jp.co.albetro.hiragana;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * キャラクターのデータベース
 */
public class CharDB {
	/*
	 * @ メンバ変数
	 */

	private List<VowelArrayItem> vowelList;				//母音リスト
	
	/**
	 * Keys are the ten head kana "あ", "か", "さ", "た", "な", "は", "ま", "や", "ら" and "わ". Each value
	 * is the same list object built in the constructor, and its items are also in charList.
	 */
	private Hashtable<String, List<CharArrayItem>> charTable;	//<母音、文字の配列>評価表
	
	/**
	 * IDs run 1 to 50 in insertion order, so an item's position here is its ID minus 1. For
	 * example, position 36 is ID 37, the placeholder ゐ in the や row.
	 */
	private List<CharArrayItem> charList;				//文字の配列	
	
	/*
	 * @ コンストラクタ
	 */
	public CharDB() {
		// インストランス初期化
		vowelList = new ArrayList<VowelArrayItem>();
		charTable = new Hashtable<String, List<CharArrayItem>>();
		// The table is filled in the constructor and never refilled, so every CharDB instance
		// holds the same 50 items.
		charList = new ArrayList<CharArrayItem>(); 
		

		// 表データ設定
		charTable.clear();

		// Every row block repeats the same four steps in the same order: build five items, put the
		// list in charTable, add the row to vowelList, then append the items to charList. Keeping
		// that order lets vowelList index i line up with charList positions 5*i to 5*i+4. For
		// example, さ is vowel index 2, which covers positions 10 to 14 and IDs 11 to 15.
		List<CharArrayItem> charListA = new ArrayList<CharArrayItem>(5);
		// Arguments follow the constructor order: ID, character, romanization, panel image,
		// single-kana sound, stroke guide image, label image, info image, explanation string and
		// word sound.
		charListA.add(new CharArrayItem(1, "あ", "a", R.drawable.panel_01_a, R.raw.se_single_01_a, R.drawable.guide_01_a,R.drawable.label_01_a,R.drawable.info_01_a,R.string.explanation_01_a,R.raw.se_word_01_akihabara));
		charListA.add(new CharArrayItem(2, "い", "i", R.drawable.panel_02_i, R.raw.se_single_02_i, R.drawable.guide_02_i,R.drawable.label_02_i,R.drawable.info_02_i,R.string.explanation_02_i,R.raw.se_word_02_ikebana));
		charListA.add(new CharArrayItem(3, "う", "u", R.drawable.panel_03_u, R.raw.se_single_03_u, R.drawable.guide_03_u,R.drawable.label_03_u,R.drawable.info_03_u,R.string.explanation_03_u,R.raw.se_word_03_udon));
		charListA.add(new CharArrayItem(4, "え", "e", R.drawable.panel_04_e, R.raw.se_single_04_e, R.drawable.guide_04_e,R.drawable.label_04_e,R.drawable.info_04_e,R.string.explanation_04_e,R.raw.se_word_04_ema));
		charListA.add(new CharArrayItem(5, "お", "o", R.drawable.panel_05_o, R.raw.se_single_05_o, R.drawable.guide_05_o,R.drawable.label_05_o,R.drawable.info_05_o,R.string.explanation_05_o,R.raw.se_word_05_origami));
		// This key must match, character for character, the string a caller passes to
		// getCharListByVowel. The same string is the first argument of the VowelArrayItem added
		// next.
		charTable.put("あ", charListA);
		// The two drawables are named _off then _on. A new row should pass its pair in the same
		// order.
		vowelList.add(new VowelArrayItem("あ", R.drawable.btn_a_off,R.drawable.btn_a_on));
		// addAll copies references, so charList and charTable hold the very same CharArrayItem
		// objects.
		charList.addAll(charListA);	
		
		List<CharArrayItem> charListK = new ArrayList<CharArrayItem>(5);
		charListK.add(new CharArrayItem(6, "か", "ka", R.drawable.panel_06_ka, R.raw.se_single_06_ka, R.drawable.guide_06_ka,R.drawable.label_06_ka,R.drawable.info_06_ka,R.string.explanation_06_ka,R.raw.se_word_06_kagamimoti));
		charListK.add(new CharArrayItem(7, "き", "ki", R.drawable.panel_07_ki, R.raw.se_single_07_ki, R.drawable.guide_07_ki,R.drawable.label_07_ki,R.drawable.info_07_ki,R.string.explanation_07_ki,R.raw.se_word_07_kimono));
		charListK.add(new CharArrayItem(8, "く", "ku", R.drawable.panel_08_ku, R.raw.se_single_08_ku, R.drawable.guide_08_ku,R.drawable.label_08_ku,R.drawable.info_08_ku,R.string.explanation_08_ku,R.raw.se_word_08_omikuzi));
		charListK.add(new CharArrayItem(9, "け", "ke", R.drawable.panel_09_ke, R.raw.se_single_09_ke, R.drawable.guide_09_ke,R.drawable.label_09_ke,R.drawable.info_09_ke,R.string.explanation_09_ke,R.raw.se_word_09_kendama));
		charListK.add(new CharArrayItem(10, "こ", "ko", R.drawable.panel_10_ko, R.raw.se_single_10_ko, R.drawable.guide_10_ko,R.drawable.label_10_ko,R.drawable.info_10_ko,R.string.explanation_10_ko,R.raw.se_word_10_koinobori));
		charTable.put("か", charListK);
		vowelList.add(new VowelArrayItem("か", R.drawable.btn_ka_off,R.drawable.btn_ka_on));
		charList.addAll(charListK);
		
		List<CharArrayItem> charListS = new ArrayList<CharArrayItem>(5);
		charListS.add(new CharArrayItem(11, "さ", "sa", R.drawable.panel_11_sa, R.raw.se_single_11_sa, R.drawable.guide_11_sa,R.drawable.label_11_sa,R.drawable.info_11_sa,R.string.explanation_11_sa,R.raw.se_word_11_sashimi));
		charListS.add(new CharArrayItem(12, "し", "shi", R.drawable.panel_12_shi, R.raw.se_single_12_shi, R.drawable.guide_12_shi,R.drawable.label_12_shi,R.drawable.info_12_shi,R.string.explanation_12_shi,R.raw.se_word_12_shougi));
		charListS.add(new CharArrayItem(13, "す", "su", R.drawable.panel_13_su, R.raw.se_single_13_su, R.drawable.guide_13_su,R.drawable.label_13_su,R.drawable.info_13_su,R.string.explanation_13_su,R.raw.se_word_13_sushi));
		charListS.add(new CharArrayItem(14, "せ", "se", R.drawable.panel_14_se, R.raw.se_single_14_se, R.drawable.guide_14_se,R.drawable.label_14_se,R.drawable.info_14_se,R.string.explanation_14_se,R.raw.se_word_14_setubun));
		charListS.add(new CharArrayItem(15, "そ", "so", R.drawable.panel_15_so, R.raw.se_single_15_so, R.drawable.guide_15_so,R.drawable.label_15_so,R.drawable.info_15_so,R.string.explanation_15_so,R.raw.se_word_15_soba));
		charTable.put("さ", charListS);
		vowelList.add(new VowelArrayItem("さ", R.drawable.btn_sa_off,R.drawable.btn_sa_on));
		charList.addAll(charListS);
		
		List<CharArrayItem> charListT = new ArrayList<CharArrayItem>(5);
		charListT.add(new CharArrayItem(16, "た", "ta", R.drawable.panel_16_ta, R.raw.se_single_16_ta, R.drawable.guide_16_ta,R.drawable.label_16_ta,R.drawable.info_16_ta,R.string.explanation_16_ta,R.raw.se_word_16_tako));
		// The pronounce strings here are "ti" and "tu", while the resource names use chi and tsu.
		// Only the R constants decide which files load.
		charListT.add(new CharArrayItem(17, "ち", "ti", R.drawable.panel_17_chi, R.raw.se_single_17_chi, R.drawable.guide_17_chi,R.drawable.label_17_chi,R.drawable.info_17_chi,R.string.explanation_17_chi,R.raw.se_word_17_choutin));
		charListT.add(new CharArrayItem(18, "つ", "tu", R.drawable.panel_18_tsu, R.raw.se_single_18_tsu, R.drawable.guide_18_tsu,R.drawable.label_18_tsu,R.drawable.info_18_tsu,R.string.explanation_18_tsu,R.raw.se_word_18_tukemono));
		charListT.add(new CharArrayItem(19, "て", "te", R.drawable.panel_19_te, R.raw.se_single_19_te, R.drawable.guide_19_te,R.drawable.label_19_te,R.drawable.info_19_te,R.string.explanation_19_te,R.raw.se_word_19_tenpura));
		charListT.add(new CharArrayItem(20, "と", "to", R.drawable.panel_20_to, R.raw.se_single_20_to, R.drawable.guide_20_to,R.drawable.label_20_to,R.drawable.info_20_to,R.string.explanation_20_to,R.raw.se_word_20_toukyou));
		charTable.put("た", charListT);
		vowelList.add(new VowelArrayItem("た", R.drawable.btn_ta_off,R.drawable.btn_ta_on));
		charList.addAll(charListT);
		
		List<CharArrayItem> charListN = new ArrayList<CharArrayItem>(5);
		charListN.add(new CharArrayItem(21, "な", "na", R.drawable.panel_21_na, R.raw.se_single_21_na, R.drawable.guide_21_na,R.drawable.label_21_na,R.drawable.info_21_na,R.string.explanation_21_na,R.raw.se_word_21_nattou));
		charListN.add(new CharArrayItem(22, "に", "ni", R.drawable.panel_22_ni, R.raw.se_single_22_ni, R.drawable.guide_22_ni,R.drawable.label_22_ni,R.drawable.info_22_ni,R.string.explanation_22_ni,R.raw.se_word_22_ninja));
		charListN.add(new CharArrayItem(23, "ぬ", "nu", R.drawable.panel_23_nu, R.raw.se_single_23_nu, R.drawable.guide_23_nu,R.drawable.label_23_nu,R.drawable.info_23_nu,R.string.explanation_23_nu,R.raw.se_word_23_kannushi));
		charListN.add(new CharArrayItem(24, "ね", "ne", R.drawable.panel_24_ne, R.raw.se_single_24_ne, R.drawable.guide_24_ne,R.drawable.label_24_ne,R.drawable.info_24_ne,R.string.explanation_24_ne,R.raw.se_word_24_manekineko));
		charListN.add(new CharArrayItem(25, "の", "no", R.drawable.panel_25_no, R.raw.se_single_25_no, R.drawable.guide_25_no,R.drawable.label_25_no,R.drawable.info_25_no,R.string.explanation_25_no,R.raw.se_word_25_norimaki));
		charTable.put("な", charListN);
		vowelList.add(new VowelArrayItem("な", R.drawable.btn_na_off,R.drawable.btn_na_on));
		charList.addAll(charListN);
		
		List<CharArrayItem> charListH = new ArrayList<CharArrayItem>(5);
		charListH.add(new CharArrayItem(26, "は", "ha", R.drawable.panel_26_ha, R.raw.se_single_26_ha, R.drawable.guide_26_ha,R.drawable.label_26_ha,R.drawable.info_26_ha,R.string.explanation_26_ha,R.raw.se_word_26_hashi));
		charListH.add(new CharArrayItem(27, "ひ", "hi", R.drawable.panel_27_hi, R.raw.se_single_27_hi, R.drawable.guide_27_hi,R.drawable.label_27_hi,R.drawable.info_27_hi,R.string.explanation_27_hi,R.raw.se_word_27_hibati));
		// Here the romanization and the sound use "hu", while the image resources use fu. Each
		// argument is a separate constant and nothing ties them together.
		charListH.add(new CharArrayItem(28, "ふ", "hu", R.drawable.panel_28_fu, R.raw.se_single_28_hu, R.drawable.guide_28_fu,R.drawable.label_28_fu,R.drawable.info_28_fu,R.string.explanation_28_hu,R.raw.se_word_28_hujisan));
		charListH.add(new CharArrayItem(29, "へ", "he", R.drawable.panel_29_he, R.raw.se_single_29_he, R.drawable.guide_29_he,R.drawable.label_29_he,R.drawable.info_29_he,R.string.explanation_29_he,R.raw.se_word_29_heiwakinenzou));
		charListH.add(new CharArrayItem(30, "ほ", "ho", R.drawable.panel_30_ho, R.raw.se_single_30_ho, R.drawable.guide_30_ho,R.drawable.label_30_ho,R.drawable.info_30_ho,R.string.explanation_30_ho,R.raw.se_word_30_nihonshu));
		charTable.put("は", charListH);
		vowelList.add(new VowelArrayItem("は", R.drawable.btn_ha_off,R.drawable.btn_ha_on));
		charList.addAll(charListH);
		
		List<CharArrayItem> charListM = new ArrayList<CharArrayItem>(5);
		charListM.add(new CharArrayItem(31, "ま", "ma", R.drawable.panel_31_ma, R.raw.se_single_31_ma, R.drawable.guide_31_ma,R.drawable.label_31_ma,R.drawable.info_31_ma,R.string.explanation_31_ma,R.raw.se_word_31_maccha));
		charListM.add(new CharArrayItem(32, "み", "mi", R.drawable.panel_32_mi, R.raw.se_single_32_mi, R.drawable.guide_32_mi,R.drawable.label_32_mi,R.drawable.info_32_mi,R.string.explanation_32_mi,R.raw.se_word_32_misoshiru));
		charListM.add(new CharArrayItem(33, "む", "mu", R.drawable.panel_33_mu, R.raw.se_single_33_mu, R.drawable.guide_33_mu,R.drawable.label_33_mu,R.drawable.info_33_mu,R.string.explanation_33_mu,R.raw.se_word_33_samurai));
		charListM.add(new CharArrayItem(34, "め", "me", R.drawable.panel_34_me, R.raw.se_single_34_me, R.drawable.guide_34_me,R.drawable.label_34_me,R.drawable.info_34_me,R.string.explanation_34_me,R.raw.se_word_34_meidokissa));
		charListM.add(new CharArrayItem(35, "も", "mo", R.drawable.panel_35_mo, R.raw.se_single_35_mo, R.drawable.guide_35_mo,R.drawable.label_35_mo,R.drawable.info_35_mo,R.string.explanation_35_mo,R.raw.se_word_35_sumou));
		charTable.put("ま", charListM);
		vowelList.add(new VowelArrayItem("ま", R.drawable.btn_ma_off,R.drawable.btn_ma_on));
		charList.addAll(charListM);
		
		List<CharArrayItem> charListY = new ArrayList<CharArrayItem>(5);
		charListY.add(new CharArrayItem(36, "や", "ya", R.drawable.panel_36_ya, R.raw.se_single_36_ya, R.drawable.guide_36_ya,R.drawable.label_36_ya,R.drawable.info_36_ya,R.string.explanation_36_ya,R.raw.se_word_36_sukiyaki));
		// ID 37 is a placeholder: it shows panel_blank and borrows い's sound, guide, label, info,
		// explanation and word. CharView disables the image button and hides the write button for
		// this ID.
		charListY.add(new CharArrayItem(37, "ゐ", "yi", R.drawable.panel_blank, R.raw.se_single_02_i, R.drawable.guide_02_i,R.drawable.label_02_i,R.drawable.info_02_i,R.string.explanation_02_i,R.raw.se_word_02_ikebana));
		charListY.add(new CharArrayItem(38, "ゆ", "yu", R.drawable.panel_38_yu, R.raw.se_single_38_yu, R.drawable.guide_38_yu,R.drawable.label_38_yu,R.drawable.info_38_yu,R.string.explanation_38_yu,R.raw.se_word_38_yukata));
		// ID 39 is the placeholder ゑ and borrows え's resources the same way. Because ゐ and ゑ each
		// appear twice (IDs 37/47 and 39/49), the character string does not identify a single
		// item.
		charListY.add(new CharArrayItem(39, "ゑ", "ye", R.drawable.panel_blank, R.raw.se_single_04_e, R.drawable.guide_04_e,R.drawable.label_04_e,R.drawable.info_04_e,R.string.explanation_04_e,R.raw.se_word_04_ema));	
		charListY.add(new CharArrayItem(40, "よ", "yo", R.drawable.panel_40_yo, R.raw.se_single_40_yo, R.drawable.guide_40_yo,R.drawable.label_40_yo,R.drawable.info_40_yo,R.string.explanation_40_yo,R.raw.se_word_40_ukiyoe));
		charTable.put("や", charListY);
		vowelList.add(new VowelArrayItem("や", R.drawable.btn_ya_off,R.drawable.btn_ya_on));
		charList.addAll(charListY);
		
		List<CharArrayItem> charListR = new ArrayList<CharArrayItem>(5);
		charListR.add(new CharArrayItem(41, "ら", "ra", R.drawable.panel_41_ra, R.raw.se_single_41_ra, R.drawable.guide_41_ra,R.drawable.label_41_ra,R.drawable.info_41_ra,R.string.explanation_41_ra,R.raw.se_word_41_ramen));
		charListR.add(new CharArrayItem(42, "り", "ri", R.drawable.panel_42_ri, R.raw.se_single_42_ri, R.drawable.guide_42_ri,R.drawable.label_42_ri,R.drawable.info_42_ri,R.string.explanation_42_ri,R.raw.se_word_42_ryokucha));
		charListR.add(new CharArrayItem(43, "る", "ru", R.drawable.panel_43_ru, R.raw.se_single_43_ru, R.drawable.guide_43_ru,R.drawable.label_43_ru,R.drawable.info_43_ru,R.string.explanation_43_ru,R.raw.se_word_43_turu));
		charListR.add(new CharArrayItem(44, "れ", "re", R.drawable.panel_44_re, R.raw.se_single_44_re, R.drawable.guide_44_re,R.drawable.label_44_re,R.drawable.info_44_re,R.string.explanation_44_re,R.raw.se_word_44_noren));
		charListR.add(new CharArrayItem(45, "ろ", "ro", R.drawable.panel_45_ro, R.raw.se_single_45_ro, R.drawable.guide_45_ro,R.drawable.label_45_ro,R.drawable.info_45_ro,R.string.explanation_45_ro,R.raw.se_word_45_rokuro));
		charTable.put("ら", charListR);
		vowelList.add(new VowelArrayItem("ら", R.drawable.btn_ra_off,R.drawable.btn_ra_on));
		charList.addAll(charListR);
		
		List<CharArrayItem> charListWa = new ArrayList<CharArrayItem>(5);
		charListWa.add(new CharArrayItem(46, "わ", "wa", R.drawable.panel_46_wa, R.raw.se_single_46_wa, R.drawable.guide_46_wa,R.drawable.label_46_wa,R.drawable.info_46_wa,R.string.explanation_46_wa,R.raw.se_word_46_wasabi));
		// ID 47 repeats the ゐ placeholder from the や row, with the same い resources. It must stay
		// in the ID set that CharView checks.
		charListWa.add(new CharArrayItem(47, "ゐ", "wi", R.drawable.panel_blank, R.raw.se_single_02_i, R.drawable.guide_02_i,R.drawable.label_02_i,R.drawable.info_02_i,R.string.explanation_02_i,R.raw.se_word_02_ikebana));
		// を uses resources named _48_o and the romanization "wo".
		charListWa.add(new CharArrayItem(48, "を", "wo", R.drawable.panel_48_o, R.raw.se_single_48_o, R.drawable.guide_48_o,R.drawable.label_48_o,R.drawable.info_48_o,R.string.explanation_48_o,R.raw.se_word_48_gohanotaberu));
		// ID 49 is the second ゑ placeholder, again reusing え's resources.
		charListWa.add(new CharArrayItem(49, "ゑ", "we", R.drawable.panel_blank, R.raw.se_single_04_e, R.drawable.guide_04_e,R.drawable.label_04_e,R.drawable.info_04_e,R.string.explanation_04_e,R.raw.se_word_04_ema));
		// ん is the last entry added, so it sits at charList position 49.
		charListWa.add(new CharArrayItem(50, "ん", "n", R.drawable.panel_50_n, R.raw.se_single_50_n, R.drawable.guide_50_n,R.drawable.label_50_n,R.drawable.info_50_n,R.string.explanation_50_n,R.raw.se_word_50_bonsai));
		charTable.put("わ", charListWa);
		vowelList.add(new VowelArrayItem("わ", R.drawable.btn_wa_off,R.drawable.btn_wa_on));
		charList.addAll(charListWa);
	}
	
	
	/* +++++++++++++++++++++++++++++++++++++++++++++
	 * 機能 ： 母音に対応する文字の配列を取得する
	 * 引数 ： String vowel	…母音
	 * 戻値 ： List<CharArrayItem>
	 * 備考 ：
	 * +++++++++++++++++++++++++++++++++++++++++++++
	 */
	public List<CharArrayItem> getCharListByVowel(String vowel) {
		
		
		// Returns the internal row list itself, in ID order. For example, "た" gives IDs 16 to 20.
		// A key not in the table returns null, and a null key makes Hashtable throw
		// NullPointerException.
		return charTable.get(vowel);
	}
	
	
	//--------------------------------------------------------------------------------------------------------------------------------------------
	// データ取得関数 Getter
	//--------------------------------------------------------------------------------------------------------------------------------------------
	
    /* +++++++++++++++++++++++++++++++++++++++++++++
	 * 機能 ： 母音リストを取得する
	 * 引数 ： なし
	 * 戻値 ： List<VowelArrayItem>
	 * 備考 ：
	 * +++++++++++++++++++++++++++++++++++++++++++++
	 */
	public List<VowelArrayItem> getVowelList() {
		// Returns the internal list: ten entries in the order あ, か, さ, た, な, は, ま, や, ら, わ. Entry
		// i matches charList positions 5*i to 5*i+4.
		return vowelList;
	}
	
	 /* +++++++++++++++++++++++++++++++++++++++++++++
	 * 機能 ： 文字配列アイテムを取得する
	 * 引数 ： int index	…文字の配列のインデックス
	 * 戻値 ： CharArrayItem
	 * 備考 ：
	 * +++++++++++++++++++++++++++++++++++++++++++++
	 */
	public CharArrayItem getCharArrayItem(int index){
		
		// index is a position in charList, not an item's ID field. The valid range is 0 to 49: 0
		// gives あ, 5 gives か and 49 gives ん. Anything outside that range throws
		// IndexOutOfBoundsException.
		return charList.get(index);
	}
}
