/*
 * A TextView that passes its XML attributes to Utils.setTypeface after construction, so a typeface
 * can be picked from layout attributes.
 */
package com.fenleto.womanhairstyle.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AnyTextView extends TextView {
    public AnyTextView(Context context, AttributeSet attr)
            {
        super(context, attr);

        Utils.setTypeface(attr, this);
    }

    public AnyTextView(Context context, AttributeSet attr,
            int defaultStyle) {
        super(context, attr, defaultStyle);
        Utils.setTypeface(attr, this);
    }

    /**
     * With no AttributeSet there is nothing to read, so the typeface step is skipped.
     */
    public AnyTextView(Context context) {
        super(context);
    }

}
