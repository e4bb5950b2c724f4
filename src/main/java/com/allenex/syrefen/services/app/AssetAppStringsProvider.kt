/*
 * Maps each locale emitted by the locale manager to AppStrings read from a JSON asset whose name
 * is filenameFormat formatted with the locale code. Parsed results are cached by code, so
 * returning to a recent locale skips the asset read.
 */
package com.allenex.syrefen.services.app

import android.content.res.AssetManager
import android.util.LruCache
import com.google.gson.Gson
import com.allenex.syrefen.services.locale.AppLocaleManager
import com.allenex.syrefen.services.locale.LanguageLocale
import io.reactivex.Observable
import java.io.InputStreamReader

class AssetAppStringsProvider(
    private val assets: AssetManager,
    private val locales: AppLocaleManager,
    private val filenameFormat: String
) : AppStringsProvider {

    /**
     * Keeps up to five locales; adding a sixth evicts the least recently used one.
     */
    private val cache = LruCache<String, AppStrings>(5)

    override fun getStrings(): Observable<AppStrings> {
        return locales
            .locale()
            .map(LanguageLocale::code)
            .map { locale ->
                cache[locale] ?: try {
                    // With the format "strings_%s.json" and the code "en", the asset
                    // "strings_en.json" is opened. Any failure to open or parse it becomes a
                    // RuntimeException that errors the stream.
                    InputStreamReader(assets.open(filenameFormat.format(locale)))
                        .use { Gson().fromJson(it, AppStrings::class.java) }
                } catch (error: Throwable) {
                    throw RuntimeException("Unable to read ApplicationStrings[$locale]", error)
                }.also { cache.put(locale, it) }
            }
    }
}
