// Stand-in for the B4A runtime's ViewWrapper: holds a real Android View; its events reach the subs
// named <eventname>_click and <eventname>_longclick.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
    public static int lastId;

    /** Makes a new native view and registers its events under the name. */
    public void Initialize(BA ba, String eventName) {
        setObject(createView(ba.context));
        registerEvents(ba, eventName);
    }

    /** Registers the events of the view that this wrapper holds, under the name. */
    void registerEvents(BA ba, String eventName) {
        String name = eventName.toLowerCase(BA.cul);
        T view = getObject();
        if (ba.subExists(name + "_click")) {
            view.setOnClickListener(v -> ba.raiseEvent(v, name + "_click"));
        }
        if (ba.subExists(name + "_longclick")) {
            view.setOnLongClickListener(v -> {
                ba.raiseEvent(v, name + "_longclick");
                return true;
            });
        }
        registerEvents(ba, name, view);
    }

    @SuppressWarnings("unchecked")
    protected T createView(Context context) {
        return (T) new View(context);
    }

    protected void registerEvents(BA ba, String name, T view) {
    }

    private BALayout.LayoutParams layoutParams() {
        ViewGroup.LayoutParams p = getObject().getLayoutParams();
        if (!(p instanceof BALayout.LayoutParams)) {
            p = new BALayout.LayoutParams(0, 0, p == null ? 0 : p.width, p == null ? 0 : p.height);
            getObject().setLayoutParams(p);
        }
        return (BALayout.LayoutParams) p;
    }

    public int getLeft() {
        ViewGroup.LayoutParams p = getObject().getLayoutParams();
        return p instanceof BALayout.LayoutParams ? ((BALayout.LayoutParams) p).left : getObject().getLeft();
    }

    public int getTop() {
        ViewGroup.LayoutParams p = getObject().getLayoutParams();
        return p instanceof BALayout.LayoutParams ? ((BALayout.LayoutParams) p).top : getObject().getTop();
    }

    public int getWidth() {
        ViewGroup.LayoutParams p = getObject().getLayoutParams();
        return p != null && p.width >= 0 ? p.width : getObject().getWidth();
    }

    public int getHeight() {
        ViewGroup.LayoutParams p = getObject().getLayoutParams();
        return p != null && p.height >= 0 ? p.height : getObject().getHeight();
    }

    public void setLeft(int left) {
        BALayout.LayoutParams p = layoutParams();
        p.left = left;
        getObject().setLayoutParams(p);
    }

    public void setTop(int top) {
        BALayout.LayoutParams p = layoutParams();
        p.top = top;
        getObject().setLayoutParams(p);
    }

    public void setWidth(int width) {
        BALayout.LayoutParams p = layoutParams();
        p.width = width;
        getObject().setLayoutParams(p);
    }

    public void setHeight(int height) {
        BALayout.LayoutParams p = layoutParams();
        p.height = height;
        getObject().setLayoutParams(p);
    }

    public void setVisible(boolean visible) {
        getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean getVisible() {
        return getObject().getVisibility() == View.VISIBLE;
    }

    public void setEnabled(boolean enabled) {
        getObject().setEnabled(enabled);
    }

    public boolean getEnabled() {
        return getObject().isEnabled();
    }

    public void setTag(Object tag) {
        getObject().setTag(tag);
    }

    public Object getTag() {
        return getObject().getTag();
    }

    public void setColor(int color) {
        getObject().setBackgroundColor(color);
    }

    public int getColor() {
        Drawable d = getObject().getBackground();
        return d instanceof ColorDrawable ? ((ColorDrawable) d).getColor() : 0;
    }

    public void BringToFront() {
        getObject().bringToFront();
    }

    public void SendToBack() {
        View v = getObject();
        ViewGroup parent = (ViewGroup) v.getParent();
        if (parent != null) {
            parent.removeView(v);
            parent.addView(v, 0);
        }
    }

    public void RemoveViewFromParent() {
        View v = getObject();
        if (v.getParent() != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }

    /**
     * The result of requestFocus is dropped here, while the B4A RequestFocus returns whether the
     * view took the focus.
     */
    public void RequestFocus() {
        getObject().requestFocus();
    }

    /** Adds a view to this panel at the given bounds; as in Android, a view that has a parent throws. */
    public void AddView(View view, int left, int top, int width, int height) {
        ((ViewGroup) getObject()).addView(view, new BALayout.LayoutParams(left, top, width, height));
    }

    public void RemoveAllViews() {
        ((ViewGroup) getObject()).removeAllViews();
    }
}
