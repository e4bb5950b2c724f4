/*
 * Re-exports the language selector item's height dimension resource id.
 */
package com.allenex.syrefen.lang;

import com.allenex.forumrg.mvproduction.R;

public final class LanguageDimens {
    public static final int language_selector_item_height = R.dimen.language_selector_item_height;
}
