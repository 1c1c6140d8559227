/*
 * Runs level 7 of a flag-matching memory game as a B4A activity. The outer class passes Android
 * lifecycle, key and menu callbacks to B4A events through processBA, and the underscore-prefixed
 * static subs hold the game itself. Activity_Create builds a shuffled board of 28 face-down cards,
 * which is 14 image pairs in a 4 by 7 grid, can start a 100-second countdown, and adds ads. A
 * click turns a card through RotateFlag; once two cards are face up, Compare2Flags turns them
 * back, hides them if their names match, and checks for a win or the 42-attempt limit. A finished
 * game stores its attempt count in an SQLite scores table and lists the ten lowest. Game state
 * lives in static fields and in fields of mostCurrent, which the subs use to reach the views.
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
 * An Activity that also implements B4AActivity, so the B4A runtime can add menu items to it and
 * drive it; mostCurrent tracks the current instance, and onCreate finishes an instance that was
 * replaced.
 */
@SuppressWarnings("unused")

public class level7 extends Activity implements B4AActivity {
    /**
     * Set by WaitForLayout once the root layout has a nonzero width, and reset in each onCreate,
     * so the B4A setup in afterFirstLayout runs once per instance.
     */
    static boolean afterFirstLayout;
    /**
     * When true, onPause still raises activity_pause but leaves the process marked active and
     * keeps mostCurrent.
     */
    public static boolean dontPause;
    public static final boolean fullScreen = true;
    public static final boolean includeTitle = false;
    /**
     * The instance that the static subs read views and lists from; onCreate and onResume set it,
     * and onPause clears it unless dontPause is set.
     */
    public static level7 mostCurrent;
    /**
     * Weak link to an instance that paused without finishing; the next onCreate finishes it if it
     * is still alive and is not the new instance.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Process-wide BA, created by the first onCreate and kept across instances; it raises the B4A
     * events and holds the activity-paused flag.
     */
    public static BA processBA;
    /**
     * True until the first activity_create is raised; it is passed as FirstTime, which gates the
     * database setup.
     */
    static boolean isFirst = true;
    private static boolean processGlobalsRun = false;

    public static SQL _database = null;
    public static String _dbfolder = "";
    public static String _dbname = "";
    public static Timer _gametimer = null;
    public static String _currentflagname = "";
    public static int _flagsize = 0;
    /**
     * Number of card views _buildboard has placed, 28 after a full build; _disableflags walks
     * indices 0 to this value minus 1, so it must be reset to 0 before a rebuild.
     */
    public static int _buttonindex = 0;
    /**
     * Pair comparisons made in this game; untimed play ends at 42, and the final value is saved as
     * the score, where lower is better.
     */
    public static int _attempts = 0;
    /**
     * Board index of the card being turned or last clicked, or -1 when none; a click on this same
     * index is ignored.
     */
    public static int _currentflagindex = 0;
    /**
     * Raised once for each hidden card, so it rises by two per matched pair; 28 means every card
     * is gone.
     */
    public static int _matchedpairs = 0;
    /**
     * Current angle of the turning card in degrees; it is 0 only between turns, and only then are
     * clicks let through.
     */
    public static int _rotationangle = 0;
    /**
     * Degrees added per animation frame; at 10, a half turn takes 18 frames.
     */
    public static int _rotationstep = 0;
    public static String _playerinitial = "";
    public static String _playername = "";
    public static int _score = 0;
    /**
     * Countdown in seconds for the timed round; it is set to 100 when the timed checkbox is
     * ticked.
     */
    public static int _secondsleft = 0;

    ActivityWrapper _activity;
    BA activityBA;
    BALayout layout;
    ArrayList<B4AMenuItem> menuItems;
    /**
     * Caches whether an activity_keypress sub exists, looked up on the first key press;
     * onKeyUpSubExist does the same for activity_keyup.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
    /**
     * Maps each board index to 0 (heart side up) or 180 (image side up); RotateFlag reads it to
     * choose the turn direction.
     */
    public Map _flagangles = null;
    public CSBuilder _textbuilder = null;
    public MediaPlayerWrapper _swooshplayer = null;
    /**
     * Names of all .bmp assets except those starting with back., shuffled; the first 14 become the
     * pairs.
     */
    public List _imagenames = null;
    /**
     * The 28 card image names, each of 14 names twice, shuffled; entry n belongs to board index n.
     */
    public List _flagdeck = null;
    /**
     * Up to two face-up cards, stored as name, index, name, index; Compare2Flags runs when it
     * reaches four entries and clears it when done.
     */
    public List _flippedcards = null;
    public B4XViewWrapper.XUI _xui = null;
    public PanelWrapper _flagpanel = null;
    public B4XViewWrapper.B4XBitmapWrapper _heartbitmap = null;
    public B4XViewWrapper.B4XBitmapWrapper _flagbitmap = null;
    /**
     * The 28 card views, laid out column by column, so board index = column * 7 + row.
     */
    public b4a.example.b4ximageview[] _flagviews = null;
    public InputDialog _nameinput = null;
    public PanelWrapper _pnlhiscores = null;
    public ListViewWrapper _listscores = null;
    public ButtonWrapper _btndelrecords = null;
    public ButtonWrapper _btnnext = null;
    public LabelWrapper _levellabel = null;
    public LabelWrapper _countdownlabel = null;
    public CompoundButtonWrapper.CheckBoxWrapper _cbtimed = null;
    public AdViewWrapper _banner1 = null;
    public AdViewWrapper.InterstitialAdWrapper _interstitialad = null;
    public dateutils _dateutils = null;
    public main _main = null;
    public starter _starter = null;
    public level1 _level1 = null;
    public level2 _level2 = null;
    public level3 _level3 = null;
    public level4 _level4 = null;
    public level5 _level5 = null;
    public level6 _level6 = null;
    public level8 _level8 = null;
    public level9 _level9 = null;
    public dbutils _dbutils = null;
    public xuiviewsutils _xuiviewsutils = null;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mostCurrent = this;
        // Only the first activity of the process creates processBA and loads its subs; a later
        // onCreate finishes the instance recorded by onPause instead, so the older copy does not
        // keep running.
        if (processBA == null) {
            processBA = new BA(getApplicationContext(), null, null, "match_all.free", "match_all.free.level7");
            processBA.loadHtSubs(getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            Activity activity = previousOne.get();
            if (activity != null && activity != this) {
                BA.LogInfo("Killing previous instance (level7).");
                activity.finish();
            }
        }
        // The activity counts as paused until afterFirstLayout raises activity_resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // The window feature is requested before setContentView, as Android requires; no title and
        // full screen match the fullScreen and includeTitle constants.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Drops the old activity BA link until afterFirstLayout stores the new one.
        processBA.sharedProcessBA.activityBA = null;
        this.layout = new BALayout(this);
        setContentView(this.layout);
        afterFirstLayout = false;
        WaitForLayout waitForLayout = new WaitForLayout();
        // Layout polling is posted here only when startFromActivity returns true; the same
        // runnable is also handed to that call.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, waitForLayout, false)) {
            BA.handler.postDelayed(waitForLayout, 5L);
        }
    }

    /**
     * Runs once the layout has a size. It builds the activity BA, runs the process globals and
     * then the activity globals, and raises activity_create with isFirst, followed by
     * activity_resume. The outer check skips all of this if another instance became current while
     * waiting; the inner check skips the resume if mostCurrent changed during activity_create.
     */
    private void afterFirstLayout() {
        if (this == mostCurrent) {
            activityBA = new BA(this, layout, processBA, "match_all.free", "match_all.free.level7");
            processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
            // Restarts view id numbering for the views this instance creates.
            ViewWrapper.lastId = 0;
            _activity = new ActivityWrapper(activityBA, "activity");
            Msgbox.isDismissing = false;
            // Only in shell mode are the SHELL and CREATE events raised and the activity wrapper
            // rebuilt before the normal events.
            if (BA.isShellModeRuntimeCheck(processBA)) {
                if (isFirst) {
                    processBA.raiseEvent2(null, true, "SHELL", false);
                }
                processBA.raiseEvent2(null, true, "CREATE", true, "match_all.free.level7", processBA, activityBA,
                        _activity, Common.Density, mostCurrent);
                _activity.reinitializeForShell(activityBA, "activity");
            }
            initializeProcessGlobals();
            initializeGlobals();
            BA.LogInfo("** Activity (level7) Create, isFirst = " + isFirst + " **");
            processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
            // From here on, isFirst stays false for the rest of the process.
            isFirst = false;
            if (this == mostCurrent) {
                processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (level7) Resume **");
                processBA.raiseEvent(null, "activity_resume");
                // invalidateOptionsMenu is called by reflection, and only from API 11, so that
                // menu items added during activity_create appear.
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
        // Collects menu items declared by the B4A code; onCreateOptionsMenu later turns them into
        // real items.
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
            // The action bar home button is enabled only if an activity_actionbarhomeclick sub
            // exists to receive it.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class)
                        .invoke(getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook may take over menu creation. Otherwise each stored item is added with its icon,
        // its show-if-room flag and a listener. The method returns true only when a hook handled
        // it or the items were added.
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
                // The event name is lowercased to match the lowercase event names used in every
                // raiseEvent call here.
                menuItem.setOnMenuItemClickListener(new B4AMenuItemsClickListener(item.eventName.toLowerCase(BA.cul)));
            }
            handled = true;
        }
        return handled;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // android.R.id.home is the action bar home button, reported as
        // activity_actionbarhomeclick.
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

    public static Class<?> getObject() {
        return level7.class;
    }

    @Override
    public boolean onKeyDown(int kc, KeyEvent event) {
        boolean handled = true;
        // A hook returning true consumes the key. Otherwise, when an activity_keypress sub exists,
        // Back on API 18 and above is posted to run later and reported handled at once. Other keys
        // run the sub now and fall back to default handling only when runDirectly returns false.
        if (!processBA.runHook("onkeydown", this, new Object[]{kc, event})) {
            if (onKeySubExist == null) {
                onKeySubExist = processBA.subExists("activity_keypress");
            }
            if (onKeySubExist) {
                if (kc == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    HandleKeyDelayed delayed = new HandleKeyDelayed();
                    delayed.kc = kc;
                    BA.handler.post(delayed);
                    return handled;
                }
                if (new HandleKeyDelayed().runDirectly(kc)) {
                    return handled;
                }
            }
            handled = super.onKeyDown(kc, event);
        }
        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled;
        // A null or true result from activity_keyup consumes the key; only an explicit false
        // passes it on to default handling.
        if (processBA.runHook("onkeyup", this, new Object[]{keyCode, event})) {
            handled = true;
        } else {
            if (onKeyUpSubExist == null) {
                onKeyUpSubExist = processBA.subExists("activity_keyup");
            }
            if (onKeyUpSubExist) {
                Boolean result = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
                if (result == null || result) {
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
        // setIntent makes later getIntent calls return the new intent.
        setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[]{intent});
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the current, fully set-up instance reports a pause; a replaced instance skips it.
        if (_activity != null && this == mostCurrent) {
            Msgbox.dismiss(true);
            if (!dontPause) {
                BA.LogInfo("** Activity (level7) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
            } else {
                BA.LogInfo("** Activity (level7) Pause event (activity is not paused). **");
            }
            if (mostCurrent != null) {
                // activity_pause receives isFinishing as its UserClosed argument.
                processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
            }
            if (!dontPause) {
                processBA.setActivityPaused(true);
                mostCurrent = null;
            }
            // An instance that pauses without finishing is remembered, so the next onCreate can
            // finish it.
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
        // The first resume after onCreate is raised by afterFirstLayout, because activityBA is
        // still null here. Later resumes post ResumeMessage, so activity_resume runs after this
        // callback returns.
        if (activityBA != null) {
            ResumeMessage message = new ResumeMessage(mostCurrent);
            BA.handler.post(message);
        }
        processBA.runHook("onresume", this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only the request and result codes go to the hook; the intent goes to processBA.
        processBA.onActivityResult(requestCode, resultCode, intent);
        processBA.runHook("onactivityresult", this, new Object[]{requestCode, resultCode});
    }

    private static void initializeGlobals() {
        // Raises the globals sub, which rebuilds the per-activity fields of mostCurrent.
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Raises one activity_permissionresult per permission, with its name and whether it was
        // granted; both arrays are read at the same index.
        for (int i = 0; i < permissions.length; i++) {
            Object[] args = {permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, args);
        }
    }

    public static void initializeProcessGlobals() {
        try {
            // Runs initializeProcessGlobals of the package's main class by reflection; any failure
            // is rethrown as an unchecked exception.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals")
                    .invoke(null, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void _activity_create(boolean _firsttime) throws Exception {
        // activity_create waits on dialogs, so it runs as a resumable state machine.
        new ResumableSub_Activity_Create(null, _firsttime).resume(processBA, null);
    }

    public static void _msgbox_result(int _result) throws Exception {
    }

    public static boolean _activity_keypress(int _keycode) throws Exception {
        boolean _handled = false;
        // Back stops the countdown timer before finishing and returns true, so the key is
        // consumed. Other keys return false, and runDirectly then lets default handling run.
        if (_keycode == KeyCodes.KEYCODE_BACK) {
            _gametimer.setEnabled(false);
            mostCurrent._activity.Finish();
            _handled = true;
        }
        return _handled;
    }

    public static String _activity_pause(boolean _userclosed) throws Exception {
        return "";
    }

    public static String _activity_resume() throws Exception {
        return "";
    }

    /**
     * Handles a click on any card view. The tag is split on ~: part 1 is the board index, compared
     * as a double with _currentflagindex; part 0 is the image file. Example: the tag a_b.bmp~5
     * gives the name a b and index 5, and then RotateFlag turns card 5.
     */
    public static String _b4ximgviewflag_oneclick() throws Exception {
        // clicks are ignored while a flag is still rotating
        if (!Common.Not(_rotationangle == 0)) {
            b4a.example.b4ximageview _sender = (b4a.example.b4ximageview) Common.Sender(mostCurrent.activityBA);
            // the tag holds "<image file>~<board index>"
            if (_currentflagindex != Double.parseDouble(Regex.Split("~", BA.ObjectToString(_sender._gettag()))[1])) {
                _currentflagname = Regex.Split("~", BA.ObjectToString(_sender._gettag()))[0].replace("_", " ").replace(".bmp", "");
                _currentflagindex = (int) Double.parseDouble(Regex.Split("~", BA.ObjectToString(_sender._gettag()))[1]);
                // The image is loaded as a _flagsize square and shown when the turning card passes
                // 90 degrees.
                mostCurrent._flagbitmap = B4XViewWrapper.XUI.LoadBitmapResize(File.getDirAssets(),
                        Regex.Split("~", BA.ObjectToString(_sender._gettag()))[0], _flagsize, _flagsize, true);
                _rotateflag();
            }
        }
        return "";
    }

    public static void _btndelrecords_click() throws Exception {
        new ResumableSub_btnDelRecords_Click(null).resume(processBA, null);
    }

    public static String _btnnext_click() throws Exception {
        // Finishing this level before starting level 8 means Back from level 8 does not return
        // here.
        mostCurrent._activity.Finish();
        Common.StartActivity(processBA, level8.getObject());
        return "";
    }

    public static String _cbtimed_checkedchange(boolean _checked) throws Exception {
        // Raised when Activity_Create ticks the checkbox. It starts the one-second timer at 100
        // seconds and hides the checkbox; the _checked value is not read.
        _gametimer.setEnabled(true);
        mostCurrent._countdownlabel.setVisible(true);
        _secondsleft = 100;
        mostCurrent._cbtimed.setVisible(false);
        return "";
    }

    public static void _compare2flags() throws Exception {
        new ResumableSub_Compare2Flags(null).resume(processBA, null);
    }

    public static void _complete(boolean _completed) throws Exception {
    }

    // true disables all flags on the board, false enables them again
    public static String _disableflags(boolean _disable) throws Exception {
        // Only the views placed on the board are touched, which is indices 0 to 27 after a full
        // build.
        int _last = _buttonindex - 1;
        for (int _i = 0; _i <= _last; _i++) {
            if (Common.Not(_disable)) {
                mostCurrent._flagviews[_i]._getimageview().setEnabled(true);
            } else {
                mostCurrent._flagviews[_i]._getimageview().setEnabled(false);
            }
        }
        return "";
    }

    public static String _globals() throws Exception {
        // Resets per-game state when the activity is created. A _currentflagindex of -1 means no
        // card is picked; the 28 image views are allocated here but placed by _buildboard.
        _currentflagname = "";
        mostCurrent._flagangles = new Map();
        mostCurrent._textbuilder = new CSBuilder();
        mostCurrent._swooshplayer = new MediaPlayerWrapper();
        mostCurrent._imagenames = new List();
        mostCurrent._flagdeck = new List();
        mostCurrent._flippedcards = new List();
        _flagsize = 0;
        _buttonindex = 0;
        _attempts = 0;
        _currentflagindex = -1;
        _matchedpairs = 0;
        _rotationangle = 0;
        _rotationstep = 10;
        mostCurrent._xui = new B4XViewWrapper.XUI();
        mostCurrent._flagpanel = new PanelWrapper();
        mostCurrent._heartbitmap = new B4XViewWrapper.B4XBitmapWrapper();
        mostCurrent._flagbitmap = new B4XViewWrapper.B4XBitmapWrapper();
        mostCurrent._flagviews = new b4a.example.b4ximageview[28];
        int _length = mostCurrent._flagviews.length;
        for (int _i = 0; _i < _length; _i++) {
            mostCurrent._flagviews[_i] = new b4a.example.b4ximageview();
        }
        mostCurrent._nameinput = new InputDialog();
        _playerinitial = "";
        _playername = "";
        _score = 0;
        mostCurrent._pnlhiscores = new PanelWrapper();
        mostCurrent._listscores = new ListViewWrapper();
        mostCurrent._btndelrecords = new ButtonWrapper();
        mostCurrent._btnnext = new ButtonWrapper();
        mostCurrent._levellabel = new LabelWrapper();
        mostCurrent._countdownlabel = new LabelWrapper();
        mostCurrent._cbtimed = new CompoundButtonWrapper.CheckBoxWrapper();
        _secondsleft = 0;
        mostCurrent._banner1 = new AdViewWrapper();
        mostCurrent._interstitialad = new AdViewWrapper.InterstitialAdWrapper();
        return "";
    }

    public static String _iad_adclosed() throws Exception {
        // Loads the next interstitial as soon as one is closed.
        mostCurrent._interstitialad.LoadAd();
        return "";
    }

    public static String _asknameandsave() throws Exception {
        // Saves the attempt count as the score, under a name read from the dialog right after Show
        // returns. The first letter is upper-cased, so the input anna gives Anna. With empty
        // input, _playername keeps its previous value, which starts empty.
        _score = _attempts;
        mostCurrent._nameinput.setHint("WRITE YOUR NAME");
        mostCurrent._nameinput.setHintColor(Colors.Gray);
        mostCurrent._nameinput.Show("", "", "SAVE", "", "", mostCurrent.activityBA, (Bitmap) Common.Null);
        if (mostCurrent._nameinput.getInput().length() > 0) {
            _playerinitial = BA.ObjectToString(mostCurrent._nameinput.getInput().charAt(0));
            _playerinitial = _playerinitial.toUpperCase();
            _playername = _playerinitial + mostCurrent._nameinput.getInput().substring(1);
        }
        // The hiscores layout is loaded before _savescore fills _listscores.
        mostCurrent._activity.LoadLayout("hiscores_Level7", mostCurrent.activityBA);
        _savescore();
        if (mostCurrent._nameinput.getInput().length() == 0) {
        }
        return "";
    }

    public static String _copydbifmissing() throws Exception {
        // Copies the bundled database from the assets only when no file of that name exists yet,
        // so saved scores remain across restarts.
        if (!File.Exists(_dbfolder, _dbname)) {
            File.Copy(File.getDirAssets(), _dbname, _dbfolder, _dbname);
        }
        return "";
    }

    public static String _loadscores() throws Exception {
        // Lists the ten lowest scores, each row showing the name above a centered, grey-backed
        // score line. The first label is stretched to the list width minus its left offset. With
        // no rows, a toast is shown instead.
        int _i = 0;
        mostCurrent._listscores.Clear();
        SQL.CursorWrapper _cursor = AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
                _database.ExecQuery("SELECT * FROM scores ORDER BY score ASC LIMIT 10"));
        if (_cursor.getRowCount() > 0) {
            int _last = _cursor.getRowCount() - 1;
            for (; _i <= _last; _i++) {
                _cursor.setPosition(_i);
                mostCurrent._listscores.AddTwoLines(BA.ObjectToCharSequence(_cursor.GetString("name")),
                        BA.ObjectToCharSequence(_cursor.GetString("score")));
                LabelWrapper _secondlabel = mostCurrent._listscores.getTwoLinesLayout().SecondLabel;
                _secondlabel.setTextColor(Colors.Black);
                _secondlabel.setGravity(Gravity.CENTER);
                _secondlabel.setTextSize(18.0F);
                _secondlabel.setColor(Colors.LightGray);
                mostCurrent._listscores.getTwoLinesLayout().Label.setWidth(mostCurrent._listscores.getWidth()
                        - mostCurrent._listscores.getTwoLinesLayout().Label.getLeft());
                mostCurrent._listscores.getTwoLinesLayout().Label.setTextColor(Colors.White);
            }
            _cursor.Close();
        } else {
            Common.ToastMessageShow(BA.ObjectToCharSequence("You didn't record a new score. Try again!"), false);
            _cursor.Close();
        }
        return "";
    }

    public static String _createlevelviews() throws Exception {
        // Adds the blue LEVEL 7 label over the left half of the top 8% of the screen and the red
        // countdown label over the right half. The countdown stays hidden until a timed round
        // starts. The timed checkbox is 1% in size, stays hidden, and holds the timed mode that
        // other subs read.
        mostCurrent._levellabel.Initialize(mostCurrent.activityBA, "lbLevel");
        mostCurrent._activity.AddView(mostCurrent._levellabel.getObject(),
                Common.DipToCurrent(0), Common.DipToCurrent(0), Common.PerXToCurrent(50.0F, mostCurrent.activityBA),
                Common.PerYToCurrent(8.0F, mostCurrent.activityBA));
        mostCurrent._levellabel.setColor(Colors.Blue);
        mostCurrent._levellabel.setTextColor(Colors.White);
        mostCurrent._levellabel.setTextSize(18.0F);
        mostCurrent._levellabel.setText(BA.ObjectToCharSequence("LEVEL 7"));
        mostCurrent._levellabel.setGravity(Gravity.CENTER);
        mostCurrent._countdownlabel.Initialize(mostCurrent.activityBA, "lblCountdown");
        mostCurrent._activity.AddView(mostCurrent._countdownlabel.getObject(),
                Common.PerXToCurrent(50.0F, mostCurrent.activityBA), Common.PerYToCurrent(0.0F, mostCurrent.activityBA),
                Common.PerXToCurrent(50.0F, mostCurrent.activityBA), Common.PerYToCurrent(8.0F, mostCurrent.activityBA));
        mostCurrent._countdownlabel.setColor(Colors.Red);
        mostCurrent._countdownlabel.setTextColor(Colors.White);
        // Shows 100 until the first tick replaces it.
        mostCurrent._countdownlabel.setText(BA.ObjectToCharSequence(100));
        mostCurrent._countdownlabel.setTextSize(26.0F);
        mostCurrent._countdownlabel.setGravity(Gravity.CENTER);
        mostCurrent._countdownlabel.setVisible(false);
        mostCurrent._cbtimed.Initialize(mostCurrent.activityBA, "cbTimed");
        mostCurrent._flagpanel.AddView(mostCurrent._cbtimed.getObject(),
                Common.PerXToCurrent(99.0F, mostCurrent.activityBA), Common.PerYToCurrent(1.0F, mostCurrent.activityBA),
                Common.PerXToCurrent(1.0F, mostCurrent.activityBA), Common.PerYToCurrent(1.0F, mostCurrent.activityBA));
        mostCurrent._cbtimed.setVisible(false);
        mostCurrent._cbtimed.setChecked(false);
        TypefaceWrapper _tf = AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(),
                TypefaceWrapper.LoadFromAssets("alarm clock.ttf"));
        mostCurrent._countdownlabel.setTypeface(_tf.getObject());
        return "";
    }

    public static String _buildboard() throws Exception {
        // Fills the board in these steps: collect the eligible images, shuffle them, double the
        // first 14 into a 28-card deck, shuffle again, then size and place 28 heart-faced views in
        // a 4 by 7 grid inside _flagpanel. Get is called for indices 0 to 13, so at least 14
        // eligible images must be present.
        BA.IterableList _files = File.ListFiles(File.getDirAssets());
        int _count = _files.getSize();
        for (int _i = 0; _i < _count; _i++) {
            String _filename = BA.ObjectToString(_files.Get(_i));
            // Only .bmp files are taken, and those starting with back. are skipped.
            if (_filename.endsWith(".bmp") && Common.Not(_filename.startsWith("back."))) {
                mostCurrent._imagenames.Add(_filename);
            }
        }
        mostCurrent._imagenames = _shufflelist(mostCurrent._imagenames);
        // takes the first 14 images twice, giving 28 cards (14 pairs)
        for (int _cardindex = 0; _cardindex <= 13; _cardindex++) {
            mostCurrent._flagdeck.Add(mostCurrent._imagenames.Get(_cardindex));
            // At 14 entries the counter is set to -1, so the loop increment restarts it at 0. A
            // second pass then adds the same 14 names again, ending at 28 entries.
            if (mostCurrent._flagdeck.getSize() == 14) {
                _cardindex = -1;
            }
        }
        mostCurrent._flagdeck = _shufflelist(mostCurrent._flagdeck);
        // Card size is a quarter of the panel width, minus 18 dip on screens under 6 inches or 45
        // dip on larger ones. Example at density 1 with a 400-pixel-wide panel on a phone: 400 / 4
        // - 18 = 82 pixels.
        if (Common.GetDeviceLayoutValues(mostCurrent.activityBA).getApproximateScreenSize() < 6.0) {
            _flagsize = (int) (mostCurrent._flagpanel.getWidth() / 4.0 - Common.DipToCurrent(18));
        } else {
            _flagsize = (int) (mostCurrent._flagpanel.getWidth() / 4.0 - Common.DipToCurrent(45));
        }
        // These offsets center the grid. With 82-pixel cards and a 400 by 600 panel: left = (400 -
        // 328 - 3) / 2 = 34, and top = (600 - 574 + 42) / 2 = 34.
        int _left = (int) ((mostCurrent._flagpanel.getWidth() - 4 * _flagsize - Common.DipToCurrent(1) * 3) / 2.0);
        int _top = (int) ((mostCurrent._flagpanel.getHeight() - 7 * _flagsize + Common.DipToCurrent(7) * 6) / 2.0);
        mostCurrent._heartbitmap = B4XViewWrapper.XUI.LoadBitmapResize(File.getDirAssets(),
                "heart.gif", _flagsize, _flagsize, true);
        // Columns are the outer loop and rows the inner one, so board index = column * 7 + row;
        // each cell steps by the card size plus 2 dip.
        for (int _column = 0; _column <= 3; _column++) {
            for (int _row = 0; _row <= 6; _row++) {
                mostCurrent._flagviews[_buttonindex]._initialize(mostCurrent.activityBA, getObject(), "B4XImgViewFlag");
                mostCurrent._flagviews[_buttonindex]._addtoparent(
                        AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), mostCurrent._flagpanel.getObject()),
                        (_flagsize + Common.DipToCurrent(2)) * _column + _left,
                        (_flagsize + Common.DipToCurrent(2)) * _row + _top,
                        _flagsize, _flagsize);
                mostCurrent._flagviews[_buttonindex]._setbitmap(mostCurrent._heartbitmap);
                // The tag has the form <image name>~<board index>, and the click handler splits it
                // again.
                mostCurrent._flagviews[_buttonindex]._settag(Common.SmartStringFormatter("",
                        mostCurrent._flagdeck.Get(_buttonindex)) + "~" + Common.SmartStringFormatter("", _buttonindex));
                mostCurrent._flagangles.Put(_buttonindex, 0);
                _buttonindex++;
            }
        }
        // The level labels are added each time the board is built.
        _createlevelviews();
        return "";
    }

    public static String _process_globals() throws Exception {
        // Runs once per process. The database object, the folder in internal storage, the file
        // name from main.decodeString and the game timer are shared by all instances.
        _database = new SQL();
        _dbfolder = "";
        _dbfolder = File.getDirInternal();
        _dbname = "";
        _dbname = main.decodeString(new byte[]{}, 303377);
        _gametimer = new Timer();
        return "";
    }

    public static Common.ResumableSubWrapper _rotateflag() throws Exception {
        // Starts a card turn and returns its wrapper, so Compare2Flags can wait for its complete
        // event; the click handler ignores the wrapper.
        ResumableSub_RotateFlag rsub = new ResumableSub_RotateFlag(null);
        rsub.resume(processBA, null);
        return AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    public static String _savescore() throws Exception {
        // The score is stored in string form; _loadscores then refreshes the list, now including
        // the new row.
        _database.ExecNonQuery2("INSERT INTO scores (name,score) VALUES (?,?)",
                Common.ArrayToList(new Object[]{_playername, BA.NumberToString(_score)}));
        _loadscores();
        return "";
    }

    public static String _showhiscorepanel() throws Exception {
        // The panel is brought to the front only after the name has been asked and the score
        // saved.
        _asknameandsave();
        mostCurrent._pnlhiscores.setVisible(true);
        mostCurrent._pnlhiscores.BringToFront();
        return "";
    }

    public static List _shufflelist(List _listtoshuffle) throws Exception {
        // Shuffles in place and returns the same list. Position i is swapped with a random
        // position from i to the last index, as in Fisher-Yates. Items are read back as strings.
        int _last = _listtoshuffle.getSize() - 1;
        for (int _i = 0; _i <= _last; _i++) {
            int _j = Common.Rnd(_i, _listtoshuffle.getSize());
            String _temp = BA.ObjectToString(_listtoshuffle.Get(_i));
            _listtoshuffle.Set(_i, _listtoshuffle.Get(_j));
            _listtoshuffle.Set(_j, _temp);
        }
        return _listtoshuffle;
    }

    public static void _timer1_tick() throws Exception {
        new ResumableSub_Timer1_Tick(null).resume(processBA, null);
    }

    /**
     * Each tick shows _secondsleft and then lowers it, so the label reads 100, 99 and so on, and
     * the tick that shows 1 brings it to 0. While time remains in a timed round, 28 hidden cards
     * stop the timer and open the hiscore panel. At 0 the board is cleared and rebuilt, a
     * time-over message is shown, the timer is stopped and the countdown hidden; the sub then
     * sleeps 3 seconds before ending.
     */
    public static class ResumableSub_Timer1_Tick extends BA.ResumableSub {
        level7 parent;

        public ResumableSub_Timer1_Tick(level7 parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            // This is a B4A resumable sub written as a state machine. continue moves to the next
            // state. break followed by return suspends the sub after Sleep or WaitFor, which later
            // call resume again. State -1 ends the sub.
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        state = 1;
                        level7.mostCurrent._countdownlabel.setText(BA.ObjectToCharSequence(level7._secondsleft));
                        level7._secondsleft--;
                        continue;
                    case 1:
                        state = 4;
                        // This is checked after the decrement, so a last pair found on the tick
                        // that reaches 0 counts as time over, not as a win.
                        if (level7._secondsleft > 0 && level7.mostCurrent._cbtimed.getChecked() && level7._matchedpairs == 28) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        level7._gametimer.setEnabled(false);
                        level7._showhiscorepanel();
                        continue;
                    case 4:
                        state = 7;
                        if (level7._secondsleft == 0 && level7.mostCurrent._cbtimed.getChecked()) {
                            state = 6;
                        }
                        continue;
                    case 6:
                        state = 7;
                        level7.mostCurrent._flagpanel.RemoveAllViews();
                        level7.mostCurrent._imagenames.Clear();
                        level7.mostCurrent._flagdeck.Clear();
                        level7._currentflagindex = -1;
                        level7.mostCurrent._flippedcards.Clear();
                        level7._buttonindex = 0;
                        level7._matchedpairs = 0;
                        level7._attempts = 0;
                        level7.mostCurrent._activity.setTitle(BA.ObjectToCharSequence("LEVEL 7"));
                        Common.MsgboxAsync(BA.ObjectToCharSequence("Try this level without timer"),
                                BA.ObjectToCharSequence("TIME IS OVER!"), level7.processBA);
                        level7._gametimer.setEnabled(false);
                        level7.mostCurrent._levellabel.setVisible(true);
                        level7.mostCurrent._countdownlabel.setVisible(false);
                        level7._buildboard();
                        // The 3-second sleep suspends the sub; resume then enters state 8 and
                        // ends.
                        Common.Sleep(level7.mostCurrent.activityBA, this, 3000);
                        state = 8;
                        break;
                    case 7:
                        state = -1;
                        continue;
                    case 8:
                        state = 7;
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    /**
     * Turns the card at _currentflagindex half a turn in steps of _rotationstep degrees, with all
     * cards disabled meanwhile. A face-down card starts at 0, swaps to its image at 90 and stops
     * at 180. A face-up card starts at 180, swaps back to the heart at 270 and stops at 360.
     * Ending face up adds the card to _flippedcards and, at the second card, starts Compare2Flags;
     * each half-turn end re-enables the cards and returns true.
     */
    public static class ResumableSub_RotateFlag extends BA.ResumableSub {
        /**
         * Counter fields for the For loop run through states 4, 24 and 25.
         */
        int limit5;
        int step5;
        int _i = 0;
        level7 parent;

        public ResumableSub_RotateFlag(level7 parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        break;
                    case 0:
                        state = 1;
                        level7._disableflags(true);
                        continue;
                    case 1:
                        state = 4;
                        // The stored side decides where the turn starts: 180 begins at 180, so the
                        // same +10 steps reach 360 instead of 180.
                        if (180.0 == BA.ObjectToNumber(level7.mostCurrent._flagangles.Get(level7._currentflagindex))) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        level7._rotationangle = 180;
                        continue;
                    case 4:
                        state = 23;
                        // The For loop from 0 to 180 only bounds the number of frames. At 10
                        // degrees per frame, a turn ends through state 11 or 21 after 18 frames.
                        step5 = 1;
                        limit5 = 180;
                        _i = 0;
                        state = 24;
                        continue;
                    case 6:
                        state = 7;
                        level7._rotationangle = level7._rotationangle + level7._rotationstep;
                        // The view is drawn at the current angle plus 180 degrees.
                        level7.mostCurrent._flagviews[level7._currentflagindex]._applyrotation(0.0F,
                                level7._rotationangle + 180, 0.0F);
                        // Sleep 0 yields to the message loop so each frame is drawn; resume then
                        // enters state 26 and goes on to the angle switch.
                        Common.Sleep(level7.mostCurrent.activityBA, this, 0);
                        state = 26;
                        break;
                    case 7:
                        state = 22;
                        // front image shows at 90 degrees, back image at 270; a half turn ends at 180 or 360
                        switch (level7._rotationangle) {
                            case 90:
                                state = 9;
                                continue;
                            case 180:
                                state = 11;
                                continue;
                            case 270:
                                state = 19;
                                continue;
                            case 360:
                                state = 21;
                                continue;
                            default:
                                continue;
                        }
                    case 9:
                        state = 22;
                        level7.mostCurrent._flagviews[level7._currentflagindex]._setbitmap(level7.mostCurrent._flagbitmap);
                        continue;
                    case 11:
                        {
                            state = 12;
                            // Resetting the angle to 0 lets clicks through again; the 180 in
                            // _flagangles records that this card is face up.
                            level7._rotationangle = 0;
                            level7.mostCurrent._flagangles.Put(level7._currentflagindex, 180);
                            String[] flipped = new String[2];
                            flipped[0] = level7._currentflagname;
                            flipped[1] = BA.NumberToString(level7._currentflagindex);
                            level7.mostCurrent._flippedcards.AddAll(Common.ArrayToList(flipped));
                            continue;
                        }
                    case 12:
                        state = 17;
                        // Four entries mean two cards are face up.
                        if (level7.mostCurrent._flippedcards.getSize() == 4) {
                            state = 14;
                        }
                        continue;
                    case 14:
                        state = 17;
                        // Compare2Flags is started from here, before this turn returns; it turns
                        // both cards back by itself.
                        level7._compare2flags();
                        continue;
                    case 17:
                        state = 22;
                        level7._disableflags(false);
                        // Returning true raises complete for a Compare2Flags that is waiting on
                        // this turn.
                        Common.ReturnFromResumableSub(this, true);
                        break;
                    case 19:
                        state = 22;
                        level7.mostCurrent._flagviews[level7._currentflagindex]._setbitmap(level7.mostCurrent._heartbitmap);
                        continue;
                    case 21:
                        state = 22;
                        level7._rotationangle = 0;
                        level7.mostCurrent._flagangles.Put(level7._currentflagindex, 0);
                        level7._disableflags(false);
                        Common.ReturnFromResumableSub(this, true);
                        break;
                    case 22:
                        state = 25;
                        continue;
                    case 23:
                        state = -1;
                        Common.ReturnFromResumableSub(this, true);
                        break;
                    case 24:
                        state = 23;
                        // A For-loop test that covers both step signs; with a step of 1 it loops
                        // while _i <= 180.
                        if (step5 > 0 && _i <= limit5 || step5 < 0 && _i >= limit5) {
                            state = 6;
                        }
                        continue;
                    case 25:
                        state = 24;
                        _i = _i + 0 + step5;
                        continue;
                    case 26:
                        state = 7;
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    /**
     * Counts an attempt and shows it in the level label. It then turns both face-up cards back,
     * one after the other, waiting for each RotateFlag; when their names are equal, it plays the
     * swoosh and hides each card as it finishes turning. Next it shows the hiscore panel for an
     * untimed win, or rebuilds the board for untimed play that reached 42 attempts with cards
     * left. Every path ends by clearing _flippedcards and setting _currentflagindex to -1.
     */
    public static class ResumableSub_Compare2Flags extends BA.ResumableSub {
        int limit3;
        int step3;
        int _i = 0;
        boolean _completed = false;
        level7 parent;

        public ResumableSub_Compare2Flags(level7 parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        {
                            state = 1;
                            level7._attempts++;
                            // CSBuilder styles the attempt count as bold, centered size-28 text;
                            // after the fifth comparison the label reads LEVEL 7, then 5 from 42
                            // attempts.
                            CSBuilder builder = level7.mostCurrent._textbuilder.Initialize()
                                    .Color(-7434610).Bold()
                                    .Alignment(BA.getEnumFromString(Layout.Alignment.class, "ALIGN_CENTER")).Size(28);
                            level7.mostCurrent._levellabel.setText(BA.ObjectToCharSequence(" LEVEL 7 \n\t" + Common.SmartStringFormatter("",
                                    builder.Append(BA.ObjectToCharSequence(Common.SmartStringFormatter("",
                                    level7._attempts)
                                    + " from 42 attempts")).PopAll().getObject()) + " "));
                            continue;
                        }
                    case 1:
                        // flippedCards holds name, index, name, index: visit the two indices
                        state = 8;
                        // _i visits 1 and 3, the index entries; the next value, 5, exceeds the
                        // limit 3 and ends the loop.
                        step3 = 2;
                        limit3 = 3;
                        _i = 1;
                        state = 14;
                        continue;
                    case 3:
                        state = 4;
                        level7._currentflagindex = (int) BA.ObjectToNumber(level7.mostCurrent._flippedcards.Get(_i));
                        // Waits for RotateFlag to raise complete; resume goes through state 16,
                        // which stores its result, and then to the name check.
                        Common.WaitFor("complete", level7.processBA, this, level7._rotateflag());
                        state = 16;
                        break;
                    case 4:
                        {
                            state = 7;
                            Object firstName = level7.mostCurrent._flippedcards.Get(0);
                            // Entries 0 and 2 are the two names; if they are equal, the card just
                            // turned is hidden. This runs for each of the two cards, so
                            // _matchedpairs rises by 2 per pair.
                            if (firstName.equals(level7.mostCurrent._flippedcards.Get(2))) {
                                state = 6;
                            }
                            continue;
                        }
                    case 6:
                        state = 7;
                        level7.mostCurrent._swooshplayer.Play();
                        level7._matchedpairs++;
                        level7.mostCurrent._flagviews[(int) BA.ObjectToNumber(level7.mostCurrent._flippedcards.Get(_i))]
                                ._setvisible(false);
                        continue;
                    case 7:
                        state = 15;
                        continue;
                    case 8:
                        state = 13;
                        // The win and the attempt limit are judged here only for untimed play; a
                        // timed win is detected by Timer1_Tick. Example: the 42nd comparison with
                        // pairs left ends the game.
                        if (level7._matchedpairs == 28) {
                            if (!level7.mostCurrent._cbtimed.getChecked()) {
                                state = 10;
                                continue;
                            }
                        }
                        if (level7._matchedpairs < 28) {
                            if (!level7.mostCurrent._cbtimed.getChecked()) {
                                if (level7._attempts == 42) {
                                    state = 12;
                                }
                            }
                        }
                        continue;
                    case 10:
                        state = 13;
                        level7._showhiscorepanel();
                        continue;
                    case 12:
                        state = 13;
                        Common.MsgboxAsync(BA.ObjectToCharSequence("Try again without timer"),
                                BA.ObjectToCharSequence("No More Attempts"), level7.processBA);
                        // Clears the board for a fresh deal; _buildboard then reloads the images
                        // and places the views again.
                        level7.mostCurrent._flagpanel.RemoveAllViews();
                        level7.mostCurrent._countdownlabel.setVisible(false);
                        level7.mostCurrent._imagenames.Clear();
                        level7.mostCurrent._flagdeck.Clear();
                        level7._buttonindex = 0;
                        level7._matchedpairs = 0;
                        level7._attempts = 0;
                        level7.mostCurrent._activity.setTitle(BA.ObjectToCharSequence("LEVEL 7"));
                        level7._buildboard();
                        continue;
                    case 13:
                        state = -1;
                        level7._currentflagindex = -1;
                        level7.mostCurrent._flippedcards.Clear();
                        continue;
                    case 14:
                        state = 8;
                        if (step3 > 0 && _i <= limit3 || step3 < 0 && _i >= limit3) {
                            state = 3;
                        }
                        continue;
                    case 15:
                        state = 14;
                        _i = _i + 0 + step3;
                        continue;
                    case 16:
                        state = 4;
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
     * Asks before deleting. NO only closes the activity; any other answer empties the list,
     * deletes every row from Scores and then closes the activity.
     */
    public static class ResumableSub_btnDelRecords_Click extends BA.ResumableSub {
        int _result = 0;
        level7 parent;

        public ResumableSub_btnDelRecords_Click(level7 parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        state = 1;
                        Common.Msgbox2Async(BA.ObjectToCharSequence("DO YOU WANT TO DELETE ALL THE SCORES?"),
                                BA.ObjectToCharSequence("ATTENTION !"), "YES", "", "NO",
                                AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                                Common.Null), level7.processBA, false);
                        // Waits for msgbox_result; state 7 copies the chosen button into _result.
                        Common.WaitFor("msgbox_result", level7.processBA, this, null);
                        state = 7;
                        break;
                    case 1:
                        state = 6;
                        if (_result == DialogResponse.NEGATIVE) {
                            state = 3;
                            continue;
                        }
                        state = 5;
                        continue;
                    case 3:
                        state = 6;
                        level7.mostCurrent._activity.Finish();
                        continue;
                    case 5:
                        state = 6;
                        level7.mostCurrent._listscores.Clear();
                        level7._database.ExecNonQuery("DELETE FROM Scores");
                        level7.mostCurrent._activity.Finish();
                        continue;
                    case 6:
                        state = -1;
                        continue;
                    case 7:
                        state = 1;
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
     * Sets the background, adds _flagpanel over the top 90% of the screen, loads the swoosh at
     * volume 0 left and 0.75 right, initializes the collections and builds the board. On the first
     * creation it also prepares the database. It then sets up the one-second Timer1, asks whether
     * to play a timed round, and places a banner ad at the bottom plus an interstitial.
     */
    public static class ResumableSub_Activity_Create extends BA.ResumableSub {
        int _result = 0;
        int _height = 0;
        level7 parent;
        boolean _firsttime;

        public ResumableSub_Activity_Create(level7 parent, boolean _firsttime) {
            this.parent = parent;
            this._firsttime = _firsttime;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        state = 1;
                        level7.mostCurrent._activity.SetBackgroundImageNew(B4XViewWrapper.XUI.LoadBitmapResize(File.getDirAssets(),
                                "background1.png", Common.PerXToCurrent(100.0F, level7.mostCurrent.activityBA),
                                Common.PerYToCurrent(100.0F, level7.mostCurrent.activityBA), true).getObject());
                        level7.mostCurrent._flagpanel.Initialize(level7.mostCurrent.activityBA,
                                BA.ObjectToString(Common.Null));
                        level7.mostCurrent._activity.AddView(level7.mostCurrent._flagpanel.getObject(),
                                Common.DipToCurrent(0), Common.DipToCurrent(0),
                                Common.PerXToCurrent(100.0F, level7.mostCurrent.activityBA),
                                Common.PerYToCurrent(90.0F, level7.mostCurrent.activityBA));
                        level7.mostCurrent._swooshplayer.Initialize2(level7.processBA, BA.ObjectToString(Common.Null));
                        level7.mostCurrent._swooshplayer.Load(File.getDirAssets(), "swoosh1.mp3");
                        level7.mostCurrent._swooshplayer.SetVolume(0.0F, 0.75F);
                        level7.mostCurrent._flagangles.Initialize();
                        level7.mostCurrent._flippedcards.Initialize();
                        level7.mostCurrent._imagenames.Initialize();
                        level7.mostCurrent._flagdeck.Initialize();
                        level7._buildboard();
                        continue;
                    case 1:
                        state = 4;
                        // Only FirstTime copies and opens the database, because _database is a
                        // process global kept across instances.
                        if (_firsttime) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        level7._copydbifmissing();
                        level7._database.Initialize(level7._dbfolder, level7._dbname, true);
                        continue;
                    case 4:
                        state = 5;
                        // Once enabled, Timer1 raises _timer1_tick every 1000 ms.
                        level7._gametimer.Initialize(level7.processBA, "Timer1", 1000L);
                        continue;
                    case 5:
                        state = 14;
                        // _createlevelviews leaves the checkbox unchecked, so the question is
                        // asked on each creation.
                        if (!level7.mostCurrent._cbtimed.getChecked()) {
                            state = 7;
                        }
                        continue;
                    case 7:
                        state = 8;
                        Common.Msgbox2Async(BA.ObjectToCharSequence("Do you want to play a timed round?"),
                                BA.ObjectToCharSequence("Attention!"), "Yes", "", "No",
                                AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                                Common.Null), level7.processBA, false);
                        Common.WaitFor("msgbox_result", level7.processBA, this, null);
                        state = 33;
                        break;
                    case 8:
                        state = 13;
                        // Yes ticks the box, which raises _cbtimed_checkedchange to start the
                        // countdown. No disables the box. Any other result changes nothing.
                        if (_result == DialogResponse.POSITIVE) {
                            state = 10;
                            continue;
                        }
                        if (_result == DialogResponse.NEGATIVE) {
                            state = 12;
                        }
                        continue;
                    case 10:
                        state = 13;
                        level7.mostCurrent._cbtimed.setChecked(true);
                        continue;
                    case 12:
                        state = 13;
                        level7.mostCurrent._cbtimed.setEnabled(false);
                        continue;
                    case 13:
                        state = 14;
                        continue;
                    case 14:
                        state = 15;
                        level7.mostCurrent._banner1.Initialize2(level7.mostCurrent.activityBA, "BannerAd", "",
                                AdViewWrapper.SIZE_SMART_BANNER);
                        _height = 0;
                        continue;
                    case 15:
                        state = 28;
                        // Banner height is 32 dip in landscape and 50 dip in portrait on screens
                        // under 6 inches, and 90 dip otherwise; the banner sits at the bottom
                        // edge.
                        if (Common.GetDeviceLayoutValues(level7.mostCurrent.activityBA).getApproximateScreenSize() < 6.0) {
                            state = 17;
                            continue;
                        }
                        state = 27;
                        continue;
                    case 17:
                        state = 18;
                        continue;
                    case 18:
                        state = 25;
                        if (Common.PerXToCurrent(100.0F, level7.mostCurrent.activityBA)
                                > Common.PerYToCurrent(100.0F, level7.mostCurrent.activityBA)) {
                            state = 20;
                            continue;
                        }
                        state = 22;
                        continue;
                    case 20:
                        state = 25;
                        _height = Common.DipToCurrent(32);
                        continue;
                    case 22:
                        state = 25;
                        _height = Common.DipToCurrent(50);
                        continue;
                    case 25:
                        state = 28;
                        continue;
                    case 27:
                        state = 28;
                        _height = Common.DipToCurrent(90);
                        continue;
                    case 28:
                        state = 29;
                        level7.mostCurrent._activity.AddView(level7.mostCurrent._banner1.getObject(),
                                Common.DipToCurrent(0),
                                Common.PerYToCurrent(100.0F, level7.mostCurrent.activityBA) - _height,
                                Common.PerXToCurrent(100.0F, level7.mostCurrent.activityBA), _height);
                        level7.mostCurrent._banner1.LoadAd();
                        level7.mostCurrent._interstitialad.Initialize(level7.mostCurrent.activityBA, "", "");
                        level7.mostCurrent._interstitialad.LoadAd();
                        continue;
                    case 29:
                        state = 32;
                        // The interstitial is shown only if it is ready at this point, right after
                        // LoadAd.
                        if (level7.mostCurrent._interstitialad.getReady()) {
                            state = 31;
                        }
                        continue;
                    case 31:
                        state = 32;
                        level7.mostCurrent._interstitialad.Show();
                        continue;
                    case 32:
                        state = -1;
                        continue;
                    case 33:
                        state = 8;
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
     * Raises activity_resume after onResume, and only if the activity it was posted for is still
     * mostCurrent; the weak reference lets a finished activity be collected meanwhile.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            level7 current = level7.mostCurrent;
            if (current != null && current == activity.get()) {
                level7.processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (level7) Resume **");
                if (current == level7.mostCurrent) {
                    level7.processBA.raiseEvent(current._activity, "activity_resume", (Object[]) null);
                }
            }
        }
    }

    /**
     * Runs activity_keypress. A false result lets Back finish the activity and leaves other keys
     * unhandled; a true or null result marks the key handled.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        public boolean runDirectly(int keyCode) {
            boolean handled = false;
            Boolean result = (Boolean) level7.processBA.raiseEvent2(level7.this._activity, false, "activity_keypress", false,
                    keyCode);
            if (result != null && !result) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    level7.this.finish();
                    handled = true;
                }
            } else {
                handled = true;
            }
            return handled;
        }
    }

    /**
     * Raises <event>_click with the item title as sender, and returns true to consume the click.
     */
    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            level7.processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    /**
     * Polls every 5 ms until the root layout has a width, then pins the layout params to the
     * measured size and runs afterFirstLayout once. Polling stops if mostCurrent is null or setup
     * has already run.
     */
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            if (!level7.afterFirstLayout && level7.mostCurrent != null) {
                if (level7.mostCurrent.layout.getWidth() == 0) {
                    BA.handler.postDelayed(this, 5L);
                } else {
                    level7.mostCurrent.layout.getLayoutParams().height = level7.mostCurrent.layout.getHeight();
                    level7.mostCurrent.layout.getLayoutParams().width = level7.mostCurrent.layout.getWidth();
                    level7.afterFirstLayout = true;
                    level7.mostCurrent.afterFirstLayout();
                }
            }
        }
    }
}
