/*
 * onCreate fills in the name and installed version from the launching intent and starts
 * AppInfoTask, which does the network work off the main thread. The task writes what it finds into
 * the activity's public fields and posts further work to the UI thread. onPostExecute then turns
 * onlineVersion and updateAvailable into text and wires the store button. The nested task holds
 * the activity in a field, so the activity stays reachable while the task runs.
 */
package com.solvefen.software.android.phone.apps.update.checker.ui

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.os.AsyncTask
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import app.ads.AdActivity
import app.ads.AppInfoDateCheckTask
import app.ads.PlayStoreClickListener
import app.update.utils.AppDatabase
import com.solvefen.software.android.phone.apps.update.checker.R
import org.jsoup.Jsoup
import unnamed.PlayStoreCheckToastRunnable
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * One app's details: its installed version and size beside the store's version, and whether an update is available.
 */
class AppInfoActivity : AdActivity() {

    @JvmField var onlineVersion: String? = null
    @JvmField var onlineDate: Date? = null
    @JvmField var currentDate: Date? = null
    @JvmField var appLabel: String? = null
    @JvmField var updateAvailable = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_info)
        findViewById<TextView>(R.id.tv_app_name).text = intent.getStringExtra("APP_NAME")
        findViewById<TextView>(R.id.tv_version).text = "Installed version: " + intent.getStringExtra("APP_VERSION")
        // PACKAGE_NAME is required: without it the !! throws during onCreate.
        AppInfoTask(this, intent.getStringExtra("PACKAGE_NAME")!!).execute()
    }

    /** Reads the app's store page in the background, then shows the verdict. */
    @SuppressLint("StaticFieldLeak")
    class AppInfoTask(@JvmField val activity: AppInfoActivity, @JvmField val packageName: String) : AsyncTask<Void?, Void?, Void?>() {

        override fun doInBackground(vararg params: Void?): Void? {
            val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val netInfo = cm.activeNetworkInfo
            // Only Wi-Fi and mobile count as online. With no active network, or with for example
            // ethernet, the task posts PlayStoreCheckToastRunnable with 1 and ends.
            if (netInfo == null || (netInfo.type != ConnectivityManager.TYPE_WIFI && netInfo.type != ConnectivityManager.TYPE_MOBILE)) {
                activity.runOnUiThread(PlayStoreCheckToastRunnable(1, this))
                return null
            }
            val doc = try {
                // The address is the store prefix, then the package name, then &hl=en, for example
                // "<prefix>app.behind&hl=en". A failed connection, the 30-second timeout and an
                // HTTP error status all arrive as IOException.
                Jsoup.connect(AppDatabase.getStoreUrl() + "$packageName&hl=en").timeout(30000).get()
            } catch (e: IOException) {
                activity.runOnUiThread(PlayStoreCheckToastRunnable(0, this))
                return null
            }
            // Every sibling of a matching label overwrites the field, so the last sibling's text
            // wins; with no match, the field keeps its earlier value.
            for (element in doc.getElementsContainingOwnText("Current Version")) {
                for (elementVersion in element.siblingElements()) {
                    activity.onlineVersion = elementVersion.text()
                }
            }
            for (element in doc.getElementsContainingOwnText("Updated")) {
                for (elementDate in element.siblingElements()) {
                    activity.onlineDate = SimpleDateFormat("MMMM dd,yyyy").parse(elementDate.text())
                }
            }
            activity.currentDate = Date(activity.packageManager.getPackageInfo(packageName, 0).lastUpdateTime)
            // appLabel receives the formatted APK size, not a name.
            activity.appLabel = ScanningActivity.formatSize(AppDatabase(activity).getSize(activity, packageName))
            // This runnable reaches the main thread's queue before the task's own result does, so
            // it runs ahead of onPostExecute.
            activity.runOnUiThread(AppInfoDateCheckTask(this, activity.intent.getStringExtra("APP_VERSION")))
            return null
        }

        override fun onPostExecute(result: Void?) {
            activity.findViewById<TextView>(R.id.tv_online_version).text = "Store version: " + activity.onlineVersion
            activity.findViewById<TextView>(R.id.tv_verdict).text =
                if (activity.updateAvailable) "Update available" else "App is up to date"
            activity.findViewById<Button>(R.id.btn_play_store).setOnClickListener(PlayStoreClickListener(this))
        }

        companion object {
            /** Shows the app's size label. */
            @JvmStatic
            fun bindLabel(info: AppInfoTask, label: String?) {
                info.activity.findViewById<TextView>(R.id.tv_size).text = "Size: $label"
            }
        }
    }
}
