package com.allenex.syrefen

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [condition] holds or 10 seconds pass; says whether it holds. */
fun waitUntil(condition: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + 10_000
    while (!condition() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        Thread.sleep(20)
    }
    return condition()
}

/** The text [view] shows: a text view's, or an attendee row's name (its content description; the row draws its texts). */
fun shownText(view: View): String? = (view as? android.widget.TextView)?.text?.toString()
    ?: (view as? com.allenex.syrefen.ui.common.widget.AttendeeItemView)?.contentDescription?.toString()

/** The view and every view under it. */
fun views(view: View): List<View> =
    listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

/** The app started as a returning user (a device id, English, the policy accepted) with event [eventId] open. */
fun startWithEventOpen(eventId: Long): com.allenex.syrefen.ui.MainActivity {
    val koin = org.koin.core.context.GlobalContext.get().koin
    android.provider.Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().contentResolver,
        android.provider.Settings.Secure.ANDROID_ID, "device-1")
    koin.get<com.allenex.syrefen.services.locale.AppLocaleManager>().setLocale(com.allenex.syrefen.services.locale.LanguageLocale("en-US"))
    koin.get<com.allenex.syrefen.policy.domain.PrivacyPolicy>().accept()
    var opened = false
    koin.get<com.allenex.syrefen.services.event.Events.Manager>().openEvent(eventId).subscribe { opened = true }
    waitUntil { opened }
    return org.robolectric.Robolectric.buildActivity(com.allenex.syrefen.ui.MainActivity::class.java).setup().get()
}
