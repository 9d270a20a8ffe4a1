/*
 * Camera screen that reads barcodes with ZXing. onAddedView registers the preview SurfaceView
 * callback and opens the camera; surfaceCreated attaches the preview, and surfaceChanged sizes it,
 * starts it and triggers the first scan. A scan is an autofocus whose callback asks for one
 * preview frame, which onPreviewFrame decodes, retrying once rotated 90 degrees. A hit goes to
 * onScanedBarcode; a miss schedules another scan after 500 ms. The camera is released in onStop
 * and onDestroy and reopened in onRestart, so mCamera may be null and most calls check it.
 */
package jp.co.albetro.library.barcode;

import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.List;

import jp.co.albetro.library.R;
import jp.co.albetro.library.base.BaseActivity;

/**********************************************************************
 * バーコードリーダ
 **********************************************************************/
public class BarcodeReaderActivity
		extends BaseActivity
		implements SurfaceHolder.Callback, Camera.AutoFocusCallback, Camera.PreviewCallback {

	//-----------------------------------------------------------------
	// -------------------- Member --------------------
	//-----------------------------------------------------------------
	private Camera mCamera;
	/**
	 * Set by initCamera; onRestart treats non-null as the sign that this screen started using the
	 * camera.
	 */
	private SurfaceView mSurfaceView;

	//-----------------------------------------------------------------
	// -------------------- Override --------------------
	//-----------------------------------------------------------------
	@Override
	public View getContentView() throws Exception{
		return getViewLayoutInflater(R.layout.barcode_reader);
	}

	@Override
	public void onAddedView() {
		super.onAddedView();
		initCamera();
		// カメラデバイスの取得
		mCamera = Camera.open();
	}

	/** 背景に回る間はカメラを解放し、他のアプリが使えるようにする */
	@Override
	protected void onStop() {
		super.onStop();
		if (mCamera != null){
			mCamera.release();
			mCamera = null;
		}
	}

	/** 戻ったらカメラを開き直す。プレビューは作り直されたサーフェースで再開する */
	@Override
	protected void onRestart() {
		super.onRestart();
		// onAddedViewでカメラを使い始めた画面だけ
		if (mSurfaceView != null){
			mCamera = Camera.open();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mCamera != null){
			mCamera.release();
			mCamera = null;
		}
	}

	/** カメラ画像プレビュー用サーフェースの実装 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try{
			if (mCamera != null){
				mCamera.setPreviewDisplay(holder);
			}
		}catch(IOException e){}
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (mCamera != null){
			// Sizing runs first because startPreview uses the size applied through setParameters.
			setPreviewSize();
			startPreview();
			scanBarcode();
		}
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		stopPreview();
	}

	/** カメラ初期化 */
	private void initCamera(){
		mSurfaceView = (SurfaceView)findViewById(R.id.preview);
		// SurfaceView
		SurfaceHolder holder = mSurfaceView.getHolder();
		// コールバックをセット
		holder.addCallback(this);
	}

	public void startPreview(){
		if (mCamera != null){
			mCamera.startPreview();
		}
	}

	public void stopPreview(){
		if (mCamera != null){
			mCamera.stopPreview();
		}
	}

	/**
	 * Picks the smallest supported picture size, resizes the SurfaceView to that picture's aspect
	 * ratio within the surface, picks a preview size with the same ratio, applies the parameters
	 * and rotates the display for landscape pictures; any exception silently aborts the remaining
	 * steps.
	 */
	private void setPreviewSize() {
		try{
			if(mCamera != null){
				// サーフェイスサイズ取得（幅を短辺とする）
				int BaseWidth = mSurfaceView.getWidth();
				int BaseHeight = mSurfaceView.getHeight();
				// Normalised to portrait so BaseWidth is the short side; a 1920x1080 surface
				// becomes 1080 wide and 1920 high.
				if(BaseWidth >= BaseHeight){
					int tmp = BaseWidth;
					BaseWidth = BaseHeight;
					BaseHeight = tmp;
				}
				Camera.Parameters params = mCamera.getParameters();

				//最小のピクチャサイズを取得
				Camera.Size pictureSize = null;
				List<Camera.Size> supported = params.getSupportedPictureSizes();
				Camera.Size minimum = null;
				if(supported != null){
					boolean isMinimumPreferred = false;
					for (Camera.Size size : supported) {
						int SizeWidth = size.width;
						int SizeHeight = size.height;
						if(SizeWidth < SizeHeight){
							int tmp = size.height;
							SizeHeight = size.width;
							SizeWidth = tmp;
						}
						// Keeps the size with the fewest pixels; because of >=, a later tie
						// replaces an earlier one.
						if(minimum == null || (minimum.width * minimum.height) >= (size.width * size.height) ){
							minimum = size;
						}
					}
					if(!isMinimumPreferred)
						pictureSize = minimum;
					ViewGroup.LayoutParams lp = mSurfaceView.getLayoutParams();
					int cw = pictureSize.width;
					int ch = pictureSize.height;
					if(cw > ch){
						int tmp = pictureSize.height;
						ch = pictureSize.width;
						cw = tmp;
					}
					// Compares long/short ratios: a 1080x1920 surface gives win 1.78 and a 640x480
					// picture gives pic 1.33, so pic <= win and the view becomes 1080 wide and
					// 1080*640/480 = 1440 high.
					float pic = (float)ch / cw;
					float win = (float)BaseHeight / BaseWidth;
					if(pic <= win){
						lp.width = BaseWidth;
						lp.height = BaseWidth * ch / cw;
					}else{
						// A picture taller than the surface fits the height instead, scaling the
						// width by cw/ch.
						lp.width = BaseHeight * cw / ch;
						lp.height = BaseHeight;
					}
					mSurfaceView.setLayoutParams(lp);
					params.setPictureSize(pictureSize.width, pictureSize.height);
				}

				//アスペクト比の一致するプレビューサイズ取得
				supported = params.getSupportedPreviewSizes();
				if(supported != null){
					int cw = BaseWidth;
					int ch = BaseHeight;
					if(pictureSize != null){
						cw = pictureSize.width;
						ch = pictureSize.height;
						if(cw >= ch){
							cw = pictureSize.height;
							ch = pictureSize.width;
						}
					}
					// Target short/long ratio comes from the picture size, or from the surface
					// when no picture size was chosen.
					float pic = (float)cw / ch;
					for (Camera.Size size : supported) {
						int SizeWidth = size.width;
						int SizeHeight = size.height;
						if(SizeWidth >= SizeHeight){
							SizeWidth = size.height;
							SizeHeight = size.width;
						}
						int pixels = SizeWidth * SizeHeight;
						float ps = (float)SizeWidth / SizeHeight;
						// Exact float equality, so only exactly matching ratios qualify, e.g.
						// 640x480 and 1280x960 for a 4:3 picture.
						if(pic == ps){
							int priWidth;
							int priHeight;
							if(params.getPreviewSize().width >= params.getPreviewSize().height){
								priWidth = params.getPreviewSize().height;
								priHeight = params.getPreviewSize().width;
							}else{
								priWidth = params.getPreviewSize().width;
								priHeight = params.getPreviewSize().height;
							}
							int psPixels = priWidth * priHeight;
							// Compared with the preview size currently in params, which each
							// accepted candidate updates, so the largest matching size not smaller
							// than the starting size wins; otherwise the starting size stays.
							if(psPixels <= pixels) {
								// プレビューサイズ設定
								params.setPreviewSize(size.width, size.height);
							}
						}
					}
				}
				mCamera.setParameters(params);

				// 画像(pic)が横向きの場合は、カメラを90度傾ける
				if(pictureSize != null){
					if(pictureSize.width >= pictureSize.height){
						mCamera.setDisplayOrientation(90);
					}
				}
			}
		}catch(Exception e){}
	}

	/** カメラ画像取得（アウトプット）*/
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// プレビューサイズの取得
		int width = camera.getParameters().getPreviewSize().width;
		int height = camera.getParameters().getPreviewSize().height;
		// PlanarYUVLuminanceSourceの場合、回転を考慮しないので高さと幅を逆にしない

		// プレビュー画像から輝度成分を抜き出す
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);

		if (source != null) {
			// 輝度成分から二値化画像を生成
			BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));

			// 入力画像からのバーコード読み取り
			MultiFormatReader multiFormatReader = new MultiFormatReader();
			try {
				// decode throws ReaderException when nothing is found, which leads to the rotated
				// retry; if that also fails, the catch falls through to the 500 ms rescan.
				Result result = multiFormatReader.decode(bitmap);
				onScanedBarcode(result.getText());
				return;
				// バーコードが読み取れなかった場合の処理
			} catch (ReaderException e) {
				////////////////////////////////////////////////////////////
				// 取得画像を90度回転して、再度デコードする
				////////////////////////////////////////////////////////////
				try{
					// 90度回転した画像
					byte[] rotatedData = new byte[data.length];
					// Rotates the luminance plane 90 degrees clockwise: pixel (x, y) moves to row
					// x, column height-1-y of a height-wide image; in a 4x2 frame, x=3, y=0 lands
					// at index 3*2+1 = 7.
					for (int y = 0; y < height; y++) {
					    for (int x = 0; x < width; x++) {
					      rotatedData[x * height + height - y - 1] = data[x + y * width];
					    }
					}
					// 幅と高さを入れ替え
					int tmp = width;
					width = height;
					height = tmp;
					source = new PlanarYUVLuminanceSource(rotatedData, width, height, 0, 0, width, height, false);
					if (source != null) {
						// 輝度成分から二値化画像を生成
						bitmap = new BinaryBitmap(new HybridBinarizer(source));
						// 入力画像からのバーコード読み取り
						multiFormatReader.reset();
						multiFormatReader = new MultiFormatReader();
						Result result = multiFormatReader.decode(bitmap);
						onScanedBarcode(result.getText());
						return;

					}
				}catch(Exception re){ }

			}
		}
		// 読み取れなかった場合は0.5秒後に再スキャン
		mHandler.postDelayed(rescan, 500);
	}
	/**
	 * Hook called with the decoded text; empty here, so subclasses override it, and no further
	 * scan is scheduled after a hit.
	 */
	public void onScanedBarcode(String code){}

	/** バーコードスキャン処理 */
	private Runnable rescan = new Runnable(){
		@Override
		public void run() {
			try {
				scanBarcode();
			} catch (Exception e) { }
		}
	};
	public void scanBarcode(){
		// Starts a scan cycle: autoFocus calls onAutoFocus when focusing ends; if mCamera is null
		// or the call fails, the exception is swallowed and no scan runs.
		try{
			// シャッター処理（オートフォーカス処理含む）を行う
			mCamera.autoFocus(this);
		}catch(Exception e){}
	}

	/**
	 * Runs whether or not focus succeeded, asking for exactly one preview frame for
	 * onPreviewFrame.
	 */
	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		// 取得画像からバーコード読み取りする
		mCamera.setOneShotPreviewCallback(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// カメラが起動しているときだけ
		if(mCamera != null){
			// Each touch-down starts a manual scan on top of any pending timed one.
			if( event.getAction() == MotionEvent.ACTION_DOWN ){
				scanBarcode();
			}
		}
		return super.onTouchEvent(event);
	}

}
