/*
 * Re-exports styleable arrays, and the index constants into them, from the app's R class for
 * reading custom attributes with obtainStyledAttributes.
 */
package com.allenex.syrefen.ui.resources;

import com.allenex.forumrg.mvproduction.R;

/**
 * Styleables read by the ui code.
 */
public final class Styleable {
    /**
     * Each int[] is the attribute set to pass when obtaining styled attributes; the int constants
     * after it are indices into the resulting TypedArray for that same array.
     */
    public static final int[] TextView = R.styleable.TextView;
    public static final int TextView_scrollEnabled = R.styleable.TextView_scrollEnabled;
    public static final int[] Toolbar = R.styleable.Toolbar;
    public static final int Toolbar_defaultNavigationEnabled = R.styleable.Toolbar_defaultNavigationEnabled;
    /**
     * ProgressButton_android_text and ProgressButton_android_textColor index framework attributes
     * declared in the ProgressButton styleable, read from the same TypedArray as its custom
     * attributes.
     */
    public static final int[] ProgressButton = R.styleable.ProgressButton;
    public static final int ProgressButton_hasProgress = R.styleable.ProgressButton_hasProgress;
    public static final int ProgressButton_android_text = R.styleable.ProgressButton_android_text;
    public static final int ProgressButton_android_textColor = R.styleable.ProgressButton_android_textColor;
    public static final int ProgressButton_progressText = R.styleable.ProgressButton_progressText;
    public static final int ProgressButton_tint = R.styleable.ProgressButton_tint;
    public static final int[] FastScrollerHandle = R.styleable.FastScrollerHandle;
    public static final int FastScrollerHandle_drawableWidth = R.styleable.FastScrollerHandle_drawableWidth;
    public static final int FastScrollerHandle_drawableHeight = R.styleable.FastScrollerHandle_drawableHeight;
    public static final int FastScrollerHandle_drawablePadding = R.styleable.FastScrollerHandle_drawablePadding;
    public static final int FastScrollerHandle_drawableGravity = R.styleable.FastScrollerHandle_drawableGravity;
}
