/*
 * Checks what the app's start leaves in the global Koin container: its language and advertisement
 * properties and the start-up services it binds. The test is a KoinComponent, so getKoin and get
 * read that same container.
 */
package com.allenex.syrefen

import com.allenex.syrefen.analytics.Analytics
import com.allenex.syrefen.api.content.entities.AppAdvertisement
import com.allenex.syrefen.db.sqldelight.Database
import com.allenex.syrefen.lang.ui.LanguageDialog
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import com.allenex.syrefen.services.app.AppStringsProvider
import com.allenex.syrefen.services.notifications.data.NotificationsRepository
import com.allenex.syrefen.services.web.WebArchives
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app as Robolectric starts it from the manifest: App builds the AppComponent. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest : KoinComponent {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun startSetsTheSettingsAndBindsTheStartServices() {
        assertTrue(app is App)
        // The supported languages are compared in order, as an array property.
        assertArrayEquals(arrayOf("en-US", "ru-RU"), getKoin().getProperty<Array<String>>("app.languages.supported"))
        assertEquals(true, getKoin().getProperty<Boolean>("app.languages.manual"))
        assertEquals(AppAdvertisement.Type.SYREFEN, getKoin().getProperty<AppAdvertisement>("app.advertisement")!!.type)
        // Each get throws if its type has no definition in the container, so resolving it is the
        // whole check.
        get<Database>()
        get<Analytics>()
        get<LanguageDialog.Factory>()
        get<AppStringsProvider>()
        get<NotificationsRepository>()
        get<WebArchives>()
    }
}
