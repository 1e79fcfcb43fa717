/*
 * Opens ResultActivity with or without a LIST extra and reads each row's name, version and size
 * text straight from the RecyclerView's children. Sizes are the APK byte counts set by
 * Apps.install, shown with two decimals and a unit that steps every 1024. Clicking a row is
 * expected to start AppInfoActivity with the row's package, name and version, with UPDATE true
 * only from the update list.
 */
package com.solvefen.software.android.phone.apps.update.checker

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solvefen.software.android.phone.apps.update.checker.ui.AppInfoActivity
import com.solvefen.software.android.phone.apps.update.checker.ui.ResultActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class ResultTest {

    private fun open(list: ArrayList<String>?): Pair<ResultActivity, RecyclerView> {
        val intent = Intent(RuntimeEnvironment.getApplication(), ResultActivity::class.java)
        if (list != null) intent.putStringArrayListExtra("LIST", list)
        val activity = Robolectric.buildActivity(ResultActivity::class.java, intent).setup().get()
        // scanResultApps_rv is the list that ResultActivity sets its adapter on.
        return Pair(activity, activity.findViewById(R.id.scanResultApps_rv))
    }

    /** Each row as "name version size". */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { i ->
        listOf(R.id.tv_app_name, R.id.tv_version, R.id.tv_size)
            .joinToString(" ") { list.getChildAt(i).findViewById<TextView>(it).text }
    }

    @Test
    fun theUpdateListShowsEachAppAndOpensItsDetailsAsAnUpdate() {
        Apps.install("app.one", "1.0", "March 1, 2026", 2048)
        Apps.install("app.two", "3.1", "March 1, 2026", 100)
        val (activity, list) = open(arrayListOf("app.one", "app.two"))
        // 2048 bytes is 2048/1024 = 2.00KB, while 100 bytes stays under 1024 and is shown in
        // bytes.
        assertEquals(listOf("app.one 1.0 2.00KB", "app.two 3.1 100.00Bytes"), rows(list))
        list.getChildAt(0).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(AppInfoActivity::class.java.name, started.component!!.className)
        assertEquals("app.one", started.getStringExtra("PACKAGE_NAME"))
        assertEquals("app.one", started.getStringExtra("APP_NAME"))
        assertEquals("1.0", started.getStringExtra("APP_VERSION"))
        assertTrue(started.getBooleanExtra("UPDATE", false))
    }

    @Test
    fun theInstalledListShowsTheUserAppsAndOpensTheirDetails() {
        Apps.install("app.user", "1.2", "March 1, 2026", 1536)
        Apps.install("app.system", "1.0", "March 1, 2026", system = true)
        val (activity, list) = open(null)
        val rows = rows(list)
        // contains and indexOf are used because the installed list can also hold other user
        // packages, so row positions are not fixed; 1536 bytes is 1.50KB.
        assertTrue(rows.contains("app.user 1.2 1.50KB"))
        assertFalse(rows.any { it.startsWith("app.system") })
        list.getChildAt(rows.indexOf("app.user 1.2 1.50KB")).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(AppInfoActivity::class.java.name, started.component!!.className)
        assertEquals("app.user", started.getStringExtra("PACKAGE_NAME"))
        // The installed list adds no UPDATE extra at all, not even false.
        assertFalse(started.hasExtra("UPDATE"))
    }

    /**
     * rows reads only rows that are laid out as children, so the screen is made 2000dp tall to fit
     * all four. Each unit is 1024 times the one before: 1023 stays in bytes, 1024 is 1.00KB, 5 MiB
     * is 5.00MB and 1536 MiB is 1.50GB.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    fun sizesAreShownInBytesKbMbAndGb() {
        Apps.install("app.bytes", "1", "March 1, 2026", 1023)
        Apps.install("app.kb", "1", "March 1, 2026", 1024)
        Apps.install("app.mb", "1", "March 1, 2026", 5L * 1024 * 1024)
        Apps.install("app.gb", "1", "March 1, 2026", 1536L * 1024 * 1024)
        val (_, list) = open(arrayListOf("app.bytes", "app.kb", "app.mb", "app.gb"))
        assertEquals(listOf("1023.00Bytes", "1.00KB", "5.00MB", "1.50GB"), rows(list).map { it.substringAfterLast(" ") })
    }
}
