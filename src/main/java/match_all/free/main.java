/*
 * Hosts the app's first screen for the event runtime and routes Android callbacks into it.
 * onCreate builds the process-wide processBA once, goes full screen without a title, installs a
 * BALayout and starts WaitForLayout. WaitForLayout polls every 5 ms until the layout has a width,
 * then calls afterFirstLayout to build the activity context, run the globals and raise
 * activity_create and activity_resume. Other callbacks pass through runHook and turn keys, menu
 * clicks and permission results into named events. The static mostCurrent marks the live instance,
 * and events are raised only while it equals this; previousOne lets a new instance finish an older
 * one.
 */
package match_all.free;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class main extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume, and cleared in onPause unless dontPause is set. WaitForLayout,
	 * ResumeMessage and afterFirstLayout compare against it, so a replaced instance raises
	 * nothing.
	 */
	public static main mostCurrent;
	/**
	 * Reset to false by every onCreate and set by WaitForLayout once the layout has a measured
	 * width, which also stops the polling.
	 */
	static boolean afterFirstLayout;
	/**
	 * Passed as the FirstTime argument of activity_create. It is static, so it stays false for the
	 * rest of the process even when the activity is recreated.
	 */
	static boolean isFirst = true;
    /**
     * Guards initializeProcessGlobals so the process globals of all modules run once per process.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Created only on the first onCreate of the process and reused by every later instance; all
	 * hooks and events of this class go through it.
	 */
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * Weak, so holding it does not keep a paused activity alive; it is set in onPause when the
     * activity is not finishing and read by the next onCreate.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves mostCurrent set and the activity
     * not marked as paused.
     */
    public static boolean dontPause;
    /**
     * Null until the first key press, then caches whether an activity_keypress sub exists, so the
     * lookup runs once per instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;

@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mostCurrent = this;
    // Only the first instance in the process builds the context and sets the device scale; a later
    // one instead finishes the older instance still held by previousOne.
    if (processBA == null) {
        processBA = new BA(getApplicationContext(), null, null, "match_all.free", "match_all.free.main");
        processBA.loadHtSubs(getClass());
        BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
    } else if (previousOne != null) {
        Activity previous = previousOne.get();
        if (previous != null && previous != this) {
            BA.LogInfo("Killing previous instance (main).");
            previous.finish();
        }
    }
    // Events stay marked as paused until afterFirstLayout or a ResumeMessage clears the flag for
    // this instance.
    processBA.setActivityPaused(true);
    processBA.runHook("oncreate", this, null);
    // Android requires window features to be requested before content is set, so this call must
    // precede setContentView.
    getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    // Drops the shared link to the old activity context. afterFirstLayout installs the new one, so
    // nothing reaches a stale context in between.
    processBA.sharedProcessBA.activityBA = null;
    this.layout = new BALayout(this);
    setContentView(this.layout);
    // Reset so that WaitForLayout, which checks this static flag, does its work again for this
    // instance.
    afterFirstLayout = false;
    WaitForLayout waitForLayout = new WaitForLayout();
    // The same runnable is handed to the starter helper, and the 5 ms poll is posted here only
    // when that call returns true.
    if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, waitForLayout, false)) {
        BA.handler.postDelayed(waitForLayout, 5L);
    }
}

private void afterFirstLayout() {
    // The poll may fire after another instance has become mostCurrent; in that case this one
    // builds nothing.
    if (this == mostCurrent) {
        activityBA = new BA(this, layout, processBA, "match_all.free", "match_all.free.main");
        processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            processBA.raiseEvent2(null, true, "CREATE", true, "match_all.free.main", processBA, activityBA,
                    _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Order matters: process globals, then activity globals, then activity_create, so the
        // create sub sees every global already set.
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        // Checked again because activity_create runs user code in between; resume is raised only
        // if this instance is still the live one.
        if (this == mostCurrent) {
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
            processBA.raiseEvent(null, "activity_resume");
            // invalidateOptionsMenu exists from API 11 and is called by reflection. It makes
            // Android rebuild the menu through onCreateOptionsMenu, so items added during
            // activity_create appear.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                try {
                    Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

@Override
public void addMenuItem(B4AMenuItem item) {
    // Created lazily. Items are kept in the order added, and adding the same item twice shows it
    // twice.
    if (menuItems == null) {
        menuItems = new ArrayList<>();
    }
    menuItems.add(item);
}

@Override
public boolean onCreateOptionsMenu(Menu menu) {
    boolean handled = false;
    super.onCreateOptionsMenu(menu);
    // The home button is enabled only when an activity_actionbarhomeclick sub exists. The call
    // goes by reflection, so a missing ActionBar class or method only prints a stack trace.
    try {
        if (processBA.subExists("activity_actionbarhomeclick")) {
            Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class)
                    .invoke(getClass().getMethod("getActionBar").invoke(this), true);
        }
    } catch (Exception e) {
        e.printStackTrace();
    }
    // A hook returning true takes over the whole menu; otherwise the stored items are added. With
    // neither, false is returned and Android shows no menu.
    if (processBA.runHook("oncreateoptionsmenu", this, new Object[]{menu})) {
        handled = true;
    } else if (menuItems != null) {
        for (B4AMenuItem item : menuItems) {
            MenuItem menuItem = menu.add(item.title);
            if (item.drawable != null) {
                menuItem.setIcon(item.drawable);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                try {
                    if (item.addToBar) {
                        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(menuItem, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The event name is lower-cased with BA.cul, and a click raises it with "_click"
            // appended, so an item with event name Mnu raises mnu_click.
            menuItem.setOnMenuItemClickListener(new B4AMenuItemsClickListener(item.eventName.toLowerCase(BA.cul)));
        }
        handled = true;
    }
    return handled;
}

@Override
public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled;
    // The action bar home button is reported as activity_actionbarhomeclick and counts as handled.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        handled = true;
    } else {
        handled = super.onOptionsItemSelected(item);
    }
    return handled;
}

@Override
public boolean onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[]{menu});
    // Always true, so the menu is shown whatever the hook did with it.
    return true;
}

@Override
protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}

@Override
protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}

@Override
public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // Looked up on every focus change; with no such sub, no event is raised.
    if (processBA.subExists("activity_windowfocuschanged")) {
        processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
}

public static Class<?> getObject() {
    return main.class;
}

@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean handled = true;
    // A hook that returns true consumes the key, and no event is raised.
    if (!processBA.runHook("onkeydown", this, new Object[]{keyCode, event})) {
        if (onKeySubExist == null) {
            onKeySubExist = processBA.subExists("activity_keypress");
        }
        if (onKeySubExist) {
            // On API 18 and later, the back key's event is posted to run after this call returns,
            // and the key is reported as handled at once; HandleKeyDelayed then decides whether to
            // finish.
            if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                HandleKeyDelayed delayed = new HandleKeyDelayed();
                delayed.kc = keyCode;
                BA.handler.post(delayed);
                return handled;
            }
            // For other keys, or for back on older versions, the event runs in place, and only an
            // unhandled result falls through to the default handling.
            if (new HandleKeyDelayed().runDirectly(keyCode)) {
                return handled;
            }
        }
        handled = super.onKeyDown(keyCode, event);
    }
    return handled;
}

@Override
public boolean onKeyUp(int keyCode, KeyEvent event) {
    boolean handled;
    if (processBA.runHook("onkeyup", this, new Object[]{keyCode, event})) {
        handled = true;
    } else {
        if (onKeyUpSubExist == null) {
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        }
        if (onKeyUpSubExist) {
            Boolean eventResult = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            // A null result counts as consumed; only an explicit false from activity_keyup passes
            // the key on to the default handling.
            if (eventResult == null || eventResult) {
                return true;
            }
        }
        handled = super.onKeyUp(keyCode, event);
    }
    return handled;
}

@Override
public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Replaces the stored intent so later getIntent calls return the new one.
    setIntent(intent);
    processBA.runHook("onnewintent", this, new Object[]{intent});
}

@Override
public void onPause() {
    super.onPause();
    // Nothing is raised before afterFirstLayout has built _activity, or for an instance that is no
    // longer the live one.
    if (_activity != null && this == mostCurrent) {
        Msgbox.dismiss(true);
        if (!dontPause) {
            BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        } else {
            BA.LogInfo("** Activity (main) Pause event (activity is not paused). **");
        }
        if (mostCurrent != null) {
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        }
        // With dontPause set, the instance stays current and events stay unpaused.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }
        // Only a non-finishing instance is remembered, so a new instance created while this one
        // still exists can finish it in onCreate.
        if (!activityBA.activity.isFinishing()) {
            previousOne = new WeakReference<>(this);
        }
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
    }
}

@Override
public void onDestroy() {
    super.onDestroy();
    previousOne = null;
    processBA.runHook("ondestroy", this, null);
}

@Override
public void onResume() {
    super.onResume();
    mostCurrent = this;
    Msgbox.isDismissing = false;
    // On the first resume activityBA is still null, and afterFirstLayout raises activity_resume
    // itself. Later resumes post a ResumeMessage, so the event runs after this callback returns.
    if (activityBA != null) {
        ResumeMessage message = new ResumeMessage(mostCurrent);
        BA.handler.post(message);
    }
    processBA.runHook("onresume", this, null);
}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The result goes to processBA first; the hook gets only the request and result codes, not the
    // data.
    processBA.onActivityResult(requestCode, resultCode, data);
    processBA.runHook("onactivityresult", this, new Object[]{requestCode, resultCode});
}

private static void initializeGlobals() {
    processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
}

@Override
public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // The arrays are parallel: one activity_permissionresult is raised per permission with its
    // name and whether it was granted, so two permissions asked at once give two events.
    for (int i = 0; i < permissions.length; i++) {
        Object[] eventArgs = {permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED};
        processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, eventArgs);
    }
}

public static void initializeProcessGlobals() {
    // The flag is set before the calls, so if one throws, the rest are never retried; the
    // exception is rethrown unchecked. Modules run in order: main, starter, then level1 to level9.
    if (!processGlobalsRun) {
        processGlobalsRun = true;
        try {
            main._process_globals();
            starter._process_globals();
            level1._process_globals();
            level2._process_globals();
            level3._process_globals();
            level4._process_globals();
            level5._process_globals();
            level6._process_globals();
            level7._process_globals();
            level8._process_globals();
            level9._process_globals();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}

/**
 * The name of a level's database file. The data is never decoded: the name is made from the key alone.
 */
public static String decodeString(byte[] data, int key) {
return key + ".db";
}
public static void _activity_create(boolean _firsttime) throws Exception{
// Runs on every create, not only the first, since _firsttime is not read; the layout is loaded
// into this instance's context.
mostCurrent._activity.LoadLayout("main_l",mostCurrent.activityBA);
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
public static String  _globals() throws Exception{
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
public static String  _swplay_click() throws Exception{
// main is not finished here, so it stays below level1 in the back stack.
Common.StartActivity(processBA,level1.getObject());
return "";
}

/**
 * Holds the activity weakly so a queued message does not keep it alive. When run, it resumes
 * events only if that activity is still mostCurrent, so a resume posted by an instance that has
 * since been replaced does nothing.
 */
private static class ResumeMessage implements Runnable {
    private final WeakReference<Activity> activity;

    public ResumeMessage(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    @Override
    public void run() {
        main current = main.mostCurrent;
        if (current != null && current == activity.get()) {
            main.processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
            if (current == main.mostCurrent) {
                main.processBA.raiseEvent(current._activity, "activity_resume", (Object[]) null);
            }
        }
    }
}

/**
 * Inner, not static, so it can raise the event with this instance's _activity and finish this
 * instance.
 */
private class HandleKeyDelayed implements Runnable {
    int kc;

    @Override
    public void run() {
        runDirectly(kc);
    }

    public boolean runDirectly(int keyCode) {
        boolean handled = false;
        Boolean eventResult = (Boolean) main.processBA.raiseEvent2(main.this._activity, false, "activity_keypress", false,
                keyCode);
        // Only an explicit false leaves a key unhandled: back then finishes the activity and
        // counts as handled, while any other key is returned as unhandled for the default
        // handling. A null or true result means the sub consumed the key.
        if (eventResult != null && !eventResult) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                main.this.finish();
                handled = true;
            }
        } else {
            handled = true;
        }
        return handled;
    }
}

/**
 * One listener per menu item, carrying the item's lower-cased event name.
 */
private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
    private final String eventName;

    public B4AMenuItemsClickListener(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The item's title is the event's sender, and returning true stops Android from handling
        // the click further.
        main.processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
        return true;
    }
}

/**
 * Static and reading main.mostCurrent, so it works on whichever instance is current rather than
 * holding one.
 */
static class WaitForLayout implements Runnable {
    @Override
    public void run() {
        if (!main.afterFirstLayout && main.mostCurrent != null) {
            // A width of 0 means the layout has not been measured yet; the runnable posts itself
            // again every 5 ms until it has.
            if (main.mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5L);
            } else {
                // Pins the layout params to the measured pixel size; for example, a 720 x 1280
                // measure sets the params to exactly those numbers.
                main.mostCurrent.layout.getLayoutParams().height = main.mostCurrent.layout.getHeight();
                main.mostCurrent.layout.getLayoutParams().width = main.mostCurrent.layout.getWidth();
                // Set before the call so any poll still queued returns without doing work.
                main.afterFirstLayout = true;
                main.mostCurrent.afterFirstLayout();
            }
        }
    }
}
}
