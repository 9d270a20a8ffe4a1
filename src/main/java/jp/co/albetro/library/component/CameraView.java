/*
 * A SurfaceView drives the legacy Camera API. When the surface appears, the callbacks open the
 * camera and bind the preview; on the first size change they size and start the preview, and they
 * release the camera when the surface goes. setPreviewSize picks a picture size within pixel and
 * aspect limits that has a supported preview size of the same aspect, then resizes the view to
 * that aspect. takePicture focuses, captures, rotates the JPEG, writes it to a path and then calls
 * back. A width and height of zero mean the preview still needs starting, and cameraClose resets
 * them to zero.
 */
package jp.co.albetro.library.component;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.hardware.Camera.Size;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import jp.co.albetro.library.R;
import jp.co.albetro.library.component.dialog.AlertDialogManager;
import jp.co.albetro.library.component.dialog.CProgressDialog;
import jp.co.albetro.library.util.UtilBitmap;

public class CameraView extends SurfaceView implements SurfaceHolder.Callback{

    /**
     * The ratios are rounded up to three decimals (4/3 as float 1.3333334 gives 1.334, and 16/9
     * gives 1.778), so they compare equal to getAcceptWH results in setPreviewSize.
     */
    final static public float ACCEPT_4_X_3 = getAcceptWH(4,3);
    final static public float ACCEPT_16_X_9 = getAcceptWH(16,9);

    private Context context;
    private SurfaceHolder holder;
    private Camera camera;
    /**
     * Starts at the back camera; changeFacing toggles it, and cameraOpen passes it only when more
     * than one camera exists.
     */
    private int cameraId = CameraInfo.CAMERA_FACING_BACK;
    private int width = 0;
    private int height = 0;
    /**
     * Set while an autofocus is pending so that further requests are ignored until the callback
     * clears it.
     */
    private boolean isTake = false;
    protected CProgressDialog mProgDiarog = null;

    protected Handler mHandler = new Handler();  // UIスレッド(main)のHandler
    /**
     * Limits on the portrait-form picture area in pixels, and a required rounded aspect; a
     * preview_accept of 0 accepts any aspect.
     */
    protected int min_preview_pixels = Integer.MIN_VALUE;
    protected int max_preview_pixels = Integer.MAX_VALUE;
    protected float preview_accept = 0.0f;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.holder = getHolder();
        this.holder.addCallback(this);
        this.holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        //タッチイベントをすべて消費する
        this.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // If opening failed, camera stays null and only the error dialog is shown; exceptions from
        // binding the display are discarded.
        cameraOpen();
        try {
            if(camera != null) {
                camera.setPreviewDisplay(holder);
            }
        } catch (Exception e) {

        }
    }

    /**
     * フロントカメラに対応しているか
     * @return カメラが2台以上あればtrue
     */
    public boolean isSupportedFrontCamera() {
        // getNumberOfCameras needs API level 9, so older versions always report no front camera.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            if (Camera.getNumberOfCameras() > 1) {
                return true;
            }
        }
        return false;
    }

    private void cameraOpen() {
        try {
            // Any camera already held is released first, so this view holds at most one camera at
            // a time.
            cameraClose();
            if ( isSupportedFrontCamera() ) {
                camera = Camera.open(cameraId);
            } else {
                camera = Camera.open();
            }
        } catch (Exception e1) {
            // The OK button moves the whole task to the background, which needs context to be an
            // Activity for the cast.
            showMessage( context.getString(R.string.camera_failed_title),
                    context.getString(R.string.camera_failed_message), "OK", new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    ((Activity)context).moveTaskToBack(true);
                }
            } );
        }
    }
    private void cameraClose() {
        try {
            if(camera != null){
                // The callback is cleared and the preview stopped before release; width and height
                // are zeroed so that the next surfaceChanged starts the preview again.
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                camera = null;
                height = 0;
                width = 0;
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * カメラの切り替え
     */
    public void changeCamera() {
        // The surface already exists here, so this sets width and height itself and starts the
        // preview directly, rather than waiting for surfaceChanged.
        changeFacing();
        cameraOpen();
        if(camera != null){
            try {
                this.width = this.getWidth();
                this.height = this.getHeight();
                camera.setPreviewDisplay(holder);
                startCamera();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** カメラの向きを切り替え */
    private void changeFacing() {
        // Any other id is left unchanged.
        if (cameraId == CameraInfo.CAMERA_FACING_BACK) {
            cameraId = CameraInfo.CAMERA_FACING_FRONT;
        } else if (cameraId == CameraInfo.CAMERA_FACING_FRONT) {
            cameraId = CameraInfo.CAMERA_FACING_BACK;
        }
    }
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h){
        // Only the first change after the camera opens starts the preview; later size changes are
        // ignored until cameraClose zeroes the fields.
        if(this.width == 0 && this.height == 0){
            this.width = this.getWidth();
            this.height = this.getHeight();
            startCamera();
        }
    }
    private void startCamera() {
        if (this.camera == null) {
            this.setVisibility(View.VISIBLE);
        } else {
            // The preview is stopped while the sizes change, and the focus mode is set only after
            // it restarts.
            camera.stopPreview();
            setPreviewSize( this.getWidth() , this.getHeight() );
            camera.startPreview();
            setFocusMode();

            this.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 焦点の自動あわせ処理
     */
    @SuppressLint("InlinedApi")
    private boolean setFocusMode() {
        // setParameters throws a RuntimeException if continuous-picture focus is rejected, and the
        // method then returns false.
        boolean isSuccess = false;
        try{
            if (camera != null) {
                Camera.Parameters param = camera.getParameters();
                param.setFocusMode(android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(param);
                isSuccess = true;
            }
        }catch(Exception e){
        }
        return isSuccess;
    }

    /**
     * オートフォーカス
     */
    public void autoFocus() {
        autoFocus( null );
    }
    public void autoFocus(final Runnable callback) {
        try{
            if(!isTake && camera != null){
                isTake = true;
                camera.autoFocus(new AutoFocusCallback() {
                    public void onAutoFocus(boolean success, Camera camera) {
                        // isTake is cleared and the callback runs whether or not focus succeeded,
                        // so takePicture still captures after a failed focus.
                        isTake = false;
                        if ( callback != null )
                            callback.run();
                    }
                });
            }
        }catch(Exception e){
            e.getStackTrace();
        }
    }

    private static float getAcceptWH(int _w, int _h) {
        // A BigDecimal made from a float carries its exact binary value, and CEILING at three
        // places rounds it up, so 1.3333334 becomes 1.334.
        BigDecimal bd = new BigDecimal(_w / (float)_h );
        return bd.setScale(3, RoundingMode.CEILING).floatValue();
    };

    /**
     * Among picture sizes whose portrait area lies within the pixel limits and whose aspect
     * matches preview_accept, keeps the one with the greatest area seen so far for which a
     * supported preview size has exactly the same portrait aspect. That preview size is applied if
     * it is at least as large as the current one. With no match, the smallest picture size is
     * used. The view is then resized to that picture's aspect inside the portrait-form area, and
     * the picture size is set.
     */
    protected void setPreviewSize(int width, int height) {
        if (camera != null) {
            // 縦長を基準とした表示領域サイズ
            int BaseWidth = width, BaseHeight = height;
            // Sizes are swapped into portrait form so that landscape and portrait sizes compare
            // alike; for example, 1920x1080 becomes 1080x1920.
            if( width >= height ) {
                BaseWidth = height;
                BaseHeight = width;
            }
            Camera.Parameters params = camera.getParameters();
            Size max = null;
            List<Size> list = params.getSupportedPictureSizes();
            List<Size> plist = params.getSupportedPreviewSizes();
            if (list != null) {
                Size min = null;
                int w, h;
                for (Size s : list) {
                    int _w = s.width;
                    int _h = s.height;
                    if (s.width >= s.height) {
                        _w = s.height;
                        _h = s.width;
                    }
                    if ( min == null) {
                        min = s;
                    } else if( min.width * min.height >= s.width * s.height ) {
                        min = s;
                    }
                    if( min_preview_pixels <= ( _w * _h ) && ( _w * _h ) <= max_preview_pixels ) {
                        // Since _w and _h are in portrait form, the second test is the one that
                        // matches a landscape-form constant such as ACCEPT_4_X_3.
                        if( 0 == preview_accept
                         || getAcceptWH(_w,_h) == preview_accept || getAcceptWH(_h,_w) == preview_accept ) {
                            if( ( max == null || _w * _h >= max.width * max.height ) && null != list ) {
                                w = BaseWidth;
                                h = BaseHeight;
                                if (s != null) {
                                    w = s.width;
                                    h = s.height;
                                    if( w > h ) {
                                        w = s.height;
                                        h = s.width;
                                    }
                                }
                                float scale = (float) w / (float) h;
                                // 同じ縦横比のプレビューサイズを探す
                                for( Size ps : plist ) {
                                    int pw = ps.width;
                                    int ph = ps.height;
                                    if (pw >= ph) {
                                        pw = ps.height;
                                        ph = ps.width;
                                    }
                                    float preScale = (float)pw / (float)ph;
                                    // This is exact float equality: 3/4 and 768/1024 both give
                                    // 0.75 and match, but ratios that are close without being
                                    // equal do not.
                                    if( scale == preScale ) {
                                        int mw;
                                        int mh;
                                        if( params.getPreviewSize().width >= params.getPreviewSize().height ) {
                                            mw = params.getPreviewSize().height;
                                            mh = params.getPreviewSize().width;
                                        } else {
                                            mw = params.getPreviewSize().width;
                                            mh = params.getPreviewSize().height;
                                        }
                                        // A matching preview size replaces the current one only
                                        // when its area is at least as large, so the chosen
                                        // preview never shrinks during the loop.
                                        if( (mw * mh) <= (pw * ph) ) {
                                            max = s;
                                            params.setPreviewSize(ps.width, ps.height);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                if( max == null ) {
                    max = min;
                }
                ViewGroup.LayoutParams viewLayout=this.getLayoutParams();
                w = max.width;
                h = max.height;
                if( w >= h ) {
                    w = max.height;
                    h = max.width;
                }
                float ph = (float) h / (float) w;
                float ch = (float) BaseHeight / (float) BaseWidth;
                // Fits inside the base area; for example, with a base of 1080x1920 (ch 1.78) and a
                // picture of 3000x4000 (ph 1.33), ph is at most ch, so the width is 1080 and the
                // height is 1080*4000/3000=1440.
                if( ph <= ch ) {
                    viewLayout.width = BaseWidth;
                    viewLayout.height = BaseWidth * h / w;
                }else{
                    viewLayout.width = BaseHeight * w / h;
                    viewLayout.height = BaseHeight;
                }
                this.setLayoutParams(viewLayout);

                params.setPictureSize(max.width,max.height);
            }
            // The parameters are applied even when the device lists no picture sizes, keeping any
            // earlier changes.
            camera.setParameters(params);
            if( null != max ) {
                if ( max.width >= max.height ) {
                    // Only a landscape-shaped picture size rotates the display by 90 degrees; a
                    // portrait-shaped one leaves the orientation unchanged.
                    camera.setDisplayOrientation(90);
                }
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder){
        cameraClose();
    }

    /**
     * 写真を撮影
     * @param takedPictureCallback 撮影後に実行する処理
     * @param savePath 保存先のパス
     */
    public void takePicture(final Runnable takedPictureCallback, final String savePath){
        final PictureCallback jpgHandler = new PictureCallback(){
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                try{
                    // The camera is released as soon as the JPEG arrives, which also zeroes width
                    // and height.
                    cameraClose();
                    Matrix mat = new Matrix();

                    // 撮影画像を回転
                    if( cameraId == CameraInfo.CAMERA_FACING_FRONT ){
                        // Front camera images are rotated 270 degrees and back camera images 90
                        // before saving.
                        mat.postRotate(270);
                    }else{
                        mat.postRotate(90);
                    }

                    Bitmap bmp = UtilBitmap.getSampledBitmapFromByte(context, data);
                    Bitmap picture = Bitmap.createBitmap(
                            bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), mat, true);
                    bmp.recycle();

                    FileOutputStream out = new FileOutputStream(savePath);
                    try {
                        picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    } finally {
                        out.close();
                    }
                    picture.recycle();

                }catch(Exception e){
                    e.printStackTrace();
                }

                // The callback and progressEnd run even if decoding or writing failed, because
                // that exception is caught above.
                if ( takedPictureCallback != null )
                    takedPictureCallback.run();

                progressEnd();
            }
        };

        Runnable takePicture = new Runnable() {
            public void run() {
                camera.takePicture(new ShutterCallback() {
                    @Override
                    public void onShutter() {
                    }
                },
                        // RAWデータ
                        new PictureCallback() {
                            @Override
                            public void onPictureTaken(byte[] data, Camera camera) {
                            }
                        },
                        // JPEGデータ
                        jpgHandler);
                // The progress dialog opens right after the capture is requested and is closed by
                // progressEnd in the JPEG handler.
                progressStart("...","");
            }
        };
        // Clearing isTake lets this focus start even if an earlier focus never called back.
        isTake = false;
        // オートフォーカス ～ 撮影
        autoFocus( takePicture );
    }

    /**
     * メッセージ表示ダイアログ
     * @param title タイトル
     * @param message メッセージ
     * @param labelOK OKボタンの文字列
     * @param listenerOK OKボタン押下時のリスナ
     */
    public void showMessage(String title, String message, String labelOK, DialogInterface.OnClickListener listenerOK) {
        final AlertDialogManager alertDialogManager = new AlertDialogManager(context);
        alertDialogManager.createDialog(title, 0, message,
                labelOK, listenerOK).show();
    }

    /**
     * プログレスダイアログ表示開始
     * @param message メッセージ
     * @param title タイトル
     */
    public void progressStart(String message, String title) {
        // Each call creates a new dialog, and only the latest one is tracked for progressEnd.
        mProgDiarog = new CProgressDialog(context);
        mProgDiarog.showStart(message, title);
    }
    /** プログレスダイアログ終了 **/
    public void progressEnd() {
        if( mProgDiarog != null ) {
            if( mProgDiarog.isShowing() ) {
                mProgDiarog.showEnd();
            }
        }
    }
}
