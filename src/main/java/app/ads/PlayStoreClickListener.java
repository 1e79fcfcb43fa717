/*
 * Opens the store details page for the owning AppInfoTask's package with an ACTION_VIEW intent
 * when the bound view is clicked.
 */
package app.ads;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.solvefen.software.android.phone.apps.update.checker.ui.AppInfoActivity;

public final class PlayStoreClickListener implements View.OnClickListener {
    public final AppInfoActivity.AppInfoTask owner;

    public PlayStoreClickListener(final AppInfoActivity.AppInfoTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        // The package name is read at click time, not when the listener is built, so the owner's
        // current value is used.
        final Intent playIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + this.owner.packageName));
        this.owner.activity.startActivity(playIntent);
    }
}
