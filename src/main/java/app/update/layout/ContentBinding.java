/*
 * Holds the activity_main views the code uses. They are built by inflate, which looks each
 * required view up by ID and throws a NullPointerException naming the first one missing. The
 * constructor takes one argument per view in the layout but keeps only ten, and inflate passes
 * null for every other argument.
 */
package app.update.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.gms.ads.AdView;
import com.solvefen.software.android.phone.apps.update.checker.R;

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

    /**
     * Parameter names do not match the fields they fill: updateText comes from the bannerAdtext
     * argument, appInfoText from detailsText2, and bannerAd from the appInfoText argument. inflate
     * depends on argument position only, so reordering parameters without changing the call swaps
     * views with no error.
     */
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
        // Argument 24, which inflate fills with the tv_update_text view.
        this.updateText = bannerAdtext;
        // Argument 25, which inflate fills with the app_info_text view.
        this.appInfoText = detailsText2;
        this.scanResultText = scanResultText;
        this.contentLayout = constraintLayout;
        // Argument 20, which inflate fills with the banner_ad_text view.
        this.bannerAd = appInfoText;
        this.bottomDivider = bottomDivider;
        this.topDivider = topDivider;
    }

    /**
     * Inflates with no parent, so the returned root is not attached to any view group.
     */
    public static ContentBinding inflate(LayoutInflater inflater) {
        // Only the views that are kept are looked up; null stands for the others.
        final View rootView = inflater.inflate(R.layout.activity_main, null, false);
        // i always holds the ID being looked up, so the exception at the end names exactly the
        // view that was missing.
        int i = R.id.cl_main_content;
        final ConstraintLayout clMainContent = rootView.findViewById(R.id.cl_main_content);
        if (clMainContent != null) {
            i = R.id.banner_ad_text;
            final TextView bannerAdTextView = rootView.findViewById(R.id.banner_ad_text);
            if (bannerAdTextView != null) {
                i = R.id.app_name_text;
                final TextView appNameTextView = rootView.findViewById(R.id.app_name_text);
                if (appNameTextView != null) {
                    i = R.id.scan_result_text;
                    final TextView scanResultTextView = rootView.findViewById(R.id.scan_result_text);
                    if (scanResultTextView != null) {
                        i = R.id.tv_update_text;
                        final TextView updateTextView = rootView.findViewById(R.id.tv_update_text);
                        if (updateTextView != null) {
                            i = R.id.app_info_text;
                            final TextView appInfoTextView = rootView.findViewById(R.id.app_info_text);
                            if (appInfoTextView != null) {
                                i = R.id.version_text;
                                final TextView versionTextView = rootView.findViewById(R.id.version_text);
                                if (versionTextView != null) {
                                    i = R.id.bottom_divider;
                                    final View bottomDividerView = rootView.findViewById(R.id.bottom_divider);
                                    if (bottomDividerView != null) {
                                        i = R.id.top_divider;
                                        final View topDividerView = rootView.findViewById(R.id.top_divider);
                                        if (topDividerView != null) {
                                            // The root is cast to ConstraintLayout, so
                                            // activity_main must have one as its root or a
                                            // ClassCastException follows.
                                            return new ContentBinding((ConstraintLayout) rootView, null, null, null,
                                                    null, null, null, null, null, null, null, null, null, null, null,
                                                    null, null, clMainContent, null, bannerAdTextView, null,
                                                    appNameTextView, scanResultTextView, updateTextView,
                                                    appInfoTextView, versionTextView, bottomDividerView, topDividerView);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns i into the resource name
        // for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
