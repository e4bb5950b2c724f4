package com.allenex.syrefen.multievent.ui.list

import androidx.annotation.StringRes

/** The title of a section of the events list (the past events). */
data class SectionHeader(@StringRes val titleRes: Int)
