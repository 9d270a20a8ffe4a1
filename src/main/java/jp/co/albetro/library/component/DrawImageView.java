package jp.co.albetro.library.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import jp.co.albetro.library.R;
import jp.co.albetro.library.common.MatrixGeom;
import jp.co.albetro.library.util.UtilBitmap;
import jp.co.albetro.library.util.UtilMatrix;

public class DrawImageView extends View {
	public final static int FIT_MODE_FIT  = 0;
	/** Bitmap幅に合わせる */
	public final static int FIT_MODE_ACCEPT_FIT_HOR  = 1; 
	/** Bitmap高さに合わせる */
	public final static int FIT_MODE_ACCEPT_FIT_VER  = 2; 
	/** 中央揃え */
	public final static int FIT_MODE_CENTER = 3; 
	/** そのまま表示 */
	public final static int FIT_MODE_NONE= 4; 
	
	/**
	 * White with alpha 0, so the background is fully transparent.
	 */
	public final static int CLEAR_COLOR = 0x00FFFFFF;
	
	private Context mContext;
	private Bitmap _bitmap = null;
	private int _mode;
	
	public DrawImageView(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.mContext = context;
		this.setBackgroundColor(CLEAR_COLOR);
		TypedArray tArray = context.obtainStyledAttributes(attrs, R.styleable.DrawImageView);
		_mode = tArray.getInt(R.styleable.DrawImageView_fit_mode, FIT_MODE_FIT);
		drawBitmapFromDrawable( tArray.getDrawable(R.styleable.DrawImageView_src) );
		tArray.recycle();
	}
	
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		// Clears to transparent on every frame, so an earlier image does not show through.
		canvas.drawColor( CLEAR_COLOR ); // 色透過
		if(_bitmap != null && !_bitmap.isRecycled()){
			Paint p = new Paint();
			p.setFilterBitmap(true);
			// The matrix is rebuilt on every draw. In horizontal-fit mode this also sets the
			// layout height when the scaled height differs.
			canvas.drawBitmap( UtilBitmap.getBitmapMutable( _bitmap, false ) , getMatrixFromFitMode(), p );
		}
		super.onDraw(canvas);
	}

	/** 最新のbitmap情報を取得
	 * 
	 * @return bitmapのサイズ（未設定時は0,0）
	 */
	public Point getSize(){
		if(_bitmap != null){
			return new Point(_bitmap.getWidth(),_bitmap.getHeight());
		}
		return new Point();
	}
	
	/**
	 * bitmapを再描画（コストが低い）
	 * @param bitmap 描画するbitmap
	 */
	public void drawBitmap(Bitmap bitmap){
		// The previous bitmap is replaced without being recycled. Only clear() frees it.
		_bitmap = bitmap;
		invalidate();
	}
	
	/**
	 * Drawableを再描画
	 * @param drawable 描画するDrawable
	 */
	public void drawBitmapFromDrawable(Drawable drawable){
		Bitmap bitmap = UtilBitmap.getDrawable2Bitmap(drawable);
		if(bitmap != null){
			drawBitmap(bitmap);
		}else{
			clear();
		}
	}
	
	/**
	 * res情報を元に再描画
	 * @param id リソースID
	 */
	public void drawBitmapFromDrawableId(int id){
		Bitmap bitmap = UtilBitmap.getResources2Bitmap(mContext.getResources(), id);
		if(bitmap != null){
			drawBitmap(bitmap);
		}else{
			clear();
		}	
	}
	
	/** モードによりMatrix補正変換 
	 * 0 ビューのサイズに合わせる
	 * 1 幅：画像にフィットさせる（ビューの高さを調整）
	 * 2～4 変換なし
	 * @return 描画用Matrix
	 */
	private Matrix getMatrixFromFitMode(){
		Matrix matrix;
		switch(_mode){
			case FIT_MODE_ACCEPT_FIT_HOR: // 幅合わせ
				matrix= UtilMatrix.getScaledMatrixAcceptFitHorizontal( _bitmap.getWidth(),this.getWidth());
				ViewGroup.LayoutParams params = getLayoutParams();
				// The height follows the bitmap's scaled height. For example, a 100 px bitmap with
				// a Y scale of 2 gives a 200 px view. A new layout is asked for only when it changes.
				int height = (int)(_bitmap.getHeight() * MatrixGeom.getScaleY(matrix));
				if(params.height != height){
					params.height = height;
					setLayoutParams(params);
				}
			break;
			case FIT_MODE_ACCEPT_FIT_VER: // 高さ合わせ
				matrix= new Matrix();
			break;
			case FIT_MODE_CENTER:
				matrix= new Matrix();
			break;
			case FIT_MODE_FIT:
				matrix = UtilMatrix.getScaledMatrixFromSize(_bitmap.getWidth(),_bitmap.getHeight(),this.getWidth(),this.getHeight());
			break;
			default:
				matrix= new Matrix();
			break;
		}
		return matrix;
	}
	
	/**
	 * 画像がない状態にする
	 */
	public void clear(){
		// Recycles the bitmap, so a bitmap the caller still uses becomes unusable.
		_removeBitmap();
		invalidate();
	}
	
	/**
	 * Bitmapの存在確認
	 * @return Bitmapがない、または解放済みならtrue
	 */
	public Boolean isNullBitmap(){
		// Also true for a recycled bitmap, which onDraw skips.
		if( _bitmap == null || _bitmap.isRecycled()){
			return true;
		}else{
			return false;
		}	
	}
	
	/**
	 * Bitmapのメモリ解放
	 */
	private void _removeBitmap(){
		if(_bitmap != null){
			_bitmap.recycle(); 
			_bitmap = null;
		}
	}
	
	
}
