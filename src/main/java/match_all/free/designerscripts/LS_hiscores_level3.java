/*
 * Positions the high-score panel, its title label, its score list and two buttons using fractions
 * of the supplied width and height. The 600x960 variant sets bounds and text sizes with no scaling
 * call. The general variant calls LayoutBuilder.scaleAll on all views first, then applies the same
 * fractions, shrinking the text and widening btnnext. If a fixed key is absent from the map, get
 * returns null and the method fails with a NullPointerException.
 */
package match_all.free.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutBuilder.DesignerTextSizeMethod;
import anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor;

import java.util.LinkedHashMap;

public class LS_hiscores_level3 {

public static void LS_600x960_1(LinkedHashMap<String, ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.300);
views.get("pnlhiscores").vw.setLeft((int)(0d * width));
views.get("pnlhiscores").vw.setWidth((int)((1d * width) -(0d * width)));
views.get("pnlhiscores").vw.setTop((int)(0d * height));
// The panel stops at 90% of the height (864 at height 960), and every child band below ends at or
// above that line.
views.get("pnlhiscores").vw.setHeight((int)((0.90d * height) -(0d * height)));
views.get("lblscores").vw.setLeft((int)(0.05d * width));
views.get("lblscores").vw.setWidth((int)(0.9d * width));
views.get("lblscores").vw.setTop((int)(0.02d * height));
// Title band: top 2% and height 10%, which truncate to 19 and 96 at height 960.
views.get("lblscores").vw.setHeight((int)(0.1d * height));
((DesignerTextSizeMethod)views.get("lblscores").vw).setTextSize(22);
views.get("listscores").vw.setLeft((int)(0.2d * width));
views.get("listscores").vw.setWidth((int)(0.6d * width));
views.get("listscores").vw.setTop((int)(0.15d * height));
views.get("listscores").vw.setHeight((int)(0.5d * height));
// Both buttons share left 0.25 and width 0.5 in this method, so their sides are aligned and
// centred.
views.get("btndelrecords").vw.setLeft((int)(0.25d * width));
views.get("btndelrecords").vw.setWidth((int)(0.5d * width));
views.get("btndelrecords").vw.setTop((int)(0.7d * height));
views.get("btndelrecords").vw.setHeight((int)(0.07d * height));
((DesignerTextSizeMethod)views.get("btndelrecords").vw).setTextSize(20);
views.get("btnnext").vw.setLeft((int)(0.25d * width));
views.get("btnnext").vw.setWidth((int)(0.5d * width));
views.get("btnnext").vw.setTop((int)(0.8d * height));
// 0.08*960 = 76.8 becomes 76, so the next button runs from 768 to 844, inside the panel's 864.
views.get("btnnext").vw.setHeight((int)(0.08d * height));
((DesignerTextSizeMethod)views.get("btnnext").vw).setTextSize(20);
}
public static void LS_general(LinkedHashMap<String, ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.300);
// scaleAll precedes the setters, so the fractions below decide the final bounds.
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
// Left 0.15 plus width 0.7 leaves 15% on each side; at width 600 that is 90 and 420.
views.get("btnnext").vw.setLeft((int)(0.15d * width));
views.get("btnnext").vw.setWidth((int)(0.7d * width));
views.get("btnnext").vw.setTop((int)(0.8d * height));
views.get("btnnext").vw.setHeight((int)(0.08d * height));
((DesignerTextSizeMethod)views.get("btnnext").vw).setTextSize(18);
}
}
