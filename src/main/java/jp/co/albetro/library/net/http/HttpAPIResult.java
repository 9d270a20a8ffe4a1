package jp.co.albetro.library.net.http;

import android.util.Log;

import java.util.Arrays;

/**
 * HttpAPIでのhttpリクエストの結果を解析し、その結果を保持・返却する為のクラスです。
 * サーバー側の共通レスポンス定義に沿って摘出・解析します。以下はサーバー側の共通定義です。
 * 
 * errCD[\r\n]
 * errMessage[\r\n]
 * data[\r\n]
 * data[\r\n]
 * ・・・・・
 * 
 * dataパートは型が決められない為、1dataにつき1行となります。（JSONでの受信・送信を期待しています）
 * dataの中に改行\r\nがある場合はこのクラスでは対応していません。
 */
public class HttpAPIResult {
	
	// 定数
	public static final int ERRCD_OK   = 0;
	public static final int ERRCD_NG   = -1;
	
	private static final int _DATA_START_LINE = 3;
	
	// メンバ
	private int _errCD = ERRCD_NG;
	private String _errMessage = "";
	private String[] _data = {""};
	private String[] _parsedResult = {""};
	
	/**
	 * コンストラクタ
	 * 
	 * @param result  httpリクエストの結果
	 * @throws Exception
	 */
	public HttpAPIResult(String result) throws Exception {
		
		Log.v("parse", "source:" + result);
		// The -1 limit keeps a trailing empty line: "0\r\nok\r\n" gives ["0", "ok", ""], so data
		// is [""].
		_parsedResult = result.split("\r\n",-1);	// 負の引数を指定する事で末尾の空文字も解析対象とする
		Log.v("parsed", "[]:" + Arrays.toString(_parsedResult));
		
		try {
			// errCDを取得
			_errCD = Integer.parseInt(_parsedResult[0]);
			Log.v("parsed", "errCD:" + _errCD);
			// errMessageを取得
			_errMessage = _parsedResult[1];
			Log.v("parsed", "errMessage:" + _errMessage);
			// Three or more lines hold data. With exactly two lines, as in "0\r\nok", data stays
			// [""].
			if (_parsedResult.length >= _DATA_START_LINE) {
				// dataを取得
				_data = new String[_parsedResult.length-(_DATA_START_LINE-1)];
				System.arraycopy(_parsedResult, _DATA_START_LINE-1,
                        _data, 0, _parsedResult.length-(_DATA_START_LINE-1));
				Log.v("parsed", "data:" + Arrays.toString(_data));
			} else {
				_data = new String[1];
				_data[0] = "";
				Log.v("parsed", "data:n/a (line count=" + _parsedResult.length + ")");
			}
			
		} catch (Exception e) {
			// エラーが発生した場合はerrCDを-1扱いとし、
			// errMessageにjavaからのメッセージを詰め、
			// dataの0番目にhttpレスポンス結果を入れます。
			_errCD = ERRCD_NG;
			// A non-numeric first line or a single-line response ends here: the fields are set,
			// then the exception leaves the constructor.
			_errMessage = e.getMessage();
			_data[0] = result;
			throw e;
		}
	}
	
	/**
	 * サーバーからのerrCDを返します
	 * 
	 * @return              errCD(0=正常、-1=エラー)
	 */
	public int getErrCD() {
		return _errCD;
	}
	
	/**
	 * サーバーからのerrMessageを返します
	 * 
	 * @return              errMessage
	 */
	public String getErrMessage() {
		return _errMessage;
	}
	
	/**
	 * サーバーからのdataを返します
	 * 
	 * @return              data
	 */
	public String[] getData() {
		// Returns a copy, so callers cannot replace entries in the stored array.
		return _data.clone();
	}
	
}
