/*
 * Sets no layout of its own and only schedules its navigation.
 */
package com.solvefen.software.android.phone.apps.update.checker.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.ads.AdActivity
import app.ads.SplashNavigationTask

/**
 * The launcher: after a short delay it leaves for the main screen.
 */
class SplashActivity : AdActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The delay is 2000 ms on the main looper; AppStart advances the clock by two seconds to
        // get past it.
        Handler(Looper.getMainLooper()).postDelayed(SplashNavigationTask(this), 2000)
    }
}
