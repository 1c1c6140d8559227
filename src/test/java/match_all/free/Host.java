/*
 * Runs the program's activities under Robolectric as a device would and performs scripted user
 * actions on them. stack holds the activity controllers in start order, with the top one last.
 * start and settle push what the program starts, pop what finishes and resume the one beneath.
 * perform parses one action line and hands it to tap, click, type, back, wait, screen or shot. A
 * modal input dialog blocks inside the action that opened it, so an idle handler on the main
 * looper feeds it actions from the same iterator that run reads; later lines therefore run inside
 * the dialog's wait until it closes.
 */
package match_all.free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;

/**
 * The Android host that Play and the tests share, under Robolectric: it starts the activities the
 * program starts, shows the one below when one finishes, registers media, and performs a user's
 * actions (tap, click, type, back, wait, screen, shot).
 */
public class Host {
    /**
     * Only push adds to this list and only settle removes from it; the last entry is the activity
     * on top.
     */
    public final ArrayList<ActivityController<? extends Activity>> stack = new ArrayList<>();
    public final PrintStream out;
    /**
     * Shared by run and the idle handler: a line taken inside a modal dialog is consumed there and
     * never reaches run's own loop.
     */
    private Iterator<String> modalActions;
    /**
     * True while the idle handler performs one modal action, so idling within that action, for
     * example in settle, does not start the next action nested inside it.
     */
    private boolean answering;

    public Host(PrintStream out) {
        this.out = out;
        // Clears the modules' static state before any activity of this host is built.
        resetProcess();
        // Every media source is reported as 300 ms long with no preparation delay, so players can
        // be prepared and started without real media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        Looper.getMainLooper().getQueue().addIdleHandler(() -> {
            // the dialog's loop is idle: its next action, not one from inside an action's own wait, runs as one
            // of its messages, so that the action's error, or the end of the actions, leaves the dialog as it
            // would leave any other action
            if (!answering && insideModalDialog()) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (modalActions == null || !modalActions.hasNext()) {
                        // Thrown from a main-looper message, so it leaves the dialog's wait and
                        // the action that opened it, and reaches run, which stops there.
                        throw new ActionsEnded();
                    }
                    answering = true;
                    try {
                        perform(modalActions.next());
                    } finally {
                        answering = false;
                    }
                });
            }
            // Returning true keeps the handler registered for every later idle.
            return true;
        });
    }

    /** A modal dialog waits for an action, and none is left. */
    static class ActionsEnded extends IllegalStateException {
        ActionsEnded() {
            super("no action left to answer the dialog");
        }
    }

    /** The program's process starts anew: the modules' process state of an earlier test is gone. */
    private static void resetProcess() {
        try {
            // Every activity module of the program, main included.
            for (String name : new String[]{"main", "level1", "level2", "level3", "level4", "level5", "level6",
                    "level7", "level8", "level9"}) {
                Class<?> c = Class.forName("match_all.free." + name);
                for (String f : new String[]{"processBA", "mostCurrent", "previousOne"}) {
                    set(c, f, null);
                }
                set(c, "isFirst", true);
                set(c, "afterFirstLayout", false);
            }
            set(main.class, "processGlobalsRun", false);
        } catch (Exception e) {
            // Wraps reflection failures as unchecked, so the constructor needs no throws clause.
            throw new RuntimeException(e);
        }
    }

    private static void set(Class<?> c, String name, Object value) throws Exception {
        // getDeclaredField with setAccessible also reaches private fields; the target is null
        // because these fields are static.
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    private static boolean insideModalDialog() {
        // A frame of InputDialog on the current stack means the caller runs inside that dialog's
        // modal wait.
        for (StackTraceElement e : new Throwable().getStackTrace()) {
            if (e.getClassName().equals("anywheresoftware.b4a.agraham.dialogs.InputDialog")) {
                return true;
            }
        }
        return false;
    }

    /** Starts the launcher activity, or the named one, as an intent would. */
    public Activity start(String activityName) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A null name selects main, the launcher.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(
                "match_all.free." + (activityName == null ? "main" : activityName));
        push(new Intent(app, cls));
        // setup only brings the activity to resumed; settle then runs its posted work and starts
        // whatever it started in turn.
        settle();
        return top();
    }

    private void push(Intent intent) throws Exception {
        if (!stack.isEmpty()) {
            // The covered activity is paused and stopped before the new one is set up, as on a
            // device.
            stack.get(stack.size() - 1).pause().stop();
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        stack.add(Robolectric.buildActivity(cls, intent).setup());
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs what is due now, starts the activities the program started and closes the finished ones. */
    public void settle() throws Exception {
        // At most 100 rounds of 10 ms, about one simulated second, after which it returns even if
        // something still changes.
        for (int round = 0; round < 100; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            boolean changed = false;
            // Walks from the top down, so removing index i leaves the lower indexes valid.
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    ActivityController<? extends Activity> c = stack.remove(i);
                    // After the removal, i equals the size only if the removed activity was the
                    // top one, and only that resumed top needs pausing first.
                    if (i == stack.size()) {
                        c.pause();
                    }
                    c.stop().destroy();
                    // The activity below resumes only if no new activity is about to be pushed
                    // over it.
                    if (next == null && i == stack.size() && !stack.isEmpty()) {
                        stack.get(stack.size() - 1).start().resume();
                    }
                    changed = true;
                }
            }
            if (next != null) {
                push(next);
                changed = true;
            }
            // Done once a round changes nothing and the top window has been laid out (width above
            // zero), or once the stack is empty.
            if (!changed && (top() == null || rootOf(top()).getWidth() > 0)) {
                return;
            }
        }
    }

    public static View rootOf(Activity a) {
        return a.getWindow().getDecorView();
    }

    public Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // getLatestDialog still returns a dialog after it is dismissed, so only a showing one
        // counts.
        return d != null && d.isShowing() ? d : null;
    }

    /** Performs one action of a script. */
    public void perform(String line) {
        try {
            // Splits at the first run of whitespace into the verb and the rest as its argument:
            // "type ann smith" gives "type" and "ann smith".
            String[] words = line.trim().split("\\s+", 2);
            String arg = words.length > 1 ? words[1] : "";
            switch (words[0]) {
                case "tap":
                    String[] xy = arg.split("\\s+");
                    tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
                    break;
                case "click":
                    click(arg);
                    break;
                // Sets the text of the first visible EditText in the showing dialog, as typing
                // would.
                case "type":
                    ((EditText) find(dialog().getWindow().getDecorView(), EditText.class, null)).setText(arg);
                    break;
                case "back":
                    back();
                    break;
                case "wait":
                    waitSeconds(Double.parseDouble(arg));
                    break;
                case "screen":
                    screen();
                    break;
                case "shot":
                    shot(arg);
                    break;
                // A blank line does nothing.
                case "":
                    break;
                default:
                    // A line starting with "#" is a comment; any other unknown verb fails.
                    if (!line.trim().startsWith("#")) {
                        throw new IllegalArgumentException("unknown action: " + line);
                    }
            }
        } catch (RuntimeException e) {
            // Unchecked errors, ActionsEnded among them, pass through unchanged so that run can
            // catch it. Checked ones are wrapped because perform also runs inside a posted
            // Runnable.
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The actions that answer the next modal dialog. */
    public void answer(String... actions) {
        // Replaces any earlier queue; actions left over after the dialog closes stay there until
        // another dialog draws on them.
        modalActions = List.of(actions).iterator();
    }

    /** Runs a script's actions; an action that a modal dialog waits for is taken from inside it. */
    public void run(Iterator<String> script) throws Exception {
        // The script itself becomes the dialog's queue, so a dialog that blocks an action reads
        // the following lines directly.
        modalActions = script;
        while (modalActions.hasNext()) {
            try {
                perform(modalActions.next());
                settle();
            } catch (ActionsEnded e) {
                // A dialog waited and the script had nothing left, so the run ends quietly.
                return;
            }
            if (top() == null) {
                out.println("the program has closed");
                return;
            }
        }
    }

    private View window() {
        Dialog d = dialog();
        // A showing dialog covers the activity, so it receives the action first.
        return d != null ? d.getWindow().getDecorView() : rootOf(top());
    }

    /** A touch at a screen point in dp, on the window on top. */
    public void tap(float xDp, float yDp) throws Exception {
        View w = window();
        float density = w.getResources().getDisplayMetrics().density;
        int[] at = new int[2];
        w.getLocationOnScreen(at);
        // Converts dp to pixels and then into the window's own coordinates: at density 2, a tap at
        // (100, 50) dp on a window whose screen origin is (0, 48) px lands at (200, 52).
        float x = xDp * density - at[0], y = yDp * density - at[1];
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        w.dispatchTouchEvent(down);
        w.dispatchTouchEvent(up);
        // Outside a modal dialog the main looper runs what the touch posted before tap returns;
        // inside one, tap leaves that to the dialog's own wait.
        if (!insideModalDialog()) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Presses the visible view, or the dialog's button, with that text. */
    public void click(String text) throws Exception {
        Dialog d = dialog();
        if (d instanceof AlertDialog) {
            // Only a visible button whose text matches exactly is pressed, tried positive first,
            // then negative, then neutral.
            for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
                TextView b = ((AlertDialog) d).getButton(which);
                if (b != null && b.getVisibility() == View.VISIBLE && b.getText().toString().equals(text)) {
                    b.performClick();
                    return;
                }
            }
        }
        // Otherwise the first visible TextView, buttons included, with exactly that text is
        // pressed, searched on the dialog if one shows and otherwise on the activity.
        View v = find(window(), TextView.class, text);
        if (v == null) {
            throw new IllegalStateException("nothing to click shows " + text);
        }
        v.performClick();
    }

    private static View find(View v, Class<?> type, String text) {
        // A hidden view hides its whole subtree from the search.
        if (!v.isShown()) {
            return null;
        }
        // A null text matches any view of the type; this is how "type" finds the EditText. The
        // search is depth-first, and the first match in child order wins.
        if (type.isInstance(v) && (text == null || ((TextView) v).getText().toString().equals(text))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void back() {
        Dialog d = dialog();
        if (d != null) {
            d.onBackPressed();
            return;
        }
        // With no dialog showing, the key goes to the activity as a press and a release.
        top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Lets time pass, a tenth of a second at a time. */
    public void waitSeconds(double seconds) throws Exception {
        // Rounds to tenths: 2 seconds gives 20 steps of 100 ms, and anything under 0.05 s gives
        // none.
        for (int i = 0; i < Math.round(seconds * 10); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Settling after each step lets timers start or close activities as time passes.
            settle();
        }
    }

    /** Each view's name: the field of the activity (or of a class in one of its arrays) that wraps it. */
    private static IdentityHashMap<View, String> names(Activity a) throws Exception {
        IdentityHashMap<View, String> names = new IdentityHashMap<>();
        // Only public fields, as getFields returns them; a static field is read with no instance.
        for (Field f : a.getClass().getFields()) {
            Object value = f.get(Modifier.isStatic(f.getModifiers()) ? null : a);
            // Drops the field name's first character, so "_cbtimed" is listed as "cbtimed".
            String name = f.getName().substring(1);
            if (value instanceof AbsObjectWrapper && ((AbsObjectWrapper<?>) value).getObject() instanceof View) {
                names.put((View) ((AbsObjectWrapper<?>) value).getObject(), name);
            } else if (value != null && value.getClass().isArray() && !value.getClass().getComponentType().isPrimitive()) {
                // Arrays of objects are searched one level deep for B4AClass items, whose view
                // fields are named with the index and their unshortened field name, such as
                // "[3]_panel" after the array's name.
                for (int i = 0; i < Array.getLength(value); i++) {
                    Object item = Array.get(value, i);
                    if (item instanceof B4AClass) {
                        for (Field g : item.getClass().getFields()) {
                            Object w = g.get(item);
                            if (w instanceof AbsObjectWrapper && ((AbsObjectWrapper<?>) w).getObject() instanceof View) {
                                // A view already named through another item keeps its first name.
                                names.putIfAbsent((View) ((AbsObjectWrapper<?>) w).getObject(),
                                        name + "[" + i + "]" + g.getName());
                            }
                        }
                    }
                }
            }
        }
        return names;
    }

    /** Prints the activity, any dialog, and each visible view with its name, text, String tag and bounds. */
    public void screen() throws Exception {
        Activity a = top();
        out.println("activity " + a.getClass().getSimpleName());
        Dialog d = dialog();
        if (d != null) {
            out.println("dialog");
            View w = d.getWindow().getDecorView();
            int[] at = new int[2];
            w.getLocationOnScreen(at);
            // list adds each view's own left and top, so this offset subtracts the decor's to
            // place the dialog at its screen location; the dialog's views get no names.
            list(w, new IdentityHashMap<>(), "  ", at[0] - w.getLeft(), at[1] - w.getTop());
        }
        // The activity's decor starts at the screen origin.
        list(rootOf(a), names(a), "", 0, 0);
    }

    /** Lists a view at its place in its parent (x, y on the screen), as it stands unturned. */
    private void list(View v, IdentityHashMap<View, String> names, String indent, int x, int y) {
        if (!v.isShown()) {
            return;
        }
        // Screen position in pixels is the parent's origin plus this view's layout offset. getLeft
        // and getTop ignore translation and rotation, so a turned tile is listed where it stands
        // unturned.
        int[] at = {x + v.getLeft(), y + v.getTop()};
        float density = v.getResources().getDisplayMetrics().density;
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (names.containsKey(v)) {
            line.append(" name=").append(names.get(v));
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            line.append(" text=\"").append(((TextView) v).getText().toString().replace("\n", "\\n")).append('"');
        }
        if (v instanceof EditText && ((EditText) v).getText().length() == 0 && ((EditText) v).getHint() != null) {
            line.append(" hint=\"").append(((EditText) v).getHint()).append('"');
        }
        if (v.getTag() instanceof String) {
            line.append(" tag=\"").append(v.getTag()).append('"');
        }
        // Printed in dp and rounded: at density 2, a view 90 px wide shows as 45.
        line.append(String.format(" [%d,%d %dx%d]", Math.round(at[0] / density), Math.round(at[1] / density),
                Math.round(v.getWidth() / density), Math.round(v.getHeight() / density)));
        // A plain layout group with no name, text or tag is not printed, but its children still
        // are, all at the same indent.
        if (names.containsKey(v) || v instanceof TextView || v.getTag() instanceof String || !(v instanceof ViewGroup)) {
            out.println(line);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // A scrolled parent shifts its children back by its scroll offset.
                list(((ViewGroup) v).getChildAt(i), names, indent, at[0] - v.getScrollX(), at[1] - v.getScrollY());
            }
        }
    }

    /** Writes a PNG of the screen: the activity, and a dialog over it. */
    public void shot(String file) throws Exception {
        View root = rootOf(top());
        // Sized in pixels to the activity's window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog d = dialog();
        if (d != null) {
            View w = d.getWindow().getDecorView();
            int[] at = new int[2];
            w.getLocationOnScreen(at);
            // The dialog is drawn over the activity at its own screen position.
            canvas.translate(at[0], at[1]);
            w.draw(canvas);
        }
        try (FileOutputStream f = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, f);
        }
        out.println("shot " + file);
    }
}
