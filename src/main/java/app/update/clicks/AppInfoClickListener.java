/*
 * Opens AppInfoActivity for one row of an AppListAdapter, passing the row's package name, app name
 * and version as the PACKAGE_NAME, APP_NAME and APP_VERSION extras.
 */
package app.update.clicks;

import android.content.Intent;
import android.view.View;

import com.solvefen.software.android.phone.apps.update.checker.ui.AppInfoActivity;

public final class AppInfoClickListener implements View.OnClickListener {
    public final AppListAdapter owner;
    public final String packageName;
    public final String appName;
    public final Object appVersion;

    public AppInfoClickListener(final AppListAdapter owner, final String packageName, final String appName, final Object appVersion) {
        this.owner = owner;
        this.packageName = packageName;
        this.appName = appName;
        this.appVersion = appVersion;
    }

    @Override
    public final void onClick(final View view) {
        final Intent appIntent = new Intent(owner.context, AppInfoActivity.class);
        appIntent.putExtra("PACKAGE_NAME", packageName);
        appIntent.putExtra("APP_NAME", appName);
        // The version is sent as its toString text, so a null appVersion throws
        // NullPointerException on click.
        appIntent.putExtra("APP_VERSION", appVersion.toString());
        // Launched from the adapter's context, which must still be valid when the row is tapped.
        owner.context.startActivity(appIntent);
    }
}
