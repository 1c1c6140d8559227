/*
 * Sizes and places a high-score panel, its label, its list and two buttons from fractions of width
 * and height. LS_600x960_1 writes the bounds directly. LS_general runs LayoutBuilder.scaleAll over
 * the map first, then writes the same bounds, with text sizes 20, 16 and 18 and btnnext widened to
 * 70%. Views are looked up by hard-coded lowercase keys, so any missing key yields null and a
 * NullPointerException.
 */
package match_all.free.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutBuilder.DesignerTextSizeMethod;
import anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor;

import java.util.LinkedHashMap;

public class LS_hiscores_level4 {

public static void LS_600x960_1(LinkedHashMap<String, ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.300);
// Panel origin is 0,0 and its width equals the full width, since 1*width - 0*width = width.
views.get("pnlhiscores").vw.setLeft((int)(0d * width));
views.get("pnlhiscores").vw.setWidth((int)((1d * width) -(0d * width)));
views.get("pnlhiscores").vw.setTop((int)(0d * height));
views.get("pnlhiscores").vw.setHeight((int)((0.90d * height) -(0d * height)));
views.get("lblscores").vw.setLeft((int)(0.05d * width));
views.get("lblscores").vw.setWidth((int)(0.9d * width));
views.get("lblscores").vw.setTop((int)(0.02d * height));
// At 600 by 960 the label takes left 30, width 540, top 19 (from 19.2 after truncation) and height
// 96.
views.get("lblscores").vw.setHeight((int)(0.1d * height));
((DesignerTextSizeMethod)views.get("lblscores").vw).setTextSize(22);
views.get("listscores").vw.setLeft((int)(0.2d * width));
views.get("listscores").vw.setWidth((int)(0.6d * width));
views.get("listscores").vw.setTop((int)(0.15d * height));
// The list occupies 15% to 65% of the height, clear of the title band above (ending at 12%) and
// the delete button below (starting at 70%).
views.get("listscores").vw.setHeight((int)(0.5d * height));
views.get("btndelrecords").vw.setLeft((int)(0.25d * width));
views.get("btndelrecords").vw.setWidth((int)(0.5d * width));
views.get("btndelrecords").vw.setTop((int)(0.7d * height));
// Casting to int drops the fraction, so 0.07*960 = 67.2 gives a 67-pixel button.
views.get("btndelrecords").vw.setHeight((int)(0.07d * height));
((DesignerTextSizeMethod)views.get("btndelrecords").vw).setTextSize(20);
views.get("btnnext").vw.setLeft((int)(0.25d * width));
views.get("btnnext").vw.setWidth((int)(0.5d * width));
views.get("btnnext").vw.setTop((int)(0.8d * height));
views.get("btnnext").vw.setHeight((int)(0.08d * height));
((DesignerTextSizeMethod)views.get("btnnext").vw).setTextSize(20);
}
public static void LS_general(LinkedHashMap<String, ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.300);
// The bounds set after this call replace those produced by scaling, because they run later.
LayoutBuilder.scaleAll(views);
views.get("pnlhiscores").vw.setLeft((int)(0d * width));
views.get("pnlhiscores").vw.setWidth((int)((1d * width) -(0d * width)));
views.get("pnlhiscores").vw.setTop((int)(0d * height));
views.get("pnlhiscores").vw.setHeight((int)((0.90d * height) -(0d * height)));
views.get("lblscores").vw.setLeft((int)(0.05d * width));
views.get("lblscores").vw.setWidth((int)(0.9d * width));
views.get("lblscores").vw.setTop((int)(0.02d * height));
views.get("lblscores").vw.setHeight((int)(0.1d * height));
((DesignerTextSizeMethod)views.get("lblscores").vw).setTextSize(20);
views.get("listscores").vw.setLeft((int)(0.2d * width));
views.get("listscores").vw.setWidth((int)(0.6d * width));
views.get("listscores").vw.setTop((int)(0.15d * height));
views.get("listscores").vw.setHeight((int)(0.5d * height));
views.get("btndelrecords").vw.setLeft((int)(0.25d * width));
views.get("btndelrecords").vw.setWidth((int)(0.5d * width));
views.get("btndelrecords").vw.setTop((int)(0.7d * height));
views.get("btndelrecords").vw.setHeight((int)(0.07d * height));
((DesignerTextSizeMethod)views.get("btndelrecords").vw).setTextSize(16);
// The next button starts at 15% and spans 70%, centred; at width 600 that is left 90 and width
// 420.
views.get("btnnext").vw.setLeft((int)(0.15d * width));
views.get("btnnext").vw.setWidth((int)(0.7d * width));
views.get("btnnext").vw.setTop((int)(0.8d * height));
views.get("btnnext").vw.setHeight((int)(0.08d * height));
((DesignerTextSizeMethod)views.get("btnnext").vw).setTextSize(18);
}
}
