/*
 * Screens extend this class to share its ad and dialog helpers. showInterstitialAndStart loads a
 * fresh interstitial on each call and moves to the next screen from whichever callback ends the
 * ad: dismissal, or a failed load. Navigation therefore waits for the ad network but still happens
 * when no ad arrives. showExitDialog stores its dialog in alertDialog, the same field subclasses
 * set for their own dialogs, so getAlertDialog returns whichever was shown last.
 */
package app.ads;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import unnamed.GalleryDialogClickListener;

/**
 * Base of every screen: the banner ad, the interstitial ad shown between two screens, and the exit dialog.
 */
public class AdActivity extends AppCompatActivity {
    /** The ad SDK's test unit for interstitials. */
    private static final String INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";

    /** The dialog on screen: the exit dialog, or one that a screen shows itself. */
    protected AlertDialog alertDialog;

    public AlertDialog getAlertDialog() {
        return alertDialog;
    }

    public void loadBannerAd(AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }

    /** Shows an interstitial when there is one, then starts target's screen and finishes current. */
    public void showInterstitialAndStart(final AdActivity current, final Activity target) {
        InterstitialAd.load(current, INTERSTITIAL_AD_UNIT_ID, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        start(current, target);
                    }
                });
                // The ad is shown over the screen being left, and start runs only from the
                // dismissal callback set just above.
                interstitialAd.show(current);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                start(current, target);
            }
        });
    }

    private static void start(AdActivity current, Activity target) {
        // Only target's class is used: a new instance of that screen is started from an explicit
        // intent. current is then finished, so Back does not return to it.
        current.startActivity(new Intent(current, target.getClass()));
        current.finish();
    }

    /** Asks whether to leave the app: Yes leaves, No stays. */
    public void showExitDialog() {
        alertDialog = new AlertDialog.Builder(this)
                .setMessage("Do you want to exit?")
                .setPositiveButton("Yes", null)
                .setNegativeButton("No", null)
                .create();
        alertDialog.show();
        // The buttons exist only after show(), so the listeners are attached here. Setting a click
        // listener on the button itself replaces the dialog's own handler, so the dialog no longer
        // closes by itself and closing it is left to the listener.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new GalleryDialogClickListener(0, this));
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new GalleryDialogClickListener(1, this));
    }
}
