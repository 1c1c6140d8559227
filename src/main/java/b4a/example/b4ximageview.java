/*
 * Wraps an image view in a panel so callers can place, show, rotate and read back a bitmap, and
 * get the view's clicks forwarded by name to an event target. Initialize must run first: it sets
 * up the BA context, resets every field through class_globals, then starts the image view with
 * event prefix "MEvent". The panel comes either from AddToParent, which creates it, or from
 * DesignerCreateView, which adopts a designer base view. In both cases the bitmap view wraps the
 * same image view object and fills the panel. Most property getters and setters forward to the
 * panel.
 */
package b4a.example;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;

public class b4ximageview extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so it is shared by all instances: the first instance loads the sub table from this
     * class and later instances reuse it.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // The BA is created only once per instance, but the class globals below run on every call,
        // so calling Initialize again resets all fields.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "b4a.example.b4ximageview");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // Shell mode calls class_globals by reflection; otherwise it is raised as an event. Either
        // path reassigns every field to its starting value.
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", b4ximageview.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }
 public anywheresoftware.b4a.keywords.Common __c = null;
public int _action_down = 0;
public int _action_up = 0;
public int _action_drag = 0;
public int _action_losetouch = 0;
public int _action_click = 0;
public int _action_doubleclick = 0;
public int _action_longclick = 0;
public int _margin = 0;
public String _eventname = "";
public Object _eventtarget = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _panel = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imageview = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _bitmapview = null;
/**
 * Set true only by Initialize, and it gates AddToParent.
 */
public boolean _is_initialize = false;
public String  _addtoparent(anywheresoftware.b4a.objects.B4XViewWrapper _parent,int _left,int _top,int _width,int _height) throws Exception{
// Before Initialize, this returns "" without adding anything.
if (_is_initialize) { 
// The panel wrapper built in class_globals holds no view until CreatePanel, so this check
// separates the first call from later ones.
if (!_panel.IsInitialized()) { 
// first use: create a transparent panel holding the bitmap view
_panel = _xui.CreatePanel(ba,"");
// Colour 0 is fully transparent ARGB, so only the bitmap view shows.
_panel.setColor(0);
_parent.AddView(_panel.getObject(),_left,_top,_width,_height);
// The bitmap view and the image view wrap one view object, so a bitmap set through either shows in
// both.
_bitmapview.setObject(_imageview.getObject());
_panel.AddView(_bitmapview.getObject(),0,0,_panel.getWidth(),_panel.getHeight());
 }else {
// already created: move it to the new parent
_panel.RemoveViewFromParent();
// Later calls move and resize only the panel; the bitmap view inside keeps the size it was given
// on the first call.
_parent.AddView(_panel.getObject(),_left,_top,_width,_height);
 };
 };
return "";
}
/**
 * Does nothing, so the bitmap view is not resized when the base view changes size.
 */
public String  _base_resize(double _width,double _height) throws Exception{
return "";
}
public String  _class_globals() throws Exception{
_action_down = 0;
_action_up = 1;
_action_drag = 2;
_action_losetouch = 3;
_action_click = 4;
_action_doubleclick = 5;
_action_longclick = 6;
// Converted from dip to pixels, for example 4 pixels at density 2.
_margin = anywheresoftware.b4a.keywords.Common.DipToCurrent(2);
_eventname = "";
// A placeholder target until Initialize or SetEventTarget supplies the real one.
_eventtarget = new Object();
_panel = new anywheresoftware.b4a.objects.B4XViewWrapper();
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_imageview = new anywheresoftware.b4a.objects.ImageViewWrapper();
_bitmapview = new anywheresoftware.b4a.objects.B4XViewWrapper();
_is_initialize = anywheresoftware.b4a.keywords.Common.False;
return "";
}
public String  _designercreateview(Object _base,anywheresoftware.b4a.objects.LabelWrapper _lbl,anywheresoftware.b4a.objects.collections.Map _props) throws Exception{
anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _bmp = null;
// The designer's base view becomes the panel, so no new panel is created here.
_panel.setObject(_base);
_bitmapview.setObject(_imageview.getObject());
_panel.AddView(_bitmapview.getObject(),0,0,_panel.getWidth(),_panel.getHeight());
if (_xui.getIsB4A()) { 
_bitmapview.SetBitmap(_panel.Snapshot().getObject());};
// The designer's enabled, tag and visible settings on the base are copied to the bitmap view.
_bitmapview.setEnabled(_panel.getEnabled());
_bitmapview.setTag(_panel.getTag());
_bitmapview.setVisible(_panel.getVisible());
// False means the aspect ratio is not kept, so the snapshot is stretched to the bitmap view's
// exact width and height.
_bmp = _panel.Snapshot().Resize(_bitmapview.getWidth(),_bitmapview.getHeight(),__c.False);
_bitmapview.SetBitmap(_bmp.getObject());
return "";
}
public String  _enabletouchlistener() throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _reflector = null;
_reflector = new anywheresoftware.b4a.agraham.reflection.Reflection();
_reflector.Target = _imageview.getObject();
// Touches on the image view are raised to a sub named MEvent_Touch.
_reflector.SetOnTouchListener(ba,"MEvent_Touch");
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _eventtarget1,String _eventname1) throws Exception{
innerInitialize(_ba);
_eventname = _eventname1;
_eventtarget = _eventtarget1;
// The "MEvent" prefix routes this view's click and long click to _mevent_click and
// _mevent_longclick below.
_imageview.Initialize(ba,"MEvent");
// Set last, so AddToParent only runs once the event fields and image view are ready.
_is_initialize = anywheresoftware.b4a.keywords.Common.True;
return "";
}
public String  _mevent_click() throws Exception{
// Forwards only if the target has the sub. For example, event name "Img" calls Img_OneClick, and a
// missing sub is skipped silently.
if (__c.SubExists(ba,_eventtarget,_eventname+"_OneClick")) { 
__c.CallSubNew(ba,_eventtarget,_eventname+"_OneClick");
 };
return "";
}
public String  _mevent_longclick() throws Exception{
if (__c.SubExists(ba,_eventtarget,_eventname+"_LongClick")) { 
__c.CallSubNew(ba,_eventtarget,_eventname+"_LongClick");
 };
return "";
}
public String  _mevent_touch(Object _viewtag,int _action,float _x,float _y) throws Exception{
if (__c.SubExists(ba,_eventtarget,_eventname+"_Touch")) { 
 };
return "";
}
public ImageViewWrapper  _getimageview() throws Exception{
return _imageview;
}
public String  _removeallviews() throws Exception{
_panel.RemoveAllViews();
return "";
}
public String  _removefromparent() throws Exception{
_panel.RemoveViewFromParent();
return "";
}
public String  _requestfocus() throws Exception{
_panel.RequestFocus();
return "";
}
/**
 * Only the routing changes, so later clicks go to the new target and name without touching the
 * image view.
 */
public String  _seteventtarget(Object _eventtarget1,String _eventname1) throws Exception{
_eventname = _eventname1;
_eventtarget = _eventtarget1;
return "";
}
public String  _applyrotation(float _degreesx,float _degreesy,float _zdegrees) throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
float _cx = 0f;
float _cy = 0f;
float _dist = 0f;
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo.setObject(_panel.getObject());
// For a 200 by 100 panel the pivot is (100, 50).
_cx = (float) (_panel.getWidth()/(double)2);
_cy = (float) (_panel.getHeight()/(double)2);
_dist = (float)(BA.ObjectToNumber(_jo.RunMethod("getCameraDistance",(Object[])(anywheresoftware.b4a.keywords.Common.Null))));
// Scaling by density keeps the perspective similar across screens, for example 2560 at density 2.
// A larger camera distance reduces the distortion from X and Y rotation.
_jo.RunMethod("setCameraDistance",new Object[]{1280*__c.Density});
// rotate around the panel's centre
_jo.RunMethod("setPivotX",new Object[]{_cx});
_jo.RunMethod("setPivotY",new Object[]{_cy});
// X and Y tilt the panel in 3D, while setRotation turns it in its own plane. All three use the
// pivot set above.
_jo.RunMethod("setRotationX",new Object[]{_degreesx});
_jo.RunMethod("setRotationY",new Object[]{_degreesy});
_jo.RunMethod("setRotation",new Object[]{_zdegrees});
return "";
}
public String  _sendtoback() throws Exception{
_panel.SendToBack();
return "";
}
public String  _setbitmap(anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _bitmap) throws Exception{
// Sets the bitmap on the shared image view.
_bitmapview.SetBitmap(_bitmap.getObject());
return "";
}
public boolean  _getenabled() throws Exception{
return _panel.getEnabled();
}
public int  _getheight() throws Exception{
return _panel.getHeight();
}
public String  _setenabled(boolean _b) throws Exception{
_panel.setEnabled(_b);
return "";
}
public String  _setheight(int _b) throws Exception{
_panel.setHeight(_b);
return "";
}
public int  _getleft() throws Exception{
return _panel.getLeft();
}
public Object  _gettag() throws Exception{
return _panel.getTag();
}
public String  _setleft(int _b) throws Exception{
_panel.setLeft(_b);
return "";
}
public String  _settag(Object _value) throws Exception{
_panel.setTag(_value);
return "";
}
public int  _gettop() throws Exception{
return _panel.getTop();
}
public String  _settop(int _b) throws Exception{
_panel.setTop(_b);
return "";
}
public B4XViewWrapper  _getviewat(int _index) throws Exception{
return _panel.GetView(_index);
}
public boolean  _getvisible() throws Exception{
return _panel.getVisible();
}
public String  _setvisible(boolean _b) throws Exception{
_panel.setVisible(_b);
return "";
}
public String  _setwidth(int _b) throws Exception{
_panel.setWidth(_b);
return "";
}
public anywheresoftware.b4a.objects.collections.List  _getallviews() throws Exception{
// Collects all descendant views of the panel, not only its direct children, into a B4X List.
return anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_panel.GetAllViewsRecursive()));
}
public String  _bringtofront() throws Exception{
_panel.BringToFront();
return "";
}
public int  _getwidth() throws Exception{
return _panel.getWidth();
}
public PanelWrapper  _getpanel() throws Exception{
// Casts the panel's view to ViewGroup, so the panel must already be created by AddToParent or
// DesignerCreateView.
return anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(_panel.getObject()));
}
public B4XViewWrapper  _getbitmapview() throws Exception{
return _bitmapview;
}
public B4XViewWrapper.B4XBitmapWrapper  _getbitmap() throws Exception{
// Returns a fresh render of the bitmap view as it is drawn now, not the bitmap object passed to
// SetBitmap.
return _bitmapview.Snapshot();
}
public B4XViewWrapper  _getsnapshotview() throws Exception{
// Takes a new snapshot of the panel on each call.
return anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), _panel.Snapshot().getObject());
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Stores the sender for the Sender keyword, then reports that this class handles no sub directly.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
