/*
 * Stand-in for the support library's ResourcesCompat (not served by any registry here): the one
 * member the app calls, handed on to the platform.
 */
package android.support.v4.content.res;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class ResourcesCompat {
    private ResourcesCompat() {
    }

    public static Drawable getDrawable(Resources res, int id, Resources.Theme theme) {
        // No pre-API-21 fallback, unlike the library.
        return res.getDrawable(id, theme);
    }
}
