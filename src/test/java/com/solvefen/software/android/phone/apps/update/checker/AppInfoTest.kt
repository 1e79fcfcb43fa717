/*
 * Drives AppInfoActivity against the local store from Apps.store. Two apps are installed at
 * version 1.0: one behind the store's 2.0, one level with it. AsyncTasks are held, so each open
 * first runs onCreate, then runs the held AppInfoTask and drains the main looper. Every assertion
 * therefore sees the screen in its final state.
 */
package com.solvefen.software.android.phone.apps.update.checker

import android.content.Intent
import android.net.ConnectivityManager
import android.widget.TextView
import com.solvefen.software.android.phone.apps.update.checker.ui.AppInfoActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import store.StoreServer

@RunWith(RobolectricTestRunner::class)
class AppInfoTest {
    private lateinit var store: StoreServer

    @Before fun setUp() {
        // Held before any screen starts, so AppInfoTask waits in Apps' list until open runs it.
        Apps.holdBackground()
        Apps.install("app.behind", "1.0", "March 1, 2026")
        Apps.install("app.current", "1.0", "March 1, 2026")
        store = Apps.store("app.behind\t2.0\tMarch 3, 2026", "app.current\t1.0\tMarch 3, 2026")
    }

    @After fun tearDown() = store.stop()

    private fun open(packageName: String): AppInfoActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), AppInfoActivity::class.java)
            .putExtra("PACKAGE_NAME", packageName).putExtra("APP_NAME", packageName).putExtra("APP_VERSION", "1.0")
        val activity = Robolectric.buildActivity(AppInfoActivity::class.java, intent).setup().get()
        Apps.runBackground()
        return activity
    }

    private fun text(activity: AppInfoActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun theVerdictFollowsTheStoreVersion() {
        val behind = open("app.behind")
        assertEquals("Update available", text(behind, R.id.tv_verdict))
        assertEquals("Store version: 2.0", text(behind, R.id.tv_online_version))
        // The default APK size in Apps.install is 100 bytes, shown as "100.00Bytes".
        assertEquals("Size: 100.00Bytes", text(behind, R.id.tv_size))
        assertEquals("App is up to date", text(open("app.current"), R.id.tv_verdict))
    }

    @Test
    fun anAppTheStoreDoesNotKnowOrNoConnectionEndsWithAToast() {
        Apps.install("app.unknown", "1.0", "March 1, 2026")
        val unknown = open("app.unknown")
        // app.unknown is installed but has no store row, so its page request fails and the screen
        // closes after the toast.
        assertEquals("App not present in PlayStore...", ShadowToast.getTextOfLatestToast())
        assertTrue(unknown.isFinishing)

        // Offline is checked second because both cases read only the latest toast. Null network
        // info takes the no-connection branch before any request is made.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val offline = open("app.behind")
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast())
        assertTrue(offline.isFinishing)
    }

    @Test
    fun theStoreButtonOpensTheDetailsLink() {
        val activity = open("app.behind")
        activity.findViewById<TextView>(R.id.btn_play_store).performClick()
        val view = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        // The button opens the public details address for the package, not the local store address
        // set in setUp.
        assertEquals("https://play.google.com/store/apps/details?id=app.behind", view.dataString)
    }
}
