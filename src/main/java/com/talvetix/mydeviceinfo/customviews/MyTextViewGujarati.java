/*
 * A TextView subclass whose three constructors each call applyFont after the base constructor, so
 * the hook runs for views created in code and for views inflated from XML.
 */
package com.talvetix.mydeviceinfo.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextViewGujarati extends TextView {
    public MyTextViewGujarati(Context context) {
        super(context);
        applyFont();
    }

    public MyTextViewGujarati(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public MyTextViewGujarati(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont();
    }

    public void applyFont() {
    }
}
