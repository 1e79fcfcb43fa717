/*
 * Scans the packages that AppDatabase lists and, for each one, reads its install and update times
 * and size, then fetches its store page to scrape the "Updated" and "Current Version" texts.
 * onCreate builds the views and a wait dialog, then starts ScanTask, whose doInBackground walks
 * packageNames off the main thread. Each result is posted to the UI thread as a ScanResultTask.
 * The task writes shared activity fields (date, appSize, scannedCount, currentVersion,
 * playStoreDate) that stay reachable through its activity field. isStopped, set from the
 * back-press dialog, ends the loop early and suppresses the final navigation. onPostExecute either
 * opens ResultActivity with resultList or shows a toast and finishes.
 */
package com.solvefen.software.android.phone.apps.update.checker.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdView
import com.solvefen.software.android.phone.apps.update.checker.R
import app.update.clicks.AppInfoAdapter
import app.update.utils.AppDatabase
import app.update.model.AppEntry
import app.ads.AdActivity
import app.ads.ScanResultTask
import org.jsoup.Jsoup
import unnamed.ScanToastRunnable
import java.io.IOException
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

class ScanningActivity: AdActivity() {

    lateinit var percentageText: TextView
    lateinit var progressBar: ProgressBar
    @JvmField var adapter: AppInfoAdapter? = null
    @JvmField var currentVersion: String? = null
    lateinit var playStoreDate: String
    lateinit var date: String
    @JvmField val itemList = ArrayList<AppEntry>()
    /**
     * Incremented once for each package that passes the per-package connectivity check, before the
     * store lookup, so it counts processed packages whether or not the store answers.
     */
    @JvmField var scannedCount: Int = 0
    @JvmField var updateDate: Date? = null
    @JvmField var installDate: Date? = null
    lateinit var appList: RecyclerView
    @JvmField var appSize: String? = null
    lateinit var packageStore: AppDatabase
    lateinit var packageNames: List<String>
    lateinit var context: Context
    /**
     * Written on the UI thread by the back dialog and read by the background loop before each
     * package, so the package in progress still finishes before the scan stops.
     */
    @JvmField var isStopped = false
    /**
     * Passed to ResultActivity under the "LIST" key; when it is empty at the end of the scan, a
     * toast is shown instead.
     */
    lateinit var resultList: ArrayList<String>
    @JvmField var showStartDialog = false
    /**
     * Built non-cancelable, so the back key cannot close it; onCreate shows it only when
     * showStartDialog is false.
     */
    lateinit var waitDialog: AlertDialog

    /**
     * Choosing "Yes" sets isStopped before finish(), so the loop skips the remaining packages and
     * onPostExecute neither navigates nor shows a toast; choosing "No" leaves the scan running.
     */
    override fun onBackPressed() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage("Do you want to stop scanning?")
            .setCancelable(false)
            .setPositiveButton("Yes") { dialog, _ ->
                isStopped = true
                dialog.cancel()
                finish()
            }
            .setNegativeButton("No") { dialog, _ ->
                dialog.cancel()
            }
        val alert = builder.create()
        alert.show()

    }

    /**
     * packageNames, resultList and context must be set before ScanTask().execute(), because
     * doInBackground reads packageNames and context and onPostExecute reads resultList.
     */
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scanning)
        val mAdView = findViewById<AdView>(R.id.banner)
        loadBannerAd(mAdView)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        context = applicationContext
        packageStore = AppDatabase(this)
        resultList = ArrayList<String>()
        packageNames = packageStore.packageNames
        isStopped = false
        percentageText = findViewById(R.id.tv_percentage)
        percentageText.isSelected = true
        appList = findViewById(R.id.rv_list_apps)
        progressBar = findViewById(R.id.progress_bar)
        // Progress values are treated as percentages, which is why the maximum is 100.
        progressBar.max = 100
        val builder = AlertDialog.Builder(this)
        builder.setMessage("Please wait a moment")
            .setCancelable(false)
        waitDialog = builder.create()
        if (!showStartDialog) waitDialog.show()
        ScanTask().execute()
    }

    /**
     * Takes a View so it can serve as a layout onClick handler, and routes to the same
     * confirmation dialog as the back key.
     */
    fun Stop(view: View) {
        onBackPressed()
    }

    /**
     * An inner class, so it reads and writes the activity's fields directly; the type arguments
     * are no input, Int progress values and no result.
     */
    @SuppressLint("StaticFieldLeak")
    inner class ScanTask : AsyncTask<Void?, Int?, Void?>() {
        /**
         * Gives helpers such as ScanResultTask, which receive the task rather than the activity, a
         * route to the activity's fields.
         */
        @JvmField val activity = this@ScanningActivity

        override fun onPreExecute() {
            super.onPreExecute()
        }

        /**
         * Connectivity is checked twice. With no Wi-Fi or mobile network at the start,
         * ScanToastRunnable(1) is posted and nothing is scanned. Inside the loop, a package found
         * offline gets ScanToastRunnable(0), and the loop goes on to the next package.
         */
        override fun doInBackground(vararg params: Void?): Void? {
            if (!isStopped) {
                val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val netInfo = cm.activeNetworkInfo
                if (netInfo != null && (netInfo.type == ConnectivityManager.TYPE_WIFI || netInfo.type == ConnectivityManager.TYPE_MOBILE)) {
                    for (packageName in packageNames) {
                        if (!isStopped) {
                            val pm = packageManager
                            // p supplies firstInstallTime and lastUpdateTime, both in epoch
                            // milliseconds.
                            val p = pm.getPackageInfo(packageName, 0)
                                val cm1 = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                                val netInfo1 = cm1.activeNetworkInfo
                                if (netInfo1 != null && (netInfo1.type == ConnectivityManager.TYPE_WIFI || netInfo1.type == ConnectivityManager.TYPE_MOBILE)) {
                                    val version: String? = pm.getPackageInfo(packageName, 0).versionName
                                    val dateFormat: DateFormat?
                                    dateFormat = SimpleDateFormat("MMMM dd,yyyy")
                                    val getInstallDate = dateFormat.format(Date(p.firstInstallTime))
                                    Log.d("TAG", "Installed: $getInstallDate")
                                    val getUpdateDate = dateFormat.format(Date(p.lastUpdateTime))
                                    Log.d("TAG", "Updated: $getUpdateDate")
                                    // Overwritten for every package, so it holds the update date
                                    // of the most recently scanned one.
                                    date = getUpdateDate
                                    val appName = packageStore.getAppInfo(packageName, "APP_NAME") as String?
                                    try {
                                        // If getSize throws NameNotFoundException, appSize keeps
                                        // the previous package's value, or null for the first
                                        // package.
                                        appSize =
                                            formatSize(packageStore.getSize(context, packageName))
                                    } catch (e: PackageManager.NameNotFoundException) {
                                        e.printStackTrace()
                                    }
                                    scannedCount++
                                    val isPlaystore = isAppLiveOnPlayStore(packageName)
                                    if (isPlaystore) {
                                        // Read the update date and current version from the Play Store page
                                        currentVersion = null
                                        try {
                                            // The hl=en parameter asks for English page text,
                                            // which the "Updated" and "Current Version" searches
                                            // below rely on.
                                            val connection = Jsoup.connect(AppDatabase.getStoreUrl() + "$packageName&hl=en")
                                            connection.timeout(30000)
                                            connection.userAgent(
                                                "Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6"
                                            )
                                            connection.referrer("http://www.google.com")
                                            connection.followRedirects(true)

                                            val doc = connection.get()
                                            // Matches elements whose own text contains the phrase;
                                            // the value itself is read from their siblings, not
                                            // from the matched label.
                                            val dateElements = doc.getElementsContainingOwnText(
                                                "Updated"
                                            )
                                            val versionElements = doc.getElementsContainingOwnText(
                                                "Current Version"
                                            )
                                            // If several elements match, the last one wins; if
                                            // none match, currentVersion stays null and the package
                                            // is not compared.
                                            for (element in dateElements) {
                                                // Each sibling overwrites the field, so the text of
                                                // the last sibling of the last matching element is
                                                // what remains.
                                                val dateElements1 = element.siblingElements()
                                                for (elementDate in dateElements1) {
                                                    playStoreDate = elementDate.text()
                                                }
                                            }
                                            for (element in versionElements) {
                                                val versionElements1 = element.siblingElements()
                                                for (elementVersion in versionElements1) {
                                                    currentVersion = elementVersion.text()
                                                }
                                            }
                                            Log.i(
                                                "newVersion",
                                                "newVersion" + currentVersion
                                            )
                                            // Reading playStoreDate before any assignment
                                            // throws, and the catch below absorbs it.
                                            Log.i(
                                                "newVersion",
                                                "newVersion" + playStoreDate
                                            )
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                        // Posted for every package the store answers, even when
                                        // scraping failed, carrying the installed versionName read
                                        // from PackageManager.
                                        runOnUiThread(ScanResultTask(this@ScanTask, packageName, appName, version))
                                    }
                            } else {
                                // Posted once for each package checked while offline; the loop
                                // itself continues.
                                runOnUiThread(ScanToastRunnable(0, this))
                            }

                        }
                    }
                } else {
                    runOnUiThread(ScanToastRunnable(1, this))
                }
            }
            return null
        }

        /**
         * publishProgress is protected in AsyncTask, so this wrapper lets code holding the task
         * report progress.
         */
        fun publishProgressValues(task: ScanTask, vararg integers: Int?) {
            task.publishProgress(*integers)
        }

        @SuppressLint("SetTextI18n")
        override fun onProgressUpdate(vararg values: Int?) {
            super.onProgressUpdate(*values)
            progressBar.progress = values[0] as Int
            percentageText.text = "" + values[0] + " %"
            if (values[0]!! > 100) {
                percentageText.text = " 99 %"
                progressBar.progress = 95
            }
        }

        /**
         * Runs on the UI thread after doInBackground returns. Starting ResultActivity does not
         * finish this activity, whereas the empty-result branch does.
         */
        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            if (!isStopped) {
                if (resultList.size != 0) {
                    val bundle = Bundle()
                    bundle.putStringArrayList("LIST", resultList)
                    val intent = Intent(
                        this@ScanningActivity,
                        ResultActivity::class.java
                    )
                    intent.putExtras(bundle)
                    startActivity(intent)
                } else {
                    Toast.makeText(
                        applicationContext,
                        "No update found",
                        Toast.LENGTH_SHORT
                    ).show()
                    finish()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

    }

    /** True when the store answers the package's details page; false when it answers not found or can't be read. */
    fun isAppLiveOnPlayStore(packageName: String): Boolean {
        // Jsoup's execute() throws HttpStatusException, an IOException, on an error status such as
        // 404, and a timeout is also an IOException, so both cases return false.
        return try {
            Jsoup.connect(AppDatabase.getStoreUrl() + "$packageName&hl=en").timeout(30000).execute()
            true
        } catch (e: IOException) {
            false
        }
    }

    companion object {
        /** The size text the app lists show, in the lists' units, e.g. 1536 bytes -> "1.50KB". */
        fun formatSize(size: Double): String {
            val units = arrayOf("Bytes", "KB", "MB", "GB")
            var fileSize = size
            var unit = 0
            // Divides by 1024 until the value drops below 1024 or the unit reaches GB. For
            // example, 5,368,709,120 bytes gives "5.00GB", while larger sizes stay in GB, so 2048
            // GB gives "2048.00GB". String.format uses the default locale, so the decimal
            // separator can be a comma.
            while (fileSize >= 1024 && unit < units.size - 1) {
                fileSize /= 1024
                unit++
            }
            return String.format("%.2f", fileSize) + units[unit]
        }
    }
}
