/*
 * Checks SoftwareUpdateService without any screen. setUp installs app.behind, updated before the
 * store's day, and app.ahead, updated after it; both are at 1.0 while the store lists 2.0 for
 * each. Only app.behind is expected as an update, so an install newer than the store's date counts
 * as current. The service runs synchronously through check, and its results are read from
 * Robolectric's notification and alarm managers.
 */
package com.solvefen.software.android.phone.apps.update.checker

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import com.solvefen.software.android.phone.apps.update.checker.app_service_receivers.SoftwareUpdateService
import com.solvefen.software.android.phone.apps.update.checker.data.PrefsManager
import com.solvefen.software.android.phone.apps.update.checker.ui.ScanningActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import store.StoreServer
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class BackgroundCheckTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var store: StoreServer

    @Before fun setUp() {
        Apps.install("app.behind", "1.0", "March 1, 2026")
        Apps.install("app.ahead", "1.0", "March 5, 2026")
        store = Apps.store("app.behind\t2.0\tMarch 3, 2026", "app.ahead\t2.0\tMarch 3, 2026")
    }

    @After fun tearDown() = store.stop()

    private fun check() {
        // handleIntent runs onHandleIntent on the test thread, so the check is complete when check
        // returns; no held AsyncTasks are involved.
        Robolectric.buildIntentService(SoftwareUpdateService::class.java, Intent()).create().handleIntent()
    }

    /**
     * The update notification is expected under id 0.
     */
    private fun updateNotification(): Notification? =
        shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(0)

    @Test
    fun bootStartsTheService() {
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        // Idling delivers the broadcast, and the receiver then starts the service through one of
        // its two start calls.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(SoftwareUpdateService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    @Test
    fun theServiceNotifiesTheAppsThatHaveUpdates() {
        // Not on the store: it must not take the date of the package before it.
        Apps.install("app.unlisted", "1.0", "March 1, 2026")
        check()
        val notification = updateNotification()!!
        // Only app.behind counts: app.ahead is newer than the store's date, and app.unlisted has
        // no store row.
        assertEquals("We have found 1 updates for you", notification.extras.getString(Notification.EXTRA_TEXT))
        val opened = shadowOf(notification.contentIntent).savedIntent
        assertEquals(ScanningActivity::class.java.name, opened.component!!.className)
        // The notification opens ScanningActivity with the list under the key mylist, not LIST.
        assertEquals(arrayListOf("app.behind"), opened.getStringArrayListExtra("mylist"))
    }

    @Test
    fun aWeeklySettingSchedulesASevenDayAlarmThatADailySettingReplaces() {
        PrefsManager(app).putBoolean("isSettingEnebled", true)
        PrefsManager(app).putBoolean("isWeekly", true)
        check()
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        // single() also asserts that exactly one alarm is scheduled; 7 days is 604,800,000 ms.
        assertEquals(TimeUnit.DAYS.toMillis(7), alarms.scheduledAlarms.single().intervalMs)
        PrefsManager(app).putBoolean("isWeekly", false)
        PrefsManager(app).putBoolean("isDaily", true)
        check()
        // There is still one alarm after the second check, so the daily alarm replaced the weekly
        // one instead of being added; INTERVAL_DAY is 86,400,000 ms. isWeekly is cleared first, so
        // the two flags are never true together.
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.scheduledAlarms.single().intervalMs)
    }

    @Test
    fun withoutAConnectionNothingIsNotified() {
        // With no network, nothing is posted under id 0.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        check()
        assertNull(updateNotification())
    }
}
