// Stand-in for the B4A runtime's BA (the B4A runtime can't be had): an activity's, a process's or
// a class instance's event context. Subs are found by lower-cased name and called by reflection.
package anywheresoftware.b4a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class BA {
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final Locale cul = Locale.US;
    public static final ThreadLocal<Object> senderHolder = new ThreadLocal<>();
    public static Context applicationContext;

    public final Context context;
    public final Activity activity;
    public final BALayout vg;
    public final BA processBA;
    public final Object eventsTarget;
    public HashMap<String, Method> htSubs;
    public SharedProcessBA sharedProcessBA = new SharedProcessBA();
    private final HashMap<String, ArrayList<Object[]>> waiting = new HashMap<>();
    private boolean paused;

    public static class SharedProcessBA {
        public WeakReference<BA> activityBA;
    }

    /** The activity or process context of a module. */
    public BA(Context context, BALayout vg, BA processBA, String packageName, String className) {
        this.context = context;
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.vg = vg;
        this.processBA = processBA;
        this.eventsTarget = null;
        if (processBA != null) {
            sharedProcessBA = processBA.sharedProcessBA;
        } else {
            applicationContext = context.getApplicationContext();
        }
    }

    /** The context of a class instance, whose subs are the instance's methods. */
    public BA(BA parent, Object eventsTarget, HashMap<String, Method> htSubs, String className) {
        this.context = parent.context;
        this.activity = parent.activity;
        this.vg = parent.vg;
        this.processBA = null;
        this.eventsTarget = eventsTarget;
        this.htSubs = htSubs;
    }

    public interface SubDelegator {
        Object SubNotFound = new Object();

        Object callSub(String sub, Object sender, Object[] args) throws Exception;
    }

    public interface IterableList {
        int getSize();

        Object Get(int index);
    }

    public static class IterableArrayList extends ArrayList<Object> implements IterableList {
        public int getSize() {
            return size();
        }

        public Object Get(int index) {
            return get(index);
        }
    }

    /** A Resume-able sub: a state machine that Sleep and Wait For resume later. */
    public abstract static class ResumableSub {
        public int state;
        boolean completed;
        Object returnValue;
        ResumableSub waiter;
        BA waiterBA;

        public abstract void resume(BA ba, Object[] result) throws Exception;

        public void resumeLater(BA ba, Object[] result, long delay) {
            handler.postDelayed(() -> {
                try {
                    resume(ba, result);
                } catch (Exception e) {
                    throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
                }
            }, delay);
        }

        /** Called by Common.ReturnFromResumableSub: raises "complete" to the waiting sub. */
        public void complete(Object value) {
            completed = true;
            returnValue = value;
            if (waiter != null) {
                waiter.resumeLater(waiterBA, new Object[]{value}, 0);
                waiter = null;
            }
        }

        /** Called by Common.WaitFor("complete", ...). */
        public void waitFor(BA ba, ResumableSub sub) {
            if (completed) {
                sub.resumeLater(ba, new Object[]{returnValue}, 0);
            } else {
                waiter = sub;
                waiterBA = ba;
            }
        }
    }

    private BA root() {
        return processBA != null ? processBA : this;
    }

    public void loadHtSubs(Class<?> cls) {
        htSubs = new HashMap<>();
        for (Method m : cls.getDeclaredMethods()) {
            if (m.getName().startsWith("_")) {
                m.setAccessible(true);
                htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
            }
        }
    }

    public boolean subExists(String sub) {
        HashMap<String, Method> subs = root().htSubs;
        return subs != null && subs.containsKey(sub.toLowerCase(cul));
    }

    /** Keeps the sub waiting for an event of this module, until that event is raised. */
    public void waitFor(String event, ResumableSub sub, Object senderFilter) {
        root().waiting.computeIfAbsent(event.toLowerCase(cul), k -> new ArrayList<>())
                .add(new Object[]{sub, senderFilter});
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    /** Raises an event to its sub, or to the sub waiting for it; while the activity is paused, only if allowed. */
    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissing,
            Object... params) {
        BA root = root();
        if (root.paused && !allowDuringPause) {
            return null;
        }
        String name = event.toLowerCase(cul);
        ArrayList<Object[]> waiters = root.waiting.get(name);
        if (waiters != null) {
            for (Object[] w : waiters) {
                if (w[1] == null || w[1] == sender) {
                    waiters.remove(w);
                    senderHolder.set(sender);
                    ((ResumableSub) w[0]).resumeLater(this, params, 0);
                    return null;
                }
            }
        }
        try {
            if (root.eventsTarget instanceof SubDelegator) {
                Object r = ((SubDelegator) root.eventsTarget).callSub(name, sender, params);
                if (r != SubDelegator.SubNotFound) {
                    return r;
                }
            }
            Method m = root.htSubs == null ? null : root.htSubs.get(name);
            if (m == null) {
                if (throwErrorIfMissing) {
                    throw new RuntimeException("Sub " + name + " was not found.");
                }
                return null;
            }
            senderHolder.set(sender);
            return m.invoke(root.eventsTarget, params == null ? new Object[m.getParameterCount()] : params);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void raiseEventFromUI(Object sender, String event, Object... params) {
        handler.post(() -> raiseEvent(sender, event, params));
    }

    public void raiseEventFromDifferentThread(Object sender, Object container, int taskId, String event,
            boolean throwErrorIfMissing, Object[] params) {
        handler.post(() -> raiseEvent2(sender, false, event, throwErrorIfMissing, params));
    }

    public boolean runHook(String hook, Object target, Object[] args) {
        return false;
    }

    public void setActivityPaused(boolean paused) {
        root().paused = paused;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Always false in this stub; the B4A runtime returns true when the app runs in its debugger's
     * shell mode.
     */
    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    public static void LogInfo(String message) {
        Log.i("B4A", message);
    }

    public static <T extends Enum<T>> T getEnumFromString(Class<T> cls, String name) {
        return Enum.valueOf(cls, name);
    }

    public static String NumberToString(int value) {
        return String.valueOf(value);
    }

    public static String NumberToString(double value) {
        return value == Math.rint(value) && !Double.isInfinite(value) ? String.valueOf((long) value)
                : String.valueOf(value);
    }

    public static boolean ObjectToBoolean(Object o) {
        return o instanceof Boolean ? (Boolean) o : Boolean.parseBoolean(String.valueOf(o));
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        return o instanceof CharSequence ? (CharSequence) o : ObjectToString(o);
    }

    public static double ObjectToNumber(Object o) {
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        if (o instanceof Character) {
            return (Character) o;
        }
        return Double.parseDouble(String.valueOf(o));
    }

    public static String ObjectToString(Object o) {
        return o instanceof Number ? NumberToString(((Number) o).doubleValue()) : String.valueOf(o);
    }
}
