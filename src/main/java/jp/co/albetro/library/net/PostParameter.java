/*
 * Builds a multipart/form-data body from an ordered list of key/value items and writes it to a
 * DataOutputStream. addParam appends items, and writeParam then emits one part per item in list
 * order. File values are sent as raw file bytes, read in chunks through getBytes, and any other
 * value is sent as text via toString. The body closes with the "--*****--" footer, and an empty
 * list writes only that footer. Strings go out through writeBytes, which keeps only the low byte
 * of each char.
 */
package jp.co.albetro.library.net;

import java.io.DataOutputStream;
import java.io.File;
import java.util.ArrayList;

import jp.co.albetro.library.util.UtilFile;

public class PostParameter extends ArrayList<PostParameterItem> {

	private static final long serialVersionUID = 5890184878248089262L;

	// 定数群
    // Post border
    public static final String BOUNDARY = "*****";
    protected static final String twoHyphens = "--";
    protected static final String lineEnd = "\r\n";

    // 要素追加
    public void addParam(String pKey, Object pValue) throws Exception {
        PostParameterItem item = new PostParameterItem(pKey, pValue);
        this.add(item);
    }

    // 要素出力
    public void writeParam(DataOutputStream dos) throws Exception {

        PostParameterItem tItem = null;
        int tMax = this.size();

        for (int j=0; j<tMax; j++) {
            tItem = this.get(j);

            // 要素出力
            if ( tItem.value instanceof File ) {
                this._writeParamByte( dos, tItem );
            } else {
                this._writeParamString( dos, tItem );
            }
        }

        // 要素終端
        dos.writeBytes( twoHyphens + BOUNDARY + twoHyphens + lineEnd);  // フッタ
    }

    // 要素出力 [String]
    protected void _writeParamString(DataOutputStream dos, PostParameterItem pItem) throws Exception {
        String tStr = "Content-Disposition: form-data; ";
        tStr += "name=\"" + pItem.key + "\"" + lineEnd;
        tStr += lineEnd;
        tStr += pItem.value + lineEnd;
        // Each part is the boundary line, the Content-Disposition header, a blank line, the value
        // and a CRLF.
        dos.writeBytes(twoHyphens + BOUNDARY + lineEnd);
        dos.writeBytes( tStr );
    }

    // 要素出力 [Byte]
    protected void _writeParamByte(DataOutputStream dos, PostParameterItem pItem) throws Exception {
        String tStr = "Content-Disposition: form-data; ";
        tStr += "name=\"" + pItem.key + "\";";
        // The filename field repeats the key rather than the file's own name.
        tStr += "filename=\"" + pItem.key + "\"" + lineEnd;
        dos.writeBytes(twoHyphens + BOUNDARY + lineEnd);
        dos.writeBytes( tStr + lineEnd );

        // 初期化
        ArrayList<byte[]> bufArray = this.getBytes( (File)pItem.value );
        // The item stops holding its File, so writing the list again would send this item as the
        // text "null".
        pItem.value = null;

        // 出力
        byte[] tBytesSub = null;
        // max is fixed first, and each pass writes the head chunk and then removes it, so chunks
        // go out in file order and are dropped once sent.
        for (int i=0, max=bufArray.size(); i < max; i++) {

            // Write バイト
            tBytesSub = bufArray.get(0);
            dos.write(tBytesSub, 0, tBytesSub.length);

            // Remove
            bufArray.remove(0);

            // GC
            System.gc();
        }
        dos.writeBytes(lineEnd);
    }

    // byte取得
    protected ArrayList<byte[]> getBytes(File tFile) {
        return UtilFile.getByteListFromFile( tFile );
    }

    // クリア
    @Override
    public void clear() {
        if ( ! this.isEmpty() ) {
            PostParameterItem tItem = null;
            for (int i=0, tMax=this.size(); i<tMax; i++) {
                tItem = this.get(i);
                // 値クリア
                tItem.value = null;
            }
        }
        super.clear();
    }
}
