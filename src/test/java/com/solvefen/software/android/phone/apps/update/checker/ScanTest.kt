/*
 * Runs ScanningActivity end to end against the local store with AsyncTasks held, so scan builds
 * the screen, then runs the held scan and drains the main looper. The scan is expected to pass the
 * apps whose store version is newer to ResultActivity under LIST. When there is no connection,
 * nothing to update, or the user stops the scan, it is expected to toast and finish instead. The
 * last test pins down AppVersion's ordering and equality directly.
 */
package com.solvefen.software.android.phone.apps.update.checker

import android.content.DialogInterface
import android.net.ConnectivityManager
import android.os.Looper
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import app.update.util.AppVersion
import com.solvefen.software.android.phone.apps.update.checker.ui.ResultActivity
import com.solvefen.software.android.phone.apps.update.checker.ui.ScanningActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import store.StoreServer

@RunWith(RobolectricTestRunner::class)
class ScanTest {
    private var store: StoreServer? = null

    /**
     * Every test holds AsyncTasks, so no scan runs before runBackground; store stays null in tests
     * that start none.
     */
    @Before fun setUp() = Apps.holdBackground()
    @After fun tearDown() { store?.stop() }

    private fun scan(): ScanningActivity {
        val activity = Robolectric.buildActivity(ScanningActivity::class.java).setup().get()
        Apps.runBackground()
        return activity
    }

    @Test
    fun scanListsTheAppsOlderThanTheStore() {
        Apps.install("app.older", "1.0", "March 1, 2026")
        Apps.install("app.same", "2.0", "March 1, 2026")
        Apps.install("app.unknown", "1.0", "March 1, 2026")
        // Of the three installed apps, app.older is behind the store, app.same matches it and
        // app.unknown has no row, so only app.older should be listed.
        store = Apps.store("app.older\t2.0\tMarch 3, 2026", "app.same\t2.0\tMarch 3, 2026")
        val activity = scan()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ResultActivity::class.java.name, started.component!!.className)
        assertEquals(arrayListOf("app.older"), started.getStringArrayListExtra("LIST"))
        assertEquals(2, activity.appList.adapter!!.itemCount)
    }

    @Test
    fun withoutAConnectionTheScanSaysSoAndCloses() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val activity = scan()
        // showedToast checks every toast shown, not just the latest.
        assertTrue(ShadowToast.showedToast("No Internet Connection"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun withNothingOlderTheScanSaysNoUpdateFound() {
        Apps.install("app.same", "2.0", "March 1, 2026")
        store = Apps.store("app.same\t2.0\tMarch 3, 2026")
        val activity = scan()
        assertEquals("No update found", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun stoppingEndsTheScanWithoutResults() {
        Apps.install("app.older", "1.0", "March 1, 2026")
        store = Apps.store("app.older\t2.0\tMarch 3, 2026")
        val activity = Robolectric.buildActivity(ScanningActivity::class.java).setup().get()
        // The layout's Stop button, then Yes.
        val screen = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        // Child 3 is taken by position, so this relies on the Stop button staying fourth in the
        // layout.
        screen.getChildAt(3).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The stop is confirmed while the scan is still held, so the scan that runs afterwards
        // must yield nothing: no started screen and an empty itemList.
        Apps.runBackground()
        assertTrue(activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(0, activity.itemList.size)
    }

    @Test
    fun aVersionThatVariesWithDeviceIsJudgedByTheDates() {
        Apps.install("app.behind", "1.0", "March 1, 2026")
        Apps.install("app.ahead", "1.0", "March 5, 2026")
        // Neither store version can be compared by number, so the dates decide: app.behind was
        // updated before the store's day and is listed, app.ahead after it and is not.
        store = Apps.store("app.behind\tVaries with device\tMarch 3, 2026", "app.ahead\tVaries with device\tMarch 3, 2026")
        val started = shadowOf(scan()).nextStartedActivity
        assertEquals(arrayListOf("app.behind"), started.getStringArrayListExtra("LIST"))
    }

    @Test
    fun versionsCompareByTheirNumbers() {
        // "1.10" is [1,10] and "1.9" is [1,9]; 10 > 9 decides, because parts compare as numbers,
        // not text.
        assertTrue(AppVersion("1.10") > AppVersion("1.9"))
        // The first part decides, 2 > 1, whatever follows.
        assertTrue(AppVersion("2") > AppVersion("1.99.9"))
        // "1.0" drops its trailing zero to [1], so it equals "1" and, as the next line checks,
        // hashes alike.
        assertEquals(AppVersion("1.0"), AppVersion("1"))
        assertEquals(AppVersion("1.0").hashCode(), AppVersion("1").hashCode())
        // The text parses to a single 0 that is then dropped, exactly as with "0", leaving two
        // empty arrays.
        assertEquals(0, AppVersion("Varies with device").compareTo(AppVersion("0")))
        // "1.0.1" keeps all three parts because its last part is not zero.
        assertNotEquals(AppVersion("1.0.1"), AppVersion("1"))
    }
}
