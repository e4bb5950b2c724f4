/*
 * Hosts a Flow navigation stack in one activity. attachBaseContext builds a localized context,
 * installs Flow on it with a splash default key, the dispatcher and the screen scopes, then wraps
 * the result with view-inflation interceptors. onCreate binds the dispatcher to the root layout,
 * registers its listeners and restores screen models and queued notifications. While a SplashKey
 * is on top of the history, notifications, activity results and permission results are queued.
 * dispatchTraversal delivers them once a traversal lands on any other key.
 */
package com.allenex.syrefen.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.syrefen.ui.dynamic.DynamicValuesManager
import com.facebook.react.modules.core.PermissionListener
import com.allenex.syrefen.lang.ui.LanguageDialog as LanguageSelector
import com.allenex.syrefen.services.event.Events
import com.allenex.syrefen.services.locale.AppLocaleManager
import com.allenex.syrefen.services.navigation.Transition as FlowTransition
import com.allenex.syrefen.services.navigation.SessionManager
import com.allenex.syrefen.services.navigation.TraversalListener
import com.allenex.syrefen.services.navigation.TraversalManager
import com.allenex.syrefen.services.notifications.Notification
import com.allenex.syrefen.services.notifications.NotificationsPresenter
import com.allenex.syrefen.ui.common.dispatcher.Dispatcher
import com.allenex.syrefen.ui.common.widget.CustomViewInflater
import com.allenex.syrefen.ui.meetings.MeetingDetailsScreen
import com.allenex.syrefen.ui.meetings.MeetingsScreen
import com.allenex.syrefen.ui.profile.ProfileScreen
import com.allenex.syrefen.ui.registration.RegistrationScreen
import com.allenex.syrefen.ui.resources.FlowSetup
import com.allenex.syrefen.ui.resources.NavigationHelpers
import com.allenex.syrefen.ui.resources.interceptors.FlowHistoryInterceptor
import com.allenex.syrefen.ui.resources.interceptors.FlowInterceptorChain
import com.allenex.syrefen.ui.splash.SplashKey
import com.allenex.forumrg.mvproduction.R
import flow.Flow
import flow.FlowModelScope
import flow.History
import flow.HistoryCallback
import flow.Traversal
import app.android.createLocalizedContext
import com.minyushov.inflater.ContextWrapper
import org.koin.android.ext.android.inject
import org.koin.core.KoinComponent
import java.util.LinkedList

/**
 * The main activity
 */
class MainActivity : AppCompatActivity(),
  NavigationHelpers.ActivityLauncher,
  NavigationHelpers.PermissionRequester,
  NavigationHelpers.BackHandler,
  NavigationHelpers.ViewInflationListener,
  TraversalListener,
  com.imagepicker.permissions.OnImagePickerPermissionsCallback,
  KoinComponent {

  /**
   * Queues hold events that arrive while the splash is on top. They are drained in arrival order
   * by the poll loops in dispatchTraversal.
   */
  private val pendingNotifications = LinkedList<Notification>()
  private val pendingActivityResults = LinkedList<ActivityResult>()
  private val pendingPermissionResults = LinkedList<PermissionResult>()
  private val screens = ScreenRegistry()

  private val notificationPresenter: NotificationsPresenter by inject()
  private val eventsManager: Events.Manager by inject()
  private val sessionsManager: SessionManager by inject()
  private val traversal: TraversalManager by inject()
  private val locales: AppLocaleManager by inject()
  private val dynamicValuesManager: DynamicValuesManager by inject()
  private val viewListener: FlowTransition.ViewListener by inject()
  private val languageSelectorFactory: LanguageSelector.Factory by inject()
  private val dispatcher: Dispatcher = Dispatcher()
  /**
   * Created in attachBaseContext, which runs before onCreate. The non-null assertions in onStop
   * and dispatchTraversal depend on that order.
   */
  private var languageDialog: LanguageSelector? = null

  /**
   * One-shot listener: dispatchPermissionResult clears it after its first delivery, and later
   * results then go to the dispatcher.
   */
  private var permissionListener: PermissionListener? = null

  /**
   * Reads the Flow installed in attachBaseContext, so it is only valid after that call.
   */
  private val isSplashShown: Boolean
    get() {
      val flow = Flow.get(this)

      return flow.history.top<Any>() is SplashKey
    }

  override fun attachBaseContext(baseContext: Context) {
    // The first callback recreates the activity, so attachBaseContext runs again and picks up the
    // current locale. The second routes through this activity's back handling.
    languageDialog = languageSelectorFactory.create(
      { ActivityCompat.recreate(this@MainActivity) },
      { onBackPressed() }
    )

    val localizationContext =
      baseContext.createLocalizedContext(locales.getCurrentLocale().locale)

    // Below API 26 the localized configuration is also applied as an override configuration.
    // applyOverrideConfiguration has to run before the superclass attach that follows.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      val configuration = localizationContext.resources.configuration
      applyOverrideConfiguration(configuration)
    }

    val installer = Flow.configure(localizationContext, this)
    // With an empty history, such as on first launch, the splash key is shown.
    installer.defaultKey(SplashKey())
    installer.dispatcher(dispatcher)
    installer.keyParceler(FlowSetup())
    installer.historyCallback(object : HistoryCallback {
      // Keeps the splash key at the bottom of the history
      override fun onRestoreHistory(history: History): History {
        if (history.top<Any>() !is SplashKey) {
          // A restored history whose top is not a splash key gets a new SplashKey pushed on top.
          // For example, [Meetings, Profile] becomes [Meetings, Profile, Splash], so isSplashShown
          // is true again and results arriving after restore are queued.
          val hb = history.buildUpon()

          hb.push(SplashKey())

          return hb.build()
        }

        return history
      }

      override fun onHistoryCleared() {
        // Calls the superclass back handling directly, skipping this class's override that would
        // route back into Flow. Any throwable falls back to finishing the activity.
        try {
          super@MainActivity.onBackPressed()
        } catch (e: Throwable) {
          this@MainActivity.supportFinishAfterTransition()
        }
      }

      override fun onSaveHistory(history: History): History {
        // History is saved unchanged; the splash key is only added on restore.
        return history
      }
    })

    // Screens must be installed before installer.install() builds the context.
    for (s in screens.screens) {
      installer.addFlowModelScope(s)
    }

    // install returns the Flow-aware context. ContextWrapper adds dynamicValuesManager as an
    // inflation listener plus the two interceptors on top of it.
    val context = installer.install()
    val builder = ContextWrapper.Builder(context)

    builder.addListener(dynamicValuesManager)
      .addInterceptor(FlowInterceptorChain(listOf(
        FlowHistoryInterceptor()
      )))
      .addInterceptor(CustomViewInflater())

    val wrappedContext = builder.build()

    // The superclass receives the fully wrapped context, so resources and system services come
    // from the localized, Flow-installed chain.
    super.attachBaseContext(wrappedContext)
  }

  /**
   * The four names resolve to the activity itself; any other name falls through to the normal
   * lookup.
   */
  override fun getSystemService(name: String): Any? =
    if (name == "syrefen.activity-service" ||
      name == "syrefen.window-service" ||
      name == "syrefen.navigation-service" ||
      name == "syrefen.inflation-service"
    ) this else super.getSystemService(name)

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    // Results are queued while the splash is on top and otherwise delivered at once through the
    // dispatcher.
    if (isSplashShown) {
      pendingActivityResults.add(ActivityResult(requestCode, resultCode, data))
    } else {
      dispatcher.onActivityResult(requestCode, resultCode, data)
    }
  }

  override fun onBackPressed() {
    // Plain back presses use the flagged overload with true.
    onBackPressed(true)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Lay the content out behind the system bars
    window.decorView.systemUiVisibility =
        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

    setContentView(R.layout.a_main)

    val rootLayout = findViewById<ViewGroup>(R.id.main_content)

    dispatcher.bind(rootLayout, viewListener)

    // switchMap drops the settings stream of a previous event when a new event is emitted. Only
    // the latest event's settings reach the branding binder.
    val brandingObservable = eventsManager.observeEvent()
      .switchMap { it.getSettings() }

    val brandingBinder = EventBrandingBinder(brandingObservable)

    val backgroundView: ImageView = findViewById(R.id.root_background)

    brandingBinder.attachBranding(backgroundView)

    dispatcher.addBackgroundBinder(brandingBinder)
    dispatcher.addListener(this)
    dispatcher.addListener(sessionsManager)
    dispatcher.addListener(eventsManager)
    dispatcher.addListener(traversal)

    // On recreation, screen models and notifications that were still queued are restored from the
    // bundle.
    savedInstanceState?.let {
      screens.restoreState(savedInstanceState)

      it.getParcelableArrayList<Notification>(NOTIFICATIONS)
        ?.let(pendingNotifications::addAll)
    }

    // Only a fresh start reads the launch intent. A recreated activity still has the same intent,
    // and reading it again would queue its notification twice.
    if (savedInstanceState == null) {
      val notification = intent.getParcelableExtra<Notification>(
        "notification"
      )

      notification?.let(pendingNotifications::add)
    }
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)

    val notification = intent.getParcelableExtra<Notification>(
      "notification"
    )

    // An intent without a "notification" extra does nothing.
    notification?.let {
      if (isSplashShown) {
        pendingNotifications.add(notification)
      } else {
        notificationPresenter.present(this, notification)
      }
    }
  }

  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<String>,
    grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)

    // Queued like activity results; delivery goes through dispatchPermissionResult so a one-shot
    // listener still takes precedence.
    if (isSplashShown) {
      pendingPermissionResults.add(
        PermissionResult(
          requestCode,
          permissions,
          grantResults
        )
      )
    } else {
      dispatchPermissionResult(requestCode, permissions, grantResults)
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)

    // Screen models go into the same bundle that onCreate later passes to restoreState.
    screens.saveState(outState)

    // Only notifications are written; queued activity and permission results stay in memory only.
    if (!pendingNotifications.isEmpty()) {
      val notifications = ArrayList(pendingNotifications)

      outState.putParcelableArrayList(NOTIFICATIONS, notifications)
    }
  }

  override fun onStop() {
    super.onStop()

    // Dismissed on every stop; it is shown again only from dispatchTraversal.
    languageDialog!!.dismiss()
  }

  override fun onBackPressed(flag: Boolean) {
    // Flow.get(this).goBack() is reached only when the dispatcher does not consume the back press.
    if (!dispatcher.canGoBack(flag)) {
      Flow.get(this).goBack()
    }
  }

  private fun dispatchPermissionResult(
    requestCode: Int,
    permissions: Array<String>,
    grantResults: IntArray
  ) {
    // When a listener is set it receives the result instead of the dispatcher, then is cleared.
    if (permissionListener != null) {
      permissionListener?.onRequestPermissionsResult(
        requestCode,
        permissions,
        grantResults
      )

      permissionListener = null
    } else {
      dispatcher.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
  }

  override fun dispatchTraversal(traversal: Traversal) {
    // Defer pending notifications, activity results and permission callbacks
    // until user sees main screen.
    if (traversal.destination.top<Any>() !is SplashKey) {

      // Wait until user selects language
      if (locales.selectedLanguage() == null && languageDialog!!.show(this)) {
        // Returning early keeps every queue intact. Choosing a language recreates the activity
        // through the dialog callback, and only the notifications survive that via saved state.
        return
      }

      // Order is fixed: notifications first, then activity results, then permission results. Each
      // loop polls until its queue is empty, so nothing is delivered twice.
      var notification = pendingNotifications.poll()
      while (notification != null) {
        notificationPresenter.present(this, notification)

        notification = pendingNotifications.poll()
      }

      var activityResult = pendingActivityResults.poll()
      while (activityResult != null) {
        dispatcher.onActivityResult(
          activityResult.requestCode,
          activityResult.resultCode,
          activityResult.data
        )

        activityResult = pendingActivityResults.poll()
      }

      var pr = pendingPermissionResults.poll()
      while (pr != null) {
        dispatchPermissionResult(pr.requestCode, pr.permissions, pr.grantResults)

        pr = pendingPermissionResults.poll()
      }
    }
  }

  override fun requestAppPermissions(permissions: Array<String>, requestCode: Int) {
    ActivityCompat.requestPermissions(this, permissions, requestCode)
  }

  /**
   * Consumed by the next permission result, whether it is delivered directly or from the queue.
   */
  override fun setPermissionListener(listener: PermissionListener) {
    permissionListener = listener
  }

  override fun onCreateView(
    view: View,
    attrs: AttributeSet?,
    theme: Int,
    style: Int
  ) {
    // Called for each inflated view reported by the inflation chain, letting dynamic values
    // restyle it from its attributes.
    dynamicValuesManager.applyStyle(view, attrs, theme, style)
  }

  override fun onTraversalCompleted(traversal: Traversal) {
    // Nothing to do
  }

  override fun getActivity(): Activity = this

  /**
   * Snapshot of an onActivityResult call kept until the splash is gone.
   */
  private class ActivityResult(
    val requestCode: Int,
    val resultCode: Int,
    val data: Intent?
  )

  /**
   * Snapshot of an onRequestPermissionsResult call; the arrays are held as received.
   */
  private class PermissionResult(
    val requestCode: Int,
    val permissions: Array<String>,
    val grantResults: IntArray
  )

  /**
   * A registry of the root application screens
   */
  private class ScreenRegistry {
    val screens = ArrayList<FlowModelScope>()

    /**
     * Insertion order is the order in which attachBaseContext adds the scopes to the Flow
     * installer.
     */
    init {
      screens.add(MeetingsScreen())
      screens.add(MeetingDetailsScreen())
      screens.add(CountryCodeScope())
      screens.add(RegistrationScreen())
      screens.add(ProfileScreen())
    }

    /**
     * Each scope writes its models into one shared bundle and reads them back from it in
     * restoreState.
     */
    fun saveState(outState: Bundle) {
      for (screen in screens) {
        screen.saveModels(outState)
      }
    }

    fun restoreState(savedInstanceState: Bundle) {
      for (screen in screens) {
        screen.restoreModels(savedInstanceState)
      }
    }
  }

  private companion object {
    /**
     * Bundle key shared by onSaveInstanceState and onCreate for the queued notifications.
     */
    const val NOTIFICATIONS = "notifications"
  }
}
