/*
 * Runs under Robolectric with the test object itself as the event target: each view gets this
 * object and an event prefix in _initialize, and events are expected back at the matching
 * _prefix_event methods here. Screen gives a resumed activity whose content is a BALayout wrapped
 * as root, so views are placed by absolute coordinates. The run method adds the views, idles the
 * main looper so queued work finishes before the clicks, and idles it again before the final
 * states are read. Nothing is asserted; the checks live in ViewsTest.
 */
package b4a.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.B4XViewWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The views example (README): in a plain activity it places one of each of the four views, clicks
 * or touches them, and prints the events and states it got.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewsExample {
    /** A plain activity whose content is an absolute layout, and its event context. */
    static class Screen {
        /**
         * setup() takes the activity through create, start and resume before the layout is
         * attached.
         */
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final BALayout layout = new BALayout(activity);
        final BA ba = new BA(activity, layout, null, "b4a.example", "b4a.example.ViewsExample");
        final B4XViewWrapper root = AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), layout);

        Screen() {
            activity.setContentView(layout);
            // Runs the main looper's pending tasks so the content view is attached and laid out
            // before any view is added.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A touch on a view, at a point of its own. */
    static void touch(View view, int action, float x, float y) {
        // Down time and event time are the same instant, with no meta state; x and y are in the
        // view's own coordinates.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /**
     * cb's prefix is "cb", so its click arrives here and prints the state after the flip.
     */
    public void _cb_click() throws Exception {
        System.out.println("cb_Click: checked=" + cb._getchecked());
    }

    public void _rb_click() throws Exception {
        System.out.println("rb_Click: checked=" + rb1._getchecked() + "," + rb2._getchecked());
    }

    public void _sb_changevalue(float value) {
        System.out.println("sb_ChangeValue: " + value);
    }

    public void _iv_oneclick() {
        System.out.println("iv_OneClick");
    }

    final b4xcheckbox cb = new b4xcheckbox();
    /**
     * Both radio buttons share the prefix "rb", so one handler serves them and prints both states.
     */
    final b4xradiobutton rb1 = new b4xradiobutton(), rb2 = new b4xradiobutton();
    final b4xseekbar sb = new b4xseekbar();
    final b4ximageview iv = new b4ximageview();

    @Test
    public void run() throws Exception {
        Screen s = new Screen();
        cb._initialize(s.ba, this, "cb");
        cb._addtoparent(s.root, 10, 10, 200, 40);
        cb._settext("Sound");
        rb1._initialize(s.ba, this, "rb");
        rb1._addtoparent(s.root, 10, 60, 200, 40);
        rb2._initialize(s.ba, this, "rb");
        rb2._addtoparent(s.root, 10, 110, 200, 40);
        sb._initialize(s.ba, this, "sb");
        sb._addtoparent(s.root, 10, 160, 200, 40);
        iv._initialize(s.ba, this, "iv");
        iv._addtoparent(s.root, 10, 210, 60, 60);
        // Loaded from the assets at 60 x 60 with the aspect ratio kept, matching the image view's
        // size.
        iv._setbitmap(B4XViewWrapper.XUI.LoadBitmapResize(anywheresoftware.b4a.objects.streams.File.getDirAssets(),
                "heart.gif", 60, 60, true));
        shadowOf(Looper.getMainLooper()).idle();

        // Each view is clicked through a different inner part (the check box's image, the first
        // radio's indicator, the second radio's label), so every part is expected to respond.
        cb._mimage.getObject().performClick();
        rb1._indicator.getObject().performClick();
        rb2._label.getObject().performClick();
        // At the rate ViewsTest expects on a 200-wide bar (50 gives 25), x = 150 gives 75.
        touch(sb._innerpanel.getObject(), MotionEvent.ACTION_DOWN, 150, 20);
        iv._getimageview().getObject().performClick();
        // Idled again so events queued by the clicks run before the states are printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("states: checkbox checked=" + cb._getchecked() + ", radio buttons checked="
                + rb1._getchecked() + "," + rb2._getchecked() + ", seek bar value=" + sb._getvalue());
    }
}
