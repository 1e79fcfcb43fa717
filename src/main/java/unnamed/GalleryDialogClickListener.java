/*
 * Handles a button click for an AdActivity: mode 1 just dismisses its alert dialog, while mode 0
 * cancels the dialog and then finishes the activity together with every activity below it in the
 * task.
 */
package unnamed;

import android.view.View;

import app.ads.AdActivity;

public final class GalleryDialogClickListener implements View.OnClickListener {
    public final Object target;
    public final int mode;

    @Override
    public final void onClick(View view2) {
        int n = this.mode;
        if (n != 0) {
            if (n != 1) {
                // Any mode other than 0 or 1 ends in a NullPointerException, because throwing null
                // does so.
                throw null;
            }
            ((AdActivity)this.target).getAlertDialog().dismiss();
            return;
        }
        ((AdActivity)this.target).getAlertDialog().cancel();
        ((AdActivity)this.target).finishAffinity();
    }

    public GalleryDialogClickListener(int n, Object object) {
        this.mode = n;
        this.target = object;
    }
}
