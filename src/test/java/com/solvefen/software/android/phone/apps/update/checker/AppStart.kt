/*
 * The splash and main screens are built in order. Advancing the clock releases the splash's
 * delayed navigation, and the intent it started is used to build MainActivity. Native graphics
 * mode makes draw produce real pixels.
 */
package com.solvefen.software.android.phone.apps.update.checker

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solvefen.software.android.phone.apps.update.checker.ui.MainActivity
import com.solvefen.software.android.phone.apps.update.checker.ui.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit

/**
 * Starts the app on Robolectric, the host here: `mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false`.
 * Not a test (surefire's default pattern leaves it out): it prints the main screen's texts and saves its screenshot.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    private fun printTexts(view: View) {
        if (view is TextView && view.text.isNotEmpty()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }

    @Test
    fun start() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Two seconds covers SplashActivity's 2000 ms delay, so its posted navigation runs and
        // records the next started activity.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        printTexts(main.window.decorView)
        // Robolectric starts each run with empty preferences, so isClicked is false and the
        // consent dialog exists. The dialog has its own window, so it is printed separately.
        printTexts(main.alertDialog.window!!.decorView)
        val screen = main.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        // Only the activity's window is drawn, so the PNG holds the dimmed content without the
        // dialog. PNG ignores the quality value 100, and the path is relative to the working
        // directory.
        screen.draw(Canvas(bitmap))
        FileOutputStream("target/main-screen.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/main-screen.png")
    }
}
