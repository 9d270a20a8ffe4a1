package jp.co.albetro.lib;

/**
 * 各画面共通の定数<br />
 * （その都度初期値を変更する必要あり）
 * 
 */
public final class Consts {

	/** 会社名 */
	public static final String corpName = "Example Corp.";
	/** 会社のドメイン */
	public static final String domain = "corp.example";

	/** 問い合わせ先　メールアドレス */
	public final static String email = "contact@corp.example";

	// ===== AdMob
	// =====================================================================
	/** AdMobの料率を記載しているテキストファイル */
	public static final String URL_ADMOB_PER_TEXT = "http://"
			+ Consts._HOST
			+ Consts._API_DIR
			+ "admob_Percentage.txt";

	/** インタースティシャル広告用のAdMob ID */
	public static final String INTERSTITIAL_AD = "ca-app-pub-0000000000000000/0000000000";

	// ===== API ホスト
	// ================================================================
	/** API がいるホスト */
	private static final String _HOST = "apps.corp.example/";
	/** ホスト以下の、アプリ個別ディレクトリ */
	private static final String _API_DIR = "hiragana/";
}
