/*
 * A check box view built from a base panel that holds a caption label and a 30dip image, on which
 * a box is drawn and, when checked, a filled inner square. Initialize must run first: it builds
 * the BA, resets every field through class_globals, and hooks the label and image to the "MEvent"
 * prefix. Then either DesignerCreateView (for a designer layout) or AddToParent (from code) places
 * the caption and image and draws the mark. A click on either view flips mChecked, redraws, and
 * forwards the click to the event target. Most other methods pass straight through to mBase or
 * mCaption.
 */
package b4a.example;

import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XCanvas;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.object.JavaObject;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * htSubs is static, so the sub table loaded by reflection for the first instance is reused by
 * every later instance.
 */
public class b4xcheckbox extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static HashMap<String, Method> htSubs;
    /**
     * The BA is created once per instance, but class_globals runs on every call, so calling
     * Initialize again resets all fields below to their defaults.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "b4a.example.b4xcheckbox");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", b4a.example.b4xcheckbox.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public Common __c = null;
public int _action_down = 0;
public int _action_up = 0;
public int _action_drag = 0;
public int _action_losetouch = 0;
public int _action_click = 0;
public int _action_doubleclick = 0;
public int _action_longclick = 0;
public int _inset = 0;
public String _meventname = "";
public Object _meventtarget = null;
public B4XViewWrapper _mbase = null;
public B4XViewWrapper.XUI _mxui = null;
public LabelWrapper _mlabel = null;
public B4XViewWrapper _mcaption = null;
public ImageViewWrapper _mimage = null;
/**
 * Set true only by Initialize; AddToParent creates or moves the base panel only when it is true.
 */
public boolean _is_initialize = false;
/**
 * Colour used for both the box outline and the fill; it stays 0 unless DesignerCreateView copies
 * the designer label's text colour into it.
 */
public int _mtextcolor = 0;
public boolean _mchecked = false;
public String  _addtoparent(B4XViewWrapper _parent,int _left,int _top,int _width,int _height) throws Exception{
// If Initialize was never called, this block is skipped and the code below still works on the
// unattached mBase.
if (_is_initialize) { 
 // first time: create the base panel and put it into the parent
if (!_mbase.IsInitialized()) { 
_mbase = _mxui.CreatePanel(ba,"");
_mbase.setColor(_mxui.Color_Transparent);
_parent.AddView(_mbase.getObject(),_left,_top,_width,_height);
 }else { 
// An already created base is taken from its old parent and re-added with the new bounds.
_mbase.RemoveViewFromParent();
_parent.AddView(_mbase.getObject(),_left,_top,_width,_height);
 };
 };
_mlabel.setText(BA.ObjectToCharSequence(""));
// mCaption wraps the same view as mLabel, so caption clicks reach MEvent_Click.
_mcaption.setObject(_mlabel.getObject());
 // caption to the right of the 30dip check box image; the caption and the image leave the place
 // that an earlier call gave them
_mcaption.RemoveViewFromParent();
_mimage.RemoveViewFromParent();
// Example: on a 200x40dip base the caption sits at x=32dip and is 168dip wide, and the image is
// centred vertically at y=(40-30)/2=5dip.
_mbase.AddView(_mcaption.getObject(),__c.DipToCurrent(32),0,_mbase.getWidth()-__c.DipToCurrent(32),_mbase.getHeight());
_mbase.AddView(_mimage.getObject(),0,(int) ((_mbase.getHeight()-__c.DipToCurrent(30))/(double)2),__c.DipToCurrent(30),__c.DipToCurrent(30));
_mimage.setTag(this);
_drawcheckmark();
return "";
}
/**
 * Does nothing, so the caption and image keep the positions they got when the base was first laid
 * out.
 */
public String  _base_resize(double _unusedwidth,double _unusedheight) throws Exception{
return "";
}
public String  _bringtofront() throws Exception{
_mbase.BringToFront();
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
_inset = __c.DipToCurrent(2);
_meventname = "";
_meventtarget = new Object();
_mbase = new B4XViewWrapper();
_mxui = new B4XViewWrapper.XUI();
_mlabel = new LabelWrapper();
_mcaption = new B4XViewWrapper();
_mimage = new ImageViewWrapper();
_is_initialize = __c.False;
_mtextcolor = 0;
_mchecked = __c.False;
return "";
}
/**
 * Designer path: base is the designer's panel, lbl carries the text, font, colour and gravity, and
 * props supplies the "Checked" value.
 */
public String  _designercreateview(Object _base,LabelWrapper _lbl,Map _props) throws Exception{
B4XViewWrapper _xlabel = null;
B4XViewWrapper.B4XFont _xfnt = null;
String _text = "";
String _al = "";
String _valign = "";
_xlabel = new B4XViewWrapper();
_xfnt = new B4XViewWrapper.B4XFont();
_mbase.setObject(_base);
_mchecked = BA.ObjectToBoolean(_props.Get("Checked"));
_mcaption.setObject(_mlabel.getObject());
_text = _lbl.getText();
_mcaption.setText(BA.ObjectToCharSequence(""));
_xlabel.setObject(_lbl.getObject());
_mtextcolor = _xlabel.getTextColor();
_xfnt = _xlabel.getFont();
 // horizontal alignment from the label's gravity bits
_al = "LEFT";
if (Bit.And(_lbl.getGravity(),1)>0) { 
_al = "CENTER";};
if (Bit.And(_lbl.getGravity(),2)>0) { 
_al = "LEFT";};
if (Bit.And(_lbl.getGravity(),4)>0) { 
_al = "RIGHT";};
 // vertical alignment from the label's gravity bits
_valign = "TOP";
if (Bit.And(_lbl.getGravity(),16)>0) { 
_valign = "CENTER";};
if (Bit.And(_lbl.getGravity(),32)>0) { 
_valign = "TOP";};
if (Bit.And(_lbl.getGravity(),64)>0) { 
_valign = "BOTTOM";};
_mbase.AddView(_mcaption.getObject(),__c.DipToCurrent(32),0,_mbase.getWidth()-__c.DipToCurrent(32),_mbase.getHeight());
_mbase.AddView(_mimage.getObject(),0,(int) ((_mbase.getHeight()-__c.DipToCurrent(30))/(double)2),__c.DipToCurrent(30),__c.DipToCurrent(30));
_mimage.setTag(this);
if (_mxui.getIsB4A()) { 
_mcaption.SetBitmap(_mbase.Snapshot().getObject());
 };
// The caption copies the enabled, tag and visible state that the designer gave the base.
_mcaption.setEnabled(_mbase.getEnabled());
_mcaption.setTextColor(_mtextcolor);
_mcaption.setTag(_mbase.getTag());
_mcaption.setVisible(_mbase.getVisible());
_mcaption.setText(BA.ObjectToCharSequence(_text));
_mcaption.setFont(_xfnt);
_mcaption.SetTextAlignment(_valign,_al);
if (_mxui.getIsB4A()) { 
_mbase.setColor(_mxui.Color_Transparent);};
_drawcheckmark();
return "";
}
/**
 * Draws onto the image view: it clears it, strokes a 1dip outline over 0..30dip, and when checked
 * fills the 5..25dip inner square, both in mTextColor.
 */
public String  _drawcheckmark() throws Exception{
B4XCanvas _canvas = null;
B4XCanvas.B4XRect _r = null;
_canvas = new B4XCanvas();
_canvas.Initialize(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _mimage.getObject()));
// Clearing first is what removes the old fill when the state turns to unchecked.
_canvas.ClearRect(_canvas.getTargetRect());
 // outer box
_r = new B4XCanvas.B4XRect();
_r.Initialize(0,0,__c.DipToCurrent(30),__c.DipToCurrent(30));
_canvas.DrawRect(_r,_mtextcolor,__c.False,__c.DipToCurrent(1));
 // filled inner square when checked
_r.Initialize(__c.DipToCurrent(5),__c.DipToCurrent(5),__c.DipToCurrent(25),__c.DipToCurrent(25));
if (_mchecked) { 
_canvas.DrawRect(_r,_mtextcolor,__c.True,__c.DipToCurrent(1));};
_canvas.Invalidate();
_canvas.Release();
return "";
}
public List  _getallviews() throws Exception{
// Returns every descendant of the base, including the caption and the image.
if (true) return AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_mbase.GetAllViewsRecursive()));
return null;
}
public PanelWrapper  _getpanel() throws Exception{
if (true) return AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(_mbase.getObject()));
return null;
}
public boolean  _getchecked() throws Exception{
if (true) return _mchecked;
return false;
}
public int  _getcaptioncolor() throws Exception{
// This is the caption's background colour, not mTextColor.
if (true) return _mcaption.getColor();
return 0;
}
public boolean  _getenabled() throws Exception{
if (true) return _mbase.getEnabled();
return false;
}
public int  _getheight() throws Exception{
if (true) return _mbase.getHeight();
return 0;
}
public int  _getleft() throws Exception{
if (true) return _mbase.getLeft();
return 0;
}
public Object  _gettag() throws Exception{
if (true) return _mbase.getTag();
return null;
}
public Object  _gettext() throws Exception{
if (true) return _mcaption.getText();
return null;
}
public int  _gettop() throws Exception{
if (true) return _mbase.getTop();
return 0;
}
/**
 * Index refers to the base's children; the caption is added before the image.
 */
public B4XViewWrapper  _getchildview(int _index) throws Exception{
if (true) return _mbase.GetView(_index);
return null;
}
public boolean  _getvisible() throws Exception{
if (true) return _mbase.getVisible();
return false;
}
public int  _getwidth() throws Exception{
if (true) return _mbase.getWidth();
return 0;
}
public String  _initialize(BA _ba,Object _eventtarget,String _eventname) throws Exception{
// This must come before the assignments below, because innerInitialize runs class_globals and
// would reset them.
innerInitialize(_ba);
_meventname = _eventname;
_meventtarget = _eventtarget;
// Both views share the "MEvent" prefix, so a click on either one calls _mevent_click.
_mlabel.Initialize(ba,"MEvent");
_mimage.Initialize(ba,"MEvent");
_is_initialize = __c.True;
return "";
}
public String  _mevent_click() throws Exception{
// The state flips and redraws before the event is raised, so a handler that reads Checked sees the
// new value.
_mchecked = __c.Not(_mchecked);
_drawcheckmark();
 // raise <EventName>_Click on the event target if it handles it
if (__c.SubExists(ba,_meventtarget,_meventname+"_Click")) { 
__c.CallSubNew(ba,_meventtarget,_meventname+"_Click");};
return "";
}
public String  _clearviews() throws Exception{
_mbase.RemoveAllViews();
return "";
}
public String  _removefromparent() throws Exception{
_mbase.RemoveViewFromParent();
return "";
}
public String  _requestfocus() throws Exception{
_mbase.RequestFocus();
return "";
}
/**
 * Changes only where clicks are sent; the views keep their "MEvent" wiring.
 */
public String  _seteventtarget(Object _eventtarget,String _eventname) throws Exception{
_meventname = _eventname;
_meventtarget = _eventtarget;
return "";
}
/**
 * Rotates the base about its centre; for example, a 100x40 base pivots at (50,20).
 */
public String  _setrotation3d(float _degreesx,float _degreesy,float _zdegrees) throws Exception{
JavaObject _jo = null;
float _x = 0f;
float _y = 0f;
float _unused = 0f;
_jo = new JavaObject();
_jo.setObject(_mbase.getObject());
_x = (float) (_mbase.getWidth()/(double)2);
_y = (float) (_mbase.getHeight()/(double)2);
_unused = (float)(BA.ObjectToNumber(_jo.RunMethod("getCameraDistance",(Object[])(__c.Null))));
// The camera distance scales with screen density; at Density 2 it is 2560.
_jo.RunMethod("setCameraDistance",new Object[]{1280f*__c.Density});
_jo.RunMethod("setPivotX",new Object[]{_x});
_jo.RunMethod("setPivotY",new Object[]{_y});
_jo.RunMethod("setRotationX",new Object[]{_degreesx});
_jo.RunMethod("setRotationY",new Object[]{_degreesy});
_jo.RunMethod("setRotation",new Object[]{_zdegrees});
return "";
}
public String  _sendtoback() throws Exception{
_mbase.SendToBack();
return "";
}
/**
 * Redraws but raises no Click event, unlike a user click.
 */
public String  _setchecked(boolean _checked) throws Exception{
_mchecked = _checked;
_drawcheckmark();
return "";
}
/**
 * Sets the caption's background, not the text colour used by the mark.
 */
public String  _setcaptioncolor(int _clr) throws Exception{
_mcaption.setColor(_clr);
return "";
}
public String  _setenabled(boolean _en) throws Exception{
_mbase.setEnabled(_en);
return "";
}
public String  _setfont(B4XViewWrapper.B4XFont _font) throws Exception{
_mcaption.setFont(_font);
return "";
}
/**
 * The size setters change only the base, and because Base_Resize is empty the caption and image
 * are not laid out again.
 */
public String  _setheight(int _height) throws Exception{
_mbase.setHeight(_height);
return "";
}
public String  _setleft(int _left) throws Exception{
_mbase.setLeft(_left);
return "";
}
public String  _settag(Object _tag) throws Exception{
_mbase.setTag(_tag);
return "";
}
public String  _settext(String _text1) throws Exception{
_mcaption.setText(BA.ObjectToCharSequence(_text1));
return "";
}
public String  _settop(int _top) throws Exception{
_mbase.setTop(_top);
return "";
}
public String  _setvisible(boolean _visible) throws Exception{
_mbase.setVisible(_visible);
return "";
}
public String  _setwidth(int _width) throws Exception{
_mbase.setWidth(_width);
return "";
}
public B4XViewWrapper  _snapshot() throws Exception{
if (true) return AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _mbase.Snapshot().getObject());
return null;
}
/**
 * Stores the sender in BA.senderHolder and returns SubNotFound for every name, so no sub is
 * dispatched from here.
 */
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
