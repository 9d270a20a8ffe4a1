package jp.co.albetro.library.net.http;

import jp.co.albetro.library.net.PostParameter;
import jp.co.albetro.library.net.PostParameterJson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses each response as JSON and keeps status, count, message and server_date from the last
 * call.
 */
public class HttpData extends HttpAPI {

	private String _status;
	private int _count = 0;
	private String _message;
	private int _content_count;
	private String _server_date;
	
	public HttpData(String host) {
		super(host);
		_clear();
	}

	private void _clear(){
		_status = "";
		_count = 0;
		_message = "";
		_content_count = 0;
		_server_date = "";
	}

    /**
     * 定義されている形式で情報を取得する
     * Datas
     * {
     *     "status"         : "success"         //成功失敗か書かれたもの
     *     "count"          : "1"               //件数
     *     "message"        : "..."             //(ない場合もある)
     *     "server_date"    : "..."             //サーバーの時間
     *     "data"           : [ ... ]
     * }
     * @param method APIのpath
     * @param param パラメータ
     * @return "data"があればその値、なければjsonオブジェクト(空のレスポンスならnull)
     * @throws Exception
     */
    public Object getRequestData(String method, PostParameter param) throws Exception
    {
        return getRequestData(method, param, TIME_OUT_DEFAULT);
    }
    /**
     * API実行 (タイムアウト入れる版)
     * Datas
     * {
     *     "status"         : "success"         //成功失敗か書かれたもの
     *     "count"          : "1"               //件数
     *     "message"        : "..."             //(ない場合もある)
     *     "server_date"    : "..."             //サーバーの時間
     *     "data"           : [ ... ]
     * }
     * @param method APIのpath
     * @param param パラメータ
     * @param timeout タイムアウト(ms)
     * @return "data"があればその値、なければjsonオブジェクト(空のレスポンスならnull)
     * @throws Exception
     */
	public Object getRequestData(String method, PostParameter param, int timeout) throws Exception
	{
		// Cleared first, so fields the new response omits do not carry over, and a failed request
		// leaves them empty.
		this._clear();
		return getResData(super.request(method, param, timeout));
	}

    /**
     * デフォルトタイムアウト版
     *
     * @param method
     * @param param
     * @return
     * @throws Exception
     */
    public Object getRequestData(String method, PostParameterJson param) throws Exception
    {
        return getRequestData(method, param, TIME_OUT_DEFAULT);
    }

    /**
     * タイムアウト有り版
     *
     * @param method
     * @param param
     * @param timeout
     * @return
     * @throws Exception
     */
    public Object getRequestData(String method, PostParameterJson param, int timeout) throws Exception
    {
        this._clear();
        return getResData(super.request(method, param, timeout));
    }

    public Object getRequestData(String method) throws Exception
    {
        // The cast picks the multipart overload. No entity is attached, so an empty POST is sent.
        return this.getRequestData(method, (PostParameter) null);
    }


	
	/**
	 * 取得した情報でjsonにする
	 * @return
	 * @throws JSONException
	 */
	private Object getResData(String resData) throws JSONException {
		Object o=null;
		// An empty body returns null and leaves the fields cleared.
		if(resData.length()>0){
			//通信正常
			JSONObject json = new JSONObject(resData);
			o=json;
			this.setReturn(json);
			if(json.has("data")){
				// The "data" value is returned as is (array, object or scalar); without it, the
				// whole object is returned.
				o = json.get("data");
			}
		}
		return o;
	}

	/**
	 * jsonOBJからパラメータを取得する
	 * @param j_obj
	 */
    protected void setReturn(JSONObject j_obj)
    {
    	if(j_obj != null){
    		// On JSONException, fields read before the failure keep their new values.
    		try{
	    		if(j_obj.has("status"))
	    		{
	    			_status = j_obj.getString("status");
	    		}
	    		if(j_obj.has("count"))
	    		{
	    			// getString also accepts a numeric count. A non-numeric string throws
	    			// NumberFormatException, which this catch does not handle.
	    			_count = Integer.parseInt(j_obj.getString("count"));
	    		}
	    		if(j_obj.has("message"))
	    		{
					_message = j_obj.getString("message");
	    		}
	    		if(j_obj.has("server_date"))
	    		{
	    			_server_date = j_obj.getString("server_date");
	    		}
    		}catch(JSONException je){
    			je.printStackTrace();
    		}
    	}
    }

	public String get_status() {
		return _status;
	}

	public int get_count() {
		return _count;
	}

	public String get_message() {
		return _message;
	}

	public int get_content_count() {
		return _content_count;
	}

	public String get_server_date() {
		return _server_date;
	}
}
