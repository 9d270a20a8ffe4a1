package jp.co.albetro.library.util;

import android.annotation.SuppressLint;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

import org.apache.commons.io.IOUtils;

/**
 * Static file helpers; failures are reported as false or null rather than as exceptions.
 */
public class UtilFile {

	/** 読み取り＆書き出しバッファーサイズ */
    static int DEFAULT_BUFFER_SIZE = 4096;

	/**
	 * 取得：絶対パス → 拡張子
	 * <p>
	 * [必要なパーミッション]
	 * @param filePath String - ファイルパス
	 * @return String - 拡張子
	 * <p>例）/mnt/sdcard/test.jpg → "jpg", /mnt/sdcard/Test.JPG → "jpg"</p>
	 */
    @SuppressLint("DefaultLocale")
    public static String getSuffix(String filePath){
    	String suffix = null;
    	if(filePath != null){
    		int point = filePath.lastIndexOf(".");
        	if(point != -1){
        		// Lower-cased so JPG and jpg compare equal; a trailing dot gives an empty string,
        		// no dot gives null.
        		suffix = filePath.substring(point + 1).toLowerCase();
        	}
    	}
    	return suffix;
    }

	/**
	 * 除去 - 拡張子
	 * <p>
	 * [必要なパーミッション]
	 * @param filePath String - ファイル名/ファイルパス
	 */
	public static String removeFileExtension(String filePath){
		int lastDotPos = filePath.lastIndexOf(".");
		// A leading dot marks a hidden name such as ".nomedia", which is returned whole. A null
		// path throws.
		if ( lastDotPos == -1 || lastDotPos == 0 ) return filePath;
		return filePath.substring( 0, lastDotPos );
	}

    /**
	 * 取得：byte - URL
     * <p>
     * [必要なパーミッション]
     * {@code android.permission.INTERNET}
     * @param url String - URL
     * @return byte[]
     */
	public static byte[] getByteFromURL(String url) {
		InputStream in = null;
		try{
			URL urltype = new URL(url);
			in = urltype.openStream();
			// Any failure, such as a malformed URL or a network error, returns null.
			return IOUtils.toByteArray(in);
		}catch(Exception e){
			e.getStackTrace();
			return null;
		}finally{
			if(in != null){
				try{
					in.close();
				}catch(Exception e){}
			}
		}
	}

    /**
	 * 取得：byte - File
     * <p>
     * [必要なパーミッション]
     * @param file File - ファイル
     * @return byte[] - バイトデータ
     */
    public static byte[] getByteFromFile(File file){
        FileInputStream in = null;
        try{
        	in = new FileInputStream(file);
        	byte[] buffer = new byte[in.available()];
        	in.read(buffer);
        	return buffer;
        }catch(Exception e){
        	return null;
        }finally{
        	if(in != null){
        		try{
        			in.close();
        		}catch(Exception e){}
        	}
        }
    }

    /**
	 * 取得：byteリスト - File
     * <p>
     * [必要なパーミッション]
     * @param file File - ファイル
     * @return ArrayList<byte[]> - 最大1MBごとに分割したバイトデータ
     */
    public static ArrayList<byte[]> getByteListFromFile(File file){
        FileInputStream in = null;
        try{
        	ArrayList<byte[]> list = new ArrayList<byte[]>();
        	in = new FileInputStream(file);
        	// Chunks are at most 1 MiB (1,048,576 bytes). An empty file yields an empty list,
        	// because a zero-length read returns 0.
        	int maxBufferSize = 1024 * 1024;
            int bytesAvailable = in.available();
            int bufferSize = Math.min(bytesAvailable, maxBufferSize);
            byte[] buffer = new byte[bufferSize];
            int bytesRead = in.read(buffer, 0, bufferSize);
            while (bytesRead > 0){
            	list.add(buffer);
                bytesAvailable = in.available();
                bufferSize = Math.min(bytesAvailable, maxBufferSize);
                buffer = new byte[bufferSize];
                bytesRead = in.read(buffer, 0, bufferSize);
            }
        	return list;
        }catch(Exception e){
        	return null;
        }finally{
        	if(in != null){
        		try{
        			in.close();
        		}catch(Exception e){}
        	}
        }
    }

	/**
	 * 保存：ファイル - byte
	 * <p>
	 * [必要なパーミッション]
	 * @param filePath String - 作成先
	 * @param fileByte byte[] - ダウンロード
	 * @return boolean
	 */
	public static boolean saveFileFromByte(String filePath, byte[] fileByte) {
		FileOutputStream oFileS = null;
		try{
			// ファイル削除
			File oFile = new File(filePath);
			// deleteFile also removes directories recursively, so a directory at filePath is
			// deleted with its contents before writing.
			if(oFile.exists()) {
				deleteFile(oFile);
			}
			// ファイル作成
	        oFileS = new FileOutputStream(filePath);
	        oFileS.write(fileByte);
	        return true;
		}catch(Exception e){
			return false;
		}finally{
	        if(oFileS != null){
				try{
					oFileS.close();
				}catch(Exception e){}
			}
		}
	}

	/**
	 * 複写：ファイル
	 * <p>
	 * [必要なパーミッション]
	 * @param fromPath String - 複写元(/mnt/sdcard/test.txt)
	 * @param toPath String - 複写先(/mnt/sdcard/test_copy.txt)
	 */
    public static boolean copyFile(String fromPath, String toPath){
        FileInputStream    iFileS    = null;
        FileOutputStream   oFileS    = null;
        FileChannel        iChannel  = null;
        FileChannel        oChannel  = null;
        try{
            File iFile = new File(fromPath);
            File oFile = new File(toPath);
            iFileS = new FileInputStream(iFile);
            iChannel = iFileS.getChannel();
            // FileOutputStream truncates an existing destination, so the copy overwrites it.
            oFileS = new FileOutputStream(oFile);
            oChannel = oFileS.getChannel();
            iChannel.transferTo(0, iChannel.size(), oChannel);
        }catch(FileNotFoundException e){
        	return false;
        }catch(IOException e){
        	return false;
        }finally{
        	try{
        		if(iFileS != null){iFileS.close();}
        		if(oFileS != null){oFileS.close();}
        		if(iChannel != null){iChannel.close();}
        		if(oChannel != null){oChannel.close();}
        	}catch (IOException e){
        		e.printStackTrace();
        	}
        }
        // Errors while closing are only printed; the result stays true.
        return true;
    }

	/**
	 * 移動：ファイル
	 * <p>
	 * [必要なパーミッション]
	 * @param fromPath String - 移動元(/mnt/sdcard/test.txt)
	 * @param toPath String - 移動先(/mnt/sdcard/test_copy.txt)
	 */
    public static boolean moveFile(String fromPath, String toPath){
    	if(copyFile(fromPath, toPath)){
    		// The result reflects the copy only; a failed delete still returns true and leaves the
    		// source in place.
    		deleteFile(new File(fromPath));
    		return true;
    	}else{
    		return false;
    	}
    }

	/**
	 * 複写：フォルダ
	 * <p>
	 * [必要なパーミッション]
	 * @param fromPath String - 複写元(/mnt/sdcard/test/)
	 * @param toPath String - 複写先(/mnt/sdcard/test_copy/)
	 */
	public static boolean copyFolder(String fromPath, String toPath) {
		try {
		    File fromFile = new File(fromPath);
		    File toFile = new File(toPath);
		    // 複写先のフォルダーを作成
	    	if(!toFile.getParentFile().exists()){
	    		toFile.getParentFile().mkdirs();
	    	}
	    	boolean flag = false;
		    // A directory is made at the destination first, so an empty one is copied too; a null
		    // list() for an unreadable directory is caught and gives false.
		    if(fromFile.isDirectory()){
		        flag = toFile.mkdirs() || toFile.isDirectory();
		        String[] children = fromFile.list();
		        for(int i=0;i<children.length;i++){
		        	// コピー元ファイル/ディレクトリ
		        	String fFilePath = new File(fromFile, children[i]).getPath();
		        	// コピー先ファイル/ディレクトリ
		        	String tFilePath = new File(toFile, children[i]).getPath();
		        	// 下位階層を再帰実行
		        	flag = copyFolder(fFilePath, tFilePath);
		            // Stops at the first failing entry; entries already copied stay at the
		            // destination.
		            if(!flag) return false;
		        }
		    }else{
		    	flag = copyFile(fromPath, toPath);
		    }
		    return flag;
		} catch(Exception e) {
		    return false;
		}
	}

	/**
	 * 移動：フォルダ
	 * <p>
	 * [必要なパーミッション]
	 * @param fromPath String - 移動元(/mnt/sdcard/test/)
	 * @param toPath String - 移動先(/mnt/sdcard/test_move/)
	 */
	public static boolean moveFolder(String fromPath, String toPath) {
		try {
		    File fromFile = new File(fromPath);
		    File toFile = new File(toPath);
		    // 移動先のフォルダーを作成
	    	if(!toFile.getParentFile().exists()){
	    		toFile.getParentFile().mkdirs();
	    	}
	    	boolean flag = false;
		    // Files are moved one by one into directories made at the destination; the source
		    // directories themselves stay in place, emptied.
		    if(fromFile.isDirectory()){
		        flag = toFile.mkdirs() || toFile.isDirectory();
		        String[] children = fromFile.list();
		        for(int i=0;i<children.length;i++){
		        	// 移動元ファイル/ディレクトリ
		        	String fFilePath = new File(fromFile, children[i]).getPath();
		        	// 移動先ファイル/ディレクトリ
		        	String tFilePath = new File(toFile, children[i]).getPath();
		        	// 下位階層を再帰実行
		        	flag = moveFolder(fFilePath, tFilePath);
		            if(!flag) return false;
		        }
		    }else{
		    	flag = moveFile(fromPath, toPath);
		    }
		    return flag;
		} catch(Exception e) {
		    return false;
		}
	}

	/**
	 * 削除：ファイル
	 * <p>
	 * [必要なパーミッション]
	 * @param dirOrFile File - 削除
	 * @return boolean - 結果
	 */
    public static boolean deleteFile(File dirOrFile){
		/*
		　ファイル削除アルゴリズム
		　	対象はディレクトリか？
		　　	Yesの場合 ->
        			e.ディレクトリ直下にあるファイルを削除
      				f.eを全てのファイルに対して処理を行なう
      				g.ディレクトリを削除
        		Noの場合 ->
        			h. ファイルを削除
		*/
        // 削除対象がnull又は存在しない場合
        if(dirOrFile == null || !dirOrFile.exists()) return true;
        // Depth-first: children go before the directory, since File.delete fails on a non-empty
        // directory. The first failure stops the walk, and entries already deleted stay deleted.
        boolean flag = false;
        if(dirOrFile.isDirectory()){
            String[] children = dirOrFile.list();
            for(int i=0;i<children.length;i++){
                // e.
            	flag = deleteFile(new File(dirOrFile, children[i]));
                // f.
                if(!flag) return false;
            }
        }
        // g.h.
        flag =  dirOrFile.delete();
        return flag;
    }
}
