/*
 * Reads go straight through sharedPreferences, and writes go through putBoolean, both on the
 * private file "prefs".
 */
package com.solvefen.software.android.phone.apps.update.checker.data

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's preferences: isClicked, and the background check's isSettingEnebled, isDaily, isFiveDays, isWeekly
 * and isMonthly.
 */
class PrefsManager(context: Context) {
    val sharedPreferences: SharedPreferences = context.getSharedPreferences("prefs", Context.MODE_PRIVATE)

    fun putBoolean(key: String, value: Boolean) {
        // apply() updates memory at once and writes the file later, so a read right after sees the
        // new value.
        sharedPreferences.edit().putBoolean(key, value).apply()
    }
}
