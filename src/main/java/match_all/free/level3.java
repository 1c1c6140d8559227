/*
 * Runs the third level of a flag-pairs memory game in an Android activity. Twenty face-down cards
 * on a 4 by 5 grid hold ten flag images twice each, and the player turns two cards at a time
 * looking for equal pairs. The lifecycle methods create a process-wide BA once, wait for the first
 * layout, then raise the activity_create and activity_resume events that reach the
 * underscore-prefixed handlers. A card click starts ResumableSub_RotateFlag, which flips the card
 * in 10-degree steps; once two cards are face up it starts ResumableSub_Compare2Flags to score the
 * attempt and turn both cards back. An optional 80-second countdown and a 30-attempt limit each
 * restart the board, while a cleared board asks for a name and stores the attempt count in an SQL
 * scores table. Most game state lives in static fields shared by all these handlers, reached
 * through mostCurrent.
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

public class level3 extends Activity implements B4AActivity{
	/**
	 * The instance currently in the foreground. It is set in onCreate and onResume and cleared in
	 * onPause unless dontPause is set, and every static handler reaches its views through it.
	 */
	public static level3 mostCurrent;
	/**
	 * True once WaitForLayout has seen a nonzero layout width for this creation; onCreate resets
	 * it so each new instance waits again.
	 */
	static boolean afterFirstLayout;
	/**
	 * Passed to activity_create as the first-time flag. It stays true only until the first create
	 * in this process finishes, which is the only create that copies and opens the database.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * Held when the activity pauses without finishing, so the next onCreate can finish that older
     * instance.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but neither marks the process paused nor
     * clears mostCurrent.
     */
    public static boolean dontPause;
    /**
     * Caches whether an activity_keypress handler exists, looked up on the first key press only;
     * null means not yet checked.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    /**
     * Opened once per process in the create sub and shared by saving, listing and deleting scores.
     */
    public static SQL database = null;

public static String databaseDir = "";
public static String databaseName = "";
/**
 * Ticks once per second after the create sub initializes it with the Timer1 event name; it is
 * enabled only by the timed check box handler.
 */
public static Timer countdownTimer = null;
public static String currentFlagName = "";
/**
 * Side of each square card in pixels, computed in _loadflags from the panel width; it is also the
 * size used when loading flag bitmaps.
 */
public static int cellWidth = 0;
/**
 * Count of cards built so far and the next free index while building; after _loadflags it is 20
 * and bounds the loop in _disableflags.
 */
public static int buttonIndex = 0;
/**
 * Number of compared pairs, incremented once per Compare2Flags run and stored as the score, so
 * fewer is better.
 */
public static int attempts = 0;
/**
 * Index of the card being rotated or last selected. A value of -1 means none, which lets the first
 * click on any card pass the same-card check.
 */
public static int currentFlagIndex = 0;
/**
 * Counts matched cards, not pairs: a matching pair adds 1 for each of its two cards, so 20 means
 * the board is cleared.
 */
public static int matchedCount = 0;
/**
 * Angle of the running flip; a nonzero value means a flip is in progress, so clicks are ignored
 * until it returns to 0.
 */
public static int rotationAngle = 0;
/**
 * Degrees added per frame. The flip code tests for exactly 90, 180, 270 and 360, so the step has
 * to divide those values.
 */
public static int rotationStep = 0;
public static String playerInitial = "";
public static String playerName = "";
public static int score = 0;
/**
 * Seconds remaining in a timed round; each tick shows the value and then decrements it.
 */
public static int secondsLeft = 0;
public Common __c = null;
/**
 * Maps a card index to 0 when face down or 180 when face up, which tells RotateFlag whether to
 * turn a card up or back.
 */
public Map _flagangles = null;
public CSBuilder _textbuilder = null;
public MediaPlayerWrapper _swooshplayer = null;
/**
 * All usable flag images found in the assets, shuffled; only the first ten entries are used.
 */
public List _imagelist = null;
/**
 * Twenty file names, the ten chosen flags twice each, shuffled; position i is the flag behind card
 * i.
 */
public List _selectedflags = null;
/**
 * Name and index of each card turned up in this attempt, flattened. After two cards it reads
 * name0, index0, name1, index1, which Compare2Flags reads at positions 0 and 2 for names and 1 and
 * 3 for indices.
 */
public List _pickedflags = null;
public B4XViewWrapper.XUI _xui = null;
public PanelWrapper _flagpanel = null;
public B4XViewWrapper.B4XBitmapWrapper _heartbitmap = null;
public B4XViewWrapper.B4XBitmapWrapper _flagbitmap = null;
/**
 * Twenty card views, one per grid cell, addressed by the index stored in each card's tag.
 */
public b4a.example.b4ximageview[] _b4ximgviewflag = null;
public InputDialog _nameinput = null;
public PanelWrapper _pnlhiscores = null;
public ListViewWrapper _listscores = null;
public ButtonWrapper _btndelrecords = null;
public ButtonWrapper _btnnext = null;
public LabelWrapper _lbllevel = null;
public LabelWrapper _lblcountdown = null;
/**
 * A 1 by 1 percent check box hidden in the panel corner that acts as the timed-round flag; the
 * tick and compare code read its checked state.
 */
public CompoundButtonWrapper.CheckBoxWrapper _cbtimed = null;
public AdViewWrapper _bannerad = null;
public AdViewWrapper.InterstitialAdWrapper _interstitialad = null;
public dateutils _dateutils = null;
public main _main = null;
public starter _starter = null;
public level1 _level1 = null;
public level2 _level2 = null;
public level4 _level4 = null;
public level5 _level5 = null;
public level6 _level6 = null;
public level7 _level7 = null;
public level8 _level8 = null;
public level9 _level9 = null;
public dbutils _dbutils = null;
public xuiviewsutils _xuiviewsutils = null;

    /**
     * Builds the process BA only the first time in the process and loads its handler table; later
     * creations instead finish a leftover paused instance. The activity stays marked as paused
     * until afterFirstLayout raises activity_resume. The full-screen window feature is requested
     * before setContentView because window features must be set before content. No create or
     * resume event is raised here; both wait until WaitForLayout sees a measured layout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "match_all.free", "match_all.free.level3");
            processBA.loadHtSubs(this.getClass());
            BALayout.setDeviceScale(this.getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            Activity previous = previousOne.get();
            if (previous != null && previous != this) {
                BA.LogInfo("Killing previous instance (level3).");
                previous.finish();
            }
        }
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout waitForLayout = new WaitForLayout();
        // When the starter helper returns true, the layout poll starts here after 5 ms; when it
        // returns false, this method does not post it.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, waitForLayout, false)) {
            BA.handler.postDelayed(waitForLayout, 5);
        }
    }

    /**
     * Runs once the layout has a real size. Both mostCurrent checks guard against a newer instance
     * having replaced this one; the second is needed because activity_create can run long code
     * that finishes or replaces the activity. Process globals and then activity globals are
     * initialized before activity_create, so the handlers find their wrappers set.
     */
    private void afterFirstLayout() {
        if (this != mostCurrent)
            return;
        activityBA = new BA(this, layout, processBA, "match_all.free", "match_all.free.level3");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // In shell mode the SHELL and CREATE events are raised first, and the activity wrapper is
        // reinitialized for that mode.
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst)
                processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "match_all.free.level3", processBA, activityBA, _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        initializeProcessGlobals();
        initializeGlobals();

        BA.LogInfo("** Activity (level3) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        // Cleared only after activity_create, so that event receives true exactly once: for the
        // first creation in this process.
        isFirst = false;
        if (this != mostCurrent)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (level3) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is reached by reflection on API 11 and later, so the menu is
        // rebuilt with items added during create; any failure is only printed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void addMenuItem(B4AMenuItem item) {
        if (menuItems == null)
            menuItems = new ArrayList<B4AMenuItem>();
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                        getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
        if (menuItems == null)
            return false;
        for (B4AMenuItem bmi : menuItems) {
            MenuItem mi = menu.add(bmi.title);
            if (bmi.drawable != null)
                mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                try {
                    if (bmi.addToBar) {
                        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            return true;
        }
        else
            return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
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
        if (processBA.subExists("activity_windowfocuschanged"))
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }

    /**
     * Returns the class object that StartActivity and the card views use to name this activity.
     */
    public static Class<?> getObject() {
        return level3.class;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
            if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                HandleKeyDelayed delayed = new HandleKeyDelayed();
                delayed.kc = keyCode;
                BA.handler.post(delayed);
                return true;
            }
            else {
                boolean handled = new HandleKeyDelayed().runDirectly(keyCode);
                if (handled)
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
        if (onKeyUpSubExist == null)
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        if (onKeyUpSubExist) {
            Boolean handled = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (handled == null || handled == true)
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
    }

    @Override
    public void onPause() {
        super.onPause();
        if (_activity == null)
            return;
        if (this != mostCurrent)
            return;
        Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (level3) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (level3) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Only an instance paused without finishing is remembered, so the next onCreate can close
        // it.
        if (!activityBA.activity.isFinishing())
            previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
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
        if (activityBA != null) {
            ResumeMessage rm = new ResumeMessage(mostCurrent);
            BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the BA dispatch first; the hook receives only the request and result
        // codes, not the data intent.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
    }

    /**
     * Raises the globals event, which reaches _globals and rebuilds all per-activity wrappers and
     * counters.
     */
    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            Object[] args = new Object[] {permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, args);
        }
    }

    /**
     * Looks up initializeProcessGlobals on the package's main class by reflection. Any failure,
     * including a missing class, is rethrown unchecked and aborts the first layout.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

/**
 * Starts the create sub. Its first resume runs until the first dialog wait, so this can return
 * while the timed-round question is still open.
 */
public static void _activity_create(boolean _firsttime) throws Exception{
ResumableSub_Activity_Create rsub = new ResumableSub_Activity_Create(null,_firsttime);
rsub.resume(processBA, null);
}
/**
 * Left empty as an event target: the resumable subs wait for msgbox_result and receive the chosen
 * button through it.
 */
public static void _msgbox_result(int _result) throws Exception{
}
/**
 * Stopping the timer first keeps its tick from running after the level is gone. Returning true
 * tells the key handling that Back was consumed; other keys return false and get the default
 * handling.
 */
public static boolean _activity_keypress(int _keycode) throws Exception{
// The back key closes the level
if (_keycode==KeyCodes.KEYCODE_BACK) {
countdownTimer.setEnabled(false);
mostCurrent._activity.Finish();
return true;
}
return false;
}
/**
 * Both pause and resume handlers are empty, so nothing is saved on pause; the static fields keep
 * their values while the process lives.
 */
public static String _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String _activity_resume() throws Exception{
return "";
}
/**
 * Handles a card click. The click is dropped while a flip runs, and also when the card is the one
 * already selected, so a face-up card cannot be counted twice. For a new card, the tag supplies
 * the flag name with underscores turned into spaces, the card index, and the file whose bitmap is
 * loaded at cellWidth square before the flip starts. Example: tag "x_y.jpg~7" gives name "x y.jpg"
 * and index 7.
 */
public static String _b4ximgviewflag_oneclick() throws Exception{
// Ignore clicks while a flag is still rotating
if (Common.Not(rotationAngle==0)) {
return "";
}
b4a.example.b4ximageview _clickedview = (b4a.example.b4ximageview) Common.Sender(mostCurrent.activityBA);
// The tag holds "<image file>~<index>"
if (currentFlagIndex!=Double.parseDouble(Regex.Split("~",BA.ObjectToString(_clickedview._gettag()))[1])) {
currentFlagName = Regex.Split("~",BA.ObjectToString(_clickedview._gettag()))[0].replace("_"," ").replace(".png","");
currentFlagIndex = (int) Double.parseDouble(Regex.Split("~",BA.ObjectToString(_clickedview._gettag()))[1]);
mostCurrent._flagbitmap = B4XViewWrapper.XUI.LoadBitmapResize(File.getDirAssets(),Regex.Split("~",BA.ObjectToString(_clickedview._gettag()))[0],cellWidth,cellWidth,true);
_rotateflag();
}
return "";
}
public static void _btndelrecords_click() throws Exception{
ResumableSub_btnDelRecords_Click rsub = new ResumableSub_btnDelRecords_Click(null);
rsub.resume(processBA, null);
}
/**
 * Finishes this level before starting level4, so this level does not stay open behind the next
 * one.
 */
public static String _btnnext_click() throws Exception{
mostCurrent._activity.Finish();
Common.StartActivity(processBA,mostCurrent._level4.getObject());
return "";
}
/**
 * Runs whenever the hidden check box changes, which the create sub triggers by checking it after a
 * Yes answer. The checked value itself is not read, and the box is hidden again once the countdown
 * label appears.
 */
public static String _cbtimed_checkedchange(boolean _checked) throws Exception{
countdownTimer.setEnabled(true);
mostCurrent._lblcountdown.setVisible(true);
// The timer maximum value in seconds
secondsLeft = 80;
mostCurrent._cbtimed.setVisible(false);
return "";
}
/**
 * Called from RotateFlag once _pickedflags holds four entries, that is, two face-up cards.
 */
public static void _compare2flags() throws Exception{
ResumableSub_Compare2Flags rsub = new ResumableSub_Compare2Flags(null);
rsub.resume(processBA, null);
}
/**
 * Left empty as an event target for complete, which Compare2Flags waits on; RotateFlag ends by
 * returning true through it.
 */
public static void _complete(boolean _completed) throws Exception{
}
/**
 * Enables or disables the image view of every card built so far, indices 0 to buttonIndex-1; with
 * buttonIndex at 0 the loop does nothing.
 */
public static String _disableflags(boolean _disable) throws Exception{
final int limit = buttonIndex-1;
for (int _i = 0; _i <= limit; _i++) {
if (Common.Not(_disable)) {
mostCurrent._b4ximgviewflag[_i]._getimageview().setEnabled(true);
} else {
mostCurrent._b4ximgviewflag[_i]._getimageview().setEnabled(false);
}
}
return "";
}
/**
 * Resets every per-activity wrapper and counter when the globals event fires in afterFirstLayout.
 * The lists and the map are only created here and are initialized later in the create sub.
 * currentFlagIndex starts at -1, meaning no selection, and rotationStep at 10.
 */
public static String _globals() throws Exception{
currentFlagName = "";
mostCurrent._flagangles = new Map();
mostCurrent._textbuilder = new CSBuilder();
mostCurrent._swooshplayer = new MediaPlayerWrapper();
mostCurrent._imagelist = new List();
mostCurrent._selectedflags = new List();
mostCurrent._pickedflags = new List();
cellWidth = 0;
buttonIndex = 0;
attempts = 0;
currentFlagIndex = -1;
matchedCount = 0;
rotationAngle = 0;
rotationStep = 10;
mostCurrent._xui = new B4XViewWrapper.XUI();
mostCurrent._flagpanel = new PanelWrapper();
mostCurrent._heartbitmap = new B4XViewWrapper.B4XBitmapWrapper();
mostCurrent._flagbitmap = new B4XViewWrapper.B4XBitmapWrapper();
// All twenty card wrappers are created up front; _loadflags initializes them in grid order.
mostCurrent._b4ximgviewflag = new b4a.example.b4ximageview[20];
{
int d0 = mostCurrent._b4ximgviewflag.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._b4ximgviewflag[i0] = new b4a.example.b4ximageview();
}
}
mostCurrent._nameinput = new InputDialog();
playerInitial = "";
playerName = "";
score = 0;
mostCurrent._pnlhiscores = new PanelWrapper();
mostCurrent._listscores = new ListViewWrapper();
mostCurrent._btndelrecords = new ButtonWrapper();
mostCurrent._btnnext = new ButtonWrapper();
mostCurrent._lbllevel = new LabelWrapper();
mostCurrent._lblcountdown = new LabelWrapper();
mostCurrent._cbtimed = new CompoundButtonWrapper.CheckBoxWrapper();
secondsLeft = 0;
mostCurrent._bannerad = new AdViewWrapper();
mostCurrent._interstitialad = new AdViewWrapper.InterstitialAdWrapper();
return "";
}
/**
 * Loads a fresh interstitial each time one is closed.
 */
public static String _iad_adclosed() throws Exception{
mostCurrent._interstitialad.LoadAd();
return "";
}
/**
 * Shows the name dialog and reads getInput right after Show returns. A non-empty name has its
 * first letter upper-cased, so "anna" becomes "Anna". An empty input leaves playerName as it was,
 * and that value is still saved with the score. The high-score layout is loaded before _savescore,
 * which fills _listscores through _showscores.
 */
public static String _inputplayername() throws Exception{
// The score is the number of attempts needed
score = attempts;
mostCurrent._nameinput.setHint("WRITE YOUR NAME");
mostCurrent._nameinput.setHintColor(Colors.Gray);
mostCurrent._nameinput.Show("","","SAVE","","",mostCurrent.activityBA,(Bitmap)(Common.Null));
if (mostCurrent._nameinput.getInput().length()>0) {
// Capitalize the first letter of the name
playerInitial = BA.ObjectToString(mostCurrent._nameinput.getInput().charAt(0));
playerInitial = playerInitial.toUpperCase();
playerName = playerInitial+mostCurrent._nameinput.getInput().substring(1);
}
mostCurrent._activity.LoadLayout("hiscores_Level3",mostCurrent.activityBA);
_savescore();
if (mostCurrent._nameinput.getInput().length()==0) {
}
return "";
}
/**
 * Copies the bundled database into the internal directory only when no file of that name exists
 * there, so saved scores survive later runs.
 */
public static String _copydatabase() throws Exception{
// Copy the database from the assets on first use
if (!File.Exists(databaseDir,databaseName)) {
File.Copy(File.getDirAssets(),databaseName,databaseDir,databaseName);
}
return "";
}
/**
 * Lists the ten lowest scores in ascending order, fewest attempts first, as two-line rows of name
 * and score. Each row styles its score label and widens its name label to the list width. An empty
 * table shows a toast instead, and the cursor is closed on both paths.
 */
public static String _showscores() throws Exception{
SQL.CursorWrapper _cursor = null;
mostCurrent._listscores.Clear();
_cursor = new SQL.CursorWrapper();
_cursor = AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), database.ExecQuery("SELECT * FROM scores ORDER BY score ASC LIMIT 10"));
if (_cursor.getRowCount()>0) {
final int limit = _cursor.getRowCount()-1;
for (int _i = 0; _i <= limit; _i++) {
_cursor.setPosition(_i);
mostCurrent._listscores.AddTwoLines(BA.ObjectToCharSequence(_cursor.GetString("name")),BA.ObjectToCharSequence(_cursor.GetString("score")));
LabelWrapper _scorelabel = new LabelWrapper();
_scorelabel = mostCurrent._listscores.getTwoLinesLayout().SecondLabel;
_scorelabel.setTextColor(Colors.Black);
_scorelabel.setGravity(Gravity.CENTER);
_scorelabel.setTextSize(18.0F);
_scorelabel.setColor(Colors.LightGray);
mostCurrent._listscores.getTwoLinesLayout().Label.setWidth(mostCurrent._listscores.getWidth()-mostCurrent._listscores.getTwoLinesLayout().Label.getLeft());
LabelWrapper _namelabel = mostCurrent._listscores.getTwoLinesLayout().Label;
_namelabel.setTextColor(Colors.White);
}
_cursor.Close();
} else {
Common.ToastMessageShow(BA.ObjectToCharSequence("You didn't record a new score. Try again!"),false);
_cursor.Close();
}
return "";
}
/**
 * Adds a level label on the left half and a countdown label on the right half of the top 8 percent
 * of the screen, and places the hidden timed check box in the flag panel. The countdown starts
 * hidden and shows 80, the same value the check box handler loads into secondsLeft. Called at the
 * end of _loadflags.
 */
public static String _createlabels() throws Exception{
mostCurrent._lbllevel.Initialize(mostCurrent.activityBA,"lbLevel");
mostCurrent._activity.AddView(mostCurrent._lbllevel.getObject(),Common.DipToCurrent(0),Common.DipToCurrent(0),Common.PerXToCurrent(50.0F,mostCurrent.activityBA),Common.PerYToCurrent(8.0F,mostCurrent.activityBA));
mostCurrent._lbllevel.setColor(Colors.Blue);
mostCurrent._lbllevel.setTextColor(Colors.White);
mostCurrent._lbllevel.setTextSize(18.0F);
mostCurrent._lbllevel.setText(BA.ObjectToCharSequence("LEVEL 3"));
mostCurrent._lbllevel.setGravity(Gravity.CENTER);
mostCurrent._lblcountdown.Initialize(mostCurrent.activityBA,"lblCountdown");
mostCurrent._activity.AddView(mostCurrent._lblcountdown.getObject(),Common.PerXToCurrent(50.0F,mostCurrent.activityBA),Common.PerYToCurrent(0.0F,mostCurrent.activityBA),Common.PerXToCurrent(50.0F,mostCurrent.activityBA),Common.PerYToCurrent(8.0F,mostCurrent.activityBA));
mostCurrent._lblcountdown.setColor(Colors.Red);
mostCurrent._lblcountdown.setTextColor(Colors.White);
mostCurrent._lblcountdown.setText(BA.ObjectToCharSequence(80));
mostCurrent._lblcountdown.setTextSize(26.0F);
mostCurrent._lblcountdown.setGravity(Gravity.CENTER);
mostCurrent._lblcountdown.setVisible(false);
mostCurrent._cbtimed.Initialize(mostCurrent.activityBA,"cbTimed");
mostCurrent._flagpanel.AddView(mostCurrent._cbtimed.getObject(),Common.PerXToCurrent(99.0F,mostCurrent.activityBA),Common.PerYToCurrent(1.0F,mostCurrent.activityBA),Common.PerXToCurrent(1.0F,mostCurrent.activityBA),Common.PerYToCurrent(1.0F,mostCurrent.activityBA));
mostCurrent._cbtimed.setVisible(false);
mostCurrent._cbtimed.setChecked(false);
TypefaceWrapper _myfont = new TypefaceWrapper();
_myfont = AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), TypefaceWrapper.LoadFromAssets("alarm clock.ttf"));
mostCurrent._lblcountdown.setTypeface(_myfont.getObject());
return "";
}
public static String _loadflags() throws Exception{
BA.IterableList _files = File.ListFiles(File.getDirAssets());
final int size = _files.getSize();
for (int _i = 0; _i < size; _i++) {
String _filename = BA.ObjectToString(_files.Get(_i));
if (_filename.endsWith(".jpg") && Common.Not(_filename.startsWith("back.")) && Common.Not(_filename.startsWith("background3."))) {
mostCurrent._imagelist.Add(_filename);
}
}
mostCurrent._imagelist = _shufflelist(mostCurrent._imagelist);
// Take ten flags and add each of them twice to form the pairs
for (int _i = 0; _i <= 9; _i++) {
mostCurrent._selectedflags.Add(mostCurrent._imagelist.Get(_i));
if (mostCurrent._selectedflags.getSize()==10) {
_i = -1;
}
}
mostCurrent._selectedflags = _shufflelist(mostCurrent._selectedflags);
// Screens under 6 inches leave 5 dip per cell for the gaps, larger screens 20 dip.
if (Common.GetDeviceLayoutValues(mostCurrent.activityBA).getApproximateScreenSize()<6) {
cellWidth = (int) (mostCurrent._flagpanel.getWidth()/4.0-Common.DipToCurrent(5));
} else {
cellWidth = (int) (mostCurrent._flagpanel.getWidth()/4.0-Common.DipToCurrent(20));
}
// Centers the grid: hspace is half of the width left after four cells and three 2-dip gaps.
// Example: a 1080-pixel panel at density 3 on a small screen gives cellWidth 270-15 = 255 and
// hspace (1080-1020-18)/2 = 21. vspace does the same with the panel height, five rows and four
// gaps.
int _hspace = (int) ((mostCurrent._flagpanel.getWidth()-cellWidth*4-Common.DipToCurrent(2)*3)/2.0);
int _vspace = (int) ((mostCurrent._flagpanel.getHeight()-5*cellWidth-Common.DipToCurrent(2)*4)/2.0);
mostCurrent._heartbitmap = B4XViewWrapper.XUI.LoadBitmapResize(File.getDirAssets(),"heart.gif",cellWidth,cellWidth,true);
// 4 columns and 5 rows of face-down flags
for (int _col = 0; _col <= 3; _col++) {
for (int _row = 0; _row <= 4; _row++) {
mostCurrent._b4ximgviewflag[buttonIndex]._initialize(mostCurrent.activityBA,getObject(),"B4XImgViewFlag");
mostCurrent._b4ximgviewflag[buttonIndex]._addtoparent(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), mostCurrent._flagpanel.getObject()),(cellWidth+Common.DipToCurrent(2))*_col+_hspace,(cellWidth+Common.DipToCurrent(2))*_row+_vspace,cellWidth,cellWidth);
mostCurrent._b4ximgviewflag[buttonIndex]._setbitmap(mostCurrent._heartbitmap);
mostCurrent._b4ximgviewflag[buttonIndex]._settag(Common.SmartStringFormatter("",mostCurrent._selectedflags.Get(buttonIndex))+"~"+Common.SmartStringFormatter("",buttonIndex));
mostCurrent._flagangles.Put(buttonIndex,0);
buttonIndex = buttonIndex+1;
}
}
_createlabels();
return "";
}
/**
 * Creates the process-wide database wrapper and timer and sets the database directory to internal
 * storage; the file name comes from main.decodeString.
 */
public static String _process_globals() throws Exception{
database = new SQL();
databaseDir = "";
databaseDir = File.getDirInternal();
databaseName = "";
databaseName = main.decodeString(new byte[]{}, 113949);
countdownTimer = new Timer();
return "";
}
/**
 * Starts a flip of the card at currentFlagIndex and returns its wrapper, so a caller can wait for
 * its complete event.
 */
public static Common.ResumableSubWrapper _rotateflag() throws Exception{
ResumableSub_RotateFlag rsub = new ResumableSub_RotateFlag(null);
rsub.resume(processBA, null);
return AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Inserts the player name and score as a new row, with the score converted to text, then refreshes
 * the list.
 */
public static String _savescore() throws Exception{
database.ExecNonQuery2("INSERT INTO scores (name,score) VALUES (?,?)",Common.ArrayToList(new Object[]{playerName,BA.NumberToString(score)}));
_showscores();
return "";
}
/**
 * Stops the countdown before asking for the name, so no tick can restart the board while the
 * dialog is up; the high-score panel is then brought to the front.
 */
public static String _showhiscores() throws Exception{
countdownTimer.setEnabled(false);
_inputplayername();
mostCurrent._pnlhiscores.setVisible(true);
mostCurrent._pnlhiscores.BringToFront();
return "";
}
/**
 * Shuffles in place by swapping each position i with a random position j from i to the last index
 * (Rnd excludes its upper bound), then returns the same list. Entries are read back as strings,
 * which suits the file-name lists used here; an empty list comes back unchanged.
 */
public static List _shufflelist(List _lst) throws Exception{
String _temp = "";
final int limit = _lst.getSize()-1;
for (int _i = 0; _i <= limit; _i++) {
int _j = Common.Rnd(_i,_lst.getSize());
_temp = BA.ObjectToString(_lst.Get(_i));
// exchange the values of i and j
_lst.Set(_i,_lst.Get(_j));
_lst.Set(_j,_temp);
}
return _lst;
}
/**
 * Runs every second while the countdown timer is enabled.
 */
public static void _timer1_tick() throws Exception{
ResumableSub_Timer1_Tick rsub = new ResumableSub_Timer1_Tick(null);
rsub.resume(processBA, null);
}
/**
 * Countdown tick. It shows secondsLeft and then decrements it, so after the handler sets 80 the
 * label reads 80 on the first tick and the value reaches 0 on the eightieth. A board cleared with
 * time left opens the high scores. Reaching 0 in a timed round instead clears the board, resets
 * the counters, shows a message, rebuilds the flags and sleeps 3 seconds before the sub ends.
 */
public static class ResumableSub_Timer1_Tick extends BA.ResumableSub {
public ResumableSub_Timer1_Tick(level3 parent) {
this.parent = parent;
}
level3 parent;

@Override
public void resume(BA ba, Object[] result) throws Exception {

    while (true) {
        switch (state) {
            case -1:
break;

case 0:
this.state = 1;
mostCurrent._lblcountdown.setText(BA.ObjectToCharSequence(secondsLeft));
secondsLeft = secondsLeft-1;
continue;

case 1:
this.state = 4;
// A timed round cleared with time left ends here; an untimed clear is handled in Compare2Flags.
if (secondsLeft>0 && mostCurrent._cbtimed.getChecked() && matchedCount==20) {
this.state = 3;
}
continue;

case 3:
this.state = 4;
countdownTimer.setEnabled(false);
_showhiscores();
continue;

case 4:
this.state = 7;
if (secondsLeft==0 && mostCurrent._cbtimed.getChecked()) {
this.state = 6;
}
continue;

case 6:
this.state = 7;
// Time is over: clear the board and restart the level without timer
mostCurrent._flagpanel.RemoveAllViews();
mostCurrent._imagelist.Clear();
mostCurrent._selectedflags.Clear();
currentFlagIndex = -1;
mostCurrent._pickedflags.Clear();
buttonIndex = 0;
matchedCount = 0;
attempts = 0;
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("LEVEL 3"));
Common.MsgboxAsync(BA.ObjectToCharSequence("Try this level without timer"),BA.ObjectToCharSequence("TIME IS OVER!"),processBA);
countdownTimer.setEnabled(false);
mostCurrent._lbllevel.setVisible(true);
mostCurrent._lblcountdown.setVisible(false);
_loadflags();
Common.Sleep(mostCurrent.activityBA,this,3000);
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
 * Flips one card, with clicks on every card disabled first. A face-down card (angle 0) counts up
 * in steps of 10: at 90 the flag bitmap replaces the heart, and at 180 the angle resets to 0, the
 * card is recorded as face up, and its name and index are appended to _pickedflags. A face-up card
 * starts from 180, so the steps run from 190 to 360: the heart returns at 270, and at 360 the card
 * is recorded face down. Each step sleeps 0 ms so the view can redraw, and the sub completes with
 * true.
 */
public static class ResumableSub_RotateFlag extends BA.ResumableSub {
public ResumableSub_RotateFlag(level3 parent) {
this.parent = parent;
}
level3 parent;
int _i = 0;
int step5;
int limit5;

@Override
public void resume(BA ba, Object[] result) throws Exception {

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this,null);
break;

case 0:
this.state = 1;
// No other flag can be clicked while this one rotates
_disableflags(true);
continue;

case 1:
this.state = 4;
if (180.0==BA.ObjectToNumber(mostCurrent._flagangles.Get(currentFlagIndex))) {
this.state = 3;
}
continue;

case 3:
this.state = 4;
rotationAngle = 180;
continue;

// The 0 to 180 loop only caps the number of steps; with a step of 10, either direction returns
// after 18 steps.
case 4:
this.state = 23;
step5 = 1;
limit5 = 180;
_i = 0;
this.state = 24;
continue;

case 6:
this.state = 7;
rotationAngle = rotationAngle+rotationStep;
// The view receives rotationAngle plus 180 as its middle rotation argument.
mostCurrent._b4ximgviewflag[currentFlagIndex]._applyrotation(0.0F,rotationAngle+180,0.0F);
Common.Sleep(mostCurrent.activityBA,this,0);
this.state = 26;
break;

case 7:
this.state = 22;
switch (rotationAngle) {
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
this.state = 22;
// Half way: show the real flag
mostCurrent._b4ximgviewflag[currentFlagIndex]._setbitmap(mostCurrent._flagbitmap);
continue;

case 11:
this.state = 12;
rotationAngle = 0;
mostCurrent._flagangles.Put(currentFlagIndex,180);
mostCurrent._pickedflags.AddAll(Common.ArrayToList(new String[]{currentFlagName,BA.NumberToString(currentFlagIndex)}));
continue;

case 12:
this.state = 17;
// Four entries mean two cards are up; Compare2Flags then starts before this flip re-enables clicks
// and completes.
if (mostCurrent._pickedflags.getSize()==4) {
this.state = 14;
}
continue;

case 14:
this.state = 17;
_compare2flags();
continue;

case 17:
this.state = 22;
_disableflags(false);
Common.ReturnFromResumableSub(this,true);
break;

case 19:
this.state = 22;
// Turning back: show the heart again
mostCurrent._b4ximgviewflag[currentFlagIndex]._setbitmap(mostCurrent._heartbitmap);
continue;

case 21:
this.state = 22;
rotationAngle = 0;
mostCurrent._flagangles.Put(currentFlagIndex,0);
_disableflags(false);
Common.ReturnFromResumableSub(this,true);
break;

case 22:
this.state = 25;
continue;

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
_i = _i + step5;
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
 * Scores one attempt with two cards face up. It counts the attempt and writes "n from 30 attempts"
 * under the level title. For entries 1 and 3 of _pickedflags, the two card indices, it turns that
 * card back and waits for the flip to complete. After each flip, equal names at entries 0 and 2
 * play the swoosh, add one to matchedCount and hide that card, so a match adds 2 in total. Finally
 * it opens the high scores for a cleared untimed board, or restarts after the thirtieth attempt
 * without a clear, and clears the selection.
 */
public static class ResumableSub_Compare2Flags extends BA.ResumableSub {
public ResumableSub_Compare2Flags(level3 parent) {
this.parent = parent;
}
level3 parent;
int _i = 0;
boolean _completed = false;
int step3;
int limit3;

@Override
public void resume(BA ba, Object[] result) throws Exception {

    while (true) {
        switch (state) {
            case -1:
break;

case 0: {
this.state = 1;
attempts = attempts+1;
CSBuilder _builder = mostCurrent._textbuilder.Initialize().Color(Colors.White).Bold().Alignment(BA.getEnumFromString(Layout.Alignment.class,"ALIGN_CENTER")).Size(28);
mostCurrent._lbllevel.setText(BA.ObjectToCharSequence(" LEVEL 3\n\t"+Common.SmartStringFormatter("",_builder.Append(BA.ObjectToCharSequence(Common.SmartStringFormatter("",attempts)+" from 30 attempts")).PopAll().getObject())+" "));
continue;
}

case 1:
this.state = 8;
step3 = 2;
limit3 = 3;
_i = 1;
this.state = 14;
continue;

case 3:
this.state = 4;
// Rotate the picked flag back and wait until it is done
currentFlagIndex = (int) BA.ObjectToNumber(mostCurrent._pickedflags.Get(_i));
Common.WaitFor("complete",processBA,this,_rotateflag());
this.state = 16;
break;

case 4:
this.state = 7;
if (mostCurrent._pickedflags.Get(0).equals(mostCurrent._pickedflags.Get(2))) {
this.state = 6;
}
continue;

case 6:
this.state = 7;
mostCurrent._swooshplayer.Play();
matchedCount = matchedCount+1;
mostCurrent._b4ximgviewflag[(int) BA.ObjectToNumber(mostCurrent._pickedflags.Get(_i))]._setvisible(false);
continue;

case 7:
this.state = 15;
continue;

case 8:
this.state = 13;
// Untimed rounds end here; timed rounds are ended by the countdown tick instead.
if (matchedCount==20 && !mostCurrent._cbtimed.getChecked()) {
this.state = 10;
continue;
}
// Only untimed rounds have the 30-attempt limit; a timed round can go past 30 attempts.
if (matchedCount<20 && !mostCurrent._cbtimed.getChecked() && attempts==30) {
this.state = 12;
}
continue;

case 10:
this.state = 13;
_showhiscores();
continue;

case 12:
this.state = 13;
// Out of attempts: clear the board and restart the level
Common.MsgboxAsync(BA.ObjectToCharSequence("Try again without timer"),BA.ObjectToCharSequence("No More Attempts"),processBA);
mostCurrent._flagpanel.RemoveAllViews();
mostCurrent._lblcountdown.setVisible(false);
mostCurrent._imagelist.Clear();
mostCurrent._selectedflags.Clear();
buttonIndex = 0;
matchedCount = 0;
attempts = 0;
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("LEVEL 3"));
_loadflags();
continue;

case 13:
this.state = -1;
// Resetting the selection to -1 lets the next click on any card pass the same-card check in the
// click handler.
currentFlagIndex = -1;
mostCurrent._pickedflags.Clear();
continue;

case 14:
this.state = 8;
if ((step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3)) {
this.state = 3;
}
continue;

case 15:
this.state = 14;
_i = _i + step3;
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
 * Asks for confirmation before deleting. No closes the activity without deleting anything; any
 * other answer clears the list, deletes every row of the scores table and closes the activity as
 * well.
 */
public static class ResumableSub_btnDelRecords_Click extends BA.ResumableSub {
public ResumableSub_btnDelRecords_Click(level3 parent) {
this.parent = parent;
}
level3 parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception {

    while (true) {
        switch (state) {
            case -1:
break;

case 0:
this.state = 1;
Common.Msgbox2Async(BA.ObjectToCharSequence("DO YOU WANT TO DELETE ALL THE SCORES?"),BA.ObjectToCharSequence("ATTENTION !"),"YES","","NO",AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), Common.Null),processBA,false);
// The chosen button arrives through the msgbox_result event and is read in state 7.
Common.WaitFor("msgbox_result",processBA,this,null);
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
mostCurrent._activity.Finish();
continue;

case 5:
this.state = 6;
mostCurrent._listscores.Clear();
database.ExecNonQuery("DELETE FROM Scores");
mostCurrent._activity.Finish();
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
 * Sets up the level: the background, a full-width flag panel over the top 90 percent, the swoosh
 * sound, the collections and the board. Only the first creation in the process copies and opens
 * the database. If the timed box is not yet checked, a dialog offers a timed round: Yes checks the
 * box, which starts the countdown through its change handler; No disables the box; any other
 * answer leaves it as it is. Finally a bottom banner ad and an interstitial are added and loaded.
 */
public static class ResumableSub_Activity_Create extends BA.ResumableSub {
public ResumableSub_Activity_Create(level3 parent,boolean _firsttime) {
this.parent = parent;
this._firsttime = _firsttime;
}
level3 parent;
boolean _firsttime;
int _result = 0;
int _height = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception {

    while (true) {
        switch (state) {
            case -1:
break;

case 0:
this.state = 1;
mostCurrent._activity.SetBackgroundImageNew(B4XViewWrapper.XUI.LoadBitmapResize(File.getDirAssets(),"background1.png",Common.PerXToCurrent(100.0F,mostCurrent.activityBA),Common.PerYToCurrent(100.0F,mostCurrent.activityBA),true).getObject());
mostCurrent._flagpanel.Initialize(mostCurrent.activityBA,BA.ObjectToString(Common.Null));
mostCurrent._activity.AddView(mostCurrent._flagpanel.getObject(),Common.DipToCurrent(0),Common.DipToCurrent(0),Common.PerXToCurrent(100.0F,mostCurrent.activityBA),Common.PerYToCurrent(90.0F,mostCurrent.activityBA));
mostCurrent._swooshplayer.Initialize2(processBA,BA.ObjectToString(Common.Null));
mostCurrent._swooshplayer.Load(File.getDirAssets(),"swoosh1.mp3");
mostCurrent._swooshplayer.SetVolume(0.0F,0.75F);
mostCurrent._flagangles.Initialize();
mostCurrent._pickedflags.Initialize();
mostCurrent._imagelist.Initialize();
mostCurrent._selectedflags.Initialize();
// The panel was added with a fixed size just above, which _loadflags needs for its width and
// height.
_loadflags();
continue;

case 1:
this.state = 4;
if (_firsttime) {
this.state = 3;
}
continue;

case 3:
this.state = 4;
_copydatabase();
database.Initialize(databaseDir,databaseName,true);
continue;

case 4:
this.state = 5;
// Timer1 names the tick event handled by _timer1_tick, and 1000 ms gives one tick per second.
countdownTimer.Initialize(processBA,"Timer1",1000L);
continue;

case 5:
this.state = 14;
if (!mostCurrent._cbtimed.getChecked()) {
this.state = 7;
}
continue;

case 7:
this.state = 8;
Common.Msgbox2Async(BA.ObjectToCharSequence("Do you want to play a timed round?"),BA.ObjectToCharSequence("Attention!"),"Yes","","No",AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), Common.Null),processBA,false);
Common.WaitFor("msgbox_result",processBA,this,null);
this.state = 33;
break;

case 8:
this.state = 13;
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
mostCurrent._cbtimed.setChecked(true);
continue;

case 12:
this.state = 13;
mostCurrent._cbtimed.setEnabled(false);
continue;

case 13:
this.state = 14;
continue;

case 14:
this.state = 15;
mostCurrent._bannerad.Initialize2(mostCurrent.activityBA,"BannerAd","",AdViewWrapper.SIZE_SMART_BANNER);
_height = 0;
continue;

case 15:
this.state = 28;
// Picks the banner height by device. Under 6 inches it is 32 dip when the screen is wider than
// tall and 50 dip otherwise; larger screens get 90 dip. The banner then fills the full width at
// the bottom, so a portrait phone at density 3 loses 150 pixels there.
if (Common.GetDeviceLayoutValues(mostCurrent.activityBA).getApproximateScreenSize()<6.0) {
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
if (Common.PerXToCurrent(100.0F,mostCurrent.activityBA)>Common.PerYToCurrent(100.0F,mostCurrent.activityBA)) {
this.state = 20;
continue;
}
this.state = 22;
continue;

case 20:
this.state = 25;
// Phone in landscape: banner height
_height = Common.DipToCurrent(32);
continue;

case 22:
this.state = 25;
// Phone in portrait: banner height
_height = Common.DipToCurrent(50);
continue;

case 25:
this.state = 28;
continue;

case 27:
this.state = 28;
// Tablet: banner height
_height = Common.DipToCurrent(90);
continue;

case 28:
this.state = 29;
mostCurrent._activity.AddView(mostCurrent._bannerad.getObject(),Common.DipToCurrent(0),Common.PerYToCurrent(100.0F,mostCurrent.activityBA)-_height,Common.PerXToCurrent(100.0F,mostCurrent.activityBA),_height);
mostCurrent._bannerad.LoadAd();
mostCurrent._interstitialad.Initialize(mostCurrent.activityBA,"","");
mostCurrent._interstitialad.LoadAd();
continue;

case 29:
this.state = 32;
// The ready check runs right after LoadAd, so the interstitial is shown only if one is already
// available at this point.
if (mostCurrent._interstitialad.getReady()) {
this.state = 31;
}
continue;

case 31:
this.state = 32;
mostCurrent._interstitialad.Show();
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
 * Raises activity_resume after onResume returns, but only if the activity it was made for is still
 * mostCurrent; a pause or a newer instance in between drops the event.
 */
private static class ResumeMessage implements Runnable {
    private final WeakReference<Activity> activity;
    public ResumeMessage(Activity activity) {
        this.activity = new WeakReference<Activity>(activity);
    }
    @Override
    public void run() {
        level3 mc = mostCurrent;
        if (mc == null || mc != activity.get())
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (level3) Resume **");
        if (mc != mostCurrent)
            return;
	    processBA.raiseEvent(mc._activity, "activity_resume", (Object[]) null);
    }
}
/**
 * Raises activity_keypress for one key, where a true or null result counts as handled; false on
 * Back finishes the activity as the default action. run serves the posted Back key, and
 * runDirectly serves the inline path.
 */
private class HandleKeyDelayed implements Runnable {
    int kc;
    @Override
    public void run() {
        runDirectly(kc);
    }
    public boolean runDirectly(int keyCode) {
        Boolean handled = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
        if (handled == null || handled == true) {
            return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return false;
    }
}
/**
 * Forwards a menu item click as the item's event name plus _click, with the item title as sender,
 * and always consumes the click.
 */
private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
    private final String eventName;
    public B4AMenuItemsClickListener(String eventName) {
        this.eventName = eventName;
    }
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
        return true;
    }
}
/**
 * Polls every 5 ms until the layout has a nonzero width, then pins the layout params to the
 * measured size and runs afterFirstLayout once. It stops quietly when the first layout has already
 * run or when no instance is current.
 */
static class WaitForLayout implements Runnable {
    @Override
    public void run() {
        if (afterFirstLayout)
            return;
        if (mostCurrent == null)
            return;

        if (mostCurrent.layout.getWidth() == 0) {
            BA.handler.postDelayed(this, 5);
            return;
        }
        mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
        mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
        afterFirstLayout = true;
        mostCurrent.afterFirstLayout();
    }
}
}
