/*
 * Is a plain ViewPager with both standard constructors and no added behaviour.
 */
package com.ixnonor.crafts;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The article pager's ViewPager, used from the onboarding_viewpager layout.
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    /**
     * This constructor is the one used when the view is inflated from a layout XML.
     */
    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
