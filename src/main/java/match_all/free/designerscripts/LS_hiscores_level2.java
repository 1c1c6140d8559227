/*
 * Places the same five high-score views as fractions of the width and height passed in.
 * LS_600x960_1 applies the bounds and text sizes as given. LS_general scales every view with
 * LayoutBuilder.scaleAll first, then sets the bounds again, with text sizes of 20, 16 and 18 and a
 * 70%-wide btnnext. Every lookup uses a fixed lowercase key, so the map must hold pnlhiscores,
 * lblscores, listscores, btndelrecords and btnnext, or a NullPointerException follows.
 */
package match_all.free.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutBuilder.DesignerTextSizeMethod;
import anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor;

import java.util.LinkedHashMap;

public class LS_hiscores_level2 {

public static void LS_600x960_1(LinkedHashMap<String, ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.300);
views.get("pnlhiscores").vw.setLeft((int)(0d * width));
// The width is right edge minus left edge (1*width - 0), so the panel covers the full width.
views.get("pnlhiscores").vw.setWidth((int)((1d * width) -(0d * width)));
views.get("pnlhiscores").vw.setTop((int)(0d * height));
views.get("pnlhiscores").vw.setHeight((int)((0.90d * height) -(0d * height)));
views.get("lblscores").vw.setLeft((int)(0.05d * width));
views.get("lblscores").vw.setWidth((int)(0.9d * width));
views.get("lblscores").vw.setTop((int)(0.02d * height));
views.get("lblscores").vw.setHeight((int)(0.1d * height));
((DesignerTextSizeMethod)views.get("lblscores").vw).setTextSize(22);
// Left 0.2 and width 0.6 leave 20% on each side; at 600 by 960 the list is 360 wide at left 120,
// with top 144 and height 480.
views.get("listscores").vw.setLeft((int)(0.2d * width));
views.get("listscores").vw.setWidth((int)(0.6d * width));
views.get("listscores").vw.setTop((int)(0.15d * height));
views.get("listscores").vw.setHeight((int)(0.5d * height));
views.get("btndelrecords").vw.setLeft((int)(0.25d * width));
views.get("btndelrecords").vw.setWidth((int)(0.5d * width));
views.get("btndelrecords").vw.setTop((int)(0.7d * height));
// 0.07*960 = 67.2 truncates to 67 pixels, because the cast drops the fraction.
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
// Scaling is applied to every view before the explicit setters, which then overwrite the position
// and size values.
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
// The left edge moves from 0.25 to 0.15 and the width grows from 0.5 to 0.7, so the button stays
// centred but spans 70% of the width.
views.get("btnnext").vw.setLeft((int)(0.15d * width));
views.get("btnnext").vw.setWidth((int)(0.7d * width));
views.get("btnnext").vw.setTop((int)(0.8d * height));
views.get("btnnext").vw.setHeight((int)(0.08d * height));
((DesignerTextSizeMethod)views.get("btnnext").vw).setTextSize(18);
}
}
