/*
 * Opens AppInfoActivity for one row of an UpdateListAdapter. It sends the same three extras as
 * AppInfoClickListener, plus a boolean UPDATE extra; that extra is the only difference between the
 * two listeners.
 */
package app.update.clicks;

import android.content.Intent;
import android.view.View;

import com.solvefen.software.android.phone.apps.update.checker.ui.AppInfoActivity;

public final class UpdateClickListener implements View.OnClickListener {
    public final UpdateListAdapter owner;
    public final String packageName;
    public final String appName;
    public final Object appVersion;

    public UpdateClickListener(final UpdateListAdapter owner, final String packageName, final String appName, final Object appVersion) {
        this.owner = owner;
        this.packageName = packageName;
        this.appName = appName;
        this.appVersion = appVersion;
    }

    @Override
    public final void onClick(final View view) {
        final Intent appInfoIntent = new Intent(owner.context, AppInfoActivity.class);
        appInfoIntent.putExtra("PACKAGE_NAME", packageName);
        appInfoIntent.putExtra("APP_NAME", appName);
        // The version is sent as its toString text, so a null appVersion throws
        // NullPointerException on click.
        appInfoIntent.putExtra("APP_VERSION", appVersion.toString());
        // Always true here; AppInfoClickListener never sets this key.
        appInfoIntent.putExtra("UPDATE", true);
        owner.context.startActivity(appInfoIntent);
    }
}
