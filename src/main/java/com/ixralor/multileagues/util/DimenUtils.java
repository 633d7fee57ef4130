package com.ixralor.multileagues.util;

import android.content.Context;
import android.util.TypedValue;

public final class DimenUtils {
    /**
     * dp to whole pixels at the screen's density.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
