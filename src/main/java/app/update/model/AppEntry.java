/*
 * Holds one scanned app's name, package, currentVersion text and size text in final fields, each
 * required to be non-null.
 */
package app.update.model;

import kotlin.jvm.internal.Intrinsics;

public final class AppEntry {
    public final String appName;
    public final String packageName;
    public final String currentVersion;
    /**
     * Filled by ScanResultTask from the activity's appSize string.
     */
    public final String size;

    public AppEntry(final String appName, final String packageName, final String currentVersion, final String size) {
        // A null argument throws NullPointerException naming that parameter before any field is
        // set.
        Intrinsics.checkNotNullParameter(appName, "appName");
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        Intrinsics.checkNotNullParameter(currentVersion, "currentVersion");
        Intrinsics.checkNotNullParameter(size, "size");
        this.appName = appName;
        this.packageName = packageName;
        this.currentVersion = currentVersion;
        this.size = size;
    }
}
