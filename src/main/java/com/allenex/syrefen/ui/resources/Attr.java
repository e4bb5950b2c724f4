/*
 * Re-exports theme attribute ids from appcompat and from the app's R class as constants, so ui
 * code reaches them through one class.
 */
package com.allenex.syrefen.ui.resources;

/**
 * Theme attributes read by the ui code.
 */
public final class Attr {
    public static final int actionBarSize = androidx.appcompat.R.attr.actionBarSize;
    public static final int actionButtonStyle = androidx.appcompat.R.attr.actionButtonStyle;
    public static final int toolbarStyle = androidx.appcompat.R.attr.toolbarStyle;
    /**
     * These three come from the app's own R class rather than from appcompat.
     */
    public static final int richTextStyle = com.allenex.forumrg.mvproduction.R.attr.richTextStyle;
    public static final int progressButtonStyle = com.allenex.forumrg.mvproduction.R.attr.progressButtonStyle;
    public static final int headerStyle = com.allenex.forumrg.mvproduction.R.attr.headerStyle;
}
