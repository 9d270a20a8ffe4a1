package jp.co.albetro.library.net;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import jp.co.albetro.library.util.UtilBase64;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostParameterJson extends JSONObject {

    public void addParam(String key, String  value) throws Exception { put(key, value); }
    public void addParam(String key, int     value) throws Exception { put(key, value); }
    public void addParam(String key, Bitmap  bmp)   throws Exception {
		ByteArrayOutputStream jpg = new ByteArrayOutputStream();
		// JPEG at quality 100, then stored under the key as a Base64 string.
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, jpg);
		this.addParam(key, UtilBase64.encodeBase64(jpg.toByteArray()));
    }
    public void addParam(String key, byte[] value) throws Exception {
        // Bytes are stored as a JSON array of strings, one per chunk of up to 4096 bytes, each
        // decoded as UTF-8. For example, 10000 ASCII bytes give chunks of 4096, 4096 and 1808. A
        // chunk ends before a character that it would cut, and the next chunk starts with it.
        byte[] data = new byte[4096];
        ByteArrayInputStream is = new ByteArrayInputStream(value);
        ArrayList<String> s = new ArrayList<String>();
        int len, next = 0;
        while((len = is.read(data)) != -1){
            next += len;
            // A byte 10xxxxxx continues the character before it.
            while(len > 1 && next < value.length && (value[next] & 0xC0) == 0x80){
                len--;
                next--;
            }
            is.reset();
            is.skip(next);
            s.add(new String(data, 0, len, "UTF-8"));
        }
        put(key, new JSONArray(s));
    }

    /**
     * Overloads are picked by static type, so a String passed as Object lands here.
     */
    public void addParam(String key, Object object) throws Exception { put(key, object); }
}
