/*
 * Wraps the root layout of a list row; the appIcon argument is accepted but not kept.
 */
package app.update.layout;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ItemBinding {
    public final ConstraintLayout rootLayout;

    public ItemBinding(ConstraintLayout rootLayout, ImageView appIcon) {
        this.rootLayout = rootLayout;
    }
}
