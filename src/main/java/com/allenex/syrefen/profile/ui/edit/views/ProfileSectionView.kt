/*
 * Inflates profile form rows from layouts: a section header shown as a TextView with a title and a
 * start-side icon, and a settings button that passes its ProfileButton to the click callback. The
 * section overload resolves the title string and then calls the title-and-icon overload.
 */
package com.allenex.syrefen.profile.ui.edit.views

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.widget.TextViewCompat
import com.allenex.syrefen.profile.R
import com.allenex.syrefen.profile.ui.edit.ProfileButton
import com.allenex.syrefen.profile.ui.edit.ProfileSection

/** A section header of the profile form: its icon and title. */
object ProfileSectionView {

    fun create(context: Context, section: ProfileSection) = create(context, context.getString(section.title), section.icon)

    fun create(context: Context, title: String, @DrawableRes icon: Int) =
            (LayoutInflater.from(context).inflate(R.layout.edit_profile_item_view_category, null) as TextView).apply {
                text = title
                // The relative setter puts the icon at the start, which is the right side in
                // right-to-left layouts. The zeros leave the top, end and bottom empty.
                TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(this, icon, 0, 0, 0)
            }
}

/** A settings button under the profile form. */
object ProfileButtonView {

    fun create(context: Context, button: ProfileButton, onClick: (ProfileButton) -> Unit) =
            (LayoutInflater.from(context).inflate(R.layout.edit_profile_item_view_button, null) as TextView).apply {
                setText(button.title)
                setOnClickListener { onClick(button) }
            }
}
