/*
 * Wraps PackageManager lookups for the screens and the background check. getPackageNames lists
 * packages, getAppInfo and getSize read one package by name, and getStoreUrl gives the prefix that
 * a package name is appended to in order to form a store page address. A lookup on a package that
 * is not installed throws NameNotFoundException to the caller.
 */
package app.update.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.ArrayList;

/**
 * The installed apps, read from the PackageManager, and the store address their pages are read from.
 */
public class AppDatabase {
    private final Context context;

    /** The context is only kept here and used when a lookup runs, so a service may build one before it has a context. */
    public AppDatabase(Context context) {
        this.context = context;
    }

    /** The store's details address, to which a package name is appended; the system property store.url replaces it. */
    public static String getStoreUrl() {
        // The property is read on every call, so setting it later changes the next address built;
        // Apps.store uses this to point lookups at a local server.
        return System.getProperty("store.url", "https://play.google.com/store/apps/details?id=");
    }

    /** The package names of the installed apps, system apps left out. */
    public ArrayList<String> getPackageNames() {
        ArrayList<String> packageNames = new ArrayList<>();
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            // FLAG_SYSTEM is tested as a single bit, and system apps that received updates keep
            // this flag, so they are left out too.
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                packageNames.add(info.packageName);
            }
        }
        return packageNames;
    }

    /** APP_NAME gives the label, APP_VERSION the version name and APP_ICON the icon Drawable; any other key gives null. */
    public Object getAppInfo(String packageName, String key) throws PackageManager.NameNotFoundException {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
        // The key must not be null, since a switch on a null string throws NullPointerException.
        switch (key) {
            case "APP_NAME":
                return packageManager.getApplicationLabel(packageInfo.applicationInfo).toString();
            case "APP_VERSION":
                return packageInfo.versionName;
            case "APP_ICON":
                return packageManager.getApplicationIcon(packageInfo.applicationInfo);
            default:
                return null;
        }
    }

    /** The size in bytes of the app's APK file. */
    public double getSize(Context context, String packageName) throws PackageManager.NameNotFoundException {
        // Uses the context passed in, not the one kept in the field. File.length gives 0 when the
        // file cannot be read, and the long is widened to double.
        return new File(context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir).length();
    }
}
