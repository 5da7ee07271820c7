/*
 * A Button that, in each of its three constructors, loads the font asset fonts/b.ttf and sets it
 * as its typeface once the base view is built.
 */
package com.talvetix.mydeviceinfo.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class MyButton extends Button {
    public MyButton(Context context) {
        super(context);
        applyFont();
    }

    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public MyButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont();
    }

    /**
     * Each call builds a new Typeface from the asset, so every button instance reads the font file
     * separately; a missing asset makes createFromAsset throw during construction.
     */
    public void applyFont() {
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/b.ttf");
        this.setTypeface(typeface);
    }
}
