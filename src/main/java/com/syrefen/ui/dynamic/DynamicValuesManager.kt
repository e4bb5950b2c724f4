/*
 * Applies app- and event-driven colors and themes to views as they are inflated. Each view's
 * DynamicStyle attributes give a level per dynamic attribute, and positive levels are recorded per
 * view in weak maps, along with any custom transformer class loaded by name. Values are applied at
 * once, again whenever the view attaches, and again for attached views each time new event
 * settings arrive through subscribeToSettings. For each recorded attribute, the level picks one
 * provider and transformer pair from valueSets, if that level is allowed for the attribute.
 */
package com.syrefen.ui.dynamic

import android.util.AttributeSet
import android.util.SparseIntArray
import android.view.View
import androidx.collection.LruCache
import androidx.collection.SparseArrayCompat
import com.allenex.syrefen.Color
import com.allenex.syrefen.api.common.entities.Theme
import com.allenex.syrefen.api.content.entities.EventSettings
import com.allenex.syrefen.api.content.entities.accentColor
import com.allenex.syrefen.api.content.entities.theme
import com.allenex.syrefen.logging.Log
import com.allenex.syrefen.services.event.EventService
import com.minyushov.inflater.ContextWrapper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import java.util.WeakHashMap
import kotlin.reflect.KClass

/**
 * defaultStyles maps an exact view class to the default style attribute used when that view is
 * inflated.
 */
class DynamicValuesManager(private val events: EventService,
                           private val appColor: Color,
                           private val appTheme: Theme,
                           private val defaultStyles: Map<KClass<out View>, Int>) : ContextWrapper.PostInflationListener {

  /**
   * Per attribute, index 0 holds the no-op emptyValue, and 1 to 4 pair a value source with the
   * attribute's built-in transformer; colors and themes use separate transformers.
   */
  private val valueSets = SparseArrayCompat<SparseArrayCompat<out ProviderTransformer<*>>>().apply {
    // Value providers by level: 1 - event color, 2 - event theme, 3 - app color, 4 - app theme
    val eventColor = { settings.accentColor }
    // These lambdas read the settings field and the app values when invoked, not when the table is
    // built, so a later applySettings changes what levels 1 and 2 produce.
    val eventTheme = { settings.theme }
    val appColorValue = { appColor.value }
    val appThemeValue = { appTheme }

    put(R.attr.dynamicBackground, SparseArrayCompat<ProviderTransformer<*>>(5).apply {
      put(0, emptyValue)
      put(1, ProviderTransformer(eventColor, transformerBackgroundColor()))
      put(2, ProviderTransformer(eventTheme, transformerBackgroundColorTheme()))
      put(3, ProviderTransformer(appColorValue, transformerBackgroundColor()))
      put(4, ProviderTransformer(appThemeValue, transformerBackgroundColorTheme()))
    })

    put(R.attr.dynamicTextColor, SparseArrayCompat<ProviderTransformer<*>>(5).apply {
      put(0, emptyValue)
      put(1, ProviderTransformer(eventColor, transformerTextColor()))
      put(2, ProviderTransformer(eventTheme, transformerTextColorTheme()))
      put(3, ProviderTransformer(appColorValue, transformerTextColor()))
      put(4, ProviderTransformer(appThemeValue, transformerTextColorTheme()))
    })

    put(R.attr.dynamicTextColorHint, SparseArrayCompat<ProviderTransformer<*>>(5).apply {
      put(0, emptyValue)
      put(1, ProviderTransformer(eventColor, transformerTextColorHint()))
      put(2, ProviderTransformer(eventTheme, transformerTextColorHintTheme()))
      put(3, ProviderTransformer(appColorValue, transformerTextColorHint()))
      put(4, ProviderTransformer(appThemeValue, transformerTextColorHintTheme()))
    })

    put(R.attr.dynamicImageTint, SparseArrayCompat<ProviderTransformer<*>>(5).apply {
      put(0, emptyValue)
      put(1, ProviderTransformer(eventColor, transformerImageTint()))
      put(2, ProviderTransformer(eventTheme, transformerImageTintTheme()))
      put(3, ProviderTransformer(appColorValue, transformerImageTint()))
      put(4, ProviderTransformer(appThemeValue, transformerImageTintTheme()))
    })

    put(R.attr.dynamicBackgroundTint, SparseArrayCompat<ProviderTransformer<*>>(5).apply {
      put(0, emptyValue)
      put(1, ProviderTransformer(eventColor, transformerBackgroundTint()))
      put(2, ProviderTransformer(eventTheme, transformerBackgroundTintTheme()))
      put(3, ProviderTransformer(appColorValue, transformerBackgroundTint()))
      put(4, ProviderTransformer(appThemeValue, transformerBackgroundTintTheme()))
    })

    put(R.attr.dynamicCompoundDrawableTint, SparseArrayCompat<ProviderTransformer<*>>(5).apply {
      put(0, emptyValue)
      put(1, ProviderTransformer(eventColor, transformerCompoundDrawableTint()))
      put(2, ProviderTransformer(eventTheme, transformerCompoundDrawableTintTheme()))
      put(3, ProviderTransformer(appColorValue, transformerCompoundDrawableTint()))
      put(4, ProviderTransformer(appThemeValue, transformerCompoundDrawableTintTheme()))
    })

    put(R.attr.dynamicProgressBarTint, SparseArrayCompat<ProviderTransformer<*>>(5).apply {
      put(0, emptyValue)
      put(1, ProviderTransformer(eventColor, transformerProgressBarTint()))
      put(2, ProviderTransformer(eventTheme, transformerProgressBarTintTheme()))
      put(3, ProviderTransformer(appColorValue, transformerProgressBarTint()))
      put(4, ProviderTransformer(appThemeValue, transformerProgressBarTintTheme()))
    })

    put(R.attr.dynamicTabIndicatorColor, SparseArrayCompat<ProviderTransformer<*>>(5).apply {
      put(0, emptyValue)
      put(1, ProviderTransformer(eventColor, transformerTabIndicatorColor()))
      put(2, ProviderTransformer(eventTheme, transformerTabIndicatorColorTheme()))
      put(3, ProviderTransformer(appColorValue, transformerTabIndicatorColor()))
      put(4, ProviderTransformer(appThemeValue, transformerTabIndicatorColorTheme()))
    })

    put(R.attr.dynamicTint, SparseArrayCompat<ProviderTransformer<*>>(5).apply {
      put(0, emptyValue)
      put(1, ProviderTransformer(eventColor, transformerTintableView()))
      put(2, ProviderTransformer(eventTheme, transformerTintableViewTheme()))
      put(3, ProviderTransformer(appColorValue, transformerTintableView()))
      put(4, ProviderTransformer(appThemeValue, transformerTintableViewTheme()))
    })
  }
  /**
   * Weak keys let inflated views be collected without being unregistered; viewAttributes maps
   * attribute to level, and viewTransformers maps attribute to custom transformer.
   */
  private val viewAttributes = WeakHashMap<View, SparseIntArray>()
  private val viewTransformers = WeakHashMap<View, SparseArrayCompat<out DynamicValueTransformer<*>>>()
  /**
   * Up to ten transformer instances are kept by class name and shared by every view that names
   * them.
   */
  private val transformerCache = LruCache<String, DynamicValueTransformer<*>>(10)

  /**
   * Re-applies a view's recorded levels on attach, so a view that was detached while settings
   * changed catches up.
   */
  private val attachListener = object: View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(view: View) {
      viewAttributes[view]?.also {
        applyValues(view, it)
      }
    }
    override fun onViewDetachedFromWindow(view: View) {}
  }

  /**
   * Null until the first settings arrive.
   */
  private var settings: EventSettings? = null

  /**
   * switchMap follows only the latest event's settings, and results are delivered on the main
   * thread because applySettings touches views. Errors go to an empty consumer.
   */
  fun subscribeToSettings() {
    events.observeEvent()
      .switchMap(SettingsSelector)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(Consumer(::applySettings), Functions.emptyConsumer())
  }

  /**
   * The default style is looked up by the view's exact class, so a subclass not listed in
   * defaultStyles gets 0, meaning no default style attribute.
   */
  override fun onViewCreated(view: View, attrs: AttributeSet?) {
    applyStyle(view, attrs, defaultStyles[view::class] ?: 0, 0)
  }

  /**
   * Levels are resolved by obtainStyledAttributes from attrs first, then the default style; a
   * level of 0 or an absent one means the attribute is not dynamic for this view.
   */
  fun applyStyle(view: View,
                 attrs: AttributeSet?,
                 defStyleAttr: Int,
                 defStyleRes: Int) {
    val context = view.context
    val styles = context.obtainStyledAttributes(attrs, R.styleable.DynamicStyle, defStyleAttr, defStyleRes)
    val values = SparseIntArray()
    val transformers = SparseArrayCompat<DynamicValueTransformer<*>>()

    styles.getInt(R.styleable.DynamicStyle_dynamicBackground, 0).also {
      // Example: dynamicBackground=3 records level 3, which later resolves to the app color with
      // the background color transformer, unless a transformer class name is also given.
      if (it > 0) {
        values.put(R.attr.dynamicBackground, it)

        loadTransformer(styles.getString(R.styleable.DynamicStyle_dynamicBackgroundTransformer))?.also { transform ->
          transformers.put(R.attr.dynamicBackground, transform)
        }
      }
    }

    styles.getInt(R.styleable.DynamicStyle_dynamicTextColor, 0).also {
      if (it > 0) {
        values.put(R.attr.dynamicTextColor, it)

        loadTransformer(styles.getString(R.styleable.DynamicStyle_dynamicTextColorTransformer))?.also { transform ->
          transformers.put(R.attr.dynamicTextColor, transform)
        }
      }
    }

    // Only the level is read here, with no transformer name looked up for this attribute; the same
    // holds for progress bar tint, tab indicator color and tint.
    styles.getInt(R.styleable.DynamicStyle_dynamicTextColorHint, 0).also {
      if (it > 0) {
        values.put(R.attr.dynamicTextColorHint, it)
      }
    }

    styles.getInt(R.styleable.DynamicStyle_dynamicImageTint, 0).also {
      if (it > 0) {
        values.put(R.attr.dynamicImageTint, it)

        loadTransformer(styles.getString(R.styleable.DynamicStyle_dynamicImageTintTransformer))?.also { transform ->
          transformers.put(R.attr.dynamicImageTint, transform)
        }
      }
    }

    styles.getInt(R.styleable.DynamicStyle_dynamicBackgroundTint, 0).also {
      if (it > 0) {
        values.put(R.attr.dynamicBackgroundTint, it)

        loadTransformer(styles.getString(R.styleable.DynamicStyle_dynamicBackgroundTintTransformer))?.also { transform ->
          transformers.put(R.attr.dynamicBackgroundTint, transform)
        }
      }
    }

    styles.getInt(R.styleable.DynamicStyle_dynamicCompoundDrawableTint, 0).also {
      if (it > 0) {
        values.put(R.attr.dynamicCompoundDrawableTint, it)

        loadTransformer(styles.getString(R.styleable.DynamicStyle_dynamicCompoundDrawableTintTransformer))?.also { transform ->
          transformers.put(R.attr.dynamicCompoundDrawableTint, transform)
        }
      }
    }

    styles.getInt(R.styleable.DynamicStyle_dynamicProgressBarTint, 0).also {
      if (it > 0) {
        values.put(R.attr.dynamicProgressBarTint, it)
      }
    }

    styles.getInt(R.styleable.DynamicStyle_dynamicTabIndicatorColor, 0).also {
      if (it > 0) {
        values.put(R.attr.dynamicTabIndicatorColor, it)
      }
    }

    styles.getInt(R.styleable.DynamicStyle_dynamicTint, 0).also {
      if (it > 0) {
        values.put(R.attr.dynamicTint, it)
      }
    }

    // Views with no dynamic attributes are not tracked and get no attach listener.
    if (values.size() > 0) {
      viewAttributes.put(view, values)
      view.addOnAttachStateChangeListener(attachListener)
    }

    if (transformers.size() > 0) {
      viewTransformers[view] = transformers
    }

    // Applies right away so the view starts with the current values; with empty values this does
    // nothing.
    applyValues(view, values)

    // The TypedArray is recycled only after every read.
    styles.recycle()
  }

  /**
   * Instantiates the named class through its no-argument constructor. Any failure, such as a
   * missing class or one that is not a DynamicValueTransformer, is logged and gives null, and
   * applyValues then runs the provider without a custom transformer. Failed names are not cached,
   * so they are tried again on each later lookup.
   */
  private fun loadTransformer(name: String?): DynamicValueTransformer<*>? {
    if (name != null) {
      transformerCache.get(name)?.also { result ->
        return result
      }

      try {
        (Class.forName(name).newInstance() as DynamicValueTransformer<*>).also {
          transformerCache.put(name, it)
          return it
        }
      } catch (throwable: Throwable) {
        Log.warn("DynamicUi", "Unable to create a custom setter for name '$name'", throwable)
      }
    }
    return null
  }

  /**
   * Detached views are skipped here and updated by attachListener when they attach again.
   */
  private fun applySettings(settings: EventSettings) {
    this.settings = settings

    viewAttributes.forEach {
      if (it.key.isAttachedToWindow) {
        applyValues(it.key, it.value)
      }
    }
  }

  /**
   * For each recorded attribute, the level is used only if getDynamicAttributeLevels lists it for
   * that attribute; the matching provider then runs with the view's custom transformer if it has
   * one. Example: dynamicTextColor=2 with 2 listed runs the event theme provider with
   * transformerTextColorTheme, or with the view's custom transformer.
   */
  private fun applyValues(view: View, attributes: SparseIntArray) {
    val transformers = viewTransformers[view]

    for (viewIndex in 0 until attributes.size()) {
      val attrRes = attributes.keyAt(viewIndex)
      val attrIndex = attributes.valueAt(viewIndex)

      valueSets[attrRes]?.also { providers ->
        getDynamicAttributeLevels()[attrRes]?.also { levels ->
          val transformer = transformers?.get(attrRes) as? DynamicValueTransformer<Any?>

          for (index in levels) {
            if (attrIndex == index) {
              // emptyValue is matched by identity, so level 0 never runs.
              providers[index]?.takeIf { it !== emptyValue }?.also {
                if (transformer != null) {
                  it.transform(view, transformer)
                }
                else {
                  it.transform(view)
                }
              }
            }
          }
        }
      }
    }
  }
}
