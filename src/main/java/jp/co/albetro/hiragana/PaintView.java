/*
 * Lets the user trace a character: touches build a smoothed Path, drawn semi-transparent over an
 * offscreen bitmap that holds the scaled model image. setImageBitmap rebuilds that bitmap for each
 * model, and each finished stroke or clear is copied into a history of at most ten paths that undo
 * and redo step through.
 */
package jp.co.albetro.hiragana;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;

public class PaintView extends View {


	// オフスクリーン
	private Bitmap offScrnBuffer  = null;
	private Canvas mainCanvas     = null;

	// 画面サイズ
	private int ViewWidth		  = 0;
	/**
	 * ViewWidth/ViewHeight are the square area the model image is fitted to; DispWidth/DispHeight
	 * size the offscreen bitmap.
	 */
	private int ViewHeight		  = 0;
	private int DispWidth		  = 0;
	private int DispHeight		  = 0;

	// 描画用Paint
	private final Paint mainPaint = new Paint();
	private final Paint tehonPaint= new Paint();

	// パス
	private Path mainPath = null;
	private Path tehonPath= null;

	// タッチ位置
	private float lastX = 0;
	private float lastY = 0;

	// Undo/Redo
	private ArrayList<Path> doList = null;
	/**
	 * Index in doList of the snapshot that mainPath matches; later entries are redo steps.
	 */
	private int nowdo = 0;



	/********************************************************************/
	/**
	 * 線を伸ばす最小移動量
	 */
	private static final float TOUCH_TOLERANCE = 4;


	/********************************************************************/
	/** コンストラクタ

	 ***/
	public PaintView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// 描画
		mainPaint.setColor( Color.BLACK );
		mainPaint.setStyle( Paint.Style.STROKE );
		mainPaint.setStrokeJoin( Paint.Join.ROUND );
		mainPaint.setStrokeCap( Paint.Cap.ROUND );
		mainPaint.setStrokeWidth( 15 );
		// Set after setColor, which also sets alpha; 120 of 255 lets the model image show through
		// the stroke.
		mainPaint.setAlpha( 120 );

		tehonPaint.setColor( Color.RED );
		tehonPaint.setStyle( Paint.Style.STROKE );
		tehonPaint.setStrokeJoin( Paint.Join.ROUND );
		tehonPaint.setStrokeCap( Paint.Cap.ROUND );
		tehonPaint.setStrokeWidth( 8 );

		mainPath  = new Path();
		tehonPath = new Path();

		// スクリーンサイズ
		final WindowManager wm  = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		final Display disp      = wm.getDefaultDisplay();

		// DisplayMetricsオブジェクトを生成
		final DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();

		// 密度
		final float density = metrics.density;

		// Display width less 230 dp, then squared to the smaller side: density 2 on a 1920x1080
		// display gives 1460x1080, squared to 1080x1080, while the offscreen bitmap stays
		// 1460x1080.
		ViewWidth  = disp.getWidth() - (int)(230*density);
		DispWidth  = ViewWidth;
		ViewHeight = disp.getHeight();
		DispHeight = ViewHeight;

		// 正方形に
		if( ViewWidth < ViewHeight ){
			ViewHeight = ViewWidth;
		}
		else{
			ViewWidth  = ViewHeight;
		}

		// Undo/Redo履歴の初期化
		doList = new ArrayList<Path>();
		// The empty path at index 0 lets undo reach a blank board until the ten-entry cap drops
		// it.
		doList.add( new Path(mainPath) );
		nowdo  = 0;
	}

	/**
	 * onDraw
	 */
	@Override
	protected void onDraw(Canvas canvas) {

		// 下敷き
		if( offScrnBuffer != null ){
			canvas.drawBitmap( offScrnBuffer, 0, 0, null );
		}
		else{
			super.onDraw( canvas );
		}

		// 手本
		if( mainPath != null ){
			canvas.drawPath( tehonPath, tehonPaint );
			canvas.drawPath( mainPath, mainPaint );
		}
	}

	/**
	 *
	 * onTouchEvent
	 * @param  event MotionEvent
	 * @return true:イベント処理済み false:イベント処理されていない
	 */
	@Override
	public boolean onTouchEvent( MotionEvent event ){
		final int x = (int)event.getX();
		final int y = (int)event.getY();

		switch( event.getAction() ){
		case MotionEvent.ACTION_DOWN:
			touchStart(x,y);
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			touchMove(x,y);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			touchUp();
			invalidate();
			break;
		}
		// Always true so that MOVE and UP keep arriving after DOWN.
		return true;
	}

	/********************************************************************/
	/**
	 * タッチ開始
	 */
	private void touchStart(float x, float y) {
		mainPath.moveTo( x, y );
		lastX = x;
		lastY = y;
	}

	/**
	 * タッチ中
	 */
	private void touchMove(float x, float y) {
		final float dx = Math.abs(x - lastX);
		final float dy = Math.abs(y - lastY);
		// Moves under 4 px on both axes are skipped, and the next move is measured again from the
		// same point.
		if(dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			// The previous point is the control and the midpoint is the end, which smooths the
			// line: from (0,0) to (10,4) it ends at (5,2).
			mainPath.quadTo(lastX,lastY, (lastX+x)/2, (lastY+y)/2 );

			// 保持
			lastX = x;
			lastY = y;
		}
	}

	/**
	 * タッチ終了
	 */
	private void  touchUp() {
		// Ends at the last accepted point, since touchUp is given no UP coordinates.
		mainPath.lineTo( lastX, lastY );

		// 履歴に保存
		stock();
	}


	/**
	 * 手本画像設定
	 */
	public void setImageBitmap( Bitmap image ) {

		// いらなくなったら解放
		if( offScrnBuffer != null ){
			offScrnBuffer.recycle();
		}

		// 画像サイズ
		final int iw = image.getWidth();
		final int ih = image.getHeight();

		// 横方向は中央寄せ
		int ix = (ViewWidth - iw)/2;
		// Offset by half the free width, then scaled to reach the right edge and the full height:
		// ViewWidth 1080 and a 400 px image give ix 340 and scale 740/400 = 1.85.
		int iy = 0;

		// 拡縮率
		final float wc = (float)(ViewWidth  - ix )/iw;
		final float wh = (float)(ViewHeight - iy )/ih;

		// 拡縮
		final Matrix mat = new Matrix();
		mat.setTranslate( ix, iy );
		mat.preScale    ( wc, wh );

		// オフスクリーン用の作成
		offScrnBuffer = Bitmap.createBitmap( DispWidth, DispHeight, Bitmap.Config.ARGB_8888 );
		mainCanvas = new Canvas( offScrnBuffer );

		// 背景色で塗る
		mainCanvas.drawARGB( 255, 226, 223, 219 );

		// いったん、最大値を出す
		final Rect dst = new Rect(ix-2, -2, ViewWidth+2, ViewHeight+2);

		// A rectangle 2 px beyond the image area on each side forms a frame behind the image.
		final Paint   paintRec = new Paint();
		paintRec.setColor(Color.argb( 255, 193, 190, 182 ));

		mainCanvas.drawRect( dst, paintRec );

		// 描画用
		final Paint paint = new Paint();
		paint.setAntiAlias(true);            // アンチエイリアスをかけます
		paint.setFilterBitmap(true);         // ビットマップに対してフィルタ処理を適用する
		// 描画
		mainCanvas.drawBitmap( image, mat, paint  );

		invalidate();
	}


	/*******************************************************************************/
	/**
	 * Undo用に現在のパスを履歴へ保存（最大10件）
	 */
	private void stock(){
		// Redo entries above nowdo are dropped first. At the cap, size 10 with nowdo 9 becomes 11
		// and 10, then removing the oldest gives 10 and 9.
		for( int i=doList.size()-1; i>nowdo; i-- ){
			doList.remove(i);
		}

		doList.add( new Path(mainPath) );
		nowdo++;

		if( doList.size() > 10 ){
			doList.remove( 0 );
			nowdo--;
		}
	}


	/**
	 * Undo
	 */
	public boolean undo(){
		if( nowdo > 0 ){
			nowdo--;
			mainPath.set( doList.get(nowdo) );
			invalidate();
		}

		// True while another undo is still possible.
		return nowdo != 0;
	}

	/**
	 * Redo
	 */
	public boolean redo(){
		if( doList.size()-1 > nowdo ){
			nowdo++;
			mainPath.set( doList.get(nowdo) );
			invalidate();
		}

		// True while another redo is still possible.
		return doList.size()-1 != nowdo;
	}

	/**
	 * Clear
	 */
	public void clear(){
		mainPath.reset();
		invalidate();

		// Stored as a snapshot, so undo brings the erased strokes back.
		this.stock();
	}
}
