/*
 * A PopupWindow is shown like a toast and dismisses itself after a delay. create inflates a
 * layout, fills in its text view, and builds the popup with the toast animation and the given
 * duration. Showing it posts the popup itself as a Runnable on a Handler, so run calls dismiss
 * after duration milliseconds; dismiss removes any pending post. dismissNow clears the animation
 * first so the popup closes without it.
 */
package jp.co.albetro.library.common;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import jp.co.albetro.library.R;
import jp.co.albetro.library.base.BaseView;

public class ToastCustom extends PopupWindow implements Runnable {
    /**
     * -1 means no style is stored; showing reapplies a stored style because dismissNow sets -1 on
     * the superclass.
     */
    protected int userDefinedAnimationStyle = -1;
    /**
     * Milliseconds before the popup is dismissed automatically; zero or less disables the timer.
     */
    protected int duration = 1000;
    protected Handler handler = new Handler();

    public ToastCustom(View contentView, int width, int height) {
        super(contentView,width,height);
    }

    public static ToastCustom create(Context context, String message, int time){
        // 表示するビューを生成
        BaseView baseView = new BaseView(context, null, R.layout.toast_custom);
        TextView textView = (TextView) baseView.getContent().findViewById(R.id.txtToastMessage);
        textView.setText(message);

        // Toast様ビューを生成
        ToastCustom toastThemed = new ToastCustom( baseView.getContent(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        toastThemed.setAnimationStyle(R.style.toast_animation);
        toastThemed.setDuration(time);
        //画面外への表示を許可する
        toastThemed.setClippingEnabled(false);
        return toastThemed;
    }

    @Override
    public void run() {
        Log.v("run","自動非表示");
        dismiss();
    }

    @Override
    public void setAnimationStyle(int animationStyle) {
        userDefinedAnimationStyle = animationStyle;
        super.setAnimationStyle(animationStyle);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        Log.v("showAtLocation()","表示");
        if (userDefinedAnimationStyle != -1) {
            super.setAnimationStyle(userDefinedAnimationStyle);
        }
        if ( duration > 0 ) {
            handler.postDelayed(this, duration);
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    public void showAtLocation( View parent ) {
        Log.v("showAtLocation()","表示");
        if (userDefinedAnimationStyle != -1) {
            super.setAnimationStyle(userDefinedAnimationStyle);
        }
        if ( duration > 0 ) {
            handler.postDelayed(this, duration);
        }
        // Places the popup at the bottom centre, offset 120 px from the bottom edge, through the
        // overridden four-argument method.
        showAtLocation(parent, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 120); // x, y マージン
    }

    @Override
    public void dismiss() {
        Log.v("dismiss()","非表示");
        // Removing the pending post stops a later run from dismissing again after a manual
        // dismiss.
        handler.removeCallbacks(this);
        super.dismiss();
    }

    public void dismissNow() {
        Log.v("dismissNow()","ただちに非表示");
        // update applies the cleared animation to the window already shown, so the dismissal that
        // follows has no exit animation.
        super.setAnimationStyle( -1 );
        update();
        dismiss();
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

}
