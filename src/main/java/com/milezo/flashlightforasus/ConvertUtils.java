/*
 * Scales a dp length by the display density to get pixels.
 */
package com.milezo.flashlightforasus;

import android.content.Context;

public class ConvertUtils {

    public static float convertDpToPixel(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
