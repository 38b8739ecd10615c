package com.lanvozo.lockvideos.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's text view, used for labels and text buttons in its layouts.
 */
public class TextViewPlus extends TextView {
    public TextViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
