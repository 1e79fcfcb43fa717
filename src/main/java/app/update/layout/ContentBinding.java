package app.update.layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.gms.ads.AdView;

/**
 * Keeps only ten of the views passed in. The other arguments are accepted but never stored.
 */
public final class ContentBinding {
    public final TextView appInfoText;
    public final TextView appNameText;
    public final TextView bannerAd;
    public final TextView updateText;
    public final TextView scanResultText;
    public final TextView versionText;
    public final View bottomDivider;
    public final View topDivider;
    public final ConstraintLayout contentLayout;
    public final ConstraintLayout rootLayout;

    public ContentBinding(ConstraintLayout rootLayout, TextView appName, TextView version, AdView bannerAd,
                           ConstraintLayout iconLayout, ConstraintLayout appNameLayout, ConstraintLayout versionLayout,
                           ConstraintLayout topBottomLayout, ConstraintLayout scanClickLayout, Guideline topGuideline,
                           Guideline middleGuideline, Guideline bottomGuideline, ImageView appIcon, ImageView scanIcon,
                           ImageView lastScanIcon, ImageView resultIcon, LinearLayout resultLayout,
                           ConstraintLayout constraintLayout, TextView updateText, TextView appInfoText,
                           TextView detailsText, TextView appNameText, TextView scanResultText,
                           TextView bannerAdtext, TextView detailsText2, TextView versionText,
                           View bottomDivider, View topDivider) {
        this.rootLayout = rootLayout;
        this.appNameText = appNameText;
        this.versionText = versionText;
        // Fields are filled by argument, not by matching name: updateText takes bannerAdtext,
        // appInfoText takes detailsText2, and bannerAd takes appInfoText.
        this.updateText = bannerAdtext;
        this.appInfoText = detailsText2;
        this.scanResultText = scanResultText;
        this.contentLayout = constraintLayout;
        this.bannerAd = appInfoText;
        this.bottomDivider = bottomDivider;
        this.topDivider = topDivider;
    }
}
