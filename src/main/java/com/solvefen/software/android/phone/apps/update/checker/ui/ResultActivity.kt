/*
 * Picks one of two adapters for the same RecyclerView depending on the launching intent, passing
 * "true" to the update list and "false" to the installed list.
 */
package com.solvefen.software.android.phone.apps.update.checker.ui

import android.os.Bundle
import app.ads.AdActivity
import app.update.clicks.AppListAdapter
import app.update.clicks.UpdateListAdapter
import app.update.layout.ResultBinding
import app.update.utils.AppDatabase

/**
 * With the scan's "LIST", the apps that have an update; without one, every installed app.
 */
class ResultActivity : AdActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ResultBinding.inflate(layoutInflater)
        setContentView(binding.rootLayout)
        val list = intent.getStringArrayListExtra("LIST")
        // Only a missing extra gives null; an empty list still takes this branch and shows the
        // heading over no rows.
        if (list != null) {
            binding.updateText.text = "Updates available"
            binding.resultsRecyclerView.adapter = UpdateListAdapter(this, list, "true")
        } else {
            binding.updateText.text = "Installed apps"
            // The installed packages are read synchronously here, on the main thread, while the
            // screen is created.
            binding.resultsRecyclerView.adapter = AppListAdapter(this, AppDatabase(this).packageNames, "false")
        }
    }
}
