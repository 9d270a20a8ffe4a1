/*
 * Sends POST requests to a path appended to the stored host and returns the response body as a
 * string. One request overload sends a PostParameterJson as an application/json body over
 * HttpURLConnection. The other sends a PostParameter as a multipart form through Apache HttpClient
 * and builds a fresh client for each call. Both use one timeout value for connecting and for
 * reads. The JSON overload logs failures and rethrows them as they are, while the multipart
 * overload wraps every failure in a RuntimeException.
 */
package jp.co.albetro.library.net.http;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Iterator;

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

public class HttpAPI {

	/**
	 * Milliseconds. It is static and not final, so assigning it changes the default for every
	 * caller that reads it.
	 */
	public static int TIME_OUT_DEFAULT = 10000;
	
	/**
	 * Joined to servicePath by plain concatenation, so no slash is added between them.
	 */
	protected String _host = "";
	
	public HttpAPI(String host) {
		this.set_host(host);
	}
	
    public String get_host() {
        return _host;
    }

    public void set_host(String host) {
        this._host = host;
    }
	
    /**
     * JSONで値の受信・送信が出来る
     * @param servicePath
     * @param param
     * @param timeout
     * @return
     * @throws Exception
     */
	public String request(String servicePath, PostParameterJson param, int timeout) throws Exception {
		// Declared before the try so the catch can close whatever was opened before the failure.
		HttpURLConnection http = null;
		InputStream in = null;
		ByteArrayOutputStream out = null;
		byte w[] = new byte[4096];
		try {
			URL url = new URL(_host + servicePath);
			http = (HttpURLConnection)url.openConnection();
			// timeout bounds connecting and each read.
			http.setConnectTimeout(timeout);
			http.setReadTimeout(timeout);
			http.setDoOutput(true);
			http.setRequestMethod("POST");
            http.setRequestProperty("Content-Type", "application/json");

			OutputStreamWriter osw = new OutputStreamWriter(http.getOutputStream());
            // With a null param the POST is still sent, with an empty body.
            if(param != null){
                //paramObj{ key=value,key=value.... }
  			    osw.write(param.toString());
            }
			osw.flush();
			osw.close();

			in = http.getInputStream();
			// getInputStream above throws for an error status of 400 or more, and that goes to the
			// catch.
			out = new ByteArrayOutputStream();
			while (true) {
				int size = in.read(w);
				// read returns -1 at the end of the stream, and a 0 would also stop the loop.
				if (size <= 0) break;
				out.write(w, 0, size);
			}
			out.close();
			in.close();
			http.disconnect();
			// The bytes are decoded with the platform default charset.
			return new String(out.toByteArray());
		}
		catch (Exception e) {
			// Errors while closing are only logged, so the original exception is the one rethrown.
			try {
				if (http != null) {
					http.disconnect();
				}
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			}
			catch (Exception ee) {
				Log.e("Exception", ee.toString());
			}
			Log.e("Exception", e.toString());
			throw e;
		}
	}

	
	public String request(String servicePath, PostParameter param, int timeout) throws Exception {
        DefaultHttpClient http = null;
        try {
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

            SchemeRegistry schreg = new SchemeRegistry();
            schreg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schreg.register(new Scheme("https", sf, 443));

            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setSocketBufferSize(params, 1024 * 4);
            // The same timeout bounds both the socket read and the connection setup.
            HttpConnectionParams.setSoTimeout(params, timeout);
            HttpConnectionParams.setConnectionTimeout(params, timeout);
            HttpProtocolParams.setContentCharset(params, "UTF-8");

            // A new manager and client are built on every call and shut down in finally, so no
            // connection is reused between calls.
            ThreadSafeClientConnManager connManager = new ThreadSafeClientConnManager(params, schreg);

            http = new DefaultHttpClient(connManager, params);
            HttpPost httpPost = new HttpPost(_host + servicePath);

            // POST Parameter
            if(param != null){
                // File values become file parts labeled image/jpeg whatever their contents. Other
                // values become UTF-8 text from toString, so a null value throws here.
                MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                Charset chars = Charset.forName("UTF-8");
                PostParameterItem tItem = null;
                for(Iterator<PostParameterItem> itr = param.iterator(); itr.hasNext();){
                    tItem = itr.next();
                    // ファイル
                    if (tItem.value instanceof File) {
                        File file = (File)tItem.value;
                        FileBody fbody = new FileBody(file,"image/jpeg");
                        multipartEntity.addPart(tItem.key, fbody);
                    } else {
                        StringBody body = new StringBody(tItem.value.toString(), chars);
                        multipartEntity.addPart(tItem.key,body);
                    }
                }
                httpPost.setEntity(multipartEntity);
            }
            // Status 200 yields the body decoded as UTF-8. A 404 and every other status throw a
            // RuntimeException, which the catch below wraps again, so the caller sees it as the
            // cause.
            return http.execute(httpPost,new ResponseHandler<String>() {
                @Override
                public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
                    switch (response.getStatusLine().getStatusCode()) {
                        case HttpStatus.SC_OK:
                            return EntityUtils.toString(response.getEntity(), "UTF-8");

                        case HttpStatus.SC_NOT_FOUND:
                            throw new RuntimeException("データないよ！");

                        default:
                            throw new RuntimeException("なんか通信エラーでた");
                    }
                }
            });
        } catch (ClientProtocolException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            // Runs on success and failure alike and closes the connections this call opened.
            if (http != null) http.getConnectionManager().shutdown();
        }
	}
}
