/*
 * Handles a button click for a MainActivity. Mode 1 dismisses its alert dialog and finishes the
 * task's activities. Mode 0 cancels the dialog, stores "isClicked" as true through the activity's
 * preference manager, then dismisses the dialog.
 */
package unnamed;

import android.view.View;

import com.solvefen.software.android.phone.apps.update.checker.ui.MainActivity;

public final class MainActivityDialogClickListener implements View.OnClickListener {
    /**
     * Cast to MainActivity on every click, so any other object leads to a ClassCastException
     * there.
     */
    public final Object target;
    public final int mode;

    @Override
    public final void onClick(View view2) {
        int n = this.mode;
        if (n != 0) {
            if (n != 1) {
                // Any other mode throws a NullPointerException.
                throw null;
            }
            ((MainActivity)this.target).getAlertDialog().dismiss();
            ((MainActivity)this.target).finishAffinity();
            return;
        }
        ((MainActivity)this.target).getAlertDialog().cancel();
        ((MainActivity)this.target).getPrefManager().putBoolean("isClicked", true);
        ((MainActivity)this.target).getAlertDialog().dismiss();
    }

    public MainActivityDialogClickListener(int n, Object object) {
        this.mode = n;
        this.target = object;
    }
}
