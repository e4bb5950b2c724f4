/*
 * Builds the notification settings screen and keeps its switches in step with the backend
 * profile's "notifications" object. On attach that object, or an empty one, becomes the local
 * settings, and show() builds a header and a switch for each SECTIONS key. Each toggle writes its
 * key locally and sends a copy of the whole object. A failed send restores the key and the switch.
 */
package com.allenex.syrefen.profile.ui.notifications

import android.content.Context
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Switch
import android.widget.TextView
import com.allenex.forumrg.mvproduction.R
import com.allenex.syrefen.api.UserApi
import com.allenex.syrefen.ui.profile.NotificationsSettingsNavigator
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import org.koin.core.KoinComponent
import org.koin.core.inject

/** Builds [NotificationsSettingsView]. */
class NotificationsSettingsViewFactory : NotificationsSettings.ViewFactory {
    override fun create(context: Context, sectionId: String?, settingKey: String?, navigator: NotificationsSettingsNavigator) =
            NotificationsSettingsView(context, sectionId, settingKey, navigator)
}

/**
 * One switch per setting under its section's header, all on until the attendee turns one off; each
 * change is stored with the backend profile's "notifications". The section or setting given is
 * scrolled to once shown.
 */
class NotificationsSettingsView(context: Context,
                                private val sectionId: String?,
                                private val settingKey: String?,
                                navigator: NotificationsSettingsNavigator) : LinearLayout(context), KoinComponent {

    private val api: UserApi by inject()
    private val scroll: ScrollView
    private val list: LinearLayout
    private val error: TextView
    private val disposables = CompositeDisposable()
    /**
     * Local mirror of the profile's notifications. It is replaced on each load and changed in
     * place by save.
     */
    private var settings = JsonObject()

    init {
        orientation = VERTICAL
        inflate(context, R.layout.notifications_settings_view, this)
        scroll = findViewById(R.id.notificationsSettingsScroll)
        list = findViewById(R.id.notificationsSettingsList)
        error = findViewById(R.id.notificationsSettingsError)
        findViewById<View>(R.id.notificationsSettingsDone).setOnClickListener { navigator.close() }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        disposables.add(api.getProfile()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ profile ->
                    settings = profile["notifications"]?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
                    show()
                }, { error.setText(R.string.notifications_settings_error) }))
    }

    override fun onDetachedFromWindow() {
        disposables.clear()
        super.onDetachedFromWindow()
    }

    /**
     * Rebuilds the whole list. A given setting key wins over the section id as the scroll target.
     * The scroll is posted so it runs after layout has given the target its top position.
     */
    private fun show() {
        list.removeAllViews()
        SECTIONS.forEach { (section, title, keys) ->
            list.addView(TextView(context).apply { tag = section; setText(title); setPadding(32, 32, 32, 8) })
            keys.forEach { (key, label) ->
                list.addView(Switch(context).apply {
                    tag = key
                    setText(label)
                    setPadding(32, 16, 32, 16)
                    // A key absent from settings counts as on. With an empty object, sessionStart
                    // shows checked.
                    isChecked = settings[key]?.asBoolean ?: true
                    setOnCheckedChangeListener { button, on -> save(button, key, on) }
                })
            }
        }
        (settingKey ?: sectionId)?.let { list.findViewWithTag<View>(it) }?.let { target ->
            scroll.post { scroll.scrollTo(0, target.top) }
        }
    }

    private fun save(button: CompoundButton, key: String, on: Boolean) {
        // apply updates the local settings first. deepCopy then gives the request its own
        // snapshot, which later toggles cannot change.
        val changed = settings.apply { addProperty(key, on) }.deepCopy()
        disposables.add(api.updateProfile(JsonObject().apply { add("notifications", changed) })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }, {
                    settings.addProperty(key, !on)
                    // The listener is removed before resetting the switch, or setting isChecked
                    // would fire it and send the reverted value as a new update. It is attached
                    // again afterwards.
                    button.setOnCheckedChangeListener(null)
                    button.isChecked = !on
                    button.setOnCheckedChangeListener { b, checked -> save(b, key, checked) }
                    error.setText(R.string.notifications_settings_error)
                }))
    }

    private companion object {
        /** The sections with their settings: id or key, then the title. */
        val SECTIONS = listOf(
                Triple("schedule", R.string.notifications_settings_schedule, listOf(
                        "sessionStart" to R.string.notifications_settings_session_start,
                        "scheduleChanges" to R.string.notifications_settings_schedule_changes)),
                Triple("networking", R.string.notifications_settings_networking, listOf(
                        "chatMessages" to R.string.notifications_settings_chat_messages,
                        "meetings" to R.string.notifications_settings_meetings)))
    }
}
