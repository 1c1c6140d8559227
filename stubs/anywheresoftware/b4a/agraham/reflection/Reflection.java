// Stand-in for the Reflection library (an outside library that can't be had): the members the
// files call on it.
package anywheresoftware.b4a.agraham.reflection;

import android.view.View;

import anywheresoftware.b4a.BA;

public class Reflection {
    public Object Target;

    /** Raises sub(viewTag, action, x, y) for each touch on Target; a True result consumes it. */
    public void SetOnTouchListener(BA ba, String sub) {
        String name = sub.toLowerCase(BA.cul);
        ((View) Target).setOnTouchListener((v, e) -> Boolean.TRUE.equals(
                ba.raiseEvent(v, name, v.getTag(), e.getAction(), e.getX(), e.getY())));
    }
}
