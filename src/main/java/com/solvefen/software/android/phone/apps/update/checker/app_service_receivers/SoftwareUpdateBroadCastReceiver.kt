/*
 * Every broadcast this receiver gets, whatever its action, starts SoftwareUpdateService; the
 * intent is never read.
 */
package com.solvefen.software.android.phone.apps.update.checker.app_service_receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build

/**
 * Starts the background check, on the service's alarms and after boot.
 */
class SoftwareUpdateBroadCastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        val serviceIntent = Intent(context, SoftwareUpdateService::class.java)
        // From Android 8 on, a start from the background needs startForegroundService, after which
        // the service must call startForeground within a few seconds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(serviceIntent)
        } else {
            context.startService(serviceIntent)
        }
    }
}
