/*
 * A TabLayout that loads fonts/b.ttf once per instance and applies that typeface to the text of
 * each tab as the tab is added.
 */
package com.talvetix.mydeviceinfo.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class MyTabLayout extends TabLayout {
    private Typeface typeface;

    public MyTabLayout(Context context) {
        super(context);
        loadTypeface();
    }

    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadTypeface();
    }

    public MyTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadTypeface();
    }

    /**
     * Called from every constructor, so the field is set before addTab, which reads it.
     */
    private void loadTypeface() {
        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/b.ttf");
    }

    @Override
    public void addTab(TabLayout.Tab tab, boolean setSelected) {
        // The tab's view exists only after super.addTab, so the lookup must come after it.
        super.addTab(tab, setSelected);
        // Child 0 is taken as the strip holding one view per tab, indexed by the tab's position;
        // only direct TextView children of that tab view get the font, not nested ones.
        ViewGroup viewGroup = (ViewGroup) getChildAt(0);
        ViewGroup tabChild = (ViewGroup) viewGroup.getChildAt(tab.getPosition());

        for (int i = 0; i < tabChild.getChildCount(); i++) {
            View tabViewChild = tabChild.getChildAt(i);
            if (tabViewChild instanceof TextView) {
                ((TextView) tabViewChild).setTypeface(typeface, Typeface.NORMAL);
            }
        }
    }
}
