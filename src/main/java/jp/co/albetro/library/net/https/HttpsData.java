/*
 * Sends a request through HttpsAPI and unpacks a JSON envelope from the reply. The value under
 * "data" is returned, while "status", "count", "message" and "server_date" are copied into fields
 * read through the getters. Each getRequestData that takes a timeout first clears those fields,
 * then posts, then parses. Afterwards the getters hold that reply's values, or the cleared
 * defaults for keys it lacked.
 */
package jp.co.albetro.library.net.https;

import jp.co.albetro.library.net.PostParameter;
import jp.co.albetro.library.net.PostParameterJson;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpsData extends HttpsAPI{
	/**
	 * status
	 */
	private String _status;
	
	
	/**
	 * count
	 */
	private int _count;
	
	
	/**
	 * message
	 */
	private String _message;
	
	
	/**
	 * content count
	 */
	private int _content_count;
	
	private String _server_date;



	/**
	 * コンストラクタ
	 * @param host
	 */
	public HttpsData(String host){
		super(host);
		this._clear();
	}

	/**
	 * クリア処理
	 */
	private void _clear(){
		this._status = "";
		this._count = 0;
		this._message = "";
		this._content_count = 0;
		this._server_date = "";
	}
	
	
	public Object getRequestData(String path, PostParameter param_list, int timeout)throws Exception{
		this._clear();
		String res_data = super.request(path, param_list, timeout);
		return this.getResData(res_data);
	}
	
	public Object getRequestData(String path, PostParameterJson param_list, int timeout)throws Exception{
		this._clear();
		String res_data = super.request(path, param_list, timeout);
		return this.getResData(res_data);
	}
	
	
	
	public Object getRequestData(String path, PostParameterJson param_list)throws Exception{
		return this.getRequestData(path, param_list, TIME_OUT_DEFAULT);
	}
	
	public Object getRequestData(String path, PostParameter param_list)throws Exception{
		return this.getRequestData(path, param_list, TIME_OUT_DEFAULT);
	}
	
	public Object getRequestData(String path)throws Exception{
		// The cast selects the multipart overload; with null the POST carries no body and uses the
		// default timeout.
		return this.getRequestData(path, (PostParameter) null);
	}
	
	
	
	/**
	 * レスポンスを解析し、"data" の値を返す
	 * @param res_data
	 * @throws JSONException
	 */
	private Object getResData(String res_data)throws JSONException{
		JSONObject j_obj;
		Object ret_data = null;
		// An empty body returns null and leaves the fields cleared; text that is not a JSON object
		// throws JSONException.
		if(res_data.length() > 0){
			j_obj = new JSONObject(res_data);
			
			this.setReturn(j_obj);
			// A reply without "data" still returns null after its envelope fields are stored.
			if(j_obj.has("data")){
				ret_data = j_obj.get("data");
			}
		}
		return ret_data;
	}
	
	/**
	 * 
	 * @param j_obj
	 */
	protected void setReturn(JSONObject j_obj){
		if(j_obj != null){
			try {
				if(j_obj.has("status")){
					this._status = j_obj.getString("status");
				}
				if(j_obj.has("count")){
					// count is read as a string and parsed, so a non-numeric value throws
					// NumberFormatException, which the JSONException handler does not catch.
					this._count = Integer.parseInt(j_obj.getString("count"));
				}
				if(j_obj.has("message")){
					this._message = j_obj.getString("message");
				}
				if(j_obj.has("server_date")){
					this._server_date = j_obj.getString("server_date");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}



	/**
	 * @return the _status
	 */
	public String get_status() {
		return _status;
	}

	/**
	 * @return the _count
	 */
	public int get_count() {
		return _count;
	}

	/**
	 * @return the _message
	 */
	public String get_message() {
		return _message;
	}

	/**
	 * @return the _content_count
	 */
	public int get_content_count() {
		return _content_count;
	}


	public String get_server_date() {
		return _server_date;
	}
	
	
}
