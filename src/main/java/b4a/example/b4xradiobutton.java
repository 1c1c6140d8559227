/*
 * Builds a radio button out of a panel that holds a caption label and a 30dip image view, on which
 * a ring is drawn, filled when checked. An instance is set up either by the designer through
 * _designercreateview, or in code by _initialize followed by _addtoparent. Both paths place the
 * caption and the indicator, tag the indicator with this instance and call _redraw. Clicks on the
 * label or the indicator reach _mevent_click. That method, like _setchecked(true), unchecks every
 * instance found by tag among the parent's descendants, so views sharing a parent form one group.
 */
package b4a.example;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class b4xradiobutton extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so it is shared by every instance and loaded from the class only once, by the first
     * instance to initialize.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates this instance's BA once and then runs _class_globals, which resets every field to
     * its default.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "b4a.example.b4xradiobutton");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode the globals sub is called through reflection; otherwise it is raised as an
        // event through BA.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", b4a.example.b4xradiobutton.class).invoke(this, new Object[] {null});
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
    /**
     * Set to 2dip in _class_globals.
     */
    public int _margin = 0;
    public String _eventname = "";
    public Object _eventtarget = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper _panel = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
    public anywheresoftware.b4a.objects.LabelWrapper _label = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper _caption = null;
    public anywheresoftware.b4a.objects.ImageViewWrapper _indicator = null;
    /**
     * Set true only by _initialize; _addtoparent creates or moves the panel only when it is true.
     */
    public boolean _is_initialize = false;
    public int _indicatorcolor = 0;
    public boolean _checked = false;
    @Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
			BA.senderHolder.set(sender);
			return BA.SubDelegator.SubNotFound;
		}
    public String  _addtoparent(anywheresoftware.b4a.objects.B4XViewWrapper _target,int _l,int _t,int _w,int _h) throws Exception{
// The first call creates a transparent panel; later calls move the existing panel to the new
// target with the new bounds.
if (_is_initialize) { 
if (_panel.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_panel = _xui.CreatePanel(ba,"");
_panel.setColor(_xui.Color_Transparent);
_target.AddView(_panel.getObject(),_l,_t,_w,_h);
 }else {
_panel.RemoveViewFromParent();
_target.AddView(_panel.getObject(),_l,_t,_w,_h);
 };
 };
// The caption shares the label object, so the label's text is cleared before it is placed.
_label.setText(BA.ObjectToCharSequence(""));
_caption.setObject(_label.getObject());
// The caption starts 32dip in, which leaves room for the 30dip indicator plus a 2dip gap.
// The caption and the indicator leave the place that an earlier call gave them.
_caption.RemoveViewFromParent();
_indicator.RemoveViewFromParent();
_panel.AddView(_caption.getObject(),__c.DipToCurrent(32),0,_panel.getWidth()-__c.DipToCurrent(32),_panel.getHeight());
// Centers the indicator vertically: for a panel 50dip high, the top is (50dip - 30dip) / 2 =
// 10dip.
_panel.AddView(_indicator.getObject(),0,(int) ((_panel.getHeight()-__c.DipToCurrent(30))/(double)2),__c.DipToCurrent(30),__c.DipToCurrent(30));
// The tag is how the group loops in _mevent_click and _setchecked recognise this instance in the
// view tree.
_indicator.setTag(b4xradiobutton.this);
_redraw();
return "";
}
    /**
     * Does nothing, so the caption and indicator are not laid out again when the base resizes.
     */
    public String  _base_resize(double _width,double _height) throws Exception{
return "";
}
    public String  _bringtofront() throws Exception{
_panel.BringToFront();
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
_margin = anywheresoftware.b4a.keywords.Common.DipToCurrent(2);
_eventname = "";
_eventtarget = new Object();
_panel = new anywheresoftware.b4a.objects.B4XViewWrapper();
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_label = new anywheresoftware.b4a.objects.LabelWrapper();
_caption = new anywheresoftware.b4a.objects.B4XViewWrapper();
_indicator = new anywheresoftware.b4a.objects.ImageViewWrapper();
_is_initialize = false;
_indicatorcolor = 0;
_checked = false;
return "";
}
    /**
     * Takes the base as the panel and the Checked property as the start state. It copies the
     * designer label's text, font and alignment to the caption; the label's text color becomes
     * both the caption color and the ring color.
     */
    public String  _designercreateview(Object _base,anywheresoftware.b4a.objects.LabelWrapper _lbl,anywheresoftware.b4a.objects.collections.Map _props) throws Exception{
anywheresoftware.b4a.objects.B4XViewWrapper _lblxui = null;
anywheresoftware.b4a.objects.B4XViewWrapper.B4XFont _lblfont = null;
String _cap = "";
String _captionxalign = "";
String _captionyalign = "";
_lblxui = new anywheresoftware.b4a.objects.B4XViewWrapper();
_lblfont = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XFont();
_panel.setObject(_base);
_checked = BA.ObjectToBoolean(_props.Get("Checked"));
_caption.setObject(_label.getObject());
_cap = _lbl.getText();
_caption.setText(BA.ObjectToCharSequence(""));
_lblxui.setObject(_lbl.getObject());
_indicatorcolor = _lblxui.getTextColor();
_lblfont = _lblxui.getFont();
// Horizontal alignment from the designer label's gravity bits
_captionxalign = "LEFT";
// Each later test overrides an earlier one: a gravity of 5 has bits 1 and 4, so it ends as RIGHT.
if (__c.Bit.And(_lbl.getGravity(),1)>0) _captionxalign = "CENTER";
if (__c.Bit.And(_lbl.getGravity(),2)>0) _captionxalign = "LEFT";
if (__c.Bit.And(_lbl.getGravity(),4)>0) _captionxalign = "RIGHT";
// Vertical alignment from the designer label's gravity bits
_captionyalign = "TOP";
// A gravity of 17 sets bit 16, so the vertical alignment becomes CENTER; with none of bits 16, 32
// or 64 set it stays TOP.
if (__c.Bit.And(_lbl.getGravity(),16)>0) _captionyalign = "CENTER";
if (__c.Bit.And(_lbl.getGravity(),32)>0) _captionyalign = "TOP";
if (__c.Bit.And(_lbl.getGravity(),64)>0) _captionyalign = "BOTTOM";
_panel.AddView(_caption.getObject(),__c.DipToCurrent(32),0,_panel.getWidth()-__c.DipToCurrent(32),_panel.getHeight());
_panel.AddView(_indicator.getObject(),0,(int) ((_panel.getHeight()-__c.DipToCurrent(30))/(double)2),__c.DipToCurrent(30),__c.DipToCurrent(30));
_indicator.setTag(b4xradiobutton.this);
// On B4A the caption receives a bitmap snapshot of the panel, taken after both children have been
// added.
if (_xui.getIsB4A()) { 
_caption.SetBitmap(_panel.Snapshot().getObject());
 };
// The caption mirrors the panel's enabled state, tag and visibility.
_caption.setEnabled(_panel.getEnabled());
_caption.setTextColor(_indicatorcolor);
_caption.setTag(_panel.getTag());
_caption.setVisible(_panel.getVisible());
_caption.setText(BA.ObjectToCharSequence(_cap));
_caption.setFont(_lblfont);
_caption.SetTextAlignment(_captionyalign,_captionxalign);
if (_xui.getIsB4A()) { 
_panel.setColor(_xui.Color_Transparent);
 };
_indicator.setTag(b4xradiobutton.this);
_redraw();
return "";
}
    /**
     * Draws on the indicator through a canvas. The ring has radius 15dip - 1dip, and the filled
     * dot, drawn only when checked, has radius 15dip - 5dip. At density 2 the center is 30px, the
     * ring radius 28px and the dot radius 20px.
     */
    public String  _redraw() throws Exception{
anywheresoftware.b4a.objects.B4XCanvas _cvs1 = null;
int _center = 0;
_cvs1 = new anywheresoftware.b4a.objects.B4XCanvas();
_center = __c.DipToCurrent(15);
_cvs1.Initialize(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), _indicator.getObject()));
// Clearing first lets the unchecked state erase a dot drawn earlier.
_cvs1.ClearRect(_cvs1.getTargetRect());
// Outer ring
_cvs1.DrawCircle(_center,_center,_center-__c.DipToCurrent(1),_indicatorcolor,anywheresoftware.b4a.keywords.Common.False,1);
if (_checked) { 
// Filled inner dot for the checked state
_cvs1.DrawCircle(_center,_center,_center-__c.DipToCurrent(5),_indicatorcolor,anywheresoftware.b4a.keywords.Common.True,1);
 };
// Invalidate makes the view repaint, and Release frees the canvas.
_cvs1.Invalidate();
_cvs1.Release();
return "";
}
    public anywheresoftware.b4a.objects.collections.List  _getallviews() throws Exception{
return anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_panel.GetAllViewsRecursive()));
}
    public anywheresoftware.b4a.objects.PanelWrapper  _getpanel() throws Exception{
return anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(_panel.getObject()));
}
    public boolean  _getchecked() throws Exception{
return _checked;
}
    /**
     * Reads the caption's color, the same one _setcaptioncolor writes.
     */
    public int  _getcaptioncolor() throws Exception{
return _caption.getColor();
}
    public boolean  _getenabled() throws Exception{
return _panel.getEnabled();
}
    public int  _getwidth() throws Exception{
return _panel.getWidth();
}
    public int  _getleft() throws Exception{
return _panel.getLeft();
}
    public Object  _gettag() throws Exception{
return _panel.getTag();
}
    public Object  _getcaption() throws Exception{
return _caption.getText();
}
    /**
     * Returns the same panel width as _getwidth and _getpanelwidth.
     */
    public int  _getrootwidth() throws Exception{
return _panel.getWidth();
}
    public anywheresoftware.b4a.objects.B4XViewWrapper  _getview(int _index) throws Exception{
return _panel.GetView(_index);
}
    public boolean  _getvisible() throws Exception{
return _panel.getVisible();
}
    public int  _getpanelwidth() throws Exception{
return _panel.getWidth();
}
    /**
     * innerInitialize must run first, because _class_globals inside it resets _eventname and
     * _eventtarget. The label and the indicator use the "MEvent" prefix, so their clicks reach
     * _mevent_click.
     */
    public String  _initialize(anywheresoftware.b4a.BA _ba,Object _eventtarget1,String _eventname1) throws Exception{
innerInitialize(_ba);
_eventname = _eventname1;
_eventtarget = _eventtarget1;
_label.Initialize(ba,"MEvent");
_indicator.Initialize(ba,"MEvent");
_is_initialize = anywheresoftware.b4a.keywords.Common.True;
return "";
}
    public String  _mevent_click() throws Exception{
anywheresoftware.b4a.objects.ConcreteViewWrapper _c = null;
anywheresoftware.b4a.BA.IterableList group;
int index;
int groupLen;
_c = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
// Uncheck every radio button under the same parent, then check this one
group = _panel.getParent().GetAllViewsRecursive();
index = 0;
groupLen = group.getSize();
for (; index < groupLen;index++){
_c.setObject((android.view.View)(group.Get(index)));
if (_c.getTag() instanceof b4a.example.b4xradiobutton) { 
((b4a.example.b4xradiobutton)_c.getTag())._setchecked(__c.False);};
 }
;
_checked = __c.True;
_redraw();
// Raises the click event only if the target defines a sub named after the event name with "_Click"
// appended.
if (__c.SubExists(ba,_eventtarget,_eventname+"_Click")) { 
__c.CallSubNew(ba,_eventtarget,_eventname+"_Click");};
return "";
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
     * Changes the click target after initialization without touching the views.
     */
    public String  _setevent(Object _eventtarget1,String _eventname1) throws Exception{
_eventname = _eventname1;
_eventtarget = _eventtarget1;
return "";
}
    /**
     * Rotates the panel about its center: a 200x40px panel pivots at (100, 20). The camera
     * distance is set to 1280 times the density before the angles are applied.
     */
    public String  _setrotation3d(float _x3d,float _y3d,float _z3d) throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
float _xoffset = 0f;
float _yoffset = 0f;
float _originalcameradistance = 0f;
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo.setObject(_panel.getObject());
_xoffset = (float) (_panel.getWidth()/(double)2);
_yoffset = (float) (_panel.getHeight()/(double)2);
_originalcameradistance = (float)(BA.ObjectToNumber(_jo.RunMethod("getCameraDistance",(Object[])(__c.Null))));
_jo.RunMethod("setCameraDistance",new Object[]{1280*__c.Density});
_jo.RunMethod("setPivotX",new Object[]{_xoffset});
_jo.RunMethod("setPivotY",new Object[]{_yoffset});
_jo.RunMethod("setRotationX",new Object[]{_x3d});
_jo.RunMethod("setRotationY",new Object[]{_y3d});
_jo.RunMethod("setRotation",new Object[]{_z3d});
return "";
}
    public String  _sendtoback() throws Exception{
_panel.SendToBack();
return "";
}
    /**
     * Passing false only updates this instance and redraws it. Passing true first clears the whole
     * group; the nested calls pass false, so the recursion stops one level down.
     */
    public String  _setchecked(boolean _value) throws Exception{
anywheresoftware.b4a.objects.ConcreteViewWrapper _c = null;
anywheresoftware.b4a.BA.IterableList group;
int index;
int groupLen;
if (_value) { 
_c = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
// Only one radio button under the same parent may be checked
group = _panel.getParent().GetAllViewsRecursive();
index = 0;
groupLen = group.getSize();
for (; index < groupLen;index++){
_c.setObject((android.view.View)(group.Get(index)));
if (_c.getTag() instanceof b4a.example.b4xradiobutton) { 
((b4a.example.b4xradiobutton)_c.getTag())._setchecked(__c.False);};
 }
;
 };
// Assigned after the group loop, so the loop's setchecked(false) on this instance does not undo
// the new value.
_checked = _value;
_redraw();
return "";
}
    /**
     * Sets the caption's color, which _getcaptioncolor reads back.
     */
    public String  _setcaptioncolor(int _value) throws Exception{
_caption.setColor(_value);
return "";
}
    public String  _setenabled(boolean _value) throws Exception{
_panel.setEnabled(_value);
return "";
}
    public String  _setfont(anywheresoftware.b4a.objects.B4XViewWrapper.B4XFont _font) throws Exception{
_caption.setFont(_font);
return "";
}
    /**
     * Only the panel is resized; the caption and indicator keep the sizes given to them in
     * _addtoparent or _designercreateview.
     */
    public String  _setheight(int _value) throws Exception{
_panel.setHeight(_value);
return "";
}
    public String  _setleft(int _value) throws Exception{
_panel.setLeft(_value);
return "";
}
    public String  _settag(Object _value) throws Exception{
_panel.setTag(_value);
return "";
}
    /**
     * Writes the text of the caption, which shares its object with _label.
     */
    public String  _setcaption(String _value) throws Exception{
_caption.setText(BA.ObjectToCharSequence(_value));
return "";
}
    public String  _settop(int _value) throws Exception{
_panel.setTop(_value);
return "";
}
    public String  _setvisible(boolean _value) throws Exception{
_panel.setVisible(_value);
return "";
}
    public String  _setwidth(int _value) throws Exception{
_panel.setWidth(_value);
return "";
}
    public anywheresoftware.b4a.objects.B4XViewWrapper  _snapshot() throws Exception{
// Wraps a bitmap snapshot of the whole panel, caption and indicator included.
return anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), _panel.Snapshot().getObject());
}
}
