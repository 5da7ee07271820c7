/*
 * A TextView that, in each of its three constructors, loads the font asset fonts/b.ttf and sets it
 * as its typeface after the base view is built.
 */
package com.talvetix.mydeviceinfo.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView extends TextView {
    public MyTextView(Context context) {
        super(context);
        applyFont();
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont();
    }

    /**
     * Builds a new Typeface from the asset on each call, so every instance reads the file again; a
     * missing asset makes createFromAsset throw during construction.
     */
    public void applyFont() {
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/b.ttf");
        this.setTypeface(typeface);
    }
}
