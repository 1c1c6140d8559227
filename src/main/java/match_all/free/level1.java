/*
 * Runs one level of a flag memory game on Android: twelve face-down tiles hold six flag pairs, a
 * tap turns a tile over in animated steps, and every second tap compares the two shown flags, then
 * either removes the matched pair or turns both tiles back. The activity overrides (onCreate,
 * WaitForLayout, afterFirstLayout, and the lifecycle and key methods) drive the BA runtime, which
 * raises the underscore-prefixed subs such as _activity_create, _timer1_tick and the tile click
 * handler. Game state lives in static and instance fields that all subs share. The multi-step
 * routines are ResumableSub state machines that can stop on Sleep or WaitFor and continue later
 * from the message loop. A finished round asks for a name, stores the attempt count in a local
 * SQLite database and lists the ten lowest scores; an optional 60-second timed mode runs off a
 * one-second timer.
 */
package match_all.free;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.admobwrapper.AdViewWrapper;
import anywheresoftware.b4a.agraham.dialogs.InputDialog;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.objects.MediaPlayerWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The static fields hold the process-wide runtime and game state, so every static sub reaches the
 * views through mostCurrent rather than through this.
 */
public class level1 extends Activity implements B4AActivity{
	/**
	 * The instance now in the foreground, set in onCreate and onResume and cleared in onPause
	 * unless dontPause is set; the static subs read all views through it and rely on it being
	 * non-null.
	 */
	public static level1 mostCurrent;
	/**
	 * Becomes true once WaitForLayout sees a non-zero layout width, and is reset to false in each
	 * onCreate so the polling runs again for the new instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of the process has been raised; _activity_create
	 * receives this value as _firsttime.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide runtime, created only by the first onCreate of the process and reused by later
	 * instances; all events are raised through it.
	 */
	public static BA processBA;
    /**
     * Per-instance runtime bound to this activity's layout, created only after the first layout
     * pass.
     */
    BA activityBA;
    ActivityWrapper _activity;
    /**
     * Items registered through addMenuItem before the options menu is built; null until the first
     * one arrives.
     */
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * Weak handle to an instance that paused without finishing, so the next onCreate can finish it
     * and only one instance stays alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When set, onPause still raises activity_pause but leaves the process marked as running and
     * keeps mostCurrent.
     */
    public static boolean dontPause;
    /**
     * Cached result of the activity_keypress lookup; null means not yet checked, so the lookup
     * runs once per instance, and the field below does the same for activity_keyup.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;

public Common __c = null;
/**
 * Process-wide handle, opened only when _firsttime is true, so later instances keep using the
 * connection that is already open.
 */
public static SQL _database = null;
public static String _dbfolder = "";
public static String _dbfilename = "";
/**
 * One-second timer whose Timer1 ticks land in _timer1_tick; it is only enabled in timed mode.
 */
public static Timer _countdowntimer = null;
public static String _currentflagname = "";
/**
 * Maps a tile index to its face angle: 0 while the heart back shows, 180 while the flag shows.
 */
public Map _flagangles = null;
public CSBuilder _titlebuilder = null;
public MediaPlayerWrapper _swooshplayer = null;
/**
 * Every flag asset name found, shuffled; only its first six entries go on a board.
 */
public List _flagnames = null;
/**
 * The twelve names on the board, each of six flags twice, in shuffled order; entry i belongs to
 * tile i.
 */
public List _selectedflags = null;
/**
 * Tiles turned face up since the last comparison, stored as name then index, for example [name A,
 * "3", name B, "8"]; a comparison starts when it reaches four entries.
 */
public List _revealedflags = null;
public static int _flagsize = 0;
/**
 * Number of tiles placed so far, 12 after _createflagboard; _disableflags loops over exactly this
 * many, and it must be 0 before the board is rebuilt because it is also the next free slot.
 */
public static int _buttonindex = 0;
/**
 * Pairs compared so far, which also becomes the stored score; an untimed round ends at 18.
 */
public static int _attemptcount = 0;
/**
 * Index of the tile being turned, or -1 for none; a tap on this same tile is ignored.
 */
public static int _currentflagindex = 0;
/**
 * Counts removed tiles, not pairs: a match adds one for each of its two tiles, so 12 means all six
 * pairs are gone.
 */
public static int _matchcount = 0;
/**
 * Angle of the turn in progress; it is back at 0 whenever no turn runs, which the click handler
 * relies on.
 */
public static int _rotationangle = 0;
/**
 * Degrees added per animation frame; at 10, a half turn takes 18 frames.
 */
public static int _rotationstep = 0;
public B4XViewWrapper.XUI _xui = null;
public PanelWrapper _flagpanel = null;
public B4XViewWrapper.B4XBitmapWrapper _heartbitmap = null;
public B4XViewWrapper.B4XBitmapWrapper _flagbitmap = null;
/**
 * Twelve tile views filled column by column, so tile i sits at column i / 4 and row i % 4.
 */
public b4a.example.b4ximageview[] _flagviews = null;
public InputDialog _namedialog = null;
public static String _playerinitial = "";
public static String _playername = "";
/**
 * Copied from _attemptcount when a round ends, so a lower score is better.
 */
public static int _score = 0;
public PanelWrapper _pnlhiscores = null;
public ListViewWrapper _listscores = null;
public ButtonWrapper _btndelrecords = null;
public ButtonWrapper _btnnext = null;
public LabelWrapper _lblevel = null;
public LabelWrapper _lblcountdown = null;
public CompoundButtonWrapper.CheckBoxWrapper _cbtimed = null;
/**
 * Seconds left in timed mode, counted down by _timer1_tick from 60.
 */
public static int _secondsleft = 0;
public AdViewWrapper _bannerad = null;
public AdViewWrapper.InterstitialAdWrapper _interstitialad = null;
public dateutils _dateutils = null;
public main _main = null;
public starter _starter = null;
public level2 _level2 = null;
public level3 _level3 = null;
public level4 _level4 = null;
public level5 _level5 = null;
public level6 _level6 = null;
public level7 _level7 = null;
public level8 _level8 = null;
public level9 _level9 = null;
public dbutils _dbutils = null;
public xuiviewsutils _xuiviewsutils = null;

@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Set first so that the runtime and WaitForLayout find this instance.
    mostCurrent = this;
    // The first instance in the process builds the shared runtime and loads this class's event
    // subs; later instances reuse that runtime.
    if (processBA == null) {
        processBA = new BA(getApplicationContext(), null, null, "match_all.free", "match_all.free.level1");
        processBA.loadHtSubs(getClass());
        BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
    } else if (previousOne != null) {
        Activity previous = previousOne.get();
        if (previous != null && previous != this) {
            BA.LogInfo("Killing previous instance (level1).");
            previous.finish();
        }
    }
    // Stays marked paused until the first layout pass completes; afterFirstLayout clears the mark.
    processBA.setActivityPaused(true);
    processBA.runHook("oncreate", this, null);
    // Window features must be requested before setContentView, so this comes before the layout is
    // set.
    getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    // Cleared here and set again in afterFirstLayout once the per-activity runtime exists.
    processBA.sharedProcessBA.activityBA = null;
    this.layout = new BALayout(this);
    setContentView(this.layout);
    // Reset so that the WaitForLayout check lets the first-layout setup run for this new instance.
    afterFirstLayout = false;
    WaitForLayout waitForLayout = new WaitForLayout();
    // When startFromActivity returns true, polling starts here after 5 ms; otherwise the runnable
    // has been handed to it and is not posted here.
    if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, waitForLayout, false)) {
        BA.handler.postDelayed(waitForLayout, 5L);
    }
}

/**
 * Builds the per-activity runtime once the view has a real size, then runs the globals and raises
 * activity_create and activity_resume, in that order.
 */
private void afterFirstLayout() {
    // A newer instance may have replaced this one during the wait for layout; in that case nothing
    // is set up.
    if (this == mostCurrent) {
        activityBA = new BA(this, layout, processBA, "match_all.free", "match_all.free.level1");
        processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            processBA.raiseEvent2(null, true, "CREATE", true, "match_all.free.level1", processBA, activityBA,
                    _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Globals must run before activity_create, because _globals creates the lists, maps and
        // view wrappers that _activity_create and _createflagboard use.
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (level1) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        // Cleared after the first create, so later instances get _firsttime false and skip copying
        // and opening the database.
        isFirst = false;
        // Resume is raised only if this instance is still current after activity_create has run.
        if (this == mostCurrent) {
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (level1) Resume **");
            processBA.raiseEvent(null, "activity_resume");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                try {
                    // Called by reflection so that the menu is rebuilt with any items added during
                    // activity_create.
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
    if (menuItems == null) {
        menuItems = new ArrayList<>();
    }
    menuItems.add(item);
}

@Override
public boolean onCreateOptionsMenu(Menu menu) {
    boolean handled = false;
    super.onCreateOptionsMenu(menu);
    try {
        // The home button is enabled only when a sub exists to receive its click, and it is set
        // through reflection.
        if (processBA.subExists("activity_actionbarhomeclick")) {
            Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class)
                    .invoke(getClass().getMethod("getActionBar").invoke(this), true);
        }
    } catch (Exception e) {
        e.printStackTrace();
    }
    // A hook that handles the menu replaces the registered item list entirely.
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
                        // Items marked addToBar go on the action bar when there is room.
                        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(menuItem, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A click raises eventName in lower case with _click appended.
            menuItem.setOnMenuItemClickListener(new B4AMenuItemsClickListener(item.eventName.toLowerCase(BA.cul)));
        }
        handled = true;
    }
    return handled;
}

@Override
public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled;
    // Home-button presses become activity_actionbarhomeclick; other items go to the platform,
    // because they already carry their own click listeners.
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
    if (processBA.subExists("activity_windowfocuschanged")) {
        processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
}

/**
 * Class handle that names this activity to the runtime; _createflagboard also passes it as the
 * event target of the tiles.
 */
public static Class<?> getObject() {
    return level1.class;
}

/**
 * Unless a hook handles the key, it goes to activity_keypress when that sub exists; anything the
 * sub does not handle falls through to the platform.
 */
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean handled = true;
    if (!processBA.runHook("onkeydown", this, new Object[]{keyCode, event})) {
        if (onKeySubExist == null) {
            onKeySubExist = processBA.subExists("activity_keypress");
        }
        if (onKeySubExist) {
            // Back on API 18 and up is reported as handled at once, and the sub runs later from a
            // posted message, so its answer can no longer reach the platform.
            if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                HandleKeyDelayed delayed = new HandleKeyDelayed();
                delayed.kc = keyCode;
                BA.handler.post(delayed);
                return handled;
            }
            // Other keys run the sub immediately; runDirectly returning true stops the key here.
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
            // A missing result counts as handled, so only an explicit false passes the key on to
            // the platform.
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
    // Stored so that later getIntent calls return the newest intent.
    setIntent(intent);
    processBA.runHook("onnewintent", this, new Object[]{intent});
}

@Override
public void onPause() {
    super.onPause();
    // Only the current, fully created instance reports a pause; an instance that has been replaced
    // skips all of this.
    if (_activity != null && this == mostCurrent) {
        // Any open message box is closed before the pause event runs.
        Msgbox.dismiss(true);
        if (!dontPause) {
            BA.LogInfo("** Activity (level1) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        } else {
            BA.LogInfo("** Activity (level1) Pause event (activity is not paused). **");
        }
        if (mostCurrent != null) {
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        }
        // Unless dontPause is set, the process is marked paused and mostCurrent is cleared, so
        // ResumeMessage and later events find no current instance.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }
        // Kept so that the next onCreate can finish this instance if it is not finishing now.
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
    // activityBA is still null on the first resume, which afterFirstLayout handles itself; later
    // resumes raise activity_resume from a posted message.
    if (activityBA != null) {
        ResumeMessage message = new ResumeMessage(mostCurrent);
        BA.handler.post(message);
    }
    processBA.runHook("onresume", this, null);
}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Passes the result to the runtime first, then to any hook, which receives only the two codes.
    processBA.onActivityResult(requestCode, resultCode, data);
    processBA.runHook("onactivityresult", this, new Object[]{requestCode, resultCode});
}

/**
 * Raises globals, which runs _globals and recreates the per-instance fields.
 */
private static void initializeGlobals() {
    processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
}

@Override
public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Raises one activity_permissionresult event per permission, pairing its name with whether its
    // grant code equals PERMISSION_GRANTED; grantResults is indexed in step with permissions.
    for (int i = 0; i < permissions.length; i++) {
        Object[] eventArgs = {permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED};
        processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, eventArgs);
    }
}

/**
 * Finds the main class of the app package by reflection and runs its process-globals setup; any
 * failure is rethrown unchecked.
 */
public static void initializeProcessGlobals() {
    try {
        Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals")
                .invoke(null, (Object[]) null);
    } catch (Exception e) {
        throw new RuntimeException(e);
    }
}

/**
 * Runs the create sequence as a resumable sub because it waits on a dialog; this method returns at
 * the first wait.
 */
public static void _activity_create(boolean _firsttime) throws Exception{
new ResumableSub_Activity_Create(null,_firsttime).resume(processBA, null);
}
/**
 * Empty target for the msgbox_result event; the resumable subs that wait on that event receive the
 * result themselves.
 */
public static void _msgbox_result(int _result) throws Exception{
}
/**
 * Back stops the timer and closes the level, then returns true so that HandleKeyDelayed does not
 * finish it a second time; any other key returns false and reaches the platform.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
boolean _handled = false;
if (_keycode==KeyCodes.KEYCODE_BACK) {
//stop the timer
_countdowntimer.setEnabled(false);
mostCurrent._activity.Finish();
_handled = true;
}
return _handled;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * Handles a tap on any tile: when no turn is running and the tile is not the current one, it loads
 * that tile's flag image and starts the turn.
 */
public static String  _b4ximgviewflag_oneclick() throws Exception{
//ignore clicks while a flag is still turning
if (!Common.Not(_rotationangle==0)) {
b4a.example.b4ximageview _clickedview = (b4a.example.b4ximageview) Common.Sender(level1.mostCurrent.activityBA);
//the view's value has the form "file name~index"
if (_currentflagindex!=Double.parseDouble(Regex.Split("~",BA.ObjectToString(_clickedview._gettag()))[1])) {
_currentflagname = Regex.Split("~",BA.ObjectToString(_clickedview._gettag()))[0].replace("_"," ").replace(".gif","");
_currentflagindex = (int) Double.parseDouble(Regex.Split("~",BA.ObjectToString(_clickedview._gettag()))[1]);
// The image is scaled to the tile size and held until RotateFlag shows it at 90 degrees.
mostCurrent._flagbitmap = B4XViewWrapper.XUI.LoadBitmapResize(File.getDirAssets(),Regex.Split("~",BA.ObjectToString(_clickedview._gettag()))[0],_flagsize,_flagsize,true);
_rotateflag();
}
}
return "";
}
public static void _btndelrecords_click() throws Exception{
new ResumableSub_btnDelRecords_Click(null).resume(processBA, null);
}
/**
 * Finishes this level before starting level2, so pressing Back in level2 does not return here.
 */
public static String  _btnnext_click() throws Exception{
mostCurrent._activity.Finish();
Common.StartActivity(processBA,level2.getObject());
return "";
}
/**
 * Starts timed mode on any change of the box, whatever _checked holds; _activity_create triggers
 * it by checking the box, and the box is then hidden.
 */
public static String  _cbtimed_checkedchange(boolean _checked) throws Exception{
_countdowntimer.setEnabled(true);
mostCurrent._lblcountdown.setVisible(true);
// The first tick shows 60, and the count then drops to 59.
_secondsleft = 60;
mostCurrent._cbtimed.setVisible(false);
return "";
}
public static void _compare2flags() throws Exception{
new ResumableSub_Compare2Flags(null).resume(processBA, null);
}
public static void _complete(boolean _completed) throws Exception{
}
/**
 * Sets enabled on the image view of every placed tile, from 0 to _buttonindex - 1; passing true
 * disables them all.
 */
public static String  _disableflags(boolean _disable) throws Exception{
int _limit = _buttonindex-1;
for (int _i = 0;_i <= _limit;_i++) {
if (Common.Not(_disable)) {
mostCurrent._flagviews[_i]._getimageview().setEnabled(true);}
else {
mostCurrent._flagviews[_i]._getimageview().setEnabled(false);}
}
return "";
}
/**
 * Recreates every per-instance field for a new activity instance and resets the game counters; it
 * runs before _activity_create.
 */
public static String  _globals() throws Exception{
_currentflagname = "";
mostCurrent._flagangles = new Map();
mostCurrent._titlebuilder = new CSBuilder();
mostCurrent._swooshplayer = new MediaPlayerWrapper();
mostCurrent._flagnames = new List();
mostCurrent._selectedflags = new List();
mostCurrent._revealedflags = new List();
_flagsize = 0;
_buttonindex = 0;
_attemptcount = 0;
// -1 matches no tile, so the first tap on any tile passes the index check.
_currentflagindex = -1;
_matchcount = 0;
_rotationangle = 0;
// RotateFlag acts only at exactly 90, 180, 270 and 360 degrees, so the step must divide 90 or
// those points are skipped.
_rotationstep = 10;
mostCurrent._xui = new B4XViewWrapper.XUI();
mostCurrent._flagpanel = new PanelWrapper();
mostCurrent._heartbitmap = new B4XViewWrapper.B4XBitmapWrapper();
mostCurrent._flagbitmap = new B4XViewWrapper.B4XBitmapWrapper();
// Twelve tiles, filling the board's 3-by-4 grid.
mostCurrent._flagviews = new b4a.example.b4ximageview[12];
{
int d0 = mostCurrent._flagviews.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._flagviews[i0] = new b4a.example.b4ximageview();
}
}
mostCurrent._namedialog = new InputDialog();
_playerinitial = "";
_playername = "";
_score = 0;
mostCurrent._pnlhiscores = new PanelWrapper();
mostCurrent._listscores = new ListViewWrapper();
mostCurrent._btndelrecords = new ButtonWrapper();
mostCurrent._btnnext = new ButtonWrapper();
mostCurrent._lblevel = new LabelWrapper();
mostCurrent._lblcountdown = new LabelWrapper();
mostCurrent._cbtimed = new CompoundButtonWrapper.CheckBoxWrapper();
_secondsleft = 0;
mostCurrent._bannerad = new AdViewWrapper();
mostCurrent._interstitialad = new AdViewWrapper.InterstitialAdWrapper();
return "";
}
/**
 * Loads the next interstitial as soon as the one on screen is closed.
 */
public static String  _iad_adclosed() throws Exception{
mostCurrent._interstitialad.LoadAd();
return "";
}
/**
 * Shows the name dialog, capitalizes the first letter of a non-empty name, loads the score layout
 * and stores the score.
 */
public static String  _askplayername() throws Exception{
//the score is the number of attempts used
_score = _attemptcount;
mostCurrent._namedialog.setHint("WRITE YOUR NAME");
mostCurrent._namedialog.setHintColor(Colors.Gray);
// The input is read right after Show returns.
mostCurrent._namedialog.Show("","","SAVE","","",mostCurrent.activityBA,(Bitmap)(Common.Null));
// With empty input, _playername keeps the value it already had from _globals or an earlier round.
if (mostCurrent._namedialog.getInput().length()>0) {
// For example, "xyz" becomes "X" followed by "yz", giving "Xyz".
_playerinitial = BA.ObjectToString(mostCurrent._namedialog.getInput().charAt(0));
_playerinitial = _playerinitial.toUpperCase();
_playername = _playerinitial+mostCurrent._namedialog.getInput().substring(1);
}
// The score layout is loaded before _savescore, which fills _listscores.
mostCurrent._activity.LoadLayout("hiscores_Level1",mostCurrent.activityBA);
_savescore();
if (mostCurrent._namedialog.getInput().length()==0) {
}
return "";
}
/**
 * Copies the bundled database from the assets to internal storage only when no copy exists there,
 * so saved scores persist across later starts.
 */
public static String  _copydatabase() throws Exception{
if (!File.Exists(_dbfolder,_dbfilename)) {
File.Copy(File.getDirAssets(),_dbfilename,_dbfolder,_dbfilename);
}
return "";
}
/**
 * Fills the list with up to ten rows, lowest score first because fewer attempts is better; each
 * row shows the name with the score beneath it.
 */
public static String  _loadscores() throws Exception{
mostCurrent._listscores.Clear();
SQL.CursorWrapper _rs = AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), _database.ExecQuery("SELECT * FROM scores ORDER BY score ASC LIMIT 10"));
// An empty table shows a toast instead; the cursor is closed on both paths.
if (_rs.getRowCount()>0) {
int _limit = _rs.getRowCount()-1;
for (int _i = 0;_i <= _limit;_i++) {
_rs.setPosition(_i);
mostCurrent._listscores.AddTwoLines(BA.ObjectToCharSequence(_rs.GetString("name")),BA.ObjectToCharSequence(_rs.GetString("score")));
// The styling targets the list's two-line layout rather than a single row, so the same values are
// applied again on every pass.
LabelWrapper _labelmoves = mostCurrent._listscores.getTwoLinesLayout().SecondLabel;
_labelmoves.setTextColor(Colors.Black);
_labelmoves.setGravity(Gravity.CENTER);
_labelmoves.setTextSize(18.0F);
_labelmoves.setColor(Colors.LightGray);
// Widens the name label from its left edge to the list's right edge.
mostCurrent._listscores.getTwoLinesLayout().Label.setWidth(mostCurrent._listscores.getWidth()-mostCurrent._listscores.getTwoLinesLayout().Label.getLeft());
mostCurrent._listscores.getTwoLinesLayout().Label.setTextColor(Colors.White);
}
_rs.Close();
}else {
Common.ToastMessageShow(BA.ObjectToCharSequence("You didn't record a new score. Try again!"),false);
_rs.Close();
}
return "";
}
/**
 * Adds the level label on the left half of the top 8% and the countdown label on the right half,
 * hidden until timed mode starts; the checkbox sits in a corner of the board panel, hidden and
 * unchecked.
 */
public static String  _createlevelviews() throws Exception{
mostCurrent._lblevel.Initialize(mostCurrent.activityBA,"lbLevel");
mostCurrent._activity.AddView(mostCurrent._lblevel.getObject(),Common.DipToCurrent(0),Common.DipToCurrent(0),Common.PerXToCurrent(50.0F,mostCurrent.activityBA),Common.PerYToCurrent(8.0F,mostCurrent.activityBA));
mostCurrent._lblevel.setColor(Colors.Blue);
mostCurrent._lblevel.setTextColor(Colors.White);
mostCurrent._lblevel.setTextSize(18.0F);
mostCurrent._lblevel.setText(BA.ObjectToCharSequence("LEVEL 1"));
mostCurrent._lblevel.setGravity(Gravity.CENTER);
mostCurrent._lblcountdown.Initialize(mostCurrent.activityBA,"lblCountdown");
mostCurrent._activity.AddView(mostCurrent._lblcountdown.getObject(),Common.PerXToCurrent(50.0F,mostCurrent.activityBA),Common.PerYToCurrent(0.0F,mostCurrent.activityBA),Common.PerXToCurrent(50.0F,mostCurrent.activityBA),Common.PerYToCurrent(8.0F,mostCurrent.activityBA));
mostCurrent._lblcountdown.setColor(Colors.Red);
mostCurrent._lblcountdown.setTextColor(Colors.White);
mostCurrent._lblcountdown.setText(BA.ObjectToCharSequence(60));
mostCurrent._lblcountdown.setTextSize(26.0F);
mostCurrent._lblcountdown.setGravity(Gravity.CENTER);
mostCurrent._lblcountdown.setVisible(false);
mostCurrent._cbtimed.Initialize(mostCurrent.activityBA,"cbTimed");
mostCurrent._flagpanel.AddView(mostCurrent._cbtimed.getObject(),Common.PerXToCurrent(99.0F,mostCurrent.activityBA),Common.PerYToCurrent(1.0F,mostCurrent.activityBA),Common.PerXToCurrent(1.0F,mostCurrent.activityBA),Common.PerYToCurrent(1.0F,mostCurrent.activityBA));
mostCurrent._cbtimed.setVisible(false);
mostCurrent._cbtimed.setChecked(false);
TypefaceWrapper _tf = AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), TypefaceWrapper.LoadFromAssets("alarm clock.ttf"));
mostCurrent._lblcountdown.setTypeface(_tf.getObject());
return "";
}
/**
 * Builds the board from the asset folder: it collects the flag images, picks six, places each
 * twice on a shuffled 3-by-4 grid and shows the heart back on every tile.
 */
public static String  _createflagboard() throws Exception{
BA.IterableList _fnames = File.ListFiles(File.getDirAssets());
int _count = _fnames.getSize();
for (int _index = 0;_index < _count;_index++){
String _f = BA.ObjectToString(_fnames.Get(_index));
// Every .gif except the two heart images counts as a flag; at least six are needed, or the pick
// below reads past the end of the list.
if (_f.endsWith(".gif") && Common.Not(_f.startsWith("heart1.")) && Common.Not(_f.startsWith("heart."))) {
mostCurrent._flagnames.Add(_f);
}
}
mostCurrent._flagnames = _shufflelist(mostCurrent._flagnames);
//take the first 6 flags twice so that every flag has a pair
for (int _i = 0;_i <= 5;_i++) {
mostCurrent._selectedflags.Add(mostCurrent._flagnames.Get(_i));
// For example, after i = 5 the list holds six names, so i is set to -1 and the loop increment
// restarts it at 0; the second pass stops at twelve names.
if (mostCurrent._selectedflags.getSize()==6) {
_i = -1;}
}
mostCurrent._selectedflags = _shufflelist(mostCurrent._selectedflags);
// A tile is a quarter of the panel width minus a gap: 2 dip on screens under 6 inches and 20 dip
// on larger ones.
if (Common.GetDeviceLayoutValues(mostCurrent.activityBA).getApproximateScreenSize()<6.0) {
_flagsize = (int) (mostCurrent._flagpanel.getWidth()/4.0-Common.DipToCurrent(2));
}else {
_flagsize = (int) (mostCurrent._flagpanel.getWidth()/4.0-Common.DipToCurrent(20));
}
// Centres the grid. For example, on a small screen with a panel 1080 pixels wide at density 3, the
// tile is 270 - 6 = 264 and the side margin is (1080 - 792 - 30) / 2 = 129 pixels.
int _sidemargin = (int) ((mostCurrent._flagpanel.getWidth()-3*_flagsize-Common.DipToCurrent(5)*2)/2.0);
int _topmargin = (int) ((mostCurrent._flagpanel.getHeight()-4*_flagsize-Common.DipToCurrent(5)*3)/2.0);
mostCurrent._heartbitmap = B4XViewWrapper.XUI.LoadBitmapResize(File.getDirAssets(),"heart.gif",_flagsize,_flagsize,true);
// The grid fills by column: indexes 0 to 3 run down the first column, 4 to 7 the second and 8 to
// 11 the third, with tiles spaced by tile size plus 2 dip.
for (int _col = 0;_col <= 2;_col++) {
for (int _row = 0;_row <= 3;_row++) {
// Every tile sends its clicks to the B4XImgViewFlag events of this class, so one handler serves
// all tiles and tells them apart by the value set below.
mostCurrent._flagviews[_buttonindex]._initialize(mostCurrent.activityBA,getObject(),"B4XImgViewFlag");
mostCurrent._flagviews[_buttonindex]._addtoparent(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), mostCurrent._flagpanel.getObject()),(_flagsize+Common.DipToCurrent(2))*_col+_sidemargin,(_flagsize+Common.DipToCurrent(2))*_row+_topmargin,_flagsize,_flagsize);
mostCurrent._flagviews[_buttonindex]._setbitmap(mostCurrent._heartbitmap);
// The value "name~index" ties each tile to its entry in _selectedflags; the click handler splits
// it on "~".
mostCurrent._flagviews[_buttonindex]._settag(Common.SmartStringFormatter("",mostCurrent._selectedflags.Get(_buttonindex))+"~"+Common.SmartStringFormatter("",_buttonindex));
// Every tile starts face down at angle 0.
mostCurrent._flagangles.Put(_buttonindex,0);
_buttonindex++;
}
}
// The level labels and checkbox are added after the grid, on every rebuild.
_createlevelviews();
return "";
}
/**
 * Sets the process-wide database location, internal storage with level1.db, and creates the timer;
 * the database itself is opened later in _activity_create.
 */
public static String  _process_globals() throws Exception{
_database = new SQL();
_dbfolder = "";
_dbfolder = File.getDirInternal();
_dbfilename = "";
_dbfilename = "level1.db";
_countdowntimer = new Timer();
return "";
}
/**
 * Starts a tile turn and returns a wrapper around it, so a caller can wait for its complete event
 * as _compare2flags does; other callers ignore the return value.
 */
public static Common.ResumableSubWrapper  _rotateflag() throws Exception{
ResumableSub_RotateFlag rsub = new ResumableSub_RotateFlag(null);
rsub.resume(processBA, null);
return AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Inserts the name and score as query parameters, then reloads the top ten.
 */
public static String  _savescore() throws Exception{
_database.ExecNonQuery2("INSERT INTO scores (name,score) VALUES (?,?)",Common.ArrayToList(new Object[]{_playername,_score}));
_loadscores();
return "";
}
/**
 * Runs the name prompt and stores the score first, then shows the score panel above the board.
 */
public static String  _showhiscores() throws Exception{
_askplayername();
mostCurrent._pnlhiscores.setVisible(true);
mostCurrent._pnlhiscores.BringToFront();
return "";
}
/**
 * Shuffles in place by swapping each slot i with a random slot from i to the end, since the upper
 * bound of Rnd is exclusive, and returns the same list; items are read back as strings.
 */
public static List  _shufflelist(List _flagnames) throws Exception{
int _limit = _flagnames.getSize()-1;
for (int _i = 0;_i <= _limit;_i++) {
int _newpos = Common.Rnd(_i,_flagnames.getSize());
String _temp = BA.ObjectToString(_flagnames.Get(_i));
_flagnames.Set(_i,_flagnames.Get(_newpos));
_flagnames.Set(_newpos,_temp);
}
return _flagnames;
}
public static void _timer1_tick() throws Exception{
new ResumableSub_Timer1_Tick(null).resume(processBA, null);
}
/**
 * Each tick shows the seconds left and then counts down. Finishing the board before time runs out
 * ends the round, and reaching zero rebuilds the board for a retry.
 */
public static class ResumableSub_Timer1_Tick extends BA.ResumableSub {
public ResumableSub_Timer1_Tick(level1 parent) {
this.parent = parent;
}
level1 parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
break;

case 0:
this.state = 1;
// The value is shown before it is decremented, so the label reads 60, 59 and so on, and shows 1 on
// the tick that brings the count to 0.
level1.mostCurrent._lblcountdown.setText(BA.ObjectToCharSequence(level1._secondsleft));
level1._secondsleft--;
continue;

case 1:
this.state = 4;
// A timed win is detected only here, on a tick, because _compare2flags skips its end checks while
// the box is checked.
if (level1._secondsleft>0 && level1.mostCurrent._cbtimed.getChecked() && level1._matchcount==12) {
this.state = 3;
}
continue;

case 3:
this.state = 4;
level1._countdowntimer.setEnabled(false);
level1._showhiscores();
continue;

case 4:
this.state = 7;
// When time is up, the board state is cleared and a fresh board is built; _createflagboard also
// unchecks the box through _createlevelviews.
if (level1._secondsleft==0 && level1.mostCurrent._cbtimed.getChecked()) {
this.state = 6;
}
continue;

case 6:
this.state = 7;
// _flagnames must be emptied because _createflagboard appends to it, and _buttonindex must return
// to 0 because it is the next free tile slot.
level1.mostCurrent._flagpanel.RemoveAllViews();
level1.mostCurrent._flagnames.Clear();
level1.mostCurrent._selectedflags.Clear();
level1._currentflagindex = -1;
level1.mostCurrent._revealedflags.Clear();
level1._buttonindex = 0;
level1._matchcount = 0;
level1._attemptcount = 0;
level1.mostCurrent._activity.setTitle(BA.ObjectToCharSequence("LEVEL 1"));
Common.MsgboxAsync(BA.ObjectToCharSequence("Try this level without timer"),BA.ObjectToCharSequence("TIME IS OVER!"),level1.processBA);
level1._countdowntimer.setEnabled(false);
level1.mostCurrent._lblevel.setVisible(true);
level1.mostCurrent._lblcountdown.setVisible(false);
level1._createflagboard();
// Waits 3 seconds before this sub ends; nothing else runs after the wait.
Common.Sleep(level1.mostCurrent.activityBA,this,3000);
this.state = 8;
break;

case 7:
this.state = -1;
continue;

case 8:
this.state = 7;
continue;

default:
continue;
            }
            return;
        }
    }
}
/**
 * Turns one tile in 10-degree frames, one per pass of the message loop. From angle 0 it runs to
 * 180, swapping in the flag image at 90, marking the tile face up and recording it in
 * _revealedflags. From a face-up tile it starts at 180 and runs to 360, swapping the heart back in
 * at 270. Tiles are disabled while the turn starts and enabled again at its end.
 */
public static class ResumableSub_RotateFlag extends BA.ResumableSub {
public ResumableSub_RotateFlag(level1 parent) {
this.parent = parent;
}
int limit5;
int step5;
int _i = 0;
level1 parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this,null);
break;

case 0:
this.state = 1;
level1._disableflags(true);
continue;

case 1:
this.state = 4;
// A face-up tile starts from 180, so the same loop turns it back.
if (180.0==BA.ObjectToNumber(level1.mostCurrent._flagangles.Get(level1._currentflagindex))) {
this.state = 3;
}
continue;

case 3:
this.state = 4;
level1._rotationangle = 180;
continue;

case 4:
// The loop counter allows up to 181 frames, but each turn returns after 18 of them, at 180 or at
// 360.
this.state = 23;
this.step5 = 1;
this.limit5 = 180;
_i = 0;
this.state = 24;
continue;

case 6:
this.state = 7;
level1._rotationangle = level1._rotationangle+level1._rotationstep;
level1.mostCurrent._flagviews[level1._currentflagindex]._applyrotation(0.0F,level1._rotationangle+180,0.0F);
// Sleep 0 yields to the message loop so that each frame is drawn before the next step.
Common.Sleep(level1.mostCurrent.activityBA,this,0);
this.state = 26;
break;

case 7:
this.state = 22;
// Only these exact angles trigger a change, which is why the step must divide 90.
switch (level1._rotationangle) {
case 90:
this.state = 9;
continue;
case 180:
this.state = 11;
continue;
case 270:
this.state = 19;
continue;
case 360:
this.state = 21;
continue;
default:
continue;
}

case 9:
//halfway through the first turn the flag is shown
this.state = 22;
level1.mostCurrent._flagviews[level1._currentflagindex]._setbitmap(level1.mostCurrent._flagbitmap);
continue;

case 11:
this.state = 12;
// Returning to 0 marks the turn as finished for the click handler, so another tap can start a
// turn.
level1._rotationangle = 0;
level1.mostCurrent._flagangles.Put(level1._currentflagindex,180);
// Each tile adds two entries: its display name and its index as a string.
level1.mostCurrent._revealedflags.AddAll(Common.ArrayToList(new String[]{level1._currentflagname,BA.NumberToString(level1._currentflagindex)}));
continue;

case 12:
this.state = 17;
// Four entries mean two tiles are face up, so the pair is compared.
if (level1.mostCurrent._revealedflags.getSize()==4) {
this.state = 14;
}
continue;

case 14:
this.state = 17;
// _compare2flags runs until its first wait, which has already started turning a tile back, before
// the tiles are enabled below.
level1._compare2flags();
continue;

case 17:
this.state = 22;
level1._disableflags(false);
Common.ReturnFromResumableSub(this,true);
break;

case 19:
//halfway through the turn back the heart is shown again
this.state = 22;
level1.mostCurrent._flagviews[level1._currentflagindex]._setbitmap(level1.mostCurrent._heartbitmap);
continue;

case 21:
this.state = 22;
level1._rotationangle = 0;
// The tile is face down again, so its angle entry returns to 0.
level1.mostCurrent._flagangles.Put(level1._currentflagindex,0);
level1._disableflags(false);
Common.ReturnFromResumableSub(this,true);
break;

case 22:
this.state = 25;
continue;

// Reached only when the loop ends without reaching 180 or 360.
case 23:
this.state = -1;
Common.ReturnFromResumableSub(this,true);
break;

case 24:
this.state = 23;
if ((step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5)) {
this.state = 6;
}
continue;

case 25:
this.state = 24;
_i = _i + 0 + step5;
continue;

case 26:
this.state = 7;
continue;

default:
continue;
            }
            return;
        }
    }
}
/**
 * Counts an attempt, updates the label, then turns each of the two revealed tiles back in turn,
 * waiting for each turn to finish. When the two names match, each tile is hidden after its turn,
 * and the end of an untimed round is then checked.
 */
public static class ResumableSub_Compare2Flags extends BA.ResumableSub {
public ResumableSub_Compare2Flags(level1 parent) {
this.parent = parent;
}
int limit3;
int step3;
int _i = 0;
boolean _completed = false;
level1 parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
break;

case 0:
this.state = 1;
level1._attemptcount++;
// The styled line shows, for example, "3 from 18 attempts" under the level title.
CSBuilder _builder = level1.mostCurrent._titlebuilder.Initialize().Color(Colors.White).Bold().Alignment(BA.getEnumFromString(Layout.Alignment.class,"ALIGN_CENTER")).Size(28);
level1.mostCurrent._lblevel.setText(BA.ObjectToCharSequence(" LEVEL 1\n\t"+Common.SmartStringFormatter("",_builder.Append(BA.ObjectToCharSequence(Common.SmartStringFormatter("",level1._attemptcount)+" from 18 attempts")).PopAll().getObject())+" "));
continue;

case 1:
//the revealed list holds name, index, name, index
this.state = 8;
this.step3 = 2;
this.limit3 = 3;
// i takes the values 1 and 3, the index slots of the two tiles.
_i = 1;
this.state = 14;
continue;

case 3:
this.state = 4;
level1._currentflagindex = (int) BA.ObjectToNumber(level1.mostCurrent._revealedflags.Get(_i));
// Waits for the turn started by _rotateflag to raise complete before checking for a match.
Common.WaitFor("complete",level1.processBA,this,level1._rotateflag());
this.state = 16;
break;

case 4:
this.state = 7;
// Compares the names in slots 0 and 2; the same test runs for both tiles, so a match hides both
// and adds 2 to _matchcount.
if (level1.mostCurrent._revealedflags.Get(0).equals(level1.mostCurrent._revealedflags.Get(2))) {
this.state = 6;
}
continue;

case 6:
this.state = 7;
level1.mostCurrent._swooshplayer.Play();
level1._matchcount++;
level1.mostCurrent._flagviews[(int) BA.ObjectToNumber(level1.mostCurrent._revealedflags.Get(_i))]._setvisible(false);
continue;

case 7:
this.state = 15;
continue;

case 8:
this.state = 13;
// Untimed win: all 12 tiles are gone.
if (level1._matchcount==12 && !level1.mostCurrent._cbtimed.getChecked()) {
this.state = 10;
continue;
}
// Untimed loss: 18 attempts used with tiles still left, so the board is rebuilt for another try;
// timed rounds skip both checks here.
if (level1._matchcount<12 && !level1.mostCurrent._cbtimed.getChecked() && level1._attemptcount==18) {
this.state = 12;
}
continue;

case 10:
this.state = 13;
level1._showhiscores();
continue;

case 12:
this.state = 13;
Common.MsgboxAsync(BA.ObjectToCharSequence("Try again without timer"),BA.ObjectToCharSequence("No More Attempts"),level1.processBA);
level1.mostCurrent._flagpanel.RemoveAllViews();
level1.mostCurrent._lblcountdown.setVisible(false);
level1.mostCurrent._flagnames.Clear();
level1.mostCurrent._selectedflags.Clear();
level1._buttonindex = 0;
level1._matchcount = 0;
level1._attemptcount = 0;
level1.mostCurrent._activity.setTitle(BA.ObjectToCharSequence("LEVEL 1"));
level1._createflagboard();
continue;

case 13:
this.state = -1;
// Reset after every comparison so that the next two taps start a new pair.
level1._currentflagindex = -1;
level1.mostCurrent._revealedflags.Clear();
continue;

case 14:
this.state = 8;
if ((step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3)) {
this.state = 3;
}
continue;

case 15:
this.state = 14;
_i = _i + 0 + step3;
continue;

case 16:
this.state = 4;
_completed = (Boolean) result[0];
continue;

default:
continue;
            }
            return;
        }
    }
}
/**
 * Asks before deleting: No closes the level and keeps the scores, while any other answer deletes
 * every score and then closes the level.
 */
public static class ResumableSub_btnDelRecords_Click extends BA.ResumableSub {
public ResumableSub_btnDelRecords_Click(level1 parent) {
this.parent = parent;
}
int _result = 0;
level1 parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
break;

case 0:
this.state = 1;
Common.Msgbox2Async(BA.ObjectToCharSequence("DO YOU WANT TO DELETE ALL THE SCORES?"),BA.ObjectToCharSequence("ATTENTION !"),"YES","","NO",AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), Common.Null),level1.processBA,false);
// The answer arrives with the msgbox_result event and is read in state 7.
Common.WaitFor("msgbox_result", level1.processBA, this, null);
this.state = 7;
break;

case 1:
this.state = 6;
if (_result==DialogResponse.NEGATIVE) {
this.state = 3;
continue;
}
this.state = 5;
continue;

case 3:
this.state = 6;
level1.mostCurrent._activity.Finish();
continue;

case 5:
this.state = 6;
level1.mostCurrent._listscores.Clear();
// The list is cleared first, then every row of the table is deleted.
level1._database.ExecNonQuery("DELETE FROM Scores");
level1.mostCurrent._activity.Finish();
continue;

case 6:
this.state = -1;
continue;

case 7:
this.state = 1;
_result = (Integer) result[0];
continue;

default:
continue;
            }
            return;
        }
    }
}
/**
 * Sets up the background, board panel, sound and board, opens the database on the first create,
 * creates the timer and asks about timed mode. It then places a banner ad whose height depends on
 * screen size and orientation, and loads an interstitial.
 */
public static class ResumableSub_Activity_Create extends BA.ResumableSub {
public ResumableSub_Activity_Create(level1 parent,boolean _firsttime) {
this.parent = parent;
this._firsttime = _firsttime;
}
int _result = 0;
int _height = 0;
level1 parent;
boolean _firsttime;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
break;

case 0:
this.state = 1;
level1.mostCurrent._activity.SetBackgroundImageNew(B4XViewWrapper.XUI.LoadBitmapResize(File.getDirAssets(),"background1.png",Common.PerXToCurrent(100.0F,level1.mostCurrent.activityBA),Common.PerYToCurrent(100.0F,level1.mostCurrent.activityBA),true).getObject());
level1.mostCurrent._flagpanel.Initialize(level1.mostCurrent.activityBA,BA.ObjectToString(Common.Null));
// The board panel takes the top 90% of the screen; _createflagboard sizes the tiles from its width
// and height, so the panel must be added first.
level1.mostCurrent._activity.AddView(level1.mostCurrent._flagpanel.getObject(),Common.DipToCurrent(0),Common.DipToCurrent(0),Common.PerXToCurrent(100.0F,level1.mostCurrent.activityBA),Common.PerYToCurrent(90.0F,level1.mostCurrent.activityBA));
level1.mostCurrent._swooshplayer.Initialize2(level1.processBA,BA.ObjectToString(Common.Null));
level1.mostCurrent._swooshplayer.Load(File.getDirAssets(),"swoosh1.mp3");
level1.mostCurrent._swooshplayer.SetVolume(0.0F,0.75F);
// The collections made in _globals are initialized here, before _createflagboard fills them.
level1.mostCurrent._flagangles.Initialize();
level1.mostCurrent._revealedflags.Initialize();
level1.mostCurrent._flagnames.Initialize();
level1.mostCurrent._selectedflags.Initialize();
level1._createflagboard();
continue;

case 1:
this.state = 4;
// Only the first create in the process copies and opens the database; later creates reuse the
// static handle, which is already open.
if (_firsttime) {
this.state = 3;
}
continue;

case 3:
this.state = 4;
level1._copydatabase();
level1._database.Initialize(level1._dbfolder,level1._dbfilename,true);
continue;

case 4:
this.state = 5;
// Ticks every 1000 ms raise Timer1, which is handled by _timer1_tick; the timer is not enabled
// yet.
level1._countdowntimer.Initialize(level1.processBA,"Timer1",1000L);
continue;

case 5:
this.state = 14;
// The box is always unchecked at this point, because _createflagboard has just unchecked it, so
// the question is asked on every create.
if (!level1.mostCurrent._cbtimed.getChecked()) {
this.state = 7;
}
continue;

case 7:
this.state = 8;
Common.Msgbox2Async(BA.ObjectToCharSequence("Do you want to play a timed round?"),BA.ObjectToCharSequence("Attention!"),"Yes","","No",AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), Common.Null),level1.processBA,false);
Common.WaitFor("msgbox_result", level1.processBA, this, null);
this.state = 33;
break;

case 8:
this.state = 13;
// Yes checks the box, whose change event starts the timer; No disables the box.
if (_result==DialogResponse.POSITIVE) {
this.state = 10;
continue;
}
if (_result==DialogResponse.NEGATIVE) {
this.state = 12;
}
continue;

case 10:
this.state = 13;
level1.mostCurrent._cbtimed.setChecked(true);
continue;

case 12:
this.state = 13;
level1.mostCurrent._cbtimed.setEnabled(false);
continue;

case 13:
this.state = 14;
continue;

case 14:
this.state = 15;
level1.mostCurrent._bannerad.Initialize2(level1.mostCurrent.activityBA,"BannerAd","",AdViewWrapper.SIZE_SMART_BANNER);
_height = 0;
continue;

case 15:
//banner height depends on screen size and orientation
this.state = 28;
if (Common.GetDeviceLayoutValues(level1.mostCurrent.activityBA).getApproximateScreenSize()<6.0) {
this.state = 17;
continue;
}
this.state = 27;
continue;

case 17:
this.state = 18;
continue;

case 18:
this.state = 25;
// Small screens get 32 dip in landscape and 50 dip in portrait, and screens of 6 inches or more
// get 90 dip; for example, a small portrait screen at density 2 gets a banner 100 pixels high.
if (Common.PerXToCurrent(100.0F,level1.mostCurrent.activityBA)>Common.PerYToCurrent(100.0F,level1.mostCurrent.activityBA)) {
this.state = 20;
continue;
}
this.state = 22;
continue;

case 20:
this.state = 25;
_height = Common.DipToCurrent(32);
continue;

case 22:
this.state = 25;
_height = Common.DipToCurrent(50);
continue;

case 25:
this.state = 28;
continue;

case 27:
this.state = 28;
_height = Common.DipToCurrent(90);
continue;

case 28:
this.state = 29;
// The banner sits flush with the bottom edge and spans the full width.
level1.mostCurrent._activity.AddView(level1.mostCurrent._bannerad.getObject(),Common.DipToCurrent(0),Common.PerYToCurrent(100.0F,level1.mostCurrent.activityBA)-_height,Common.PerXToCurrent(100.0F,level1.mostCurrent.activityBA),_height);
level1.mostCurrent._bannerad.LoadAd();
level1.mostCurrent._interstitialad.Initialize(level1.mostCurrent.activityBA,"","");
level1.mostCurrent._interstitialad.LoadAd();
continue;

case 29:
this.state = 32;
// The interstitial is shown only if it is ready right after LoadAd; otherwise this sub does not
// show it.
if (level1.mostCurrent._interstitialad.getReady()) {
this.state = 31;
}
continue;

case 31:
this.state = 32;
level1.mostCurrent._interstitialad.Show();
continue;

case 32:
this.state = -1;
continue;

case 33:
this.state = 8;
_result = (Integer) result[0];
continue;

default:
continue;
            }
            return;
        }
    }
}

/**
 * Raises activity_resume later from the message loop, and only if the instance it was created for
 * is still current when it runs.
 */
private static class ResumeMessage implements Runnable {
    private final WeakReference<Activity> activity;

    public ResumeMessage(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    @Override
    public void run() {
        level1 current = level1.mostCurrent;
        if (current != null && current == activity.get()) {
            level1.processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (level1) Resume **");
            if (current == level1.mostCurrent) {
                level1.processBA.raiseEvent(current._activity, "activity_resume", (Object[]) null);
            }
        }
    }
}

/**
 * Runs activity_keypress either immediately or from a posted message.
 */
private class HandleKeyDelayed implements Runnable {
    int kc;

    @Override
    public void run() {
        runDirectly(kc);
    }

    public boolean runDirectly(int keyCode) {
        boolean handled = false;
        Boolean eventResult = (Boolean) level1.processBA.raiseEvent2(level1.this._activity, false, "activity_keypress", false,
                keyCode);
        // Only an explicit false counts as unhandled: for Back the activity then finishes itself,
        // and any other key returns false.
        if (eventResult != null && !eventResult) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                level1.this.finish();
                handled = true;
            }
        } else {
            handled = true;
        }
        return handled;
    }
}

/**
 * Turns a menu click into the item's lower-cased _click event and always reports the click as
 * consumed.
 */
private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
    private final String eventName;

    public B4AMenuItemsClickListener(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        level1.processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
        return true;
    }
}

/**
 * Polls every 5 ms until the layout has a non-zero width, then fixes its size to the measured
 * values and runs the first-layout setup once.
 */
static class WaitForLayout implements Runnable {
    @Override
    public void run() {
        // Stops polling once setup has run or when no instance is current.
        if (!level1.afterFirstLayout && level1.mostCurrent != null) {
            if (level1.mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5L);
            } else {
                // Pins the layout params to the measured size.
                level1.mostCurrent.layout.getLayoutParams().height = level1.mostCurrent.layout.getHeight();
                level1.mostCurrent.layout.getLayoutParams().width = level1.mostCurrent.layout.getWidth();
                level1.afterFirstLayout = true;
                level1.mostCurrent.afterFirstLayout();
            }
        }
    }
}
}
