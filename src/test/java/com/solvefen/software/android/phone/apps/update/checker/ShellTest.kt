/*
 * Drives the app's screens under Robolectric and checks where each one leads. The splash screen
 * opens the main screen after a delay. The main screen dims its content behind a consent prompt
 * until the user agrees, and a back press asks before leaving. Agreeing is stored in shared
 * preferences, and a later main screen built in the same test reads that choice and shows no
 * prompt.
 */
package com.solvefen.software.android.phone.apps.update.checker

import android.content.DialogInterface
import com.solvefen.software.android.phone.apps.update.checker.ui.MainActivity
import com.solvefen.software.android.phone.apps.update.checker.ui.ResultActivity
import com.solvefen.software.android.phone.apps.update.checker.ui.ScanningActivity
import com.solvefen.software.android.phone.apps.update.checker.ui.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ShellTest {

    /**
     * Each call runs a fresh main screen through create, start and resume, so any prompt it opens
     * on start is already up when the test gets it.
     */
    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun theSplashLeavesForTheMainScreen() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Nothing has started yet, so the move to the main screen waits on the paused main
        // looper's clock rather than happening during setup.
        assertNull(shadowOf(splash).nextStartedActivity)
        // Advancing the looper by two seconds runs whatever the splash scheduled within that time,
        // which must include the launch and the finish.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun agreeingIsRecordedAndRestoresTheContent() {
        val activity = main()
        val content = MainActivity.getBinding(activity).contentLayout
        assertTrue(content.alpha < 1f)
        activity.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Lets any work posted by the click run before the checks below.
        ShadowLooper.idleMainLooper()
        assertTrue(activity.prefManager.sharedPreferences.getBoolean("isClicked", false))
        assertFalse(activity.alertDialog.isShowing)
        assertEquals(1f, content.alpha)
        // A second screen reads the stored choice, so it builds no prompt and the field stays
        // null.
        assertNull(main().alertDialog)
    }

    @Test
    fun leavingFinishesAndStayingKeepsTheScreen() {
        val refused = main()
        refused.alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertTrue(refused.isFinishing)

        val activity = main()
        // After the back press, the same field answers differently: here the negative button keeps
        // the screen, while on the consent prompt it finished the screen.
        activity.onBackPressed()
        activity.alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertFalse(activity.alertDialog.isShowing)
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        activity.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theEntriesOpenTheScanAndTheInstalledApps() {
        val activity = main()
        MainActivity.getBinding(activity).scanResultText.performClick()
        assertEquals(ScanningActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        MainActivity.getBinding(activity).appInfoText.performClick()
        val installed = shadowOf(activity).nextStartedActivity
        assertEquals(ResultActivity::class.java.name, installed.component!!.className)
        // The installed-apps entry opens the same result screen as a scan would, but it passes no
        // LIST extra.
        assertFalse(installed.hasExtra("LIST"))
    }
}
