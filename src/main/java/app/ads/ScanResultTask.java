/*
 * Handles one scanned app for a ScanningActivity.ScanTask. It reports progress, appends the app to
 * the activity's itemList and rebuilds the list view, then decides whether the package goes into
 * the activity's resultList. Nearly all state lives on the shared activity: the version and date
 * strings to compare against, the wait dialog, the isStopped flag and the target lists. Those
 * fields must be set before the task runs. The decision compares AppVersion objects, and uses the
 * parsed dates for the sentinel "Varies with device" or on any failure.
 */
package app.ads;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.solvefen.software.android.phone.apps.update.checker.R;
import com.solvefen.software.android.phone.apps.update.checker.ui.ScanningActivity;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.update.util.AppVersion;
import app.update.util.DividerDecoration;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import app.update.clicks.AppInfoAdapter;
import app.update.model.AppEntry;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class ScanResultTask implements Runnable {
    public final ScanningActivity.ScanTask owner;
    public final String packageName;
    public final String appName;
    public final String currentVersion;

    public ScanResultTask(final ScanningActivity.ScanTask owner, final String packageName, final String appName, final String currentVersion) {
        this.owner = owner;
        this.packageName = packageName;
        this.appName = appName;
        this.currentVersion = currentVersion;
    }

    @Override
    public final void run() {
        // Publishes the activity's scannedCount as it stands; this task never changes that count.
        this.owner.publishProgressValues(this.owner, new Integer[]{this.owner.activity.scannedCount});
        final String packageName = this.packageName;
        final String appName = this.appName;
        final String version = this.currentVersion;
        final String appSize = this.owner.activity.appSize;
        final ArrayList<AppEntry> arrayList = this.owner.activity.itemList;
        Intrinsics.checkNotNull(appName);
        Intrinsics.checkNotNull(packageName);
        Intrinsics.checkNotNull(version);
        Intrinsics.checkNotNull(appSize);
        // The entry is added before the isStopped check, so a stopped scan still lists the app.
        // All four strings must be non-null or checkNotNull throws.
        arrayList.add(new AppEntry(appName, packageName, version, appSize));
        final Context decorationContext = this.owner.activity.context;
        Intrinsics.checkNotNull(decorationContext);
        // Each run builds a fresh divider, with argument 2 and the color_view color, and adds it
        // to the list view.
        final DividerDecoration dividerItemDecoration = new DividerDecoration(decorationContext, 2);
        final Context context = this.owner.activity.context;
        Intrinsics.checkNotNull(context);
        dividerItemDecoration.setColor(ContextCompat.getColor(context, R.color.color_view));
        final RecyclerView appList = this.owner.activity.appList;
        Intrinsics.checkNotNull(appList);
        appList.addItemDecoration(dividerItemDecoration);
        // A new adapter over the whole itemList replaces the previous one, so the view shows every
        // entry added so far, including this one.
        this.owner.activity.adapter = new AppInfoAdapter(this.owner.activity, this.owner.activity.itemList);
        final RecyclerView resultView = this.owner.activity.appList;
        Intrinsics.checkNotNull(resultView);
        resultView.setAdapter(this.owner.activity.adapter);
        // Two version strings meet here: appVersion from the activity and currentVersion from this
        // task. The package is listed when the task's version ranks below the activity's.
        final String appVersion = this.owner.activity.currentVersion;
        final String currentVersion = this.currentVersion;
        Intrinsics.checkNotNullExpressionValue(currentVersion, "currentVersion");
        // Both date strings are required even for a stopped scan, because these checks run before
        // isStopped is read.
        final String playStoreDate = this.owner.activity.playStoreDate;
        if (playStoreDate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("playStoreDate");
            throw null;
        }
        final String versionName = this.owner.activity.date;
        if (versionName == null) {
            Intrinsics.throwUninitializedPropertyAccessException("isCurrentDate");
            throw null;
        }
        // Once stopped, nothing past this point runs: the dialog is not touched and resultList
        // gets no entry.
        if (!this.owner.activity.isStopped) {
            this.owner.activity.showStartDialog = true;
            AlertDialog versionAlert = this.owner.activity.waitDialog;
            if (versionAlert == null) {
                Intrinsics.throwUninitializedPropertyAccessException("waitDialog");
                throw null;
            }
            // The wait dialog is dismissed on every run that is not stopped, after showStartDialog
            // is set to true.
            versionAlert.dismiss();
            if (appVersion != null) {
                try {
                    // An empty activity version ends the run without any comparison.
                    if (appVersion.length() == 0) {
                        return;
                    }
                    final AppVersion appVersion2 = new AppVersion(currentVersion);
                    final AppVersion appVersion3 = new AppVersion(appVersion);
                    // A date that does not parse throws ParseException into the catch below, which
                    // then uses dates left from earlier runs. If playStoreDate parses and date
                    // does not, only installDate is fresh.
                    this.owner.activity.installDate = new SimpleDateFormat("MMMM dd,yyyy").parse(playStoreDate);
                    Intrinsics.checkNotNullExpressionValue(this.owner.activity.installDate, "SimpleDateFormat(\"MMMM d…yy\").parse(playStoreDate)");
                    this.owner.activity.updateDate = new SimpleDateFormat("MMMM dd,yyyy").parse(versionName);
                    Intrinsics.checkNotNullExpressionValue(this.owner.activity.updateDate, "SimpleDateFormat(\"MMMM d…y\").parse(currentDateApp)");
                    final String trimmedVersion = StringsKt.trim(appVersion).toString();
                    // Equal versions end the run without listing the package, even when the dates
                    // differ.
                    if (Intrinsics.areEqual(appVersion2, appVersion3)) {
                        return;
                    }
                    if (!Intrinsics.areEqual(trimmedVersion, "Varies with device")) {
                        // Listed only when the task's version ranks strictly below the activity's;
                        // this path adds nothing else.
                        if (appVersion2.compareTo(appVersion3) < 0) {
                            final ArrayList<String> resultList = this.owner.activity.resultList;
                            Intrinsics.checkNotNull(resultList);
                            // resultList is an ArrayList, so a package handled twice appears
                            // twice.
                            resultList.add(packageName);
                        }
                        return;
                    }
                    // Without a fixed version number the dates decide
                    final Date updateDate = this.owner.activity.updateDate;
                    if (updateDate == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("currentDate");
                        throw null;
                    }
                    final Date installDate = this.owner.activity.installDate;
                    if (installDate == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("onlineDate");
                        throw null;
                    }
                    // For example, an updateDate one day before installDate lists the package; the
                    // same day or later does not.
                    if (updateDate.compareTo(installDate) < 0) {
                        final ArrayList<String> resultList = this.owner.activity.resultList;
                        Intrinsics.checkNotNull(resultList);
                        resultList.add(packageName);
                    }
                } catch (final Exception e) {
                    // Reached by any exception in the try, including an AppVersion or parse
                    // failure. If either date was never set, UninitializedPropertyAccessException
                    // leaves run uncaught.
                    final Date updateDate = this.owner.activity.updateDate;
                    if (updateDate == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("currentDate");
                        throw null;
                    }
                    final Date installDate = this.owner.activity.installDate;
                    if (installDate == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("onlineDate");
                        throw null;
                    }
                    // As above, only a strictly earlier local date means an update.
                    if (updateDate.compareTo(installDate) < 0) {
                        final ArrayList<String> resultList2 = this.owner.activity.resultList;
                        Intrinsics.checkNotNull(resultList2);
                        resultList2.add(packageName);
                    }
                }
            }
        }
    }
}
