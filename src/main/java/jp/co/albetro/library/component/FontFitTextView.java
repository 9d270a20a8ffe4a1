/*
 * A TextView shrinks its font one pixel at a time until the text fits the view width, stopping at
 * 10 px. The size first seen after layout is kept as the base, and each layout or setText restarts
 * from that base, so text can grow back when it fits again.
 */
package jp.co.albetro.library.component;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class FontFitTextView extends TextView {
    private static final float MIN_TEXT_SIZE = 10.0f;
    private float _base_text_size = 0.0f;

    public FontFitTextView(Context context) {
        super(context);
    }

    public FontFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** テキストサイズを取得（初回） */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
         int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // setText calls made before the first layout leave the text unchanged in resize, because
        // the width is still 0.
        if( this._base_text_size <= 0.0f ) {
            this._base_text_size = this.getTextSize();
        }
        resize();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        resize();
    }

    /** テキストサイズを変更 **/
    private void resize() {     
        Paint paint = new Paint();

        int viewWidth = getWidth();
        if (viewWidth > 0) {
            float textSize = this._base_text_size;
            // Resetting to the base first lets text that was shrunk earlier return to full size.
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            paint.setTextSize(textSize);
            paint.setTypeface(this.getTypeface());

            float textWidth = paint.measureText(getText().toString());

            // For example, with a base of 20 px and text 240 px wide in a 200 px view, the size
            // steps down to 19, 18 and so on until the measured width is at most 200 or the size
            // reaches 10.
            while (viewWidth < textWidth) {
                if (MIN_TEXT_SIZE >= textSize) {
                    textSize = MIN_TEXT_SIZE;
                    break;
                }else{
                    textSize -= 1.0f;
                    paint.setTextSize(textSize);
                    textWidth = paint.measureText(getText().toString());
                }
            }
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }
}
