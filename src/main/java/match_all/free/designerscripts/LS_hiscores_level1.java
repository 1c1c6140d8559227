/*
 * Lays out the five views of a high-score screen (a panel, a title label, a list and two buttons)
 * as fractions of the given width and height. LS_600x960_1 sets each view's bounds directly.
 * LS_general first calls LayoutBuilder.scaleAll on the whole map, then sets the same bounds with
 * smaller text and a wider btnnext. Each view is fetched by lowercase key, so a key missing from
 * the map makes get return null and the call throw NullPointerException.
 */
package match_all.free.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutBuilder.DesignerTextSizeMethod;
import anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor;

import java.util.LinkedHashMap;

public class LS_hiscores_level1 {

public static void LS_600x960_1(LinkedHashMap<String, ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.300);
views.get("pnlhiscores").vw.setLeft((int)(0d * width));
views.get("pnlhiscores").vw.setWidth((int)((1d * width) -(0d * width)));
views.get("pnlhiscores").vw.setTop((int)(0d * height));
// Height is written as bottom edge minus top edge (0.90*height - 0), so at height 960 the panel is
// 864 pixels tall and ends at 90% of the screen.
views.get("pnlhiscores").vw.setHeight((int)((0.90d * height) -(0d * height)));
// A left of 0.05 plus a width of 0.9 leaves equal 5% margins, which centres the label; at width
// 600 it gets left 30 and width 540.
views.get("lblscores").vw.setLeft((int)(0.05d * width));
views.get("lblscores").vw.setWidth((int)(0.9d * width));
// The int cast truncates, so at height 960 a top of 0.02*960 = 19.2 becomes 19.
views.get("lblscores").vw.setTop((int)(0.02d * height));
views.get("lblscores").vw.setHeight((int)(0.1d * height));
((DesignerTextSizeMethod)views.get("lblscores").vw).setTextSize(22);
views.get("listscores").vw.setLeft((int)(0.2d * width));
views.get("listscores").vw.setWidth((int)(0.6d * width));
// The bands stack without overlap inside the panel's 0–90%: title 2–12%, list 15–65%, delete
// button 70–77%, next button 80–88%.
views.get("listscores").vw.setTop((int)(0.15d * height));
views.get("listscores").vw.setHeight((int)(0.5d * height));
views.get("btndelrecords").vw.setLeft((int)(0.25d * width));
views.get("btndelrecords").vw.setWidth((int)(0.5d * width));
views.get("btndelrecords").vw.setTop((int)(0.7d * height));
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
// scaleAll runs before the explicit setters, so the bounds set below replace whatever it gave
// these properties.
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
// btnnext spans 15% to 85% here, still centred; at width 600 that gives left 90 and width 420,
// against 150 and 300 in the other method.
views.get("btnnext").vw.setLeft((int)(0.15d * width));
views.get("btnnext").vw.setWidth((int)(0.7d * width));
views.get("btnnext").vw.setTop((int)(0.8d * height));
views.get("btnnext").vw.setHeight((int)(0.08d * height));
((DesignerTextSizeMethod)views.get("btnnext").vw).setTextSize(18);
}
}
