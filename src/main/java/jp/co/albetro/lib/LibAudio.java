package jp.co.albetro.lib;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.List;

/**
 * 音声系の処理
 * 
 */
public class LibAudio {

	// ====================================================
	// ★★★★★ フィールド　★★★★★
	// ====================================================

	/** MediaPlayerオブジェクト */
	private static MediaPlayer player = null;

	// ====================================================
	// ★★★★★ コンストラクタ　★★★★★
	// ====================================================
	/**
	 * コンストラクタ
	 */
	public LibAudio() {
		// player is static, so constructing any instance stops and frees the player shared with
		// soundPlay and every other instance.
		if (player != null) {
			player.release();
		}
		player = null;
	}

	// ====================================================
	// ★★★★★ メソッド　★★★★★
	// ====================================================
	/**
	 * ＜音声再生＞　リソース化したファイルを再生する
	 * 
	 * <pre>
	 * ・リソース化したファイルのみ再生可能。
	 * ・音声が再生途中の場合は、停止させる。
	 * </pre>
	 * 
	 * @param context
	 *            アプリコンテキスト（getApplicationContext）
	 * @param choicedID
	 *            再生するリソースID
	 */
	public static final void soundPlay(Context context, int choicedID) {

		// 音声状態を判定して、停止・再セットする
		if (player != null) {
			// 音声が再生中なら、停止させる
			if (player.isPlaying()) {
				// 音声停止
				player.stop();
			}
			// リリースで再セット
			player.release();
		}
		// MediaPlayerオブジェクトを生成
		player = MediaPlayer.create(context, choicedID);
		// 音声を再生
		player.start();
	}

	/**
	 * 複数の音を連続して再生する。
	 * 
	 * <pre>
	 * 注意点：
	 * ・リソースフォルダにあるファイルの再生のみ。
	 * </pre>
	 * 
	 * @param context
	 *            アプリコンテキスト（getApplicationContext）
	 * @param serialSoundID
	 *            リソースIDの入ったList
	 */
	final public void serialSoundPlay(Context context,
			final List<Integer> serialSoundID) {

		// Stops and frees whatever is still playing, including one from soundPlay, so only one
		// sound ever plays at a time.
		if (player != null) {
			if (player.isPlaying()) {
				player.stop();
			}
			player.release();
		}

		// 先頭のサウンドを生成
		player = MediaPlayer
				.create(context, serialSoundID.get(0));
		// 先頭は再生済みなので、次は1番目から
		player.setOnCompletionListener(LibAudio.getOnCompletionListener(context,
				serialSoundID, 1));
		// 先頭のサウンドを再生開始
		player.start();
	}

	/**
	 * リスナーオブジェクトを返す
	 * 
	 * @param context
	 *            アプリコンテキスト（getApplicationContext）
	 * @param serialSoundID
	 *            リソースIDの入ったList
	 * @param count
	 *            サウンドの再生カウンター
	 */
	private static MediaPlayer.OnCompletionListener getOnCompletionListener(final Context context,
			final List<Integer> serialSoundID, final int count) {

		// 再生終了時のリスナーイベントを生成
		return new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// The chain ends once count reaches the list size; the last player stays in player
				// until the next play call releases it.
				if (count < serialSoundID.size()) {
					mp.release();
					player.release();
					player = MediaPlayer.create(
							context,
							serialSoundID.get(count));
					// Each listener carries its own index. For example, with three IDs the first
					// plays immediately, then listeners with indexes 1 and 2 play the rest, and
					// index 3 stops.
					player.setOnCompletionListener(getOnCompletionListener(
							context, serialSoundID,
							count + 1));
					player.start();
				}
			}
		};
	}
}
