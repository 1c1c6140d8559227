/*
 * Sizes and places a fixed set of named views, computing each edge as a fraction of the available
 * width or height and truncating it to whole pixels. Three static methods take the same map of
 * view wrappers keyed by lower-case name, plus the width and height to fill. Each method looks up
 * every view by name, sets its left, width, top and height, and sets the text size of three
 * labels. All three give every view the same geometry; they differ only in two label text sizes
 * and in whether the whole map is scaled first.
 */
package match_all.free.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutBuilder.DesignerTextSizeMethod;
import anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor;

import java.util.LinkedHashMap;

public class LS_main_l { 

/**
 * Every key used below must be present in views: get returns null for an absent key, and the
 * following .vw dereference then throws NullPointerException before later views are placed.
 */
public static void LS_320x480_1 (LinkedHashMap<String, ViewWrapperAndAnchor> views, int width, int height, float scale) {
// Sets the LayoutBuilder scale rate to 0.3 at the start; this method applies no whole-map scaling
// after it.
LayoutBuilder.setScaleRate(0.3);
// Full-size views use the form right minus left, here 1.0 times width minus 0, so wv1 and
// pnlsplash cover the whole area; with width 320 and height 480 each is 320 by 480 at the origin.
views.get("wv1").vw.setLeft((int)((0d * width)));
views.get("wv1").vw.setWidth((int)((1d * width) - (0d * width)));
views.get("wv1").vw.setTop((int)((0d * height)));
views.get("wv1").vw.setHeight((int)((1d * height) - (0d * height)));
views.get("pnlsplash").vw.setLeft((int)((0d * width)));
views.get("pnlsplash").vw.setWidth((int)((1d * width) - (0d * width)));
views.get("pnlsplash").vw.setTop((int)((0d * height)));
views.get("pnlsplash").vw.setHeight((int)((1d * height) - (0d * height)));
// The cast truncates after multiplying, so each fraction loses its remainder: with width 320, left
// is 0.08*320 = 25.6 → 25 and width is 0.84*320 = 268.8 → 268, which centres lblsplash with a
// margin of 0.08 on each side.
views.get("lblsplash").vw.setLeft((int)((0.08d * width)));
views.get("lblsplash").vw.setWidth((int)((0.84d * width)));
views.get("lblsplash").vw.setTop((int)((0.25d * height)));
views.get("lblsplash").vw.setHeight((int)((0.5d * height)));
// lblsplash2 spans 0.2 to 0.8 of the width, also centred, and overlaps the upper part of lblsplash
// (0.28 to 0.53 of the height against 0.25 to 0.75). Its text size is then set to 36 through a
// cast that throws ClassCastException if the wrapped view does not implement
// DesignerTextSizeMethod.
views.get("lblsplash2").vw.setLeft((int)((0.2d * width)));
views.get("lblsplash2").vw.setWidth((int)((0.6d * width)));
views.get("lblsplash2").vw.setTop((int)((0.28d * height)));
views.get("lblsplash2").vw.setHeight((int)((0.25d * height)));
((DesignerTextSizeMethod)views.get("lblsplash2").vw).setTextSize(36f);
// The four images sit in the corners, each 0.32 of the width and 0.18 of the height: 0.68 plus
// 0.32 reaches the right edge exactly, and the bottom pair starts at 0.8 and ends at 0.98, just
// short of the bottom.
views.get("imgsplash1").vw.setLeft((int)((0.68d * width)));
views.get("imgsplash1").vw.setWidth((int)((0.32d * width)));
views.get("imgsplash1").vw.setTop((int)((0d * height)));
views.get("imgsplash1").vw.setHeight((int)((0.18d * height)));
views.get("imgsplash2").vw.setLeft((int)((0d * width)));
views.get("imgsplash2").vw.setWidth((int)((0.32d * width)));
views.get("imgsplash2").vw.setTop((int)((0d * height)));
views.get("imgsplash2").vw.setHeight((int)((0.18d * height)));
views.get("imgsplash3").vw.setLeft((int)((0d * width)));
views.get("imgsplash3").vw.setWidth((int)((0.32d * width)));
views.get("imgsplash3").vw.setTop((int)((0.8d * height)));
views.get("imgsplash3").vw.setHeight((int)((0.18d * height)));
views.get("imgsplash4").vw.setLeft((int)((0.68d * width)));
views.get("imgsplash4").vw.setWidth((int)((0.32d * width)));
views.get("imgsplash4").vw.setTop((int)((0.8d * height)));
views.get("imgsplash4").vw.setHeight((int)((0.18d * height)));
// lblrights fills the horizontal gap between the bottom corner images, 0.32 to 0.68. It has the
// same top of 0.8 but is only 0.1 tall.
views.get("lblrights").vw.setLeft((int)((0.32d * width)));
views.get("lblrights").vw.setWidth((int)((0.36d * width)));
views.get("lblrights").vw.setTop((int)((0.8d * height)));
views.get("lblrights").vw.setHeight((int)((0.1d * height)));
((DesignerTextSizeMethod)views.get("lblrights").vw).setTextSize(12f);
// pnl1 keeps the full width but stops at 0.9 of the height; with height 480 that is 432.
views.get("pnl1").vw.setLeft((int)((0d * width)));
views.get("pnl1").vw.setWidth((int)((1d * width) - (0d * width)));
views.get("pnl1").vw.setTop((int)((0d * height)));
views.get("pnl1").vw.setHeight((int)((0.9d * height) - (0d * height)));
views.get("lbltitle").vw.setLeft((int)((0d * width)));
views.get("lbltitle").vw.setWidth((int)((1d * width)));
views.get("lbltitle").vw.setTop((int)((0.05d * height)));
views.get("lbltitle").vw.setHeight((int)((0.15d * height)));
views.get("swplay").vw.setLeft((int)((0.35d * width)));
views.get("swplay").vw.setWidth((int)((0.3d * width)));
views.get("swplay").vw.setTop((int)((0.4d * height)));
views.get("swplay").vw.setHeight((int)((0.1d * height)));
views.get("lbllink2").vw.setLeft((int)((0.1d * width)));
views.get("lbllink2").vw.setWidth((int)((0.8d * width)));
views.get("lbllink2").vw.setTop((int)((0.7d * height)));
views.get("lbllink2").vw.setHeight((int)((0.07d * height)));
((DesignerTextSizeMethod)views.get("lbllink2").vw).setTextSize(14f);
views.get("wobblemenu1").vw.setLeft((int)((0d * width)));
views.get("wobblemenu1").vw.setWidth((int)((1d * width) - (0d * width)));
views.get("wobblemenu1").vw.setTop((int)((0.8d * height)));
// The height is one difference of exact products, truncated once: with height 480, 0.87*480 minus
// 0.8*480 is about 33.6 and gives 33 under a top of 384. The band ends at 0.87, inside pnl1's 0.9.
views.get("wobblemenu1").vw.setHeight((int)((0.87d * height) - (0.8d * height)));
} 

/**
 * Places every view exactly as LS_320x480_1 does. The only changes are larger text sizes: 14
 * instead of 12 for lblrights and 16 instead of 14 for lbllink2. A change to any position has to
 * be repeated in all three methods to keep them matching.
 */
public static void LS_600x960_1 (LinkedHashMap<String, ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
views.get("wv1").vw.setLeft((int)((0d * width)));
views.get("wv1").vw.setWidth((int)((1d * width) - (0d * width)));
views.get("wv1").vw.setTop((int)((0d * height)));
views.get("wv1").vw.setHeight((int)((1d * height) - (0d * height)));
views.get("pnlsplash").vw.setLeft((int)((0d * width)));
views.get("pnlsplash").vw.setWidth((int)((1d * width) - (0d * width)));
views.get("pnlsplash").vw.setTop((int)((0d * height)));
views.get("pnlsplash").vw.setHeight((int)((1d * height) - (0d * height)));
views.get("lblsplash").vw.setLeft((int)((0.08d * width)));
views.get("lblsplash").vw.setWidth((int)((0.84d * width)));
views.get("lblsplash").vw.setTop((int)((0.25d * height)));
views.get("lblsplash").vw.setHeight((int)((0.5d * height)));
views.get("lblsplash2").vw.setLeft((int)((0.2d * width)));
views.get("lblsplash2").vw.setWidth((int)((0.6d * width)));
views.get("lblsplash2").vw.setTop((int)((0.28d * height)));
views.get("lblsplash2").vw.setHeight((int)((0.25d * height)));
((DesignerTextSizeMethod)views.get("lblsplash2").vw).setTextSize(36f);
views.get("imgsplash1").vw.setLeft((int)((0.68d * width)));
views.get("imgsplash1").vw.setWidth((int)((0.32d * width)));
views.get("imgsplash1").vw.setTop((int)((0d * height)));
views.get("imgsplash1").vw.setHeight((int)((0.18d * height)));
views.get("imgsplash2").vw.setLeft((int)((0d * width)));
views.get("imgsplash2").vw.setWidth((int)((0.32d * width)));
views.get("imgsplash2").vw.setTop((int)((0d * height)));
views.get("imgsplash2").vw.setHeight((int)((0.18d * height)));
views.get("imgsplash3").vw.setLeft((int)((0d * width)));
views.get("imgsplash3").vw.setWidth((int)((0.32d * width)));
views.get("imgsplash3").vw.setTop((int)((0.8d * height)));
views.get("imgsplash3").vw.setHeight((int)((0.18d * height)));
views.get("imgsplash4").vw.setLeft((int)((0.68d * width)));
views.get("imgsplash4").vw.setWidth((int)((0.32d * width)));
views.get("imgsplash4").vw.setTop((int)((0.8d * height)));
views.get("imgsplash4").vw.setHeight((int)((0.18d * height)));
views.get("lblrights").vw.setLeft((int)((0.32d * width)));
views.get("lblrights").vw.setWidth((int)((0.36d * width)));
views.get("lblrights").vw.setTop((int)((0.8d * height)));
views.get("lblrights").vw.setHeight((int)((0.1d * height)));
((DesignerTextSizeMethod)views.get("lblrights").vw).setTextSize(14f);
views.get("pnl1").vw.setLeft((int)((0d * width)));
views.get("pnl1").vw.setWidth((int)((1d * width) - (0d * width)));
views.get("pnl1").vw.setTop((int)((0d * height)));
views.get("pnl1").vw.setHeight((int)((0.9d * height) - (0d * height)));
views.get("lbltitle").vw.setLeft((int)((0d * width)));
views.get("lbltitle").vw.setWidth((int)((1d * width)));
views.get("lbltitle").vw.setTop((int)((0.05d * height)));
views.get("lbltitle").vw.setHeight((int)((0.15d * height)));
views.get("swplay").vw.setLeft((int)((0.35d * width)));
views.get("swplay").vw.setWidth((int)((0.3d * width)));
views.get("swplay").vw.setTop((int)((0.4d * height)));
views.get("swplay").vw.setHeight((int)((0.1d * height)));
views.get("lbllink2").vw.setLeft((int)((0.1d * width)));
views.get("lbllink2").vw.setWidth((int)((0.8d * width)));
views.get("lbllink2").vw.setTop((int)((0.7d * height)));
views.get("lbllink2").vw.setHeight((int)((0.07d * height)));
((DesignerTextSizeMethod)views.get("lbllink2").vw).setTextSize(16f);
views.get("wobblemenu1").vw.setLeft((int)((0d * width)));
views.get("wobblemenu1").vw.setWidth((int)((1d * width) - (0d * width)));
views.get("wobblemenu1").vw.setTop((int)((0.8d * height)));
views.get("wobblemenu1").vw.setHeight((int)((0.87d * height) - (0.8d * height)));
} 

/**
 * Uses the same geometry and text sizes as LS_320x480_1, but scales the whole map before placing
 * anything.
 */
public static void LS_general (LinkedHashMap<String, ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
// scaleAll runs before the placements. As a result, the fraction-based position, size and three
// text sizes written below are the last values set for each of those properties.
LayoutBuilder.scaleAll(views);
views.get("wv1").vw.setLeft((int)((0d * width)));
views.get("wv1").vw.setWidth((int)((1d * width) - (0d * width)));
views.get("wv1").vw.setTop((int)((0d * height)));
views.get("wv1").vw.setHeight((int)((1d * height) - (0d * height)));
views.get("pnlsplash").vw.setLeft((int)((0d * width)));
views.get("pnlsplash").vw.setWidth((int)((1d * width) - (0d * width)));
views.get("pnlsplash").vw.setTop((int)((0d * height)));
views.get("pnlsplash").vw.setHeight((int)((1d * height) - (0d * height)));
views.get("lblsplash").vw.setLeft((int)((0.08d * width)));
views.get("lblsplash").vw.setWidth((int)((0.84d * width)));
views.get("lblsplash").vw.setTop((int)((0.25d * height)));
views.get("lblsplash").vw.setHeight((int)((0.5d * height)));
views.get("lblsplash2").vw.setLeft((int)((0.2d * width)));
views.get("lblsplash2").vw.setWidth((int)((0.6d * width)));
views.get("lblsplash2").vw.setTop((int)((0.28d * height)));
views.get("lblsplash2").vw.setHeight((int)((0.25d * height)));
((DesignerTextSizeMethod)views.get("lblsplash2").vw).setTextSize(36f);
views.get("imgsplash1").vw.setLeft((int)((0.68d * width)));
views.get("imgsplash1").vw.setWidth((int)((0.32d * width)));
views.get("imgsplash1").vw.setTop((int)((0d * height)));
views.get("imgsplash1").vw.setHeight((int)((0.18d * height)));
views.get("imgsplash2").vw.setLeft((int)((0d * width)));
views.get("imgsplash2").vw.setWidth((int)((0.32d * width)));
views.get("imgsplash2").vw.setTop((int)((0d * height)));
views.get("imgsplash2").vw.setHeight((int)((0.18d * height)));
views.get("imgsplash3").vw.setLeft((int)((0d * width)));
views.get("imgsplash3").vw.setWidth((int)((0.32d * width)));
views.get("imgsplash3").vw.setTop((int)((0.8d * height)));
views.get("imgsplash3").vw.setHeight((int)((0.18d * height)));
views.get("imgsplash4").vw.setLeft((int)((0.68d * width)));
views.get("imgsplash4").vw.setWidth((int)((0.32d * width)));
views.get("imgsplash4").vw.setTop((int)((0.8d * height)));
views.get("imgsplash4").vw.setHeight((int)((0.18d * height)));
views.get("lblrights").vw.setLeft((int)((0.32d * width)));
views.get("lblrights").vw.setWidth((int)((0.36d * width)));
views.get("lblrights").vw.setTop((int)((0.8d * height)));
views.get("lblrights").vw.setHeight((int)((0.1d * height)));
((DesignerTextSizeMethod)views.get("lblrights").vw).setTextSize(12f);
views.get("pnl1").vw.setLeft((int)((0d * width)));
views.get("pnl1").vw.setWidth((int)((1d * width) - (0d * width)));
views.get("pnl1").vw.setTop((int)((0d * height)));
views.get("pnl1").vw.setHeight((int)((0.9d * height) - (0d * height)));
views.get("lbltitle").vw.setLeft((int)((0d * width)));
views.get("lbltitle").vw.setWidth((int)((1d * width)));
views.get("lbltitle").vw.setTop((int)((0.05d * height)));
views.get("lbltitle").vw.setHeight((int)((0.15d * height)));
views.get("swplay").vw.setLeft((int)((0.35d * width)));
views.get("swplay").vw.setWidth((int)((0.3d * width)));
views.get("swplay").vw.setTop((int)((0.4d * height)));
views.get("swplay").vw.setHeight((int)((0.1d * height)));
views.get("lbllink2").vw.setLeft((int)((0.1d * width)));
views.get("lbllink2").vw.setWidth((int)((0.8d * width)));
views.get("lbllink2").vw.setTop((int)((0.7d * height)));
views.get("lbllink2").vw.setHeight((int)((0.07d * height)));
((DesignerTextSizeMethod)views.get("lbllink2").vw).setTextSize(14f);
views.get("wobblemenu1").vw.setLeft((int)((0d * width)));
views.get("wobblemenu1").vw.setWidth((int)((1d * width) - (0d * width)));
views.get("wobblemenu1").vw.setTop((int)((0.8d * height)));
views.get("wobblemenu1").vw.setHeight((int)((0.87d * height) - (0.8d * height)));
} 
}
