/*
 * An EditText subclass whose three constructors each call applyFont after the base constructor, so
 * the hook runs however the view is created, including inflation from XML.
 */
package com.talvetix.mydeviceinfo.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class MyEditText extends EditText {
    public MyEditText(Context context) {
        super(context);
        applyFont();
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont();
    }

    public void applyFont() {
    }
}
