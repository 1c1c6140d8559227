/*
 * Runs level 9 of a memory game, in which 42 cells in a 6-by-7 grid hold 21 shuffled bitmap assets
 * twice each, all shown face down with a heart image until tapped. A tap starts
 * ResumableSub_RotateFlag, which turns the cell in 10-degree frames and swaps in the image halfway
 * through. Once two cells are open, ResumableSub_Compare2Flags turns both back, hides them if
 * their file names match and counts the attempt. An untimed round ends after all pairs or 63
 * attempts, while a timed round, chosen in a dialog at start, is driven by Timer1 counting down
 * from 140 seconds; a finished round asks for a name, stores the attempt count in an SQLite scores
 * table and lists the ten lowest. The Android lifecycle callbacks hand control to the shared
 * runtime object processBA, and game counters are static fields while views are instance fields
 * read through mostCurrent, so every handler works on the instance currently shown.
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

public class level9 extends Activity implements B4AActivity {
    /**
     * Set once WaitForLayout has seen a nonzero layout width, and reset in each onCreate, so
     * afterFirstLayout runs once per instance.
     */
    static boolean afterFirstLayout;
    /**
     * When true, onPause still raises activity_pause but leaves the runtime unpaused and keeps
     * mostCurrent pointing at this instance.
     */
    public static boolean dontPause;
    public static final boolean fullScreen = true;
    public static final boolean includeTitle = false;
    /**
     * Instance that most recently ran onCreate or onResume, cleared in onPause unless dontPause is
     * set. Every static game method reaches views through it, so those methods need a live
     * instance.
     */
    public static level9 mostCurrent;
    /**
     * Weak link to an instance that paused without finishing; the next onCreate finishes it if it
     * is still alive and is not the new instance.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Process-wide runtime object, built by the first onCreate and reused afterwards; it raises
     * the named subs such as activity_create and timer1_tick.
     */
    public static BA processBA;
    static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
    /**
     * Opened only when activity_create runs with firstTime true; as a static it stays open for
     * later instances in the same process.
     */
    public static SQL _database = null;
    public static String _databasedir = "";
    public static String _databasefilename = "";
    public static Timer _timer1 = null;
    /**
     * Display form of the last tapped cell's file name, with underscores turned into spaces and
     * .bmp removed.
     */
    public static String _currentflagname = "";
    /**
     * Pixel side length of each square cell, set by _creategrid.
     */
    public static int _cellwidth = 0;
    /**
     * Number of cells built by _creategrid, 42 after a full grid; _disableflags walks the indexes
     * below it.
     */
    public static int _cellcounter = 0;
    /**
     * Comparisons made this round; it becomes the saved score, so a lower value ranks higher.
     */
    public static int _attempts = 0;
    /**
     * Index of the cell being turned, or -1 when no cell is selected.
     */
    public static int _currentflagindex = 0;
    /**
     * Incremented once per hidden cell, so twice per matched pair; 42 means all 21 pairs are gone.
     */
    public static int _pairsfound = 0;
    /**
     * Degrees the current flip has turned: 0 while idle, rising to 180 when opening and from 180
     * to 360 when closing. Taps are ignored while it is nonzero.
     */
    public static int _rotationangle = 0;
    /**
     * Degrees added per animation frame; _globals sets it to 10.
     */
    public static int _anglestep = 0;
    public static String _playerinitial = "";
    public static String _playername = "";
    public static int _score = 0;
    /**
     * Countdown value for a timed round, set to 140 when the round starts and lowered by one per
     * tick.
     */
    public static int _secondsleft = 0;
    ActivityWrapper _activity;
    BA activityBA;
    BALayout layout;
    ArrayList<B4AMenuItem> menuItems;
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
    /**
     * Maps a cell index to 0 (heart side up) or 180 (image side up); RotateFlag reads it to pick
     * the flip direction.
     */
    public Map _angles = null;
    public CSBuilder _titlebuilder = null;
    public MediaPlayerWrapper _swooshplayer = null;
    public List _imagenames = null;
    public List _gridlist = null;
    /**
     * Flat list filled with two entries per opened cell, name then index, so four entries mean two
     * open cells.
     */
    public List _selectedflags = null;
    public B4XViewWrapper.XUI _xui = null;
    public PanelWrapper _flagpanel = null;
    public B4XViewWrapper.B4XBitmapWrapper _heartbitmap = null;
    public B4XViewWrapper.B4XBitmapWrapper _flagbitmap = null;
    /**
     * One image view per grid cell, indexed col*7+row by _creategrid.
     */
    public b4a.example.b4ximageview[] _flagviews = null;
    public InputDialog _namedialog = null;
    public PanelWrapper _pnlhiscores = null;
    public ListViewWrapper _listscores = null;
    public ButtonWrapper _btndelrecords = null;
    public ButtonWrapper _btnnext = null;
    public LabelWrapper _lbllevel = null;
    public LabelWrapper _lblcountdown = null;
    /**
     * Hidden check box whose checked state marks a timed round; its change event starts the
     * countdown.
     */
    public CompoundButtonWrapper.CheckBoxWrapper _chktimed = null;
    public AdViewWrapper _bannerad = null;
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
    public level7 _level7 = null;
    public level8 _level8 = null;
    public dbutils _dbutils = null;
    public xuiviewsutils _xuiviewsutils = null;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mostCurrent = this;
        // The first creation in a process builds processBA and loads its subs; later creations
        // reuse it and finish any earlier instance still held in previousOne.
        if (processBA == null) {
            processBA = new BA(getApplicationContext(), null, null, "match_all.free", "match_all.free.level9");
            processBA.loadHtSubs(getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            Activity activity = previousOne.get();
            if (activity != null && activity != this) {
                BA.LogInfo("Killing previous instance (level9).");
                activity.finish();
            }
        }
        // The runtime stays paused until afterFirstLayout raises activity_resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // Android requires requestFeature before setContentView, so the title is removed here,
        // matching the fixed fullScreen and includeTitle values.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Drops the link to the previous activity runtime; afterFirstLayout installs a new one.
        processBA.sharedProcessBA.activityBA = null;
        this.layout = new BALayout(this);
        setContentView(this.layout);
        afterFirstLayout = false;
        // The content size is unknown until Android lays out the BALayout, so creation continues
        // in WaitForLayout; when startFromActivity returns true, the poll is posted here after 5
        // ms.
        WaitForLayout waitForLayout = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, waitForLayout, false)) {
            BA.handler.postDelayed(waitForLayout, 5L);
        }
    }

    private void afterFirstLayout() {
        // A newer instance may have replaced this one during the layout wait, in which case
        // nothing is built.
        if (this == mostCurrent) {
            activityBA = new BA(this, layout, processBA, "match_all.free", "match_all.free.level9");
            processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
            // Restarts view id numbering for the views this instance creates.
            ViewWrapper.lastId = 0;
            _activity = new ActivityWrapper(activityBA, "activity");
            Msgbox.isDismissing = false;
            // In shell mode the runtime receives SHELL and CREATE events and the activity wrapper
            // is rebuilt for it.
            if (BA.isShellModeRuntimeCheck(processBA)) {
                if (isFirst) {
                    processBA.raiseEvent2(null, true, "SHELL", false);
                }
                processBA.raiseEvent2(null, true, "CREATE", true, "match_all.free.level9", processBA, activityBA,
                        _activity, Common.Density, mostCurrent);
                _activity.reinitializeForShell(activityBA, "activity");
            }
            // Order matters: process globals first, then _globals resets the per-activity fields,
            // then activity_create builds the grid from those fresh fields.
            initializeProcessGlobals();
            initializeGlobals();
            BA.LogInfo("** Activity (level9) Create, isFirst = " + isFirst + " **");
            processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
            // Later creations in the same process pass false, which skips the database copy and
            // open in activity_create.
            isFirst = false;
            // Resume is raised here because onResume skips its ResumeMessage while activityBA is
            // still null, as it is on first creation.
            if (this == mostCurrent) {
                processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (level9) Resume **");
                processBA.raiseEvent(null, "activity_resume");
                // invalidateOptionsMenu is called through reflection, so the menu is rebuilt on
                // API 11 and above.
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
        // Items stored here become Android menu entries in onCreateOptionsMenu.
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
            // The action bar home button is enabled only when a handler sub exists for it; the
            // calls go through reflection.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class)
                        .invoke(getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook returning true takes over the menu; otherwise the stored items are added. With
        // neither, false is returned and no menu is shown.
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
                // Event names are lower-cased with the runtime's locale, so a click raises the
                // matching sub named with _click.
                menuItem.setOnMenuItemClickListener(new B4AMenuItemsClickListener(item.eventName.toLowerCase(BA.cul)));
            }
            handled = true;
        }
        return handled;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // The home button maps to activity_actionbarhomeclick; other items reach their own click
        // listeners.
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
        // The event is raised only when the sub exists, passing whether the window gained focus.
        if (processBA.subExists("activity_windowfocuschanged")) {
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
        }
    }

    /**
     * Class used as the event module when _creategrid initializes each cell view.
     */
    public static Class<?> getObject() {
        return level9.class;
    }

    @Override
    public boolean onKeyDown(int kc, KeyEvent event) {
        boolean handled = true;
        // A hook returning true consumes the key. Otherwise, when activity_keypress exists, Back
        // on API 18 and above is posted to run after this callback and reported handled at once;
        // other keys run the sub now and fall to default handling only if it declines.
        if (!processBA.runHook("onkeydown", this, new Object[]{kc, event})) {
            if (onKeySubExist == null) {
                // The existence check is cached in a Boolean field, so the lookup happens once per
                // instance.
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
        // Same pattern for key release: a null or true result from activity_keyup consumes the
        // key.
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
        // setIntent makes getIntent return the newest intent for later code.
        setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[]{intent});
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs only for an instance that finished afterFirstLayout and is still current, so an
        // older instance pausing after a newer one took over is skipped.
        if (_activity != null && this == mostCurrent) {
            // Open runtime message boxes are dismissed before the pause event is raised.
            Msgbox.dismiss(true);
            if (!dontPause) {
                BA.LogInfo("** Activity (level9) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
            } else {
                BA.LogInfo("** Activity (level9) Pause event (activity is not paused). **");
            }
            if (mostCurrent != null) {
                // The argument tells the sub whether the activity is finishing.
                processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
            }
            if (!dontPause) {
                processBA.setActivityPaused(true);
                mostCurrent = null;
            }
            // An instance paused without finishing is remembered so that a later onCreate can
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
        // Cleared so onCreate never tries to finish a destroyed instance.
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // mostCurrent is restored first so ResumeMessage's check passes; the message is skipped on
        // first creation, where afterFirstLayout raises resume itself.
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) {
            ResumeMessage message = new ResumeMessage(mostCurrent);
            BA.handler.post(message);
        }
        processBA.runHook("onresume", this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results go to the runtime first, so waiting subs get them, and only then to the hook.
        processBA.onActivityResult(requestCode, resultCode, intent);
        processBA.runHook("onactivityresult", this, new Object[]{requestCode, resultCode});
    }

    private static void initializeGlobals() {
        // Raising the globals sub runs _globals, which resets every per-activity field.
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // One activity_permissionresult event per permission, with its name and whether
        // grantResults at the same index reports it granted.
        for (int i = 0; i < permissions.length; i++) {
            Object[] args = {permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, args);
        }
    }

    public static void initializeProcessGlobals() {
        try {
            // Delegates by reflection to main.initializeProcessGlobals in the app package, so
            // process globals are set up in one place; any failure is rethrown unchecked.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals")
                    .invoke(null, null);
            return;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void _activity_create(boolean firstTime) throws Exception {
        // Starts the resumable creation sequence, which returns at its first dialog wait, so this
        // call does not block.
        new ResumableSub_Activity_Create(null, firstTime).resume(processBA, null);
    }

    public static void _msgbox_result(int result) throws Exception {}

    public static boolean _activity_keypress(int keyCode) throws Exception {
        boolean handled = false;
        // _timer1 is static and bound to processBA, so it is stopped before the activity finishes.
        // Returning true tells HandleKeyDelayed that Back was handled; other keys return false.
        if (keyCode == KeyCodes.KEYCODE_BACK) {
            _timer1.setEnabled(false);
            mostCurrent._activity.Finish();
            handled = true;
        }
        return handled;
    }

    public static String _activity_pause(boolean userClosed) throws Exception {
        return "";
    }

    public static String _activity_resume() throws Exception {
        return "";
    }

    public static String _b4ximgviewflag_oneclick() throws Exception {
        // Acts only while no flip is running (_rotationangle is 0) and the tapped cell is not the
        // one already selected, so tapping the open first cell again does nothing.
        if (!Common.Not(_rotationangle == 0)) {
            // All 42 cells share this event, so the tapped view is taken from the runtime's
            // sender.
            b4a.example.b4ximageview flagView = (b4a.example.b4ximageview) Common.Sender(mostCurrent.activityBA);
            // the tag holds "file name~cell index"
            if (_currentflagindex != Double.parseDouble(Regex.Split("~", BA.ObjectToString(flagView._gettag()))[1])) {
                // For a tag such as x_y.bmp~7, this yields the name x y and the index 7.
                _currentflagname = Regex.Split("~",
                        BA.ObjectToString(flagView._gettag()))[0].replace("_", " ").replace(".bmp", "");
                _currentflagindex = (int) Double.parseDouble(Regex.Split("~",
                        BA.ObjectToString(flagView._gettag()))[1]);
                // The image is loaded at cell size with its aspect kept, ready for RotateFlag to
                // swap in at 90 degrees.
                mostCurrent._flagbitmap = B4XViewWrapper.XUI.LoadBitmapResize(File.getDirAssets(),
                        Regex.Split("~", BA.ObjectToString(flagView._gettag()))[0],
                        _cellwidth, _cellwidth, true);
                _rotateflag();
            }
        }
        return "";
    }

    public static void _btndelrecords_click() throws Exception {
        new ResumableSub_btnDelRecords_Click(null).resume(processBA, null);
    }

    public static String _btnnext_click() throws Exception {
        // Closes this level and returns to the activity below it.
        mostCurrent._activity.Finish();
        return "";
    }

    public static String _cbtimed_checkedchange(boolean checked) throws Exception {
        // The argument is not read: each call starts Timer1, shows the countdown, sets it to 140
        // seconds and hides the check box.
        _timer1.setEnabled(true);
        mostCurrent._lblcountdown.setVisible(true);
        _secondsleft = 140;
        mostCurrent._chktimed.setVisible(false);
        return "";
    }

    public static void _compare2flags() throws Exception {
        new ResumableSub_Compare2Flags(null).resume(processBA, null);
    }

    public static void _complete(boolean completed) throws Exception {}

    public static String _disableflags(boolean disable) throws Exception {
        // Walks cells 0 to _cellcounter-1, hidden ones included; with _cellcounter at 0 nothing
        // changes.
        int last = _cellcounter - 1;
        for (int i = 0; i <= last; i++) {
            if (Common.Not(disable)) {
                mostCurrent._flagviews[i]._getimageview().setEnabled(true);
            } else {
                mostCurrent._flagviews[i]._getimageview().setEnabled(false);
            }
        }
        return "";
    }

    public static String _globals() throws Exception {
        // Runs through the globals event before activity_create; the lost-round paths later reset
        // the counters directly instead of calling this.
        _currentflagname = "";
        mostCurrent._angles = new Map();
        mostCurrent._titlebuilder = new CSBuilder();
        mostCurrent._swooshplayer = new MediaPlayerWrapper();
        mostCurrent._imagenames = new List();
        mostCurrent._gridlist = new List();
        mostCurrent._selectedflags = new List();
        _cellwidth = 0;
        _cellcounter = 0;
        _attempts = 0;
        // -1 means no selection, so the first tap of a pair never equals it.
        _currentflagindex = -1;
        _pairsfound = 0;
        _rotationangle = 0;
        _anglestep = 10;
        mostCurrent._xui = new B4XViewWrapper.XUI();
        mostCurrent._flagpanel = new PanelWrapper();
        mostCurrent._heartbitmap = new B4XViewWrapper.B4XBitmapWrapper();
        mostCurrent._flagbitmap = new B4XViewWrapper.B4XBitmapWrapper();
        // One slot per grid cell, each holding a fresh wrapper that _creategrid initializes.
        mostCurrent._flagviews = new b4a.example.b4ximageview[42];
        int length = mostCurrent._flagviews.length;
        for (int i = 0; i < length; i++) {
            mostCurrent._flagviews[i] = new b4a.example.b4ximageview();
        }
        mostCurrent._namedialog = new InputDialog();
        _playerinitial = "";
        _playername = "";
        _score = 0;
        mostCurrent._pnlhiscores = new PanelWrapper();
        mostCurrent._listscores = new ListViewWrapper();
        mostCurrent._btndelrecords = new ButtonWrapper();
        mostCurrent._btnnext = new ButtonWrapper();
        mostCurrent._lbllevel = new LabelWrapper();
        mostCurrent._lblcountdown = new LabelWrapper();
        mostCurrent._chktimed = new CompoundButtonWrapper.CheckBoxWrapper();
        _secondsleft = 0;
        mostCurrent._bannerad = new AdViewWrapper();
        mostCurrent._interstitialad = new AdViewWrapper.InterstitialAdWrapper();
        return "";
    }

    public static String _iad_adclosed() throws Exception {
        // Loads the next interstitial once the shown one is closed.
        mostCurrent._interstitialad.LoadAd();
        return "";
    }

    public static String _askplayername() throws Exception {
        // The score is the attempt count of the finished round.
        _score = _attempts;
        mostCurrent._namedialog.setHint("WRITE YOUR NAME");
        mostCurrent._namedialog.setHintColor(Colors.Gray);
        // Show returns only after the dialog closes, because the input is read right after it.
        mostCurrent._namedialog.Show("", "", "SAVE", "", "", mostCurrent.activityBA, (Bitmap) Common.Null);
        if (mostCurrent._namedialog.getInput().length() > 0) {
            // Nonempty input gets its first character upper-cased, so abc becomes Abc; empty input
            // leaves _playername at its previous value.
            _playerinitial = BA.ObjectToString(mostCurrent._namedialog.getInput().charAt(0));
            _playerinitial = _playerinitial.toUpperCase();
            _playername = _playerinitial + mostCurrent._namedialog.getInput().substring(1);
        }
        // The hiscores layout supplies the score panel, list and buttons before _savescore fills
        // the list.
        mostCurrent._activity.LoadLayout("hiscores_Level9", mostCurrent.activityBA);
        _savescore();
        if (mostCurrent._namedialog.getInput().length() == 0) {}
        return "";
    }

    public static String _copydatabase() throws Exception {
        // The database is copied from assets only when absent, so scores kept in the internal copy
        // survive later runs.
        if (!File.Exists(_databasedir, _databasefilename)) {
            File.Copy(File.getDirAssets(), _databasefilename, _databasedir, _databasefilename);
        }
        return "";
    }

    public static String _loadscores() throws Exception {
        int i = 0;
        mostCurrent._listscores.Clear();
        SQL.CursorWrapper cursor = AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
                _database.ExecQuery("SELECT * FROM scores ORDER BY score ASC LIMIT 10"));
        if (cursor.getRowCount() > 0) {
            int lastRow = cursor.getRowCount() - 1;
            for (; i <= lastRow; i++) {
                cursor.setPosition(i);
                mostCurrent._listscores.AddTwoLines(BA.ObjectToCharSequence(cursor.GetString("name")),
                        BA.ObjectToCharSequence(cursor.GetString("score")));
                // The list's two-line layout is shared by all items, so these settings style every
                // row's score line.
                LabelWrapper scoreLabel = mostCurrent._listscores.getTwoLinesLayout().SecondLabel;
                scoreLabel.setTextColor(Colors.Black);
                scoreLabel.setGravity(Gravity.CENTER);
                scoreLabel.setTextSize(18.0F);
                scoreLabel.setColor(Colors.LightGray);
                // The name label is stretched from its left edge to the list's right edge.
                mostCurrent._listscores.getTwoLinesLayout().Label
                        .setWidth(mostCurrent._listscores.getWidth()
                        - mostCurrent._listscores.getTwoLinesLayout().Label.getLeft());
                mostCurrent._listscores.getTwoLinesLayout().Label.setTextColor(Colors.White);
            }
            cursor.Close();
        } else {
            // An empty table shows a toast instead of rows.
            Common.ToastMessageShow(BA.ObjectToCharSequence("You didn't record a new score. Try again!"), false);
            cursor.Close();
        }
        return "";
    }

    public static String _createlabels() throws Exception {
        mostCurrent._lbllevel.Initialize(mostCurrent.activityBA, "lbLevel");
        // Top strip: the level label takes the left half and the countdown the right half, each 8%
        // of the screen high.
        mostCurrent._activity.AddView(mostCurrent._lbllevel.getObject(),
                Common.DipToCurrent(0), Common.DipToCurrent(0), Common.PerXToCurrent(50.0F, mostCurrent.activityBA),
                Common.PerYToCurrent(8.0F, mostCurrent.activityBA));
        mostCurrent._lbllevel.setColor(Colors.Blue);
        mostCurrent._lbllevel.setTextColor(Colors.White);
        mostCurrent._lbllevel.setTextSize(18.0F);
        mostCurrent._lbllevel.setText(BA.ObjectToCharSequence("LEVEL 9"));
        mostCurrent._lbllevel.setGravity(Gravity.CENTER);
        mostCurrent._lblcountdown.Initialize(mostCurrent.activityBA, "lblCountdown");
        mostCurrent._activity.AddView(mostCurrent._lblcountdown.getObject(),
                Common.PerXToCurrent(50.0F, mostCurrent.activityBA), Common.PerYToCurrent(0.0F, mostCurrent.activityBA),
                Common.PerXToCurrent(50.0F, mostCurrent.activityBA), Common.PerYToCurrent(8.0F, mostCurrent.activityBA));
        mostCurrent._lblcountdown.setColor(Colors.Red);
        mostCurrent._lblcountdown.setTextColor(Colors.White);
        mostCurrent._lblcountdown.setText(BA.ObjectToCharSequence(140));
        mostCurrent._lblcountdown.setTextSize(26.0F);
        mostCurrent._lblcountdown.setGravity(Gravity.CENTER);
        // Hidden until a timed round starts.
        mostCurrent._lblcountdown.setVisible(false);
        mostCurrent._chktimed.Initialize(mostCurrent.activityBA, "cbTimed");
        // The check box sits in the panel's far corner at 1% of the screen and stays hidden; only
        // its checked state is used.
        mostCurrent._flagpanel.AddView(mostCurrent._chktimed.getObject(),
                Common.PerXToCurrent(99.0F, mostCurrent.activityBA), Common.PerYToCurrent(1.0F, mostCurrent.activityBA),
                Common.PerXToCurrent(1.0F, mostCurrent.activityBA), Common.PerYToCurrent(1.0F, mostCurrent.activityBA));
        mostCurrent._chktimed.setVisible(false);
        // Every call leaves the new box unchecked, so a grid rebuilt after a lost round starts
        // untimed.
        mostCurrent._chktimed.setChecked(false);
        // The countdown uses a font file loaded from the assets.
        TypefaceWrapper countdownFont = AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(),
                TypefaceWrapper.LoadFromAssets("alarm clock.ttf"));
        mostCurrent._lblcountdown.setTypeface(countdownFont.getObject());
        return "";
    }

    public static String _creategrid() throws Exception {
        // Collects every .bmp asset except names starting with back.; at least 21 are needed,
        // because the next loop reads indexes 0 to 20 of the shuffled list.
        BA.IterableList files = File.ListFiles(File.getDirAssets());
        int size = files.getSize();
        for (int i = 0; i < size; i++) {
            String fileName = BA.ObjectToString(files.Get(i));
            if (fileName.endsWith(".bmp") && Common.Not(fileName.startsWith("back."))) {
                mostCurrent._imagenames.Add(fileName);
            }
        }
        mostCurrent._imagenames = _shufflelist(mostCurrent._imagenames);
        // every image goes into the grid twice
        for (int i = 0; i <= 20; i++) {
            mostCurrent._gridlist.Add(mostCurrent._imagenames.Get(i));
            // At 21 entries, i is set to -1 so the loop's increment restarts it at 0; the second
            // pass ends at 42 entries because the size check never matches again.
            if (mostCurrent._gridlist.getSize() == 21) {
                i = -1;
            }
        }
        // Shuffling after doubling scatters the two copies of each image across the grid.
        mostCurrent._gridlist = _shufflelist(mostCurrent._gridlist);
        if (Common.GetDeviceLayoutValues(mostCurrent.activityBA).getApproximateScreenSize() < 6.0) {
            // Six columns share the panel width with a 1-dip gap: on a 1080-pixel panel at density
            // 3 the cell is 1080/6 - 3 = 177 pixels.
            _cellwidth = (int) (mostCurrent._flagpanel.getWidth() / 6.0 - Common.DipToCurrent(1));
        } else {
            _cellwidth = (int) (mostCurrent._flagpanel.getWidth() / 6.0 - Common.DipToCurrent(1));
        }
        // Centres six columns and five gaps: (1080 - 6*177 - 5*3)/2 = 1.5, truncated to 1.
        int offsetX = (int) ((mostCurrent._flagpanel.getWidth()
                - 6 * _cellwidth
                - Common.DipToCurrent(1) * 5) / 2.0);
        // Vertical offset from the panel height minus seven rows, plus 6 times 5 dip: for a
        // 1728-pixel panel, (1728 - 1239 + 90)/2 = 289.5, so 289.
        int offsetY = (int) ((mostCurrent._flagpanel.getHeight()
                - 7 * _cellwidth
                + Common.DipToCurrent(5) * 6) / 2.0);
        mostCurrent._heartbitmap = B4XViewWrapper.XUI.LoadBitmapResize(File.getDirAssets(),
                "heart.gif", _cellwidth, _cellwidth, true);
        // Columns form the outer loop, so a cell's index is col*7 + row; column 1, row 0 is cell
        // 7.
        for (int col = 0; col <= 5; col++) {
            for (int row = 0; row <= 6; row++) {
                mostCurrent._flagviews[_cellcounter]
                        ._initialize(mostCurrent.activityBA, getObject(), "B4XImgViewFlag");
                mostCurrent._flagviews[_cellcounter]
                        ._addtoparent(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                        mostCurrent._flagpanel.getObject()),
                        (_cellwidth + Common.DipToCurrent(1)) * col + offsetX,
                        (_cellwidth + Common.DipToCurrent(1)) * row + offsetY,
                        _cellwidth,
                        _cellwidth);
                // Every cell starts face down with the heart bitmap.
                mostCurrent._flagviews[_cellcounter]._setbitmap(mostCurrent._heartbitmap);
                // The tag stores the file name and cell index, which the click handler splits at
                // ~.
                mostCurrent._flagviews[_cellcounter]
                        ._settag(Common.SmartStringFormatter("", mostCurrent._gridlist.Get(_cellcounter))
                        + "~" + Common.SmartStringFormatter("", _cellcounter));
                // Each rebuild overwrites keys 0 to 41 with 0, so angles from an earlier round do
                // not carry over.
                mostCurrent._angles.Put(_cellcounter, 0);
                _cellcounter++;
            }
        }
        // The labels and check box are recreated on every grid build, rebuilds after a lost round
        // included.
        _createlabels();
        return "";
    }

    public static String _process_globals() throws Exception {
        // Runs once per process: the database lives in the app's internal folder, its file name
        // comes from main.decodeString, and Timer1 is created here but initialized in
        // activity_create.
        _database = new SQL();
        _databasedir = "";
        _databasedir = File.getDirInternal();
        _databasefilename = "";
        _databasefilename = main.decodeString(new byte[]{}, 653528);
        _timer1 = new Timer();
        return "";
    }

    public static Common.ResumableSubWrapper _rotateflag() throws Exception {
        // Starts a flip of the cell at _currentflagindex and returns a wrapper that Compare2Flags
        // waits on through its complete event.
        ResumableSub_RotateFlag rotateFlag = new ResumableSub_RotateFlag(null);
        rotateFlag.resume(processBA, null);
        return AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rotateFlag);
    }

    public static String _savescore() throws Exception {
        // Name and score bind to the placeholders, then the list reloads so the new row shows if
        // it ranks among the ten lowest.
        _database.ExecNonQuery2("INSERT INTO scores (name,score) VALUES (?,?)",
                Common.ArrayToList(new Object[]{_playername, BA.NumberToString(_score)}));
        _loadscores();
        return "";
    }

    public static String _showhiscores() throws Exception {
        // _askplayername loads and fills the hiscores layout, and the panel is then shown above
        // the grid.
        _askplayername();
        mostCurrent._pnlhiscores.setVisible(true);
        mostCurrent._pnlhiscores.BringToFront();
        return "";
    }

    public static List _shufflelist(List list) throws Exception {
        // Swaps each position i with a random one from i to the end, since Rnd excludes its upper
        // bound; for size 3, i=0 picks from 0, 1, 2. Shuffles in place, returns the same list with
        // items as strings, and does nothing on an empty list.
        int last = list.getSize() - 1;
        for (int i = 0; i <= last; i++) {
            int j = Common.Rnd(i, list.getSize());
            String item = BA.ObjectToString(list.Get(i));
            list.Set(i, list.Get(j));
            list.Set(j, item);
        }
        return list;
    }

    public static void _timer1_tick() throws Exception {
        // Each one-second tick starts a new short resumable run.
        new ResumableSub_Timer1_Tick(null).resume(processBA, null);
    }

    /**
     * Resumable subs are state machines: resume runs cases until one breaks after a Sleep or
     * WaitFor, or until state -1; the runtime calls resume again later, and state picks up where
     * it stopped.
     */
    public static class ResumableSub_Timer1_Tick extends BA.ResumableSub {
        level9 parent;

        public ResumableSub_Timer1_Tick(level9 parent) {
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
                            // Shows the value before lowering it: starting from 140, the first
                            // tick shows 140, and the tick showing 1 drops it to 0.
                            level9.mostCurrent._lblcountdown.setText(BA.ObjectToCharSequence(level9._secondsleft));
                            level9._secondsleft--;
                            continue;
                        }
                    case 1:
                        {
                            state = 4;
                            // Timed win: with all 42 cells hidden and time left, the timer stops
                            // and the scores open, since Compare2Flags leaves timed rounds to this
                            // tick.
                            if (level9._secondsleft > 0) {
                                if (level9.mostCurrent._chktimed.getChecked()) {
                                    if (level9._pairsfound == 42) {
                                        state = 3;
                                    }
                                }
                            }
                            continue;
                        }
                    case 3:
                        {
                            state = 4;
                            level9._timer1.setEnabled(false);
                            level9._showhiscores();
                            continue;
                        }
                    case 4:
                        {
                            state = 7;
                            // Time ran out in a timed round, so the grid state is cleared and an
                            // untimed round is rebuilt.
                            if (level9._secondsleft == 0) {
                                if (level9.mostCurrent._chktimed.getChecked()) {
                                    state = 6;
                                }
                            }
                            continue;
                        }
                    case 6:
                        {
                            state = 7;
                            level9.mostCurrent._flagpanel.RemoveAllViews();
                            level9.mostCurrent._imagenames.Clear();
                            level9.mostCurrent._gridlist.Clear();
                            // Selection and counters are reset first so _creategrid refills the
                            // lists from empty and numbers cells from 0.
                            level9._currentflagindex = -1;
                            level9.mostCurrent._selectedflags.Clear();
                            level9._cellcounter = 0;
                            level9._pairsfound = 0;
                            level9._attempts = 0;
                            level9.mostCurrent._activity.setTitle(BA.ObjectToCharSequence("LEVEL 9"));
                            Common.MsgboxAsync(BA.ObjectToCharSequence("Try this level without timer"),
                                    BA.ObjectToCharSequence("TIME IS OVER!"), level9.processBA);
                            level9._timer1.setEnabled(false);
                            level9.mostCurrent._lbllevel.setVisible(true);
                            level9.mostCurrent._lblcountdown.setVisible(false);
                            level9._creategrid();
                            // Pauses this sub for 3 seconds; state 8 then resumes and ends it.
                            Common.Sleep(level9.mostCurrent.activityBA, this, 3000);
                            state = 8;
                            break;
                        }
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
     * Flips one cell in 10-degree frames, one frame per Sleep(0). From the heart side, frames
     * reach 90, where the image is set, then 180, which ends the opening; from the image side, the
     * count starts at 180, sets the heart at 270 and ends at 360.
     */
    public static class ResumableSub_RotateFlag extends BA.ResumableSub {
        int limit5;
        int step5;
        int _i = 0;
        level9 parent;

        public ResumableSub_RotateFlag(level9 parent) {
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
                        {
                            state = 1;
                            // All cells are disabled while the flip starts.
                            level9._disableflags(true);
                            continue;
                        }
                    case 1:
                        {
                            state = 4;
                            // A cell already showing its image starts at 180, so the frames run
                            // from 180 to 360 and close it.
                            if (180.0 == BA.ObjectToNumber(level9.mostCurrent._angles.Get(level9._currentflagindex))) {
                                state = 3;
                            }
                            continue;
                        }
                    case 3:
                        {
                            state = 4;
                            level9._rotationangle = 180;
                            continue;
                        }
                    case 4:
                        // Frame loop bounds are _i from 0 to 180; a flip stops at its end angle
                        // after 18 frames, so case 23 is reached only if no stop angle is hit.
                        state = 23;
                        step5 = 1;
                        limit5 = 180;
                        _i = 0;
                        state = 24;
                        continue;
                    case 6:
                        {
                            state = 7;
                            level9._rotationangle = level9._rotationangle + level9._anglestep;
                            level9.mostCurrent._flagviews[level9._currentflagindex]._applyrotation(0.0F, level9._rotationangle + 180, 0.0F);
                            // Sleep(0) yields so the frame can be drawn; state 26 continues at the
                            // angle checks.
                            Common.Sleep(level9.mostCurrent.activityBA, this, 0);
                            state = 26;
                            break;
                        }
                    case 7:
                        {
                            state = 22;
                            // Steps of 10 hit these angles exactly: 90 and 270 swap the bitmap
                            // mid-turn, 180 ends an opening, 360 ends a closing, and any other
                            // angle goes to the next frame.
                            switch (level9._rotationangle) {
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
                        }
                    case 9:
                        {
                            state = 22;
                            level9.mostCurrent._flagviews[level9._currentflagindex]._setbitmap(level9.mostCurrent._flagbitmap);
                            continue;
                        }
                    case 11:
                        {
                            state = 12;
                            level9._rotationangle = 0;
                            // The cell is marked as image side up, and its name and index are
                            // appended to _selectedflags.
                            level9.mostCurrent._angles.Put(level9._currentflagindex, 180);
                            level9.mostCurrent._selectedflags.AddAll(Common.ArrayToList(new String[]{level9._currentflagname,
                                    BA.NumberToString(level9._currentflagindex)}));
                            continue;
                        }
                    case 12:
                        {
                            state = 17;
                            // Four entries mean two open cells, which starts the comparison.
                            if (level9.mostCurrent._selectedflags.getSize() == 4) {
                                state = 14;
                            }
                            continue;
                        }
                    case 14:
                        state = 17;
                        // Compare2Flags starts its own closing flip, which leaves _rotationangle
                        // nonzero, so taps stay ignored after the cells are re-enabled below until
                        // the closing ends.
                        level9._compare2flags();
                        continue;
                    case 17:
                        {
                            state = 22;
                            level9._disableflags(false);
                            // Returning true raises complete for any caller waiting with WaitFor.
                            Common.ReturnFromResumableSub(this, true);
                            break;
                        }
                    case 19:
                        {
                            state = 22;
                            level9.mostCurrent._flagviews[level9._currentflagindex]._setbitmap(level9.mostCurrent._heartbitmap);
                            continue;
                        }
                    case 21:
                        {
                            state = 22;
                            // Closing finished: the angle returns to 0, the cell is marked face
                            // down and cells are enabled.
                            level9._rotationangle = 0;
                            level9.mostCurrent._angles.Put(level9._currentflagindex, 0);
                            level9._disableflags(false);
                            Common.ReturnFromResumableSub(this, true);
                            break;
                        }
                    case 22:
                        state = 25;
                        continue;
                    case 23:
                        state = -1;
                        Common.ReturnFromResumableSub(this, true);
                        break;
                    case 24:
                        state = 23;
                        // Loop test for either step sign; with step 1 it continues while _i is at
                        // most 180.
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
     * Runs once two cells are open: counts the attempt, closes both cells one after the other,
     * hides both when their file names match, checks for the end of an untimed round and clears
     * the selection.
     */
    public static class ResumableSub_Compare2Flags extends BA.ResumableSub {
        int limit3;
        int step3;
        int _i = 0;
        boolean _completed = false;
        level9 parent;

        public ResumableSub_Compare2Flags(level9 parent) {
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
                            level9._attempts++;
                            // The label shows LEVEL 9 on its first line and, for example, 3 from
                            // 63 attempts after the third comparison.
                            CSBuilder builder = level9.mostCurrent._titlebuilder.Initialize()
                                    .Color(-7434610).Bold()
                                    .Alignment(BA.getEnumFromString(Layout.Alignment.class, "ALIGN_CENTER")).Size(28);
                            level9.mostCurrent._lbllevel.setText(BA.ObjectToCharSequence(" LEVEL 9 \n\t" + Common.SmartStringFormatter("",
                                    builder.Append(BA.ObjectToCharSequence(Common.SmartStringFormatter("",
                                    level9._attempts)
                                    + " from 63 attempts")).PopAll().getObject()) + " "));
                            continue;
                        }
                    case 1:
                        // _i takes 1 then 3, the index entries of the two selected cells in
                        // _selectedflags.
                        state = 8;
                        step3 = 2;
                        limit3 = 3;
                        _i = 1;
                        state = 14;
                        continue;
                    case 3:
                        {
                            state = 4;
                            level9._currentflagindex = (int) BA.ObjectToNumber(level9.mostCurrent._selectedflags.Get(_i));
                            // Waits until that cell's RotateFlag returns, so the two closing flips
                            // run one after the other.
                            Common.WaitFor("complete", level9.processBA, this, level9._rotateflag());
                            state = 16;
                            break;
                        }
                    case 4:
                        {
                            state = 7;
                            // Entries 0 and 2 are the two display names, and equal names make a
                            // pair; the test runs for each cell, so a match hides both cells and
                            // adds 1 to _pairsfound twice.
                            if (level9.mostCurrent._selectedflags.Get(0).equals(level9.mostCurrent._selectedflags.Get(2))) {
                                state = 6;
                            }
                            continue;
                        }
                    case 6:
                        {
                            state = 7;
                            // A match plays the swoosh sound loaded in activity_create.
                            level9.mostCurrent._swooshplayer.Play();
                            level9._pairsfound++;
                            level9.mostCurrent._flagviews[(int) BA.ObjectToNumber(level9.mostCurrent._selectedflags.Get(_i))]
                                    ._setvisible(false);
                            continue;
                        }
                    case 7:
                        state = 15;
                        continue;
                    case 8:
                        {
                            state = 13;
                            // Untimed wins and losses are decided here, while timed rounds end in
                            // the Timer1 tick.
                            if (level9._pairsfound == 42) {
                                if (!level9.mostCurrent._chktimed.getChecked()) {
                                    state = 10;
                                    continue;
                                }
                            }
                            if (level9._pairsfound < 42) {
                                if (!level9.mostCurrent._chktimed.getChecked()) {
                                    // Out of attempts: 63 comparisons without clearing all 21
                                    // pairs.
                                    if (level9._attempts == 63) {
                                        state = 12;
                                    }
                                }
                            }
                            continue;
                        }
                    case 10:
                        {
                            state = 13;
                            Common.MsgboxAsync(BA.ObjectToCharSequence(""), BA.ObjectToCharSequence("BRAVO!"),
                                    level9.processBA);
                            level9._showhiscores();
                            continue;
                        }
                    case 12:
                        {
                            state = 13;
                            Common.MsgboxAsync(BA.ObjectToCharSequence("Try again without timer"),
                                    BA.ObjectToCharSequence("No More Attempts"), level9.processBA);
                            // The grid is rebuilt as in the timeout path, with counters at 0; case
                            // 13 then clears the selection.
                            level9.mostCurrent._flagpanel.RemoveAllViews();
                            level9.mostCurrent._lblcountdown.setVisible(false);
                            level9.mostCurrent._imagenames.Clear();
                            level9.mostCurrent._gridlist.Clear();
                            level9._cellcounter = 0;
                            level9._pairsfound = 0;
                            level9._attempts = 0;
                            level9.mostCurrent._activity.setTitle(BA.ObjectToCharSequence("LEVEL 9"));
                            level9._creategrid();
                            continue;
                        }
                    case 13:
                        {
                            // Every branch ends here, so the next tap starts a new pair.
                            state = -1;
                            level9._currentflagindex = -1;
                            level9.mostCurrent._selectedflags.Clear();
                            continue;
                        }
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
                        // The value that RotateFlag passes to ReturnFromResumableSub arrives as
                        // result[0].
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
     * Asks before deleting every score: NEGATIVE only closes the activity, and any other answer
     * clears the list and the Scores table and then closes it.
     */
    public static class ResumableSub_btnDelRecords_Click extends BA.ResumableSub {
        int _result = 0;
        level9 parent;

        public ResumableSub_btnDelRecords_Click(level9 parent) {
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
                            Common.Msgbox2Async(BA.ObjectToCharSequence("DO YOU WANT TO DELETE ALL THE SCORES?"),
                                    BA.ObjectToCharSequence("ATTENTION !"), "YES", "", "NO",
                                    AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                                    Common.Null), level9.processBA, false);
                            // Pauses until the dialog closes; state 7 reads the button code from
                            // result[0].
                            Common.WaitFor("msgbox_result", level9.processBA, this, null);
                            state = 7;
                            break;
                        }
                    case 1:
                        {
                            state = 6;
                            if (_result == DialogResponse.NEGATIVE) {
                                state = 3;
                                continue;
                            }
                            state = 5;
                            continue;
                        }
                    case 3:
                        {
                            state = 6;
                            level9.mostCurrent._activity.Finish();
                            continue;
                        }
                    case 5:
                        {
                            state = 6;
                            level9.mostCurrent._listscores.Clear();
                            level9._database.ExecNonQuery("DELETE FROM Scores");
                            level9.mostCurrent._activity.Finish();
                            continue;
                        }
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
     * Builds the screen after globals are reset: background, flag panel, sound, collections and
     * grid, then the database on the first run, the timed-round question, a banner sized by screen
     * and orientation, and an interstitial.
     */
    public static class ResumableSub_Activity_Create extends BA.ResumableSub {
        int _result = 0;
        int _height = 0;
        level9 parent;
        boolean _firsttime;

        public ResumableSub_Activity_Create(level9 parent, boolean firstTime) {
            this.parent = parent;
            _firsttime = firstTime;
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
                            level9.mostCurrent._activity.SetBackgroundImageNew(B4XViewWrapper.XUI.LoadBitmapResize(File.getDirAssets(),
                                    "background1.png", Common.PerXToCurrent(100.0F, level9.mostCurrent.activityBA),
                                    Common.PerYToCurrent(100.0F, level9.mostCurrent.activityBA), true).getObject());
                            level9.mostCurrent._flagpanel.Initialize(level9.mostCurrent.activityBA,
                                    BA.ObjectToString(Common.Null));
                            // The panel covers the full width and the top 90% of the screen.
                            level9.mostCurrent._activity.AddView(level9.mostCurrent._flagpanel.getObject(),
                                    Common.DipToCurrent(0), Common.DipToCurrent(0),
                                    Common.PerXToCurrent(100.0F, level9.mostCurrent.activityBA),
                                    Common.PerYToCurrent(90.0F, level9.mostCurrent.activityBA));
                            level9.mostCurrent._swooshplayer.Initialize2(level9.processBA,
                                    BA.ObjectToString(Common.Null));
                            level9.mostCurrent._swooshplayer.Load(File.getDirAssets(), "swoosh1.mp3");
                            // Left channel at 0, right channel at 0.75.
                            level9.mostCurrent._swooshplayer.SetVolume(0.0F, 0.75F);
                            // Collections are initialized before _creategrid adds to them.
                            level9.mostCurrent._angles.Initialize();
                            level9.mostCurrent._selectedflags.Initialize();
                            level9.mostCurrent._imagenames.Initialize();
                            level9.mostCurrent._gridlist.Initialize();
                            level9._creategrid();
                            continue;
                        }
                    case 1:
                        state = 4;
                        // Copy and open happen only on the first creation in the process;
                        // _database is static and stays open for later instances.
                        if (_firsttime) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        {
                            state = 4;
                            level9._copydatabase();
                            level9._database.Initialize(level9._databasedir, level9._databasefilename, true);
                            continue;
                        }
                    case 4:
                        {
                            state = 5;
                            // Ticks every 1000 ms and raises timer1_tick while enabled; it starts
                            // disabled until a timed round is chosen.
                            level9._timer1.Initialize(level9.processBA, "Timer1", 1000L);
                            continue;
                        }
                    case 5:
                        {
                            state = 14;
                            // _creategrid has just set the box unchecked, so the question is asked
                            // on every creation.
                            if (!level9.mostCurrent._chktimed.getChecked()) {
                                state = 7;
                            }
                            continue;
                        }
                    case 7:
                        {
                            state = 8;
                            Common.Msgbox2Async(BA.ObjectToCharSequence("Do you want to play a timed round?"),
                                    BA.ObjectToCharSequence("Attention!"), "Yes", "", "No",
                                    AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                                    Common.Null), level9.processBA, false);
                            Common.WaitFor("msgbox_result", level9.processBA, this, null);
                            state = 33;
                            break;
                        }
                    case 8:
                        {
                            state = 13;
                            // Yes checks the box, whose change event starts the countdown; No
                            // disables the box; any other result changes nothing.
                            if (_result == DialogResponse.POSITIVE) {
                                state = 10;
                                continue;
                            }
                            if (_result == DialogResponse.NEGATIVE) {
                                state = 12;
                            }
                            continue;
                        }
                    case 10:
                        {
                            state = 13;
                            level9.mostCurrent._chktimed.setChecked(true);
                            continue;
                        }
                    case 12:
                        {
                            state = 13;
                            level9.mostCurrent._chktimed.setEnabled(false);
                            continue;
                        }
                    case 13:
                        state = 14;
                        continue;
                    case 14:
                        {
                            state = 15;
                            level9.mostCurrent._bannerad.Initialize2(level9.mostCurrent.activityBA, "BannerAd", "",
                                    AdViewWrapper.SIZE_SMART_BANNER);
                            _height = 0;
                            continue;
                        }
                    case 15:
                        state = 28;
                        // Banner height: under 6 inches, 32 dip in landscape and 50 dip in
                        // portrait; larger screens get 90 dip.
                        if (Common.GetDeviceLayoutValues(level9.mostCurrent.activityBA).getApproximateScreenSize() < 6.0) {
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
                        // landscape phones get the lower banner
                        if (Common.PerXToCurrent(100.0F, level9.mostCurrent.activityBA)
                                > Common.PerYToCurrent(100.0F, level9.mostCurrent.activityBA)) {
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
                        {
                            state = 29;
                            // The banner sits at the bottom edge: 50 dip at density 3 on a
                            // 1920-pixel screen puts its top at 1920 - 150 = 1770.
                            level9.mostCurrent._activity.AddView(level9.mostCurrent._bannerad.getObject(),
                                    Common.DipToCurrent(0),
                                    Common.PerYToCurrent(100.0F, level9.mostCurrent.activityBA) - _height,
                                    Common.PerXToCurrent(100.0F, level9.mostCurrent.activityBA), _height);
                            level9.mostCurrent._bannerad.LoadAd();
                            level9.mostCurrent._interstitialad.Initialize(level9.mostCurrent.activityBA, "", "");
                            level9.mostCurrent._interstitialad.LoadAd();
                            continue;
                        }
                    case 29:
                        {
                            state = 32;
                            // The interstitial is shown only if it is already ready at this point.
                            if (level9.mostCurrent._interstitialad.getReady()) {
                                state = 31;
                            }
                            continue;
                        }
                    case 31:
                        {
                            state = 32;
                            level9.mostCurrent._interstitialad.Show();
                            continue;
                        }
                    case 32:
                        state = -1;
                        continue;
                    case 33:
                        state = 8;
                        // The dialog's button code arrives as result[0] and is compared in case 8.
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
     * Posted by onResume to raise activity_resume after the callback returns, only if the posting
     * instance is still current.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            level9 current = level9.mostCurrent;
            if (current != null && current == activity.get()) {
                level9.processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (level9) Resume **");
                if (current == level9.mostCurrent) {
                    level9.processBA.raiseEvent(current._activity, "activity_resume", (Object[]) null);
                }
            }
        }
    }

    /**
     * Raises activity_keypress for one key: a null or true result counts as handled, and false for
     * Back finishes the activity and also counts as handled; false for any other key returns false
     * so onKeyDown falls through.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        public boolean runDirectly(int keyCode) {
            boolean handled = false;
            Boolean result = (Boolean) level9.processBA.raiseEvent2(level9.this._activity, false, "activity_keypress", false,
                    keyCode);
            if (result != null && !result) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    level9.this.finish();
                    handled = true;
                }
            } else {
                handled = true;
            }
            return handled;
        }
    }

    /**
     * Raises the item's lower-cased event name plus _click, with the item title as sender, and
     * always reports the click consumed.
     */
    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            level9.processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    /**
     * Polls every 5 ms until the content layout has a width, then fixes its layout params to the
     * measured size and continues creation once in afterFirstLayout.
     */
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            if (!level9.afterFirstLayout && level9.mostCurrent != null) {
                // A width of 0 means Android has not laid out the view yet.
                if (level9.mostCurrent.layout.getWidth() == 0) {
                    BA.handler.postDelayed(this, 5L);
                } else {
                    level9.mostCurrent.layout.getLayoutParams().height = level9.mostCurrent.layout.getHeight();
                    level9.mostCurrent.layout.getLayoutParams().width = level9.mostCurrent.layout.getWidth();
                    level9.afterFirstLayout = true;
                    level9.mostCurrent.afterFirstLayout();
                }
            }
        }
    }
}
