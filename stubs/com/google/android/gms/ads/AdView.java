// Stand-in for the ad SDK's banner view, which is not served here: a plain view that never shows an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    /**
     * The attributes are only passed to View, while the SDK's AdView also reads its ad size and
     * unit from them.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The stand-in has no ad to show, so the banner stays empty. */
    public void loadAd(AdRequest adRequest) {
    }
}
