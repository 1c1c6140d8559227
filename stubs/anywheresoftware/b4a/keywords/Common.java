// Stand-in for the B4A runtime's Common: the language's keywords (B4A's runtime can't be had).
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.Toast;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Random;

public class Common {
    public static final boolean True = true, False = false;
    public static final Object Null = null;
    public static float Density = Resources.getSystem().getDisplayMetrics().density;
    public static final Colors Colors = null;
    public static final Gravity Gravity = null;
    public static final KeyCodes KeyCodes = null;
    public static final DialogResponse DialogResponse = null;
    public static final File File = null;
    public static final Regex Regex = null;
    public static final Bit Bit = null;
    private static final Random random = new Random();

    /** The value of a call to a resumable sub, which a caller can wait for. */
    public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
    }

    public static boolean Not(boolean value) {
        return !value;
    }

    public static double Max(double a, double b) {
        return Math.max(a, b);
    }

    public static double Min(double a, double b) {
        return Math.min(a, b);
    }

    public static int Rnd(int min, int max) {
        return min + random.nextInt(max - min);
    }

    public static int DipToCurrent(int length) {
        return Math.round(length * Density);
    }

    public static int PerXToCurrent(float percent, BA ba) {
        return (int) (percent / 100 * ba.vg.getWidth());
    }

    public static int PerYToCurrent(float percent, BA ba) {
        return (int) (percent / 100 * ba.vg.getHeight());
    }

    public static LayoutValues GetDeviceLayoutValues(BA ba) {
        return new LayoutValues(ba.context.getResources().getDisplayMetrics());
    }

    public static List ArrayToList(Object[] items) {
        List list = new List();
        list.Initialize();
        list.getObject().addAll(Arrays.asList(items));
        return list;
    }

    /**
     * The format argument is ignored here, whereas B4A smart strings apply it, for example to give
     * numbers a set count of decimals.
     */
    public static String SmartStringFormatter(String format, Object value) {
        return BA.ObjectToString(value instanceof CharSequence ? value.toString() : value);
    }

    public static Object Sender(BA ba) {
        return BA.senderHolder.get();
    }

    private static Activity currentActivity(BA ba) {
        if (ba.activity != null) {
            return ba.activity;
        }
        BA activityBA = ba.sharedProcessBA.activityBA == null ? null : ba.sharedProcessBA.activityBA.get();
        return activityBA == null ? null : activityBA.activity;
    }

    public static void StartActivity(BA ba, Object activity) {
        Activity current = currentActivity(ba);
        Intent intent = new Intent(current != null ? current : BA.applicationContext, (Class<?>) activity);
        if (current == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BA.applicationContext.startActivity(intent);
        } else {
            current.startActivity(intent);
        }
    }

    public static void ToastMessageShow(CharSequence message, boolean longDuration) {
        Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void MsgboxAsync(CharSequence message, CharSequence title, BA ba) {
        Msgbox2Async(message, title, "OK", "", "", null, ba, true);
    }

    /** Shows a message box; the button pressed raises msgbox_result with its DialogResponse code. */
    public static void Msgbox2Async(CharSequence message, CharSequence title, String positive, String cancel,
            String negative, CanvasWrapper.BitmapWrapper icon, BA ba, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity(ba)).setMessage(message).setTitle(title)
                .setCancelable(cancelable);
        DialogInterface.OnClickListener listener = (dialog, which) -> ba.raiseEvent(dialog, "msgbox_result", which);
        if (positive.length() > 0) {
            builder.setPositiveButton(positive, listener);
        }
        if (cancel.length() > 0) {
            builder.setNeutralButton(cancel, listener);
        }
        if (negative.length() > 0) {
            builder.setNegativeButton(negative, listener);
        }
        builder.setOnCancelListener(dialog -> ba.raiseEvent(dialog, "msgbox_result",
                anywheresoftware.b4a.keywords.constants.DialogResponse.CANCEL));
        builder.show();
    }

    public static void Sleep(BA ba, BA.ResumableSub sub, int milliseconds) {
        sub.resumeLater(ba, null, milliseconds);
    }

    /** Keeps the sub waiting until the event is raised; "complete" waits for the sub in the filter. */
    public static void WaitFor(String event, BA ba, BA.ResumableSub sub, Object senderFilter) {
        if (event.equals("complete") && senderFilter instanceof ResumableSubWrapper) {
            ((ResumableSubWrapper) senderFilter).getObject().waitFor(ba, sub);
        } else {
            ba.waitFor(event, sub, senderFilter);
        }
    }

    public static void ReturnFromResumableSub(BA.ResumableSub sub, Object value) {
        sub.complete(value);
    }

    private static Method findSub(Object target, String sub) {
        Class<?> cls = target instanceof Class ? (Class<?>) target : target.getClass();
        String name = "_" + sub.toLowerCase(BA.cul);
        for (Method m : cls.getMethods()) {
            if (m.getName().equals(name)) {
                return m;
            }
        }
        return null;
    }

    public static boolean SubExists(BA ba, Object target, String sub) {
        return target != null && findSub(target, sub) != null;
    }

    public static Object CallSubNew(BA ba, Object target, String sub) {
        return callSub(ba, target, sub, new Object[0]);
    }

    public static Object CallSubNew2(BA ba, Object target, String sub, Object argument) {
        return callSub(ba, target, sub, new Object[]{argument});
    }

    private static Object callSub(BA ba, Object target, String sub, Object[] args) {
        Method m = findSub(target, sub);
        if (m == null) {
            return null;
        }
        BA.senderHolder.set(ba.eventsTarget);
        try {
            return m.invoke(target instanceof Class ? null : target, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
