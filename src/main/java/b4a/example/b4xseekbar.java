/*
 * Implements a seekbar view whose value runs from 0 to 100. The value is drawn on a canvas over a
 * transparent inner panel placed inside the base view. The designer path goes through
 * _designercreateview, which reads colors, start value and orientation from the props map. The
 * code path calls _initialize first, which sets up the runtime, the class globals and the inner
 * panel's event prefix, and then calls _addtoparent to create the base panel. Touches on the inner
 * panel reach _panelvalue_touch, which turns a position into a value, redraws, and raises the
 * ChangeValue event on the event target.
 */
package b4a.example;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class b4xseekbar  extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Static, so it is shared by every instance; it is filled by reflection only when the first
     * instance initializes.
     */
    private static HashMap<String, Method> htSubs;
    /**
     * The BA is built only once per instance, but the class globals run on every call, resetting
     * all fields to their defaults.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "b4a.example.b4xseekbar");
            if (htSubs == null) {
                ba.loadHtSubs(getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode _class_globals is invoked by reflection; otherwise it is raised as an
        // event through the BA.
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", b4a.example.b4xseekbar.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    //
    //a 3d seekbar
    //
    //Events:
    //ChangeValue (Value As Float)
    public anywheresoftware.b4a.keywords.Common __c = null;
    public String _eventname = "";
    public Object _eventtarget = null;
    /**
     * Outer view that the size, position, visibility and tag accessors all delegate to.
     */
    public anywheresoftware.b4a.objects.B4XViewWrapper _mbase = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
    public int _colorbase = 0;
    public int _colorlevel = 0;
    public int _colorstick = 0;
    /**
     * Kept within 0 to 100 by _setvalue and by touches; the designer StartValue is stored as read.
     */
    public float _value = 0f;
    public boolean _isvertical = false;
    /**
     * Receives the canvas drawing and the touches, which are routed by its "PanelValue" prefix to
     * _panelvalue_touch.
     */
    public anywheresoftware.b4a.objects.PanelWrapper _innerpanel = null;
    /**
     * Creates the base panel on first use and otherwise just moves the existing base to the new
     * parent. _innerpanel must already be initialized by _initialize.
     */
    public String  _addtoparent(anywheresoftware.b4a.objects.B4XViewWrapper _parent,int _left,int _top,int _width,int _height) throws Exception{
if (_mbase.IsInitialized()==__c.False) { 
_mbase = _xui.CreatePanel(ba,"");
_mbase.setColor(0);
_parent.AddView(_mbase.getObject(),_left,_top,_width,_height);
_innerpanel.setColor(_xui.Color_Transparent);
// The inner panel takes the base's size at this moment, so the canvas covers the whole base.
_mbase.AddView(_innerpanel.getObject(),0,0,_mbase.getWidth(),_mbase.getHeight());
 }else {
_mbase.RemoveViewFromParent();
_parent.AddView(_mbase.getObject(),_left,_top,_width,_height);
 };
_base_resize(_mbase.getWidth(),_mbase.getHeight());
_mbase.setColor(_colorbase);
return "";
}
/**
 * The arguments are unused, because _draw reads the size from _mbase directly.
 */
public String  _base_resize(double _width,double _height) throws Exception{
_draw();
return "";
}
public String  _bringtofront() throws Exception{
_mbase.BringToFront();
return "";
}
public String  _class_globals() throws Exception{
_eventname = "";
_eventtarget = new Object();
_mbase = new anywheresoftware.b4a.objects.B4XViewWrapper();
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_colorbase = 0xff000000;
_colorlevel = 0xff4caf50;
_colorstick = 0xffaaaaaa;
_value = 0;
_isvertical = __c.False;
_innerpanel = new anywheresoftware.b4a.objects.PanelWrapper();
return "";
}
public String  _designercreateview(Object _base,anywheresoftware.b4a.objects.LabelWrapper _lbl,anywheresoftware.b4a.objects.collections.Map _props) throws Exception{
_mbase.setObject(_base);
_colorbase = _xui.PaintOrColorToColor(_props.Get("ColorBase"));
_colorstick = _xui.PaintOrColorToColor(_props.Get("ColorStick"));
_colorlevel = _xui.PaintOrColorToColor(_props.Get("ColorLevel"));
_value = (float) (BA.ObjectToNumber(_props.Get("StartValue")));
// Any orientation text other than exactly "Orizzontal" makes the bar vertical.
_isvertical = (_props.Get("orientation")).equals("Orizzontal") == __c.False;
_mbase.setColor(_colorbase);
_innerpanel.setColor(_xui.Color_Transparent);
_mbase.AddView(_innerpanel.getObject(),0,0,_mbase.getWidth(),_mbase.getHeight());
_base_resize(_mbase.getWidth(),_mbase.getHeight());
return "";
}
public anywheresoftware.b4a.objects.PanelWrapper  _getpanel() throws Exception{
// Casts the base to ViewGroup, so it only works when the base is a panel.
return anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(_mbase.getObject()));
}
public boolean  _getenabled() throws Exception{
return _mbase.getEnabled();
}
public int  _getheight() throws Exception{
return _mbase.getHeight();
}
public int  _getleft() throws Exception{
return _mbase.getLeft();
}
public Object  _gettag() throws Exception{
return _mbase.getTag();
}
public int  _gettop() throws Exception{
return _mbase.getTop();
}
public float  _getvalue() throws Exception{
return _value;
}
public anywheresoftware.b4a.objects.B4XViewWrapper  _getview(int _index) throws Exception{
return _mbase.GetView(_index);
}
public boolean  _getvisible() throws Exception{
return _mbase.getVisible();
}
public int  _getwidth() throws Exception{
return _mbase.getWidth();
}
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _eventtarget1,String _eventname1) throws Exception{
innerInitialize(_ba);
_eventname = _eventname1;
_eventtarget = _eventtarget1;
// "PanelValue" is the event prefix that routes touches on the inner panel to _panelvalue_touch.
_innerpanel.Initialize(ba,"PanelValue");
return "";
}
public String  _panelvalue_touch(int _action,float _x,float _y) throws Exception{
float _newvalue = 0f;
//on B4J only action 1 changes the value, elsewhere every touch does
if (_action==1 || __c.Not(_xui.getIsB4J())) { 
_newvalue = 0f;
if (_isvertical) { 
// Vertical bars count up from the bottom, so with a height of 200 and y = 50 the value is 100 - 25
// = 75.
_newvalue = (float) (100-100*_y/(double)_mbase.getHeight());
 }else {
_newvalue = (float) (100*_x/(double)_mbase.getWidth());
 };
_value = (float) (__c.Max(__c.Min(_newvalue,100),0));
_draw();
// Checking first means a target without a handler is skipped rather than called.
if (__c.SubExists(ba,_eventtarget,_eventname+"_ChangeValue")) { 
__c.CallSubNew2(ba,_eventtarget,_eventname+"_ChangeValue",_value);
 };
 };
return "";
}
/**
 * Each call rebuilds the drawing from scratch. It clears the inner panel, binds a new canvas to
 * it, draws the full grey track, the filled part and the knob, then invalidates and releases the
 * canvas.
 */
public String  _draw() throws Exception{
anywheresoftware.b4a.objects.B4XCanvas _canvas = null;
anywheresoftware.b4a.objects.B4XViewWrapper _b4xinnerpane = null;
int _center = 0;
int _pos = 0;
_canvas = new anywheresoftware.b4a.objects.B4XCanvas();
_innerpanel.RemoveAllViews();
_b4xinnerpane = anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), _innerpanel.getObject());
_canvas.Initialize(_b4xinnerpane);
_canvas.ClearRect(_canvas.getTargetRect());
//track line, filled part up to the value and the knob
if (_isvertical) { 
// The 1 dip offset centres the 2 dip wide line across the bar.
_center = (int) (_mbase.getWidth()/(double)2-__c.DipToCurrent(1));
// The knob travels along the length minus 16 dip. If that remainder is 200 px, a value of 50 gives
// pos = 100.
_pos = (int) ((_mbase.getHeight()-__c.DipToCurrent(16))/(double)100*_value);
_canvas.DrawLine(_center,__c.DipToCurrent(2),_center,_mbase.getHeight()-__c.DipToCurrent(2),_xui.Color_DarkGray,__c.DipToCurrent(2));
_canvas.DrawLine(_center,_mbase.getHeight()-__c.DipToCurrent(2),_center,_mbase.getHeight()-__c.DipToCurrent(2)-_pos,_colorstick,__c.DipToCurrent(2));
// The knob centre sits pos + 8 dip from the bottom, so with its 6 dip radius it stays inside the
// bar at both 0 and 100.
_canvas.DrawCircle(_center,_mbase.getHeight()-_pos-__c.DipToCurrent(8),__c.DipToCurrent(6),_colorlevel,__c.True,__c.DipToCurrent(2));
 }else {
_center = (int) (_mbase.getHeight()/(double)2-__c.DipToCurrent(1));
_pos = (int) ((_mbase.getWidth()-__c.DipToCurrent(16))/(double)100*_value);
_canvas.DrawLine(__c.DipToCurrent(2),_center,_mbase.getWidth()-__c.DipToCurrent(2),_center,_xui.Color_DarkGray,__c.DipToCurrent(2));
_canvas.DrawLine(__c.DipToCurrent(2),_center,_pos+__c.DipToCurrent(2),_center,_colorstick,__c.DipToCurrent(2));
// The knob centre is 8 dip past pos, matching the vertical case.
_canvas.DrawCircle(_pos+__c.DipToCurrent(8),_center,__c.DipToCurrent(6),_colorlevel,__c.True,__c.DipToCurrent(2));
 };
_canvas.Invalidate();
_canvas.Release();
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
public String  _seteventtarget(Object _eventtarget1,String _eventname1) throws Exception{
_eventname = _eventname1;
_eventtarget = _eventtarget1;
return "";
}
/**
 * Rotates the base view through Android View methods called via JavaObject, around its centre.
 */
public String  _rotate3d(float _degx,float _degy,float _degz) throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
float _px = 0f;
float _py = 0f;
float _originalcameradistance = 0f;
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo.setObject(_mbase.getObject());
_px = (float) (_mbase.getWidth()/(double)2);
_py = (float) (_mbase.getHeight()/(double)2);
_originalcameradistance = (float) (BA.ObjectToNumber(_jo.RunMethod("getCameraDistance",(Object[])(__c.Null))));
//rotate the native view around its center
_jo.RunMethod("setCameraDistance",new Object[] {1280f*__c.Density});
_jo.RunMethod("setPivotX",new Object[] {_px});
_jo.RunMethod("setPivotY",new Object[] {_py});
_jo.RunMethod("setRotationX",new Object[] {_degx});
_jo.RunMethod("setRotationY",new Object[] {_degy});
// setRotation is the in-plane rotation, used here for the z axis.
_jo.RunMethod("setRotation",new Object[] {_degz});
return "";
}
public String  _sendtoback() throws Exception{
_mbase.SendToBack();
return "";
}
/**
 * No redraw is needed, because the base color is the view background and is not painted on the
 * canvas.
 */
public String  _setcolorbase(int _color) throws Exception{
_colorbase = _color;
_mbase.setColor(_colorbase);
return "";
}
/**
 * Unlike the base color, the level and stick colors are painted by _draw, so they are redrawn at
 * once.
 */
public String  _setcolorlevel(int _color) throws Exception{
_colorlevel = _color;
_draw();
return "";
}
public String  _setcolorstick(int _color) throws Exception{
_colorstick = _color;
_draw();
return "";
}
public String  _setenabled(boolean _enable) throws Exception{
_mbase.setEnabled(_enable);
return "";
}
public String  _setheight(int _height1) throws Exception{
_mbase.setHeight(_height1);
return "";
}
public String  _setleft(int _left1) throws Exception{
_mbase.setLeft(_left1);
return "";
}
public String  _settag(Object _taginstance) throws Exception{
_mbase.setTag(_taginstance);
return "";
}
public String  _settop(int _top1) throws Exception{
_mbase.setTop(_top1);
return "";
}
public String  _setvalue(float _newvalue) throws Exception{
//values outside 0 to 100 are clamped, as a touch's are
_value = (float) (__c.Max(__c.Min(_newvalue,100),0));
_draw();
return "";
}
public String  _setvisible(boolean _vis) throws Exception{
_mbase.setVisible(_vis);
return "";
}
public String  _setwidth(int _width1) throws Exception{
_mbase.setWidth(_width1);
return "";
}
public anywheresoftware.b4a.objects.B4XViewWrapper  _takesnapshot() throws Exception{
return anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), _mbase.Snapshot().getObject());
}
/**
 * Stores the sender and returns SubNotFound, so no sub is handled here and dispatch uses the
 * reflected methods in htSubs.
 */
@Override
 public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
