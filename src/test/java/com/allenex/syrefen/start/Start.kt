package com.allenex.syrefen.start

import com.allenex.syrefen.views
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import com.allenex.syrefen.ui.MainActivity
import com.allenex.syrefen.ui.apppath.PathRouterFactory
import flow.Flow
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import server.BackendServer
import java.io.File

/**
 * The start command (see README): the app under Robolectric with the backend replacement, as a user
 * launching it sees it. After the start and after each step of -Dstart.taps (comma separated: a text
 * or content description to tap, "type:words" typed into the shown text field, "back") it prints
 * the key on top of the history and the visible texts (for a view without text, its content description),
 * and saves a screenshot. "type:pin" types the PIN the server last sent; -Dstart.facebook names the Facebook stand-in's account. Then -Dstart.path, a
 * deep-link path, is opened by the app's PathRouter, as a step of its own.
 * Surefire leaves it out of the test run; `-Dtest=Start` runs it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start : KoinComponent {

    @Test
    fun start() {
        val server = BackendServer().start()
        getKoin().setProperty("api.url", server.apiUrl)
        getKoin().setProperty("chat.url", server.chatUrl)
        // Robolectric's device has no id of its own, as a real device has
        android.provider.Settings.Secure.putString(getKoin().get<android.content.Context>().contentResolver,
                android.provider.Settings.Secure.ANDROID_ID, "start-device")
        // the Facebook sign-in stand-in's account (-Dstart.facebook=<e-mail>; none: the login is cancelled)
        com.facebook.login.LoginManager.getInstance().account = System.getProperty("start.facebook")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val taps = System.getProperty("start.taps").orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }
        try {
            settle(activity)
            show(activity, 0)
            taps.forEachIndexed { step, text ->
                println("step: $text")
                when {
                    text == "back" -> activity.onBackPressed()
                    text.startsWith("type:") -> (views(root(activity)).firstOrNull { it is android.widget.EditText && it.isShown }
                            as? TextView ?: error("No text field shows")).text = text.removePrefix("type:").takeIf { it != "pin" }
                            ?: server.log.last { it.startsWith("PIN") }.split(' ')[1]
                    else -> {
                        val view = views(root(activity)).firstOrNull {
                            it.isShown && ((it as? TextView)?.text?.toString() == text || it.contentDescription?.toString() == text)
                        } ?: error("Nothing to tap shows \"$text\"")
                        val up = generateSequence(view) { it.parent as? View }
                        up.firstOrNull { it.hasOnClickListeners() || it is android.widget.CompoundButton }?.performClick() ?: up.firstOrNull { it.parent is AdapterView<*> }
                                ?.let { item -> (item.parent as AdapterView<*>).run { performItemClick(item, getPositionForView(item), 0) } }
                                ?: up.firstOrNull { it.isClickable }?.performClick()
                    }
                }
                settle(activity)
                show(activity, step + 1)
            }
            System.getProperty("start.path")?.takeIf { it.isNotEmpty() }?.let { path ->
                println("path: $path")
                PathRouterFactory().createEventLogger(activity).logEvent(path, null)
                        .subscribe({}, { println("path failed: ${it.message}") })
                settle(activity)
                show(activity, taps.size + 1)
            }
        } finally {
            server.close()
        }
    }

    private fun root(activity: MainActivity): View = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
            ?: activity.window.decorView

    /** Runs the app for 8 seconds, drawing its frames: a pager moves to a chosen tab as frames are drawn. */
    private fun settle(activity: MainActivity) {
        val end = System.currentTimeMillis() + 8_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            draw(activity)
            Thread.sleep(50)
        }
    }

    private fun show(activity: MainActivity, step: Int) {
        println("top: " + Flow.get(activity).history.top<Any>().javaClass.simpleName)
        views(root(activity)).filter { it.isShown }.mapNotNull { ((it as? TextView)?.text ?: it.contentDescription)?.takeIf { t -> t.isNotBlank() } }
                .forEach { println("  $it") }
        val bitmap = draw(activity)
        val file = File(System.getProperty("start.out", "target/start"), "screen-$step.png").apply { parentFile.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath}")
    }

    /** The one screen-sized bitmap every frame is drawn into (settle draws many frames a step). */
    private val frame by lazy { Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888) }

    private fun draw(activity: MainActivity): Bitmap {
        val root = root(activity)
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        return frame.apply { eraseColor(0); root.draw(Canvas(this)) }
    }
}
