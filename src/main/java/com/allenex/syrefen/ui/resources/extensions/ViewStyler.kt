package com.allenex.syrefen.ui.resources.extensions

import android.content.Context
import com.syrefen.ui.dynamic.DynamicValuesManager
import org.koin.core.context.GlobalContext

/** What styles the views this context's inflater creates: the app's dynamic values. */
fun Context.viewStyler() = GlobalContext.get().koin.get<DynamicValuesManager>()
