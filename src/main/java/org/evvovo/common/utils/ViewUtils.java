package org.evvovo.common.utils;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {
    public static void enableView(View view, boolean enable) {
        view.setEnabled(enable);
    }

    /**
     * Takes the view out of its parent; a view that is null or has no parent is left as it is.
     */
    public static void removeView(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
