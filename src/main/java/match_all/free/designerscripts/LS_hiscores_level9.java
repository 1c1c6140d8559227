/*
 * Assigns pixel bounds to five named views by multiplying fixed fractions by the width and height
 * arguments, then sets text sizes on three of those views through a cast to
 * DesignerTextSizeMethod. LS_600x960_1 sets only the scale rate before assigning bounds.
 * LS_general also runs scaleAll first, and differs in btnnext's span and in its text sizes. Each
 * views.get needs its key present; otherwise a NullPointerException follows.
 */
package match_all.free.designerscripts;

//level 9
public class LS_hiscores_level9 {
/**
 * At width 1080 and height 1920: lblscores 54,38 972x192, listscores 216,288 648x960,
 * btndelrecords 270,1344 540x134 and btnnext 270,1536 540x153. A zero width or height makes every
 * box along that axis zero.
 */
public static void LS_600x960_1(java.util.LinkedHashMap<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views,
int width, int height, float scale) {
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
views.get("pnlhiscores").vw.setLeft((int)(0d * width));
views.get("pnlhiscores").vw.setWidth((int)((1d) * width  - 0d * width));
views.get("pnlhiscores").vw.setTop((int)(0d * height));
// The panel's bottom is 0.9*height, and btnnext, the lowest box, ends at 0.88*height, so the five
// boxes stack inside that span.
views.get("pnlhiscores").vw.setHeight((int)((0.9d) * height  - 0d * height));
views.get("lblscores").vw.setLeft((int)(0.05d * width));
views.get("lblscores").vw.setWidth((int)((0.9d) * width));
views.get("lblscores").vw.setTop((int)(0.02d * height));
views.get("lblscores").vw.setHeight((int)((0.1d) * height));
((anywheresoftware.b4a.keywords.LayoutBuilder.DesignerTextSizeMethod)views.get("lblscores").vw).setTextSize(22);
views.get("listscores").vw.setLeft((int)(0.2d * width));
views.get("listscores").vw.setWidth((int)((0.6d) * width));
views.get("listscores").vw.setTop((int)(0.15d * height));
views.get("listscores").vw.setHeight((int)((0.5d) * height));
views.get("btndelrecords").vw.setLeft((int)(0.25d * width));
views.get("btndelrecords").vw.setWidth((int)((0.5d) * width));
views.get("btndelrecords").vw.setTop((int)(0.7d * height));
// Truncation can shrink small sizes noticeably; at height 100 this button is 7 high and btnnext is
// 8.
views.get("btndelrecords").vw.setHeight((int)((0.07d) * height));
((anywheresoftware.b4a.keywords.LayoutBuilder.DesignerTextSizeMethod)views.get("btndelrecords").vw).setTextSize(20);
views.get("btnnext").vw.setLeft((int)(0.25d * width));
views.get("btnnext").vw.setWidth((int)((0.5d) * width));
views.get("btnnext").vw.setTop((int)(0.8d * height));
views.get("btnnext").vw.setHeight((int)((0.08d) * height));
((anywheresoftware.b4a.keywords.LayoutBuilder.DesignerTextSizeMethod)views.get("btnnext").vw).setTextSize(20);
}
public static void LS_general(java.util.LinkedHashMap<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views,
int width, int height, float scale) {
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
// scaleAll comes before the bounds below, which then set the final position and size of each of
// these five views.
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(views);
views.get("pnlhiscores").vw.setLeft((int)(0d * width));
views.get("pnlhiscores").vw.setWidth((int)((1d) * width  - 0d * width));
views.get("pnlhiscores").vw.setTop((int)(0d * height));
views.get("pnlhiscores").vw.setHeight((int)((0.9d) * height  - 0d * height));
views.get("lblscores").vw.setLeft((int)(0.05d * width));
views.get("lblscores").vw.setWidth((int)((0.9d) * width));
views.get("lblscores").vw.setTop((int)(0.02d * height));
views.get("lblscores").vw.setHeight((int)((0.1d) * height));
((anywheresoftware.b4a.keywords.LayoutBuilder.DesignerTextSizeMethod)views.get("lblscores").vw).setTextSize(20);
views.get("listscores").vw.setLeft((int)(0.2d * width));
views.get("listscores").vw.setWidth((int)((0.6d) * width));
views.get("listscores").vw.setTop((int)(0.15d * height));
views.get("listscores").vw.setHeight((int)((0.5d) * height));
views.get("btndelrecords").vw.setLeft((int)(0.25d * width));
views.get("btndelrecords").vw.setWidth((int)((0.5d) * width));
views.get("btndelrecords").vw.setTop((int)(0.7d * height));
views.get("btndelrecords").vw.setHeight((int)((0.07d) * height));
((anywheresoftware.b4a.keywords.LayoutBuilder.DesignerTextSizeMethod)views.get("btndelrecords").vw).setTextSize(16);
// This box spans 162 to 918 at width 1080, wider than the 270 to 810 span in LS_600x960_1.
views.get("btnnext").vw.setLeft((int)(0.15d * width));
views.get("btnnext").vw.setWidth((int)((0.7d) * width));
views.get("btnnext").vw.setTop((int)(0.8d * height));
// The text sizes here are 20, 16 and 18, against 22, 20 and 20 in the first method.
views.get("btnnext").vw.setHeight((int)((0.08d) * height));
((anywheresoftware.b4a.keywords.LayoutBuilder.DesignerTextSizeMethod)views.get("btnnext").vw).setTextSize(18);
}
}
