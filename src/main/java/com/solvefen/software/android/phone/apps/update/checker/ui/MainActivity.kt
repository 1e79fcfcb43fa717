/*
 * onCreate inflates the layout and wires the two entries to ScanningActivity and ResultActivity.
 * While the preference isClicked is false, it also shows a consent dialog whose buttons are
 * handled by MainActivityDialogClickListener. Back is routed to the shared exit dialog, and
 * getBinding lets code outside the class reach the private binding.
 */
package com.solvefen.software.android.phone.apps.update.checker.ui

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.ads.AdActivity
import app.ads.DialogDismissListener
import app.update.layout.ContentBinding
import com.solvefen.software.android.phone.apps.update.checker.data.PrefsManager
import unnamed.MainActivityDialogClickListener

/**
 * The main screen: Scan, and Installed apps. Until the user agrees, each start shows the dialog over the dimmed
 * content.
 */
class MainActivity : AdActivity() {

    private lateinit var binding: ContentBinding
    lateinit var prefManager: PrefsManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ContentBinding.inflate(layoutInflater)
        setContentView(binding.rootLayout)
        prefManager = PrefsManager(this)
        binding.scanResultText.setOnClickListener { startActivity(Intent(this, ScanningActivity::class.java)) }
        binding.appInfoText.setOnClickListener { startActivity(Intent(this, ResultActivity::class.java)) }
        // A missing key reads as false, so a fresh install always gets the dialog.
        if (!prefManager.sharedPreferences.getBoolean("isClicked", false)) {
            // With setCancelable(false), neither Back nor a touch outside closes the dialog, so
            // only its two buttons can.
            alertDialog = AlertDialog.Builder(this)
                .setMessage("This app reads the list of your installed apps and checks each one's store page for updates.")
                .setCancelable(false)
                .setPositiveButton("Agree", null)
                .setNegativeButton("Exit", null)
                .create()
            alertDialog.setOnDismissListener(DialogDismissListener(this))
            binding.contentLayout.alpha = 0.3f
            alertDialog.show()
            // Attached after show() for the same reason as in showExitDialog: the buttons exist
            // only then, and these listeners keep the dialog from dismissing itself.
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(MainActivityDialogClickListener(0, this))
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(MainActivityDialogClickListener(1, this))
        }
    }

    override fun onBackPressed() {
        showExitDialog()
    }

    companion object {
        @JvmStatic
        fun getBinding(activity: MainActivity): ContentBinding = activity.binding
    }
}
