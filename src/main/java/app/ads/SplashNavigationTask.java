/*
 * When run, passes the splash activity and a new MainActivity instance to
 * showInterstitialAndStart, reached through the activity's AdActivity type.
 */
package app.ads;

import com.solvefen.software.android.phone.apps.update.checker.ui.MainActivity;
import com.solvefen.software.android.phone.apps.update.checker.ui.SplashActivity;

public final class SplashNavigationTask implements Runnable {
    public final SplashActivity activity;

    public SplashNavigationTask(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public final void run() {
        AdActivity adActivity = activity;
        adActivity.showInterstitialAndStart(adActivity, new MainActivity());
    }
}
