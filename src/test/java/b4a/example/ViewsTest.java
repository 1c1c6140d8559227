/*
 * Checks the four custom views in a Robolectric activity, with this test object as the event
 * target. Each handler appends its event name to events, so an assertion on events.toString()
 * checks both which events came and their order. JUnit makes a new instance per test, so the list
 * and the Screen start fresh. Helpers build a designer base panel, a label carrying text, gravity
 * and red text colour, a properties Map, and read a bitmap's centre pixel. Changes made in code
 * are expected to raise no events; only clicks and touches do.
 */
package b4a.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    final ArrayList<String> events = new ArrayList<>();
    final ViewsExample.Screen s = new ViewsExample.Screen();

    public void _box_click() {
        events.add("box_Click");
    }

    public void _radio_click() {
        events.add("radio_Click");
    }

    public void _bar_changevalue(float value) {
        events.add("bar_ChangeValue " + value);
    }

    public void _image_oneclick() {
        events.add("image_OneClick");
    }

    /** A designer's base panel at 200 x 40, in the screen. */
    private Object base() {
        // Added to the root before use, so the designer path sees a base that already has a parent
        // and a 200 x 40 size.
        BALayout base = new BALayout(s.activity);
        s.root.AddView(base, 0, 0, 200, 40);
        return base;
    }

    private LabelWrapper label(String text, int gravity) {
        LabelWrapper lbl = new LabelWrapper();
        lbl.Initialize(s.ba, "");
        lbl.setText(text);
        lbl.setGravity(gravity);
        // Red is the colour the check box tests look for in the drawn mark.
        lbl.setTextColor(Color.RED);
        return lbl;
    }

    private static Map props(Object... keysAndValues) {
        Map m = new Map();
        m.Initialize();
        // Reads the arguments as key, value pairs, so an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.Put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    private static int centre(ImageView image) {
        // Throws ClassCastException if the image holds no BitmapDrawable; for a 40 x 40 bitmap it
        // reads the pixel at (20, 20).
        Bitmap b = ((BitmapDrawable) image.getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    @Test
    public void checkBoxClickFlipsDrawsAndRaisesClick() throws Exception {
        b4xcheckbox cb = new b4xcheckbox();
        cb._initialize(s.ba, this, "box");
        cb._designercreateview(base(), label("Sound", Gravity.CENTER), props("Checked", false));
        assertEquals("Sound", cb._gettext());
        // An alpha of 0 at the centre means nothing is drawn there while unchecked.
        assertEquals(0, Color.alpha(centre(cb._mimage.getObject())));
        // Clicking the label flips the state too, not just clicking the image.
        cb._mlabel.getObject().performClick();
        assertTrue(cb._getchecked());
        // The mark takes the label's text colour.
        assertEquals(Color.RED, centre(cb._mimage.getObject()));
        assertEquals("[box_Click]", events.toString());
        // Setting the state in code redraws the mark but raises no click, so the event count stays
        // at 1.
        cb._setchecked(false);
        assertFalse(cb._getchecked());
        assertEquals(0, Color.alpha(centre(cb._mimage.getObject())));
        assertEquals(1, events.size());
    }

    @Test
    public void checkBoxCaptionAlignmentFollowsTheGravityBits() throws Exception {
        // Each pair is the label's gravity and the caption's expected gravity. Gravity.CENTER is
        // the two centre bits together, so every case expects the gravity unchanged.
        int[][] cases = {
                {Gravity.CENTER, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL},
                {Gravity.LEFT | Gravity.TOP, Gravity.LEFT | Gravity.TOP},
                {Gravity.RIGHT | Gravity.BOTTOM, Gravity.RIGHT | Gravity.BOTTOM},
                {Gravity.CENTER_HORIZONTAL | Gravity.TOP, Gravity.CENTER_HORIZONTAL | Gravity.TOP},
        };
        for (int[] c : cases) {
            b4xcheckbox cb = new b4xcheckbox();
            cb._initialize(s.ba, this, "box");
            // Checked is true here to show that the starting state does not affect alignment.
            cb._designercreateview(base(), label("x", c[0]), props("Checked", true));
            assertEquals(c[1], ((TextView) cb._mcaption.getObject()).getGravity());
        }
    }

    private b4xradiobutton radio(B4XViewWrapper parent, int top) throws Exception {
        b4xradiobutton rb = new b4xradiobutton();
        rb._initialize(s.ba, this, "radio");
        // All radio buttons share the prefix "radio" and sit at the given top, 200 x 40.
        rb._addtoparent(parent, 0, top, 200, 40);
        return rb;
    }

    @Test
    public void radioButtonsAreExclusiveWithinTheirParentOnly() throws Exception {
        B4XViewWrapper.XUI xui = new B4XViewWrapper.XUI();
        // Two panels on the root form two groups; exclusivity is expected only among buttons with
        // the same parent.
        B4XViewWrapper groupA = xui.CreatePanel(s.ba, ""), groupB = xui.CreatePanel(s.ba, "");
        s.root.AddView(groupA.getObject(), 0, 0, 300, 200);
        s.root.AddView(groupB.getObject(), 0, 200, 300, 200);
        b4xradiobutton a1 = radio(groupA, 0), a2 = radio(groupA, 50), b1 = radio(groupB, 0);
        b1._setchecked(true);
        // Clicking a1 checks it; clicking a2's label then checks a2 and clears a1, while b1 in the
        // other group stays checked.
        a1._indicator.getObject().performClick();
        a2._label.getObject().performClick();
        assertFalse(a1._getchecked());
        assertTrue(a2._getchecked());
        assertTrue(b1._getchecked());
        assertEquals("[radio_Click, radio_Click]", events.toString());
        // Checking in code still clears a2 but raises no event, so only the two clicks are
        // recorded.
        a1._setchecked(true);
        assertFalse(a2._getchecked());
        assertTrue(b1._getchecked());
        assertEquals(2, events.size());
    }

    @Test
    public void aCheckBoxOrRadioButtonAddedInCodeMovesToAnotherParent() throws Exception {
        B4XViewWrapper.XUI xui = new B4XViewWrapper.XUI();
        B4XViewWrapper other = xui.CreatePanel(s.ba, "");
        s.root.AddView(other.getObject(), 0, 100, 300, 200);
        b4xcheckbox cb = new b4xcheckbox();
        cb._initialize(s.ba, this, "box");
        cb._addtoparent(s.root, 0, 0, 200, 40);
        // Adding again moves the base to the other panel; a count of two children shows the inner
        // parts were not created a second time.
        cb._addtoparent(other, 0, 50, 200, 40);
        assertSame(other.getObject(), cb._mbase.getObject().getParent());
        assertEquals(2, ((ViewGroup) cb._mbase.getObject()).getChildCount());
        // The moved check box still reacts to a click.
        cb._mimage.getObject().performClick();
        assertTrue(cb._getchecked());
        b4xradiobutton rb = radio(s.root, 0);
        rb._addtoparent(other, 0, 0, 200, 40);
        assertSame(other.getObject(), rb._panel.getObject().getParent());
        assertEquals(2, ((ViewGroup) rb._panel.getObject()).getChildCount());
        // Only the check box click is recorded; moving the radio button raises nothing.
        assertEquals("[box_Click]", events.toString());
    }

    @Test
    public void seekBarTouchSetsTheClampedValue() throws Exception {
        b4xseekbar sb = new b4xseekbar();
        sb._initialize(s.ba, this, "bar");
        sb._addtoparent(s.root, 0, 0, 200, 40);
        // On the 200 px bar, 50 px gives 25; 260 px gives 130, clamped to 100; -30 px gives -15,
        // clamped to 0.
        ViewsExample.touch(sb._innerpanel.getObject(), MotionEvent.ACTION_DOWN, 50, 20);
        assertEquals(25f, sb._getvalue(), 0);
        ViewsExample.touch(sb._innerpanel.getObject(), MotionEvent.ACTION_MOVE, 260, 20);
        assertEquals(100f, sb._getvalue(), 0);
        ViewsExample.touch(sb._innerpanel.getObject(), MotionEvent.ACTION_MOVE, -30, 20);
        assertEquals(0f, sb._getvalue(), 0);
        // Each touch raises one event with the new value as a float.
        assertEquals("[bar_ChangeValue 25.0, bar_ChangeValue 100.0, bar_ChangeValue 0.0]", events.toString());
        // Values set in code are clamped as well: 150 becomes 100.
        sb._setvalue(150);
        assertEquals(100f, sb._getvalue(), 0);
    }

    @Test
    public void verticalSeekBarFromTheDesignerMapsTopTo100() throws Exception {
        b4xseekbar sb = new b4xseekbar();
        sb._initialize(s.ba, this, "bar");
        BALayout base = new BALayout(s.activity);
        // A base 40 wide and 200 tall; with "orientation" set to Vertical, the value runs along
        // the height.
        s.root.AddView(base, 0, 0, 40, 200);
        // StartValue 30 gives the first value, read back before any touch.
        sb._designercreateview(base, label("", Gravity.CENTER),
                props("ColorBase", Color.BLACK, "ColorStick", Color.GRAY, "ColorLevel", Color.GREEN, "StartValue", 30,
                        "orientation", "Vertical"));
        assertEquals(30f, sb._getvalue(), 0);
        // The top maps to 100, so y = 50 of 200 gives (200 - 50) / 200 * 100 = 75.
        ViewsExample.touch(sb._innerpanel.getObject(), MotionEvent.ACTION_DOWN, 20, 50);
        assertEquals(75f, sb._getvalue(), 0);
    }

    @Test
    public void imageViewShowsItsBitmapRaisesOneClickAndTurns() throws Exception {
        b4ximageview iv = new b4ximageview();
        iv._initialize(s.ba, this, "image");
        iv._addtoparent(s.root, 10, 20, 60, 80);
        B4XViewWrapper.B4XBitmapWrapper bmp = new B4XViewWrapper.B4XBitmapWrapper();
        // The same size as the view, and assertSame checks that the view shows this very Bitmap
        // object.
        bmp.setObject(Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888));
        iv._setbitmap(bmp);
        // The tag is expected back unchanged.
        iv._settag("a~1");
        ImageView image = iv._getimageview().getObject();
        assertSame(bmp.getObject(), ((BitmapDrawable) image.getDrawable()).getBitmap());
        assertEquals("a~1", iv._gettag());
        assertEquals(60, iv._getwidth());
        image.performClick();
        assertEquals("[image_OneClick]", events.toString());
        // A rotation of 90 about the y axis, with the pivot at the centre of the 60 x 80 panel:
        // (30, 40).
        iv._applyrotation(0, 90, 0);
        assertEquals(90f, iv._panel.getObject().getRotationY(), 0);
        assertEquals(30f, iv._panel.getObject().getPivotX(), 0);
        assertEquals(40f, iv._panel.getObject().getPivotY(), 0);
        // Hiding reads back as not visible.
        iv._setvisible(false);
        assertFalse(iv._getvisible());
    }
}
