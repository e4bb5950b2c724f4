package com.allenex.syrefen.ui.profile

import android.content.Context

/**
 * Where the edit profile screen leaves to, found from its context.
 */
class EditProfileNavigator(private val context: Context)
