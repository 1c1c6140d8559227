// Stand-in for the B4A runtime's PanelWrapper: a panel that places its views at absolute bounds
// and raises <eventname>_touch.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class PanelWrapper extends ViewWrapper<ViewGroup> {
    @Override
    protected ViewGroup createView(Context context) {
        return new BALayout(context);
    }

    /** A panel raises <eventname>_touch(action, x, y) for each touch, and consumes it. */
    @Override
    protected void registerEvents(BA ba, String name, ViewGroup view) {
        if (ba.subExists(name + "_touch")) {
            view.setOnTouchListener((v, e) -> {
                ba.raiseEvent(v, name + "_touch", e.getAction(), e.getX(), e.getY());
                return true;
            });
        }
    }
}
