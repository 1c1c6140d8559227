// Stand-in for the B4A runtime's LayoutValues: the screen's size, from the display.
package anywheresoftware.b4a.keywords;

import android.util.DisplayMetrics;

public class LayoutValues {
    private final DisplayMetrics metrics;

    LayoutValues(DisplayMetrics metrics) {
        this.metrics = metrics;
    }

    /** The screen's diagonal in inches. */
    public double getApproximateScreenSize() {
        return Math.hypot(metrics.widthPixels, metrics.heightPixels) / metrics.densityDpi;
    }
}
