package com.allenex.syrefen.ui.common.adapter

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/** A vertical list. */
fun linearLayoutManager(context: Context) = LinearLayoutManager(context)
