package jp.co.albetro.library.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Static helpers for decoding, converting and resizing bitmaps; most decode failures come back as
 * null rather than as exceptions.
 */
public class UtilBitmap {

	/**
	 * PNG is lossless and Bitmap.compress ignores the quality value for it, so this 100 does not
	 * change the output bytes.
	 */
	private static int COMPRESS_QUALITY = 100;

	/**
	 * Drawable -> Bitmap変換
	 * <p>
	 * [必要なパーミッション]
	 * @param d Drawableインスタンス
	 * @return Bitmap
	 */
	public static Bitmap getDrawable2Bitmap(Drawable d){
		Bitmap b = null;
		try{
			if(d != null){
				// Only a BitmapDrawable holds a Bitmap; any other Drawable fails the cast, which
				// is caught, and null is returned.
				b = ((BitmapDrawable)d).getBitmap();
			}
		}catch(Exception e){
			e.getStackTrace();
		}
		return b;
	}

	/**
	 * Resources -> Bitmap変換
	 * <p>
	 * [必要なパーミッション]
	 * @param res リソース
	 * @param resourceId Resourcesから取得したIDをセット
	 * @return Bitmap
	 */
	public static Bitmap getResources2Bitmap(Resources res, int resourceId) {
		Bitmap b = null;
		try{
			BitmapFactory.Options option = new BitmapFactory.Options();
    		option.inPurgeable = true;
    		// Retries with inSampleSize 1 to 5 while decoding returns null; BitmapFactory rounds 3
    		// and 5 down to 2 and 4, so 4000x3000 at step 4 or 5 gives 1000x750. After five null
    		// results null is returned.
    		for(int i=1;i<=5;i++){
		    	try{
		    		option.inSampleSize = i;
		    		b = BitmapFactory.decodeResource(res, resourceId, option);
		    		if(b != null)break;
			    }catch(Exception e){
			    	if(b != null){
			    		b.recycle();
			    	}
			    	b = null;
			    }
    		}
		}catch(Exception e){
			e.getStackTrace();
		}
		return b;
	}

	/**
	 * Resources -> Bitmap変換
	 * <p>
	 * [必要なパーミッション]
	 * @param res リソース
	 * @param resourceId Resourcesから取得したIDをセット
	 * @param sampleSize サンプルサイズ
	 * @param quality 品質を選択
	 * @return Bitmap
	 */
	public static Bitmap getResources2Bitmap(Resources res, int resourceId, int sampleSize, Bitmap.Config quality) {
		BitmapFactory.Options option = new BitmapFactory.Options();
		// sampleSize 0 or 1 both decode at full size; values above 1 shrink each side by that
		// factor.
		option.inSampleSize = sampleSize;
		option.inPurgeable = true;
		option.inPreferredConfig = quality;
		return BitmapFactory.decodeResource(res, resourceId, option);
	}

	/**
	 * Bitmap -> Drawable変換
	 * <p>
	 * [必要なパーミッション]
	 * @param res リソース
	 * @param b Bitmap
	 * @return Drawable
	 */
	public static Drawable getBitmap2Drawable(Resources res, Bitmap b){
		Drawable d = null;
		try{
			d = new BitmapDrawable(res, b);
		}catch(Exception e){
			e.getStackTrace();
		}
		return d;
	}

	/**
	 * 編集可能なBitmapを取得
	 * <p>
	 * [必要なパーミッション]
	 * @param b Bitmap
	 * @param q 品質
	 * @return Bitmap
	 */
	public static Bitmap getBitmapMutable(Bitmap b, Boolean q){
		Bitmap bitmap;
		try{
			bitmap = b;
			if(b != null){
				// An already mutable bitmap is returned as the same instance; otherwise a new
				// mutable copy is made and the input is left as it is.
				if(!bitmap.isMutable()){
					Bitmap.Config quality;
					// A null q throws on unboxing; the catch then returns the input unchanged.
					if(q){
						quality = Config.ARGB_8888;
					}else{
						// ARGB_4444 uses 2 bytes per pixel instead of 4, halving memory at reduced
						// colour depth.
						quality = Config.ARGB_4444;
					}
					bitmap = b.copy(quality, true);
				}
			}
		}catch(Exception e){
			e.getStackTrace();
			bitmap = b;
		}
		return bitmap;
	}

	/**
	 * Bitmap -> byte変換(圧縮率100%)
	 * <p>
	 * [必要なパーミッション]
	 * @param b Bitmap
	 * @return byte[]
	 */
	public static byte[] getBitmap2Byte(Bitmap b){
		ByteArrayOutputStream bout = new ByteArrayOutputStream(); {
			b.compress(Bitmap.CompressFormat.PNG, COMPRESS_QUALITY, bout);
		}
		return bout.toByteArray();
	}

	/**
	 * Bitmap -> byte変換(圧縮率選択)
	 * <p>
	 * [必要なパーミッション]
	 * @param b Bitmap
	 * @param quality 品質
	 * @return byte[]
	 */
	public static byte[] getBitmap2Byte(Bitmap b, int quality){
		ByteArrayOutputStream bout = new ByteArrayOutputStream(); {
			// JPEG, which the quality (0-100) compresses; a null b throws NullPointerException.
			b.compress(Bitmap.CompressFormat.JPEG, quality, bout);
		}
		return bout.toByteArray();
	}

    /**
	 * byte -> Bitmap変換
     * <p>
     * [必要なパーミッション]
     * @param byteData byte[]
     * @return Bitmap
     */
	public static Bitmap getByte2Bitmap(byte[] byteData){
		// Undecodable data also gives null, since decodeByteArray returns null rather than
		// throwing.
		if(byteData == null)return null;
		return BitmapFactory.decodeByteArray(byteData, 0, byteData.length);
	}

	/**
	 * URL -> Bitmap取得
	 * <p>
	 * [必要なパーミッション]
	 * {@code android.permission.INTERNET}
	 * @param src URL
	 * @param quality 品質
	 * @return Bitmap
	 */
	public static Bitmap getBitmapFromURL(String src, Config quality) {
		Bitmap bitmap = null;
		InputStream istream = null;
		try{
		    URL url = new URL(src);
		    // Opens a network connection on the calling thread; on Android's main thread this
		    // throws, is caught below and null is returned.
		    istream = url.openStream();
		    BitmapFactory.Options option = new BitmapFactory.Options();
		    option.inPurgeable = true;
		    option.inPreferredConfig = quality;
		    bitmap = BitmapFactory.decodeStream(istream, null, option);
		}catch(OutOfMemoryError e){
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(istream != null) {
				// Closed in finally so the connection is released whether decoding succeeded,
				// returned null or ran out of memory.
				try { istream.close(); } catch (IOException e) {}
			}
		}
		return bitmap;
	}

	/**
	 * File -> Bitmap取得
	 * <p>
	 * [必要なパーミッション]
	 * @param filePath ファイルパス
	 * @param quality 品質
	 * @return Bitmap
	 */
	public static Bitmap getBitmapFromPath(String filePath, Config quality){
		Bitmap b = null;
		// Relative paths are resolved against the process working directory before decoding.
		filePath = getPath(filePath);
    	BitmapFactory.Options option = new BitmapFactory.Options();
    	option.inPurgeable = true;
    	option.inPreferredConfig = quality;
    	for(int i=1;i<=5;i++){
	    	try{
	    		option.inSampleSize = i;
	    		b = BitmapFactory.decodeFile(filePath, option);
	    		if(b != null)break;
		    }catch(Exception e){
		    	if(b != null){
		    		b.recycle();
		    	}
		    	b = null;
		    }
    	}
		return b;
	}

	/**
	 * File -> Bitmap取得
	 * <p>
	 * [必要なパーミッション]
	 * @param filePath ファイルパス
	 * @param sampleSize サンプルサイズ
	 * @param quality 品質
	 * @return Bitmap
	 */
	public static Bitmap getBitmapFromPath(String filePath, int sampleSize, Config quality){
		filePath = getPath(filePath);
    	BitmapFactory.Options option = new BitmapFactory.Options();
    	option.inSampleSize = sampleSize;
    	option.inPurgeable = true;
    	option.inPreferredConfig = quality;
		return BitmapFactory.decodeFile(filePath, option);
	}

	/**
	 * File -> Bitmap取得
	 * <p>
	 * [必要なパーミッション]
	 * @param filePath ファイルパス
	 * @param width Image Width
	 * @param height Image Height
	 * @param quality 品質
	 * @return Bitmap
	 */
	public static Bitmap getBitmapFromPath(String filePath, int width, int height, Config quality){
    	filePath = getPath(filePath);

    	// 画像サイズのみ取得
        BitmapFactory.Options option = new BitmapFactory.Options();
        // First pass fills only outWidth and outHeight without allocating pixels; the ratio below
        // needs them.
        option.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, option);

        // 画像サイズ比率
        int inSampleSize = 1;
        int imgH = option.outHeight;
        int imgW = option.outWidth;
        // Example: a 4000x3000 image with target 1000x800 is wider, so heights are used, 3000/800
        // = 3.75, rounded to 4. A result of 0 is treated by BitmapFactory as 1.
        if(imgH > height || imgW > width){
        	if(imgW > imgH){
        		inSampleSize = Math.round((float)imgH / (float)height);
        	}else{
        		inSampleSize = Math.round((float)imgW / (float)width);
        	}
        }
        option.inSampleSize = inSampleSize;
        // Must be reset before the second decode, otherwise decodeFile again returns null with no
        // pixels.
        option.inJustDecodeBounds = false;
        option.inPurgeable = true;
        option.inPreferredConfig = quality;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, option);

        if(bitmap == null){
        	for(int i=inSampleSize;i<=10;i++){
    	    	try{
    	    		option.inSampleSize = i;
    	    		bitmap = BitmapFactory.decodeFile(filePath, option);
    	    		if(bitmap != null)break;
    		    }catch(Exception e){
    		    	if(bitmap != null)bitmap.recycle();
    		    	bitmap = null;
    		    }
        	}
        }
		return bitmap;
	}

	/**
	 * Bitmapをリサイズ
	 * <p>
	 * [必要なパーミッション]
	 * @param bitmap Bitmap
	 * @param ratioWidth 幅倍率
	 * @param ratioHeight 高さ倍率
	 * @return Bitmap
	 */
	public static Bitmap createBitmapFromScale(Bitmap bitmap, float ratioWidth, float ratioHeight){
		Matrix matrix = new Matrix();
		matrix.postScale(ratioWidth,ratioHeight);
		// filter=true smooths scaled pixels; with both ratios at 1 the result may be the source
		// itself, so recycling one can recycle both.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * Bitmapをリサイズ
	 * <p>
	 * [必要なパーミッション]
	 * @param bitmap Bitmap
	 * @param width 横幅
	 * @param height 縦幅
	 * @return Bitmap
	 */
	public static Bitmap createBitmapFromSize(Bitmap bitmap, int width, int height){
		// Crops the top-left width x height region rather than scaling; sizes larger than the
		// source throw IllegalArgumentException.
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, null, true);
	}

	/**
	 * サムネイルBitmapを取得
	 * <p>
	 * [必要なパーミッション]
	 * @param cr ContentResolver
	 * @param id メディアファイルのID
	 * @return Bitmap
     */
	public static Bitmap getThumbnail(ContentResolver cr, long id) {
		BitmapFactory.Options bmfOptions = new BitmapFactory.Options();
		bmfOptions.inPreferredConfig = Config.ARGB_8888;
		bmfOptions.inPurgeable = true;
		Bitmap bitmap = null;
		try{
			// MICRO_KIND is the small thumbnail; any failure, including an unknown id, is
			// swallowed and null returned.
			bitmap = MediaStore.Images.Thumbnails.getThumbnail(cr, id, MediaStore.Images.Thumbnails.MICRO_KIND, bmfOptions);
		} catch(Exception e){}
		return bitmap;
	}

	/**
	 * サムネイルBitmapを取得
	 * <p>
	 * [必要なパーミッション]
	 * @param cr ContentResolver
	 * @param id メディアファイルのID
	 * @return Bitmap
     */
	public static Bitmap getThumbnail(ContentResolver cr, long id, int width, int height) {
		BitmapFactory.Options bmfOptions = new BitmapFactory.Options();
		bmfOptions.inPreferredConfig = Config.ARGB_8888;
		// Equal target and source density keep the decoded size unscaled.
		bmfOptions.inTargetDensity = DisplayMetrics.DENSITY_XHIGH;
		bmfOptions.inDensity = DisplayMetrics.DENSITY_XHIGH;
		bmfOptions.inScaled = true;
		bmfOptions.inPurgeable = true;
		Bitmap bitmap = null;
		try{
			// 512x384 is the MINI_KIND size. Example: width 200, height 150 gives round(384/150) =
			// round(2.56) = 3.
			bmfOptions.inSampleSize = calculateInSampleSize(width, height, 512, 384);
			bitmap = MediaStore.Images.Thumbnails.getThumbnail(cr, id, MediaStore.Images.Thumbnails.MINI_KIND, bmfOptions);
		} catch(Exception e){}
		return bitmap;
	}

	/**
	 * 適正サイズでBitmapを取得
	 * <p>
	 * [必要なパーミッション]
	 * @param context コンテキスト
     * @return Bitmap
     * @throws OutOfMemoryError
     */
	public static Bitmap getSampledBitmapFromPath(Context context, String filePath, Config quality) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		// The sample size is based on the screen size so the decoded image roughly fits the
		// display.
		options.inSampleSize = calculateInSampleSize(context, options);
		options.inPurgeable = true;
		options.inPreferredConfig = quality;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	/**
	 * 適正サイズでBitmapを取得
	 * <p>
	 * [必要なパーミッション]
	 * @param context コンテキスト
     * @param data byte[]
     * @return Bitmap
     * @throws OutOfMemoryError
     */
	public static Bitmap getSampledBitmapFromByte(Context context, byte[] data) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Null data throws NullPointerException here.
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		options.inSampleSize = calculateInSampleSize(context, options);
		options.inPurgeable = true;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	/**
	 * 適正サイズでBitmapを取得
	 * <p>
	 * [必要なパーミッション]
	 * @param context コンテキスト
	 * @param res Resources
     * @return Bitmap
     * @throws OutOfMemoryError
     */
	public static Bitmap getSampledBitmapFromResources(Context context, Resources res, int id, Config quality) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, id, options);
		options.inSampleSize = calculateInSampleSize(context, options);
		options.inPurgeable = true;
		options.inPreferredConfig = quality;
		options.inJustDecodeBounds = false;
		Bitmap bitmap = null;
		// Starts from the computed sample size and steps up to 5 while decoding returns null.
		for(int i=options.inSampleSize;i<=5;i++){
	    	try{
	    		options.inSampleSize = i;
	    		bitmap = BitmapFactory.decodeResource(res, id, options);
	    		if(bitmap != null)return bitmap;
		    }catch(Exception e){
		    	if(bitmap != null)bitmap.recycle();
		    	bitmap = null;
		    }
		}
		return bitmap;
	}

	/**
	 * 適正サイズ(画面サイズ基準)
     * @return int
     */
	public static int calculateInSampleSize(Context context, BitmapFactory.Options options) {
		Point point = UtilWindow.getWindowSize(context);
        // options must come from a bounds-only decode; if that decode failed, outWidth and
        // outHeight are -1 and the result is 1.
        return calculateInSampleSize(point.x, point.y, options.outWidth, options.outHeight);
    }

	/**
	 * 適正サイズ
     * @return int
     */
	public static int calculateInSampleSize(int width, int height, int picWidth, int picHeight) {
		int inSampleSize = 1;
		// Only the picture's shorter side is divided by the matching target side; a picture within
		// both bounds keeps 1.
		if(picHeight > height || picWidth > width){
        	if(picWidth > picHeight){
        		inSampleSize = Math.round((float)picHeight / (float)height);
        	}else{
        		inSampleSize = Math.round((float)picWidth / (float)width);
        	}
        }
        return inSampleSize;
    }

    private static String getPath(String infilePath){
	    String inFileName;
	    try{
	    	// getAbsolutePath prefixes relative paths with the working directory; on failure the
	    	// canonical path, then the raw string, is used.
	    	inFileName = new File(infilePath).getAbsolutePath();
	    }catch(Exception e){
	    	try{
	    		inFileName = new File(infilePath).getCanonicalPath();
	    	}catch(Exception ex){
	    		inFileName = infilePath;
	    	}
	    }
	    return inFileName;
    }
}
