package com.allenex.syrefen.ui.resources;

/**
 * Theme attributes read by the ui code.
 */
public final class Attr {
    public static final int actionBarSize = androidx.appcompat.R.attr.actionBarSize;
    public static final int actionButtonStyle = androidx.appcompat.R.attr.actionButtonStyle;
    public static final int toolbarStyle = androidx.appcompat.R.attr.toolbarStyle;
}
