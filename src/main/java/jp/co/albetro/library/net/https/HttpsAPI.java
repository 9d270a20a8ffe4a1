/*
 * Sends POST requests to paths under a settable host and returns the reply body as a string. One
 * overload builds a multipart form with Apache HttpClient, and the other writes a JSON body
 * through HttpsURLConnection. The host prefix _host is the only state kept between calls, and each
 * request URL is _host + path. The JSON overload opens its connection through
 * getHttpsURLConnection and reads the body through getResponse, while the multipart overload
 * creates and shuts down its own client within each call.
 */
package jp.co.albetro.library.net.https;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.nio.charset.Charset;

import javax.net.ssl.HttpsURLConnection;

import jp.co.albetro.library.net.PostParameter;
import jp.co.albetro.library.net.PostParameterItem;
import jp.co.albetro.library.net.PostParameterJson;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class HttpsAPI{
	/** デフォルトタイムアウト */
	public static int TIME_OUT_DEFAULT = 10000;
	
	/**
	 * ホストURL
	 */
	protected String _host = "";
	public String get_host() {
		return _host;
	}
	public void set_host(String host) {
		this._host = host;
	}
	/**
	 * コンストラクタ
	 * @param host
	 */
	public HttpsAPI(String host){
		this.set_host(host);
	}
	
	/**
	 * マルチパート形式でPOSTし、レスポンス本文を返す
	 */
	public String request(String path, PostParameter param_list, int timeout)throws Exception{
		// Declared outside the try so the finally block can shut its connection manager down; it
		// stays null if setup throws first.
		DefaultHttpClient httpClient = null;
		try {
			// sslSocketFactory
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
		
			// Plain sockets go on port 80 and the default SSL factory on 443, so the URL's scheme
			// picks the socket type.
			SchemeRegistry schreg = new SchemeRegistry();
			schreg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schreg.register(new Scheme("https",sf, 443));
		
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setSocketBufferSize(params, 4096);
			// One value bounds both connecting and waiting for data; for HttpClient a value of 0
			// means no limit.
			HttpConnectionParams.setSoTimeout(params, timeout);
			HttpConnectionParams.setConnectionTimeout(params, timeout);
			HttpProtocolParams.setContentCharset(params, "UTF-8");
			// A new manager and client are built on every call, so no connection is reused between
			// requests.
			ThreadSafeClientConnManager mgr = new ThreadSafeClientConnManager(params, schreg);
			httpClient = new DefaultHttpClient(mgr,params);
			HttpPost httpPost = new HttpPost(_host + path);

			if(param_list != null){
				MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
				Charset chars = Charset.forName("UTF-8");
	            for(PostParameterItem p : param_list){
	            	// Each File value is sent as image/jpeg whatever its contents; any other value
	            	// is sent as its toString() text in UTF-8.
	            	if(p.value instanceof File){
	            		File file = (File)p.value;
		                FileBody bin = new FileBody(file, "image/jpeg");
		                entity.addPart(p.key, bin);
	            	}else{
	            		entity.addPart(p.key,new StringBody(p.value.toString(), chars));
	            	}
	            }
		        httpPost.setEntity(entity);
			}
			ResponseHandler<String> responseHandler = new ResponseHandler<String>() {
				//リクエストの結果を処理するメソッド 
				public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
					// Only 200 yields a body; 404 and every other status throw RuntimeException,
					// which the catch blocks below do not intercept, so it reaches the caller.
					switch (response.getStatusLine().getStatusCode()) {
					case HttpStatus.SC_OK:
						// 受信できました
						return EntityUtils.toString(response.getEntity(), "UTF-8");
					case HttpStatus.SC_NOT_FOUND:
						throw new RuntimeException("データないよ！");
					default:
						throw new RuntimeException("なんか通信エラーでた");
					}
				}
			};
			return httpClient.execute(httpPost, responseHandler);
		} catch (ClientProtocolException e) {
			// Checked protocol and I/O failures leave as unchecked RuntimeException wrapping the
			// cause.
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}finally{
			if(httpClient != null){
				// Shutting down the per-call manager closes its connections after success and
				// failure alike.
				httpClient.getConnectionManager().shutdown();
			}
            
		}
	}
	
	/**
	 * JSON形式でPOSTし、レスポンス本文を返す
	 */
	public String request(String path, PostParameterJson param_list, int timeout)throws Exception{
		HttpsURLConnection https = null;
		String return_data = null;
		try {
			https = this.getHttpsURLConnection(path, timeout);
            // Output must be enabled before getOutputStream is called, or that call fails.
            https.setDoOutput(true);
            https.setRequestMethod("POST");
 
            https.setRequestProperty("Content-Type","application/json");
 
            // No charset is given, so the JSON text is encoded with the platform default charset.
            OutputStreamWriter osw = new OutputStreamWriter(https.getOutputStream());
            
            // A null list writes nothing and the POST goes out with an empty body.
            if(param_list != null){
            	osw.write(param_list.toString());
            }
            
 
            osw.flush();
            osw.close();
 
            // A failed read throws, and that reaches the caller.
            return_data = this.getResponse(https);
		} catch (Exception e) {
            // Any failure, including an HTTP error status raised by getInputStream, is logged and
            // rethrown unchanged.
            Log.e("Exception", e.toString());
            throw e;
        } finally {
            if (https != null) {
            	// Frees the connection also when opening or writing failed before getResponse ran.
            	https.disconnect();
            }
        }
		return return_data;
	}
	
	/**
	 * The cast throws ClassCastException unless _host + path is an https URL. The timeout bounds
	 * connecting and each read, and a value of 0 or less leaves the default.
	 */
	private HttpsURLConnection getHttpsURLConnection(String path, int timeout)throws Exception{
		URL url = new URL(_host + path);
		HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
		if(timeout > 0){
			https.setConnectTimeout(timeout);
			https.setReadTimeout(timeout);
		}
		return https;
	}
	
	/**
	 * レスポンス本文を読み込む。読み込みに失敗した場合は例外を投げる
	 */
	private String getResponse(HttpsURLConnection https)throws Exception {
 
        byte[] line = new byte[4096];
        InputStream in = null;
        ByteArrayOutputStream baos = null;
 
        int size = 0;
 
        try {
            in = https.getInputStream();
            baos = new ByteArrayOutputStream();
 
            while (true) {
                size = in.read(line);
                // End of stream reads as -1, which ends the loop.
                if (size <= 0) {
                    break;
                }
                baos.write(line, 0, size);
            }
 
            baos.close();
            in.close();
            https.disconnect();
 
            // Bytes are decoded with the platform default charset, not any charset the response
            // declares.
            return new String(baos.toByteArray());
 
        } catch (Exception e) {
            Log.e("Exception", e.toString());
            throw e;
        } finally {
            if (https != null) {
                https.disconnect();
            }
            if (in != null) {
                in.close();
            }
            if (baos != null) {
                baos.close();
            }
        }
    }

}
