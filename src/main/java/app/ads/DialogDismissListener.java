/*
 * Sets the main activity's content layout back to full opacity (alpha 1.0) whenever the dialog
 * this listener is registered on is dismissed.
 */
package app.ads;

import android.content.DialogInterface;
import android.view.ViewGroup;

import com.solvefen.software.android.phone.apps.update.checker.ui.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final MainActivity activity;

    public DialogDismissListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        // Reached through MainActivity's static getBinding, so the binding must exist when the
        // dialog closes.
        final ViewGroup viewGroup = MainActivity.getBinding(activity).contentLayout;
        Intrinsics.checkNotNullExpressionValue(viewGroup, "binding.mainContent");
        viewGroup.setAlpha(1.0f);
    }
}
