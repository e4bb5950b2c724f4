package com.allenex.syrefen.ui.resources;

import com.allenex.forumrg.mvproduction.R;

/**
 * Styleables read by the ui code.
 */
public final class Styleable {
    public static final int[] TextView = R.styleable.TextView;
    public static final int TextView_scrollEnabled = R.styleable.TextView_scrollEnabled;
    public static final int[] Toolbar = R.styleable.Toolbar;
    public static final int Toolbar_defaultNavigationEnabled = R.styleable.Toolbar_defaultNavigationEnabled;
}
