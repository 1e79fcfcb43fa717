/*
 * Posts a short toast from the activity held by an AppInfoActivity.AppInfoTask and then finishes
 * that activity. Mode 1 reports a missing internet connection. Mode 0 reports that the app is not
 * in the Play Store. Each toast uses the application context rather than the activity being
 * closed.
 */
package unnamed;

import android.widget.Toast;

import com.solvefen.software.android.phone.apps.update.checker.ui.AppInfoActivity;

public final class PlayStoreCheckToastRunnable implements Runnable {
    public final Object target;
    public final int mode;

    @Override
    public final void run() {
        int n = this.mode;
        if (n != 0) {
            if (n != 1) {
                // Modes other than 0 and 1 throw a NullPointerException.
                throw null;
            }
            Toast.makeText(((AppInfoActivity.AppInfoTask)this.target).activity.getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            ((AppInfoActivity.AppInfoTask)this.target).activity.finish();
            return;
        }
        Toast.makeText(((AppInfoActivity.AppInfoTask)this.target).activity.getApplicationContext(), "App not present in PlayStore...", Toast.LENGTH_SHORT).show();
        ((AppInfoActivity.AppInfoTask)this.target).activity.finish();
    }

    /**
     * The object must be an AppInfoActivity.AppInfoTask, because run() casts it each time.
     */
    public PlayStoreCheckToastRunnable(int n, Object object) {
        this.mode = n;
        this.target = object;
    }
}
