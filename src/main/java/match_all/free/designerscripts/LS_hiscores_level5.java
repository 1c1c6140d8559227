/*
 * Arranges the high-score screen's panel, title label, score list and two buttons as fractions of
 * the given width and height. LS_600x960_1 sets bounds and text sizes without scaling. LS_general
 * applies LayoutBuilder.scaleAll to all views first, then sets the same fractions, with smaller
 * text and a btnnext that spans 70% of the width. The map must contain each lowercase key used, or
 * get returns null and a NullPointerException is thrown.
 */
package match_all.free.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutBuilder.DesignerTextSizeMethod;
import anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor;

import java.util.LinkedHashMap;

public class LS_hiscores_level5 {

public static void LS_600x960_1(LinkedHashMap<String, ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.300);
views.get("pnlhiscores").vw.setLeft((int)(0d * width));
views.get("pnlhiscores").vw.setWidth((int)((1d * width) -(0d * width)));
views.get("pnlhiscores").vw.setTop((int)(0d * height));
// The panel ends at 0.90*height, 864 at height 960; the buttons' lowest edge at 88% stays inside
// it.
views.get("pnlhiscores").vw.setHeight((int)((0.90d * height) -(0d * height)));
// Margins of 5% on both sides centre the label: left 30 and width 540 at width 600.
views.get("lblscores").vw.setLeft((int)(0.05d * width));
views.get("lblscores").vw.setWidth((int)(0.9d * width));
views.get("lblscores").vw.setTop((int)(0.02d * height));
views.get("lblscores").vw.setHeight((int)(0.1d * height));
((DesignerTextSizeMethod)views.get("lblscores").vw).setTextSize(22);
views.get("listscores").vw.setLeft((int)(0.2d * width));
views.get("listscores").vw.setWidth((int)(0.6d * width));
// Top 0.15*960 = 144 and height 0.5*960 = 480 put the list's bottom at 624, 48 pixels above the
// delete button at 672.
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
// Scaling happens first, so the bounds set below take precedence over it.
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
// 15% left plus 70% width keeps the button centred; at width 600 this is 90 and 420, and 0.08*960
// = 76.8 truncates to a height of 76.
views.get("btnnext").vw.setLeft((int)(0.15d * width));
views.get("btnnext").vw.setWidth((int)(0.7d * width));
views.get("btnnext").vw.setTop((int)(0.8d * height));
views.get("btnnext").vw.setHeight((int)(0.08d * height));
((DesignerTextSizeMethod)views.get("btnnext").vw).setTextSize(18);
}
}
