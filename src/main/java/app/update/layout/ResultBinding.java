/*
 * Holds four views of the activity_result layout: the root, two text views and the results
 * RecyclerView. inflate requires seven views to be present and throws a NullPointerException
 * naming the first missing ID, even for views the binding then discards.
 */
package app.update.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.solvefen.software.android.phone.apps.update.checker.R;

public final class ResultBinding {

    public final TextView appInfoText;
    public final TextView updateText;
    public final ConstraintLayout rootLayout;
    public final RecyclerView resultsRecyclerView;


    /**
     * Only four of the nine arguments are kept, and appInfoText comes from the second one, which inflate fills with
     * the app_info_text view.
     */
    public ResultBinding(ConstraintLayout rootLayout, TextView appNameText, TextView bannerAd, AdView statsText, ConstraintLayout mainContent, Guideline guideline, ConstraintLayout scanResultApps, RecyclerView resultsRecyclerView, TextView updateText) {
        this.rootLayout = rootLayout;
        this.appInfoText = appNameText;
        this.resultsRecyclerView = resultsRecyclerView;
        this.updateText = updateText;
    }

    /**
     * The lookups run in a fixed order, so when several views are missing the message names the
     * first of app_info_text, app_name_text, banner, cl_main_content, guideline_upper,
     * scanResultApps_rv and tv_update_text.
     */
    public static ResultBinding inflate(LayoutInflater inflater) {
        final View rootView = inflater.inflate(R.layout.activity_result, null, false);
        int i = R.id.app_info_text;
        final TextView appInfoTextView = rootView.findViewById(R.id.app_info_text);
        if (appInfoTextView != null) {
            i = R.id.app_name_text;
            final TextView appNameTextView = rootView.findViewById(R.id.app_name_text);
            if (appNameTextView != null) {
                i = R.id.banner;
                // Assigned to an AdView, so the view with this ID must be one or a
                // ClassCastException is thrown.
                final AdView bannerView = rootView.findViewById(R.id.banner);
                if (bannerView != null) {
                    i = R.id.cl_main_content;
                    final ConstraintLayout clMainContent = rootView.findViewById(R.id.cl_main_content);
                    if (clMainContent != null) {
                        i = R.id.guideline_upper;
                        final Guideline guidelineUpper = rootView.findViewById(R.id.guideline_upper);
                        if (guidelineUpper != null) {
                            // The root itself is cast to ConstraintLayout and passed twice, as
                            // rootLayout and as scanResultApps.
                            final ConstraintLayout clBaseScanResultAct = (ConstraintLayout)rootView;
                            i = R.id.scanResultApps_rv;
                            final RecyclerView resultsRecyclerView = rootView.findViewById(R.id.scanResultApps_rv);
                            if (resultsRecyclerView != null) {
                                i = R.id.tv_update_text;
                                final TextView appUpdateTextView = rootView.findViewById(R.id.tv_update_text);
                                if (appUpdateTextView != null) {
                                    // updateText is filled from tv_update_text and
                                    // resultsRecyclerView from scanResultApps_rv. appNameTextView
                                    // goes to the bannerAd argument, which the constructor drops.
                                    return new ResultBinding(clBaseScanResultAct, appInfoTextView, appNameTextView, bannerView, clMainContent, guidelineUpper, clBaseScanResultAct, resultsRecyclerView, appUpdateTextView);
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
