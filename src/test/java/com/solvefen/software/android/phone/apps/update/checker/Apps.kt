/*
 * Tests combine its parts in a fixed order: install sample packages, start the store with rows for
 * some of them, hold AsyncTasks before a screen starts, then call runBackground to finish the
 * work. background is one shared list, emptied by holdBackground at the start of each test that
 * uses it.
 */
package com.solvefen.software.android.phone.apps.update.checker

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedAsyncTask
import store.StoreServer
import java.io.File
import java.io.RandomAccessFile
import java.nio.file.Files
import java.text.SimpleDateFormat
import java.util.Locale

/** Test helpers: sample apps on Robolectric's package manager, the store stand-in, and the app's background tasks. */
object Apps {
    /**
     * English month names parse whatever the default locale is; a day is read as midnight in the
     * default time zone.
     */
    private val dayFormat = SimpleDateFormat("MMMM d, yyyy", Locale.ENGLISH)
    private val background = ArrayList<Runnable>()

    /** The time of a day written as the store writes it, e.g. "March 3, 2026". */
    fun day(text: String): Long = dayFormat.parse(text)!!.time

    /** Installs a sample app whose APK file has the given size; the label is its package name. */
    fun install(packageName: String, version: String, lastUpdate: String, apkBytes: Long = 100, system: Boolean = false) {
        val apk = File.createTempFile(packageName, ".apk").apply { deleteOnExit() }
        // setLength gives the file exactly apkBytes bytes, which getSize reads back; 1536, for
        // example, is shown as "1.50KB".
        RandomAccessFile(apk, "rw").use { it.setLength(apkBytes) }
        val info = PackageInfo()
        info.packageName = packageName
        info.versionName = version
        info.lastUpdateTime = day(lastUpdate)
        info.applicationInfo = ApplicationInfo()
        info.applicationInfo!!.packageName = packageName
        // With a non-localized label, the app's label is its package name, which is what the tests
        // compare rows against.
        info.applicationInfo!!.nonLocalizedLabel = packageName
        info.applicationInfo!!.sourceDir = apk.path
        // Only the system flag is set, which is the bit getPackageNames filters on.
        if (system) info.applicationInfo!!.flags = ApplicationInfo.FLAG_SYSTEM
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(info)
    }

    /** Starts the store stand-in over rows "id<TAB>version<TAB>date" and points the app's store.url at it. */
    fun store(vararg rows: String): StoreServer {
        val data = Files.createTempFile("store", ".tsv")
        Files.write(data, rows.toList())
        val server = StoreServer(0, data)
        // The property stays set for the rest of the JVM; each setUp that calls store points it at
        // its new server.
        System.setProperty("store.url", server.url())
        return server
    }

    /** Keeps the AsyncTasks that the app starts until runBackground. */
    fun holdBackground() {
        background.clear()
        // Each task the app executes is only added to the list here and does not run yet.
        ShadowPausedAsyncTask.overrideExecutor { background.add(it) }
    }

    /** Runs the held tasks on this thread, as the app's UI thread, then delivers what they posted. */
    fun runBackground() {
        // Tasks are taken in the order they were started, and a task queued while another runs is
        // run as well. idle then runs the runnables they posted and each onPostExecute.
        while (background.isNotEmpty()) background.removeAt(0).run()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
