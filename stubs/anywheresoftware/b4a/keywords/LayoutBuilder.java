// Stand-in for the B4A runtime's LayoutBuilder: what the designer scripts (designerscripts.LS_*)
// call to place and scale a layout's views.
package anywheresoftware.b4a.keywords;

import anywheresoftware.b4a.objects.ViewWrapper;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;

public class LayoutBuilder {
    private static double scaleRate;
    static int screenWidth, screenHeight;
    static float screenScale = 1;

    public interface DesignerTextSizeMethod {
        void setTextSize(float size);

        float getTextSize();
    }

    public static class ViewWrapperAndAnchor {
        public ViewWrapper<?> vw;

        public ViewWrapperAndAnchor(ViewWrapper<?> vw) {
            this.vw = vw;
        }
    }

    public static void setScreen(int width, int height, float scale) {
        screenWidth = width;
        screenHeight = height;
        screenScale = scale;
    }

    /** The script's variant (LS_<width>x<height>_<scale>) that is nearest to the screen, or null. */
    public static Method closestVariant(Class<?> script, int width, int height) {
        Method best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Method m : script.getMethods()) {
            String[] parts = m.getName().split("[_x]");
            if (parts.length == 4 && parts[0].equals("LS")) {
                double scale = Double.parseDouble(parts[3]);
                double distance = Math.abs(width / screenScale - Integer.parseInt(parts[1]) / scale)
                        + Math.abs(height / screenScale - Integer.parseInt(parts[2]) / scale);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = m;
                }
            }
        }
        return best;
    }

    public static void setScaleRate(double rate) {
        scaleRate = rate;
    }

    /** Scales every view's bounds and text size to the screen, against the 320 x 480 standard. */
    public static void scaleAll(LinkedHashMap<String, ViewWrapperAndAnchor> views) {
        double delta = (screenWidth + screenHeight) / screenScale / (320.0 + 480.0) - 1;
        double factor = 1 + scaleRate * delta;
        for (ViewWrapperAndAnchor v : views.values()) {
            ViewWrapper<?> w = v.vw;
            w.setLeft((int) (w.getLeft() * factor));
            w.setTop((int) (w.getTop() * factor));
            w.setWidth((int) (w.getWidth() * factor));
            w.setHeight((int) (w.getHeight() * factor));
            if (w instanceof DesignerTextSizeMethod) {
                DesignerTextSizeMethod t = (DesignerTextSizeMethod) w;
                t.setTextSize((float) (t.getTextSize() * factor));
            }
        }
    }
}
