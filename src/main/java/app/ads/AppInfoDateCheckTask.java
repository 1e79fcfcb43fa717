/*
 * Decides whether a newer release exists for the app the owning AppInfoTask's activity shows, and
 * stores the answer in that activity's updateAvailable field. The online version and both stored
 * dates are read from the shared activity; only currentVersion comes from the constructor. Dotted
 * versions are compared as AppVersion objects. The sentinel text "Varies with device" and any
 * exception fall back to comparing the activity's onlineDate and currentDate. A null or empty
 * online version leaves the answer false.
 */
package app.ads;

import android.util.Log;

import com.solvefen.software.android.phone.apps.update.checker.ui.AppInfoActivity;

import app.update.util.AppVersion;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class AppInfoDateCheckTask implements Runnable {
    public final AppInfoActivity.AppInfoTask owner;
    public final String currentVersion;

    public AppInfoDateCheckTask(final AppInfoActivity.AppInfoTask owner, final String currentVersion) {
        this.owner = owner;
        this.currentVersion = currentVersion;
    }

    @Override
    public final void run() {
        final String onlineVersion;
        // Starts false, so a null or empty online version, or two equal AppVersion objects,
        // reports no update.
        boolean updateAvailable = false;
        // The label is bound before any comparison, so it still happens when a later step throws.
        AppInfoActivity.AppInfoTask.bindLabel(this.owner, this.owner.activity.appLabel);
        AppVersion appVersionOnline;
        AppVersion appVersionCurrent;
        // Read from the shared activity at run time, not passed in, so it holds whatever the
        // activity last stored.
        onlineVersion = this.owner.activity.onlineVersion;
        final String currentVersion = this.currentVersion;
        if (onlineVersion != null) {
            try {
                if (onlineVersion.length() != 0) {
                    appVersionCurrent = new AppVersion(currentVersion);
                    appVersionOnline = new AppVersion(onlineVersion);
                    Log.i("newVersion", onlineVersion + " onlineVersion");
                    Log.i("newVersion", currentVersion + " currentVersion");
                    // Version strings that are dates replace the stored dates. A dotted version
                    // number fails the parse, keeps the stored dates and goes on to the version check.
                    try {
                        // Each parse writes straight into the activity. If the online string
                        // parses and currentVersion does not, onlineDate gets the new value while
                        // currentDate keeps its older one.
                        this.owner.activity.onlineDate = new SimpleDateFormat("MMMM dd,yyyy").parse(onlineVersion);
                        Intrinsics.checkNotNullExpressionValue(this.owner.activity.onlineDate, "SimpleDateFormat(\"MMMM d…yy\").parse(onlineVersion)");
                        this.owner.activity.currentDate = new SimpleDateFormat("MMMM dd,yyyy").parse(currentVersion);
                        Intrinsics.checkNotNullExpressionValue(this.owner.activity.currentDate, "SimpleDateFormat(\"MMMM d…y\").parse(currentVersion)");
                    } catch (final ParseException notADate) {
                        // The versions are compared below.
                    }
                    // Trimming affects only the sentinel check below; the AppVersion objects were
                    // built from the untrimmed string.
                    final String trimmedVersion = StringsKt.trim(onlineVersion).toString();
                    if (!Intrinsics.areEqual(appVersionCurrent, appVersionOnline)) {
                        if (!Intrinsics.areEqual(trimmedVersion, "Varies with device")) {
                            // An update is reported only when currentVersion ranks strictly below
                            // the online version; higher or unrelated results give false.
                            updateAvailable = appVersionCurrent.compareTo(appVersionOnline) < 0;
                        } else {
                            // Without a fixed version number the dates decide
                            final Date onlineDate = this.owner.activity.onlineDate;
                            // A date that was never set raises
                            // UninitializedPropertyAccessException. The catch below takes it,
                            // finds the same null, and raises it again out of run.
                            if (onlineDate == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("onlineDate");
                                throw null;
                            }
                            final Date currentDate = this.owner.activity.currentDate;
                            if (currentDate == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("currentDate");
                                throw null;
                            }
                            // Only a strictly later online date counts; equal dates give false.
                            updateAvailable = onlineDate.compareTo(currentDate) > 0;
                        }
                    }
                }
            } catch (final Exception e) {
                // Reached by any exception in the try, such as one from the AppVersion
                // constructor. The result then depends only on the stored dates, even when the
                // versions were equal.
                e.printStackTrace();
                // Uses whatever dates the activity already holds.
                final Date onlineDate = this.owner.activity.onlineDate;
                if (onlineDate == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("onlineDate");
                    throw null;
                }
                final Date currentDate = this.owner.activity.currentDate;
                if (currentDate == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("currentDate");
                    throw null;
                }
                updateAvailable = onlineDate.compareTo(currentDate) > 0;
            }
        }
        // Written only when no exception escaped run; otherwise the activity keeps its previous
        // value.
        this.owner.activity.updateAvailable = updateAvailable;
        Log.e("TAG", "Online date " + this.owner.activity.onlineVersion + " \n Current date lastUpdatedonPlay");
    }
}
