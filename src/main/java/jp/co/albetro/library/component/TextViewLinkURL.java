/*
 * A TextView turns its XML text into a link. The constructor reads a linkURL attribute and builds
 * HTML from the current text and that URL with a helper. It then sets the parsed result with
 * LinkMovementMethod so that the link responds to taps.
 */
package jp.co.albetro.library.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import jp.co.albetro.library.R;
import jp.co.albetro.library.util.UtilString;

public class TextViewLinkURL extends TextView {
    public TextViewLinkURL(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray tArray = context.obtainStyledAttributes(attrs,
                R.styleable.TextViewLinkURL);
        // It is null when the attribute is absent.
        String linkUrl = tArray.getString(R.styleable.TextViewLinkURL_linkURL);
        tArray.recycle();

        // Without this movement method, taps on the link spans are not handled.
        MovementMethod mMethod = LinkMovementMethod.getInstance();
        this.setMovementMethod(mMethod);
        CharSequence charSequence = Html.fromHtml( UtilString.getLinkUrlString(this.getText().toString(), linkUrl) );
        this.setText(charSequence);
    }
}
