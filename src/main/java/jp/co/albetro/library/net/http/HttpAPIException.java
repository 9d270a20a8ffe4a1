/*
 * An exception that carries an HttpAPIResult along with its message; getResult returns that result
 * as passed to the constructor, possibly null.
 */
package jp.co.albetro.library.net.http;

/**
 * HttpAPIのActionで例外が発生した際にHttpAPIResultを返すExceptionクラスです。
 */
public class HttpAPIException extends Exception {

	private static final long serialVersionUID = -5351259350268591595L;
	
	/**
	 * Set only by the constructor.
	 */
	private HttpAPIResult _result = null;
	
	/**
	 * コンストラクタ
	 * 
	 * @param detailMessage 説明文
	 * @param result        HttpAPIResultインスタンス
	 */
	public HttpAPIException(String detailMessage, HttpAPIResult result) {
		super(detailMessage);
		_result = result;
	}
	
	/**
	 * HttpAPIResultインスタンスを取得します。
	 * 
	 * @return              HttpAPIResultインスタンス
	 */
	public HttpAPIResult getResult() {
		return _result;
	}
}
