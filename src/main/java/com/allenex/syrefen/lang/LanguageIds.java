/*
 * Re-exports the language selector's view ids from the app's R class as constants of this package.
 */
package com.allenex.syrefen.lang;

import com.allenex.forumrg.mvproduction.R;

/**
 * View ids of the language selector's layouts.
 */
public final class LanguageIds {
    public static final int languageSelectorItemImage = R.id.languageSelectorItemImage;
    public static final int languageSelectorItemName = R.id.languageSelectorItemName;
    /**
     * LanguageListDialog looks up this list and the button below in its content view.
     */
    public static final int languageSelectorList = R.id.languageSelectorList;
    public static final int languageSelectorButton = R.id.languageSelectorButton;
}
