/*
 * Runs a background check for newer store releases of the packages stored in AppDatabase, then
 * sets up the next check. onCreate prepares prefs and the foreground notice, and each intent then
 * passes through onHandleIntent (network gate), checkForUpdates (page fetch and date comparison
 * per package) and showUpdateNotification. showUpdateNotification posts the result and arms one
 * AlarmManager alarm aimed at SoftwareUpdateBroadCastReceiver. The fields updatedPackages and
 * updatedDate carry state between these steps, so the list must be filled before the notification
 * reads it. Alarms are told apart only by request code: 0 daily, 5 five-day, 15 weekly and 30
 * monthly, with 2 used only when cancelling.
 */
package com.solvefen.software.android.phone.apps.update.checker.app_service_receivers

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.IntentService
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import androidx.core.app.NotificationCompat
import com.solvefen.software.android.phone.apps.update.checker.R
import app.update.utils.AppDatabase
import com.solvefen.software.android.phone.apps.update.checker.data.PrefsManager
import com.solvefen.software.android.phone.apps.update.checker.ui.ScanningActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * IntentService hands intents to onHandleIntent one at a time on a single worker thread, so the
 * checks that share the fields below never run at once.
 */
class SoftwareUpdateService : IntentService("AppService") {

    /**
     * Incremented once for each package found newer; it is kept for the life of this instance,
     * while updatedPackages is rebuilt on each run.
     */
    var updateCount : Int = 0

    /**
     * Package names found newer in the latest run; checkForUpdates replaces this list, and
     * showUpdateNotification sends it to ScanningActivity under the key "mylist".
     */
    var updatedPackages: ArrayList<String> = ArrayList()
    val appDatabase = AppDatabase(this)

    /**
     * Posts the result notification and, if the settings switch is on, arms the alarm for the
     * chosen frequency. It runs after every completed check, including one that found nothing, in
     * which case the text reports 0 updates.
     */
    fun showUpdateNotification() {
        val updatedPackagesStrings = updatedPackages

        val intent = Intent(this, ScanningActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        val bundle = Bundle()
        bundle.putStringArrayList("mylist", updatedPackagesStrings)
        intent.putExtras(bundle)

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras, so tapping the notification opens the latest list.
        val pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        val tone = Settings.System.DEFAULT_NOTIFICATION_URI

        val mBuilder = NotificationCompat.Builder(this)
        mBuilder.setSmallIcon(R.mipmap.ic_launcher_round)
        mBuilder.setContentTitle("Check Update")
        mBuilder.setContentText("We have found "+updatedPackagesStrings.size + " updates for you")
        mBuilder.setAutoCancel(true)
        mBuilder.setSound(tone)

        mBuilder.setContentIntent(pIntent)

        val notificationManager = this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val NOTIFICATION_CHANNEL_ID = "10011"
        // Channels exist only from Android O onward; re-creating a channel whose ID already exists
        // does not change its light or vibration settings, so those values apply only when it is
        // first created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH)
            notificationChannel.enableLights(true)
            notificationChannel.lightColor = Color.RED
            notificationChannel.enableVibration(true)
            notificationChannel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
            mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID)
            notificationManager.createNotificationChannel(notificationChannel)
        }
        // Notification ID 0 makes each new result replace the previous one instead of stacking.
        notificationManager.notify(0, mBuilder.build())
        
     // prefs is assigned in onCreate; a null here would throw at the !!, and the catch in
     // checkForUpdates would absorb it. With the switch off, no alarm is set or cancelled.
     if (prefs!!.sharedPreferences.getBoolean("isSettingEnebled", false)) {
         if (prefs!!.sharedPreferences.getBoolean("isDaily", false)) {
            val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val intent = Intent(this, SoftwareUpdateBroadCastReceiver::class.java)
            val pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)

            // Cancel any existing alarms for this pending intent
            alarmManager.cancel(pendingIntent)

            // Daily branch: request code 0, first trigger at the next 8:00, then once a day. For
            // example, at 9:30 today's 8:00 has passed, so the first trigger is 8:00 tomorrow.
            val selectedTime = Calendar.getInstance()
            selectedTime.set(Calendar.HOUR_OF_DAY, 8)
            selectedTime.set(Calendar.MINUTE, 0)
            selectedTime.set(Calendar.SECOND, 0)

            val currentTime = Calendar.getInstance()
            if (currentTime.after(selectedTime)) {
                // If the time has already passed today, schedule for the next day
                selectedTime.add(Calendar.DAY_OF_MONTH, 1)
            }

            alarmManager.setInexactRepeating(
                AlarmManager.RTC_WAKEUP,
                selectedTime.timeInMillis,
                AlarmManager.INTERVAL_DAY,
                pendingIntent
            )

             // These cancel request codes 2, 5, 15 and 30, leaving in place the code-0 alarm just
             // set.
             cancelDailyAlarm()
             cancelWeeklyAlarm()
             cancelFiveDayAlarm()
             cancelMonthlyAlarm()


        } else if (prefs!!.sharedPreferences.getBoolean("isFiveDays", false)) {

            // Five-day branch: cancels codes 2, 15, 30 and 0, then sets code 5 to repeat every 5
            // days.
            cancelDailyAlarm()
            cancelFiveDayAlarm()
            cancelMonthlyAlarm()
            cancelImmediateAlarm()

            val interval = 5
            val requestCode = 5
            scheduleRepeatingAlarm(interval,requestCode)
        } else if (prefs!!.sharedPreferences.getBoolean("isWeekly", false)) {

         // Weekly branch: cancels codes 0, 5, 30 and 2 before setting code 15 to repeat every 7
         // days.
         cancelImmediateAlarm()
         cancelWeeklyAlarm()
         cancelMonthlyAlarm()
         cancelDailyAlarm()

            val interval = 7
            // Request code 15 is the same one cancelFiveDayAlarm builds.
            val requestCode = 15
            scheduleRepeatingAlarm(interval,requestCode)
        } else if (prefs!!.sharedPreferences.getBoolean("isMonthly", false)) {

         // Monthly branch: cancels codes 0, 5, 2 and 15 before setting code 30 to repeat every 30
         // days.
         cancelImmediateAlarm()
         cancelWeeklyAlarm()
         cancelDailyAlarm()
         cancelFiveDayAlarm()


            val interval = 30
            val requestCode = 30
            scheduleRepeatingAlarm(interval,requestCode)
        }
    }
    }

    /**
     * On Android O and later, puts the service in the foreground under ID 101. It uses an
     * IMPORTANCE_NONE channel and minimum priority, so the notice stays as quiet as the system
     * allows. Below O nothing happens, and any failure is only printed.
     */
    fun startForegroundNotification() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val mChannel = NotificationChannel("ch_01", "intent_service", NotificationManager.IMPORTANCE_NONE)
                val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.createNotificationChannel(mChannel)
                val notificationBuilder = NotificationCompat.Builder(this, "ch_01")
                notificationBuilder.setCategory("service")
                notificationBuilder.setSmallIcon(R.mipmap.ic_launcher_round)
                notificationBuilder.setPriority(NotificationCompat.PRIORITY_MIN)
                startForeground(101, notificationBuilder.build())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The check runs only when the active network is Wi-Fi or mobile. With no active network,
     * activeNetworkInfo is null and the intent ends with no notification and no rescheduling.
     */
    override fun onHandleIntent(workIntent: Intent?) {
        try {
            // Foreground service for Oreo and above
            startForegroundNotification()
            val connectivityManager = getSystemService(android.content.Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            val isConnected = activeNetworkInfo != null && (activeNetworkInfo.type == ConnectivityManager.TYPE_WIFI || activeNetworkInfo.type == ConnectivityManager.TYPE_MOBILE)
            if (isConnected) {
                checkForUpdates()

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    

    /**
     * Each cancel helper rebuilds a PendingIntent to the same receiver. AlarmManager matches on
     * the intent plus the request code, so only the alarm set with that code is dropped. This
     * helper uses code 0, the daily branch's code.
     */
    fun cancelImmediateAlarm() {
        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(this, SoftwareUpdateBroadCastReceiver::class.java)
        val pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0)

        // Cancel any existing alarms for this pending intent
        alarmManager.cancel(pendingIntent)
    }

    /**
     * Builds request code 15, the code the weekly branch sets.
     */
    fun cancelFiveDayAlarm() {
        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(this, SoftwareUpdateBroadCastReceiver::class.java)
        val pendingIntent = PendingIntent.getBroadcast(this, 15, intent, 0)

        // Cancel any existing alarms for this pending intent
        alarmManager.cancel(pendingIntent)
    }

    /**
     * Builds request code 5, the code the five-day branch sets.
     */
    fun cancelWeeklyAlarm() {
        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(this, SoftwareUpdateBroadCastReceiver::class.java)
        val pendingIntent = PendingIntent.getBroadcast(this, 5, intent, 0)

        // Cancel any existing alarms for this pending intent
        alarmManager.cancel(pendingIntent)
    }

    /**
     * Builds request code 30, the code the monthly branch sets.
     */
    fun cancelMonthlyAlarm() {
        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(this, SoftwareUpdateBroadCastReceiver::class.java)
        val pendingIntent = PendingIntent.getBroadcast(this, 30, intent, 0)

        // Cancel any existing alarms for this pending intent
        alarmManager.cancel(pendingIntent)
    }

    /**
     * Cancels whatever alarm was set with request code 2.
     */
    fun cancelDailyAlarm() {
        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(this, SoftwareUpdateBroadCastReceiver::class.java)
        val pendingIntent = PendingIntent.getBroadcast(this, 2, intent, 0)

        // Cancel any existing alarms for this pending intent
        alarmManager.cancel(pendingIntent)
    }

    /**
     * For each stored package, reads the listed update date from its store page and compares it,
     * at day precision, with the installed copy's lastUpdateTime. Packages whose listed date is
     * later go into updatedPackages, and the notification is posted afterward. A failure on one
     * package is printed and the loop moves on. A failure reading the database skips both the
     * notification and the rescheduling.
     */
    fun checkForUpdates() {
        try {
            val packagesFromDb = appDatabase.getPackageNames()
            updatedPackages = ArrayList()
            Log.d("Apps", "onHandleIntent: from db "+packagesFromDb.size)
            for (packageP in packagesFromDb) {
                // A package whose page fails or has no date must not take the previous one's date.
                updatedDate = null
                try {
                    // Fetch the Play Store page of the package and read its "Updated" date
                    val connection = org.jsoup.Jsoup.connect(AppDatabase.getStoreUrl() + "$packageP&hl=en")
                    connection.timeout(30000)
                    connection.userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                    connection.referrer("http://www.google.com")
                    connection.followRedirects(true)
                    val doc = connection.get()
                    // Reads the siblings of every element whose own text contains "Updated". Each
                    // pass overwrites updatedDate, so the last sibling of the last match wins.
                    val elements = doc.getElementsContainingOwnText("Updated")

                    for (element in elements) {
                        val childElements = element.siblingElements()
                        for (subElement in childElements) {
                            updatedDate = subElement.text()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                try {
                    // getPackageInfo throws if the package is not installed, and parse throws if
                    // the page text does not fit "MMMM dd,yyyy"; either way the catch below skips
                    // this package.
                    if (updatedDate != null && updatedDate!!.length != 0) {
                        val packageInfo: PackageInfo = packageManager.getPackageInfo(packageP, 0)
                        val currentDate = formatLastUpdateTime(packageInfo)
                        Log.i("newVersion", "$updatedDate onlineVersion")
                        Log.i("newVersion", "$currentDate currentVersion")
                        val newUpdatedDate = SimpleDateFormat("MMMM dd,yyyy", Locale.ENGLISH).parse(updatedDate)
                        // Both sides are reduced to whole days, so a listing dated the same day as
                        // the local install is not counted; only a strictly later listed date is.
                        if (newUpdatedDate.compareTo(SimpleDateFormat("MMMM dd,yyyy", Locale.ENGLISH).parse(currentDate)) > 0) {
                            updateCount++
                            updatedPackages.add(packageP)
                        }

                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            showUpdateNotification()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Shared between the fetch and compare steps of checkForUpdates; it is cleared for each
     * package before the fetch.
     */
    var updatedDate: String? = null

    /**
     * Formats the last install or update time in the device's default time zone, using the same
     * English pattern the store date is parsed with, so the result can be parsed back for the
     * comparison.
     */
    @SuppressLint("SimpleDateFormat")
    fun formatLastUpdateTime(packageInfo: PackageInfo): String {
        val simpleDateFormat = SimpleDateFormat("MMMM dd,yyyy", Locale.ENGLISH)
        val formatedDate = simpleDateFormat.format(Date(packageInfo.lastUpdateTime))
        Log.d("TAG", "Updated: $formatedDate")
        return formatedDate
    }

    /**
     * Sets an inexact repeating RTC_WAKEUP alarm every interval days under requestCode, first
     * removing any alarm with the same code. Because the alarm is inexact, the system may batch
     * and shift its deliveries.
     */
    fun scheduleRepeatingAlarm(interval: Int, requestCode: Int) {
        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(this, SoftwareUpdateBroadCastReceiver::class.java)
        val pendingIntent = PendingIntent.getBroadcast(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT)

        // Cancel any existing alarms for this pending intent
        alarmManager.cancel(pendingIntent)

        val hour = 10
        val minute = 0

        // The Calendar starts at the current moment; only hour, minute and second are overwritten,
        // so the current milliseconds carry into the trigger time.
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minute)
        calendar.set(Calendar.SECOND, 0)

        // For example, interval 5 gives 5 × 86,400,000 = 432,000,000 ms.
        // The first trigger is at 10:00, one interval after today.
        val intervalMillis = TimeUnit.DAYS.toMillis(interval.toLong())
        alarmManager.setInexactRepeating(
            AlarmManager.RTC_WAKEUP,
            calendar.timeInMillis + intervalMillis,
            intervalMillis,
            pendingIntent
        )

    }

    /**
     * prefs must be set before any intent is handled, since showUpdateNotification reads it with
     * !!. The foreground call made here is repeated in onHandleIntent before each check.
     */
    override fun onCreate() {
        super.onCreate()
        prefs = PrefsManager(this)
        try {
            // Foreground service for Oreo and above
            startForegroundNotification()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Null until onCreate assigns it.
     */
    var prefs: PrefsManager? = null
}
