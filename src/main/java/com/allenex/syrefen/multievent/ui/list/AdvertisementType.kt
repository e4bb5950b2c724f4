package com.allenex.syrefen.multievent.ui.list

import com.minyushov.adapter.ModularItem

/** The advertisement row that ends a non-empty events list. */
enum class AdvertisementType : ModularItem {
    SYREFEN
}
