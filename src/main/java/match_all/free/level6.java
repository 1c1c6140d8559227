/*
 * Runs one level of a memory matching game on Android: a 4 by 7 grid of 28 face-down tiles hides
 * 14 images, each placed twice, and the player turns two at a time to find equal pairs. Android
 * lifecycle callbacks forward into a BA runtime, which raises the lowercase event subs such as
 * _activity_create, _timer1_tick and _b4ximgviewflag_oneclick. A tap starts _rotateflag, whose
 * flip animation records the tile in _revealedflags; once two tiles are face up, _compare2flags
 * turns both back and counts a match if their names agree. Game state lives in static fields and
 * in fields of mostCurrent shared by all subs, and _globals must run before any sub touches those
 * wrappers. An optional 100-second timer, a limit of 42 attempts and a database table of scores
 * end or restart the round.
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

//Level 6

public class level6 extends Activity implements B4AActivity {
    /**
     * Set once WaitForLayout has seen a non-zero layout width; it stops afterFirstLayout from
     * running a second time for the same creation.
     */
    static boolean afterFirstLayout;
    public static boolean dontPause;
    public static final boolean fullScreen = true;
    public static final boolean includeTitle = false;
    /**
     * The instance in front: set in onCreate and onResume and cleared in onPause unless dontPause
     * is set, so subs that read mostCurrent fields only work while the activity is shown.
     */
    public static level6 mostCurrent;
    /**
     * Kept by onPause when the activity is not finishing, so the next onCreate can finish that
     * older instance; cleared in onDestroy.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Created on the first onCreate of the process and kept across instances; it dispatches the
     * events that reach the static subs below.
     */
    public static BA processBA;
    static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
    /**
     * Opened once per process in Activity_Create when firstTime is true, then shared by the score
     * insert, load and delete.
     */
    public static SQL _database = null;
    public static String _databasedir = "";
    public static String _databasefilename = "";
    /**
     * Ticks every 1000 ms once initialized in Activity_Create, but it is enabled only from
     * _cbtimed_checkedchange.
     */
    public static Timer _timer1 = null;
    public static String _currentflagname = "";
    public static int _flagsize = 0;
    /**
     * Counts tiles built by _buildflaggrid, so it is 28 after a full build and bounds the loop in
     * _disableflags; every rebuild path resets it to 0 first.
     */
    public static int _buttonindex = 0;
    /**
     * Incremented once per compared pair; the untimed round ends at 42 and the final value is
     * saved as the score, so fewer attempts rank higher.
     */
    public static int _attemptcount = 0;
    /**
     * Grid index of the tile being animated, or -1 when no tile is selected; _rotateflag reads it
     * on every frame.
     */
    public static int _currentflagindex = 0;
    /**
     * Grows by 2 for each matched pair, once per turned-back tile in _compare2flags, so 28 means
     * all 14 pairs have been found.
     */
    public static int _matched_pairs = 0;
    /**
     * Extra angle of the running flip; it is 0 whenever no animation is in progress, which is what
     * the tap handler tests.
     */
    public static int _rotation_angle = 0;
    /**
     * Degrees added per animation frame; _globals sets 10, so a half turn of 180 degrees takes 18
     * frames.
     */
    public static int _rotation_speed = 0;
    public static String _player_initial = "";
    public static String _playername = "";
    public static int _playerscore = 0;
    /**
     * Seconds shown by the countdown; set to 100 when a timed round starts and lowered by one per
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
     * Maps tile index to 0 (heart side up) or 180 (image side up); _rotateflag uses it to choose
     * whether a flip reveals or hides.
     */
    public Map _flag_rotation = null;
    public CSBuilder _titlebuilder = null;
    public MediaPlayerWrapper _swooshplayer = null;
    public List _flagnames = null;
    public List _selectedflags = null;
    /**
     * Holds name and index strings of face-up tiles in order, so with two tiles it is [name0,
     * index0, name1, index1]; reaching size 4 triggers a comparison.
     */
    public List _revealedflags = null;
    public B4XViewWrapper.XUI _xui = null;
    public PanelWrapper _pnlflag = null;
    public B4XViewWrapper.B4XBitmapWrapper _heartbitmap = null;
    public B4XViewWrapper.B4XBitmapWrapper _flagbitmap = null;
    /**
     * One view per grid position, allocated in _globals and placed by _buildflaggrid; tile indexes
     * from tags and _revealedflags index into it.
     */
    public b4a.example.b4ximageview[] _flagviews = null;
    public InputDialog _dialog = null;
    public PanelWrapper _pnlhiscores = null;
    public ListViewWrapper _listscores = null;
    public ButtonWrapper _btndelrecords = null;
    public ButtonWrapper _btnnext = null;
    public LabelWrapper _lbllevel = null;
    public LabelWrapper _lblcountdown = null;
    public CompoundButtonWrapper.CheckBoxWrapper _cbtimed = null;
    public AdViewWrapper _banner = null;
    public AdViewWrapper.InterstitialAdWrapper _iad = null;
    public dateutils _dateutils = null;
    public main _main = null;
    public starter _starter = null;
    public level1 _level1 = null;
    public level2 _level2 = null;
    public level3 _level3 = null;
    public level4 _level4 = null;
    public level5 _level5 = null;
    public level7 _level7 = null;
    public level8 _level8 = null;
    public level9 _level9 = null;
    public dbutils _dbutils = null;
    public xuiviewsutils _xuiviewsutils = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        // The process-wide BA is made only once; later creations instead finish a previous
        // instance that is still alive, so one level6 stays on screen.
        if (processBA == null) {
            processBA = new BA(getApplicationContext(), null, null, "match_all.free", "match_all.free.level6");
            processBA.loadHtSubs(this.getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            Activity previous = previousOne.get();
            if (previous != null && previous != this) {
                BA.LogInfo("Killing previous instance (level6).");
                previous.finish();
            }
        }
        // The runtime stays marked as paused until afterFirstLayout or ResumeMessage clears the
        // flag.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // Android requires requestFeature before setContentView; with FLAG_FULLSCREEN this matches
        // fullScreen true and includeTitle false.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Cleared here and set again in afterFirstLayout, once the BA for this activity exists.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout waitForLayout = new WaitForLayout();
        // The layout poll is posted only when the starter helper returns true; it then retries
        // every 5 ms until the layout has a size.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, waitForLayout, false)) {
            BA.handler.postDelayed(waitForLayout, 5L);
        }
    }

    private void afterFirstLayout() {
        // A newer instance may have replaced this one while waiting for layout; the stale one then
        // does nothing.
        if (this != mostCurrent) {
            return;
        }
        activityBA = new BA(this, layout, processBA, "match_all.free", "match_all.free.level6");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            processBA.raiseEvent2(null, true, "CREATE", true, "match_all.free.level6", processBA, activityBA,
                    _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Globals are created before activity_create is raised, because Activity_Create
        // initializes the wrappers that _globals allocates.
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (level6) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        // After the first create isFirst is false, so only the first create of the process passes
        // firstTime true and opens the database.
        isFirst = false;
        // activity_create may have finished this activity or let another take over; resume is
        // raised only if this is still the current instance.
        if (this != mostCurrent) {
            return;
        }
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (level6) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                // Called through reflection so older API levels without the method are skipped; it
                // rebuilds the options menu from menuItems.
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void addMenuItem(B4AMenuItem item) {
        // Items added while the activity is created are kept here until onCreateOptionsMenu turns
        // them into Android menu items.
        if (menuItems == null) {
            menuItems = new ArrayList<B4AMenuItem>();
        }
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class)
                        .invoke(getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true takes over the menu, and the items below are not added.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[]{menu})) {
            return true;
        }
        // Without any added items no menu is shown.
        if (menuItems == null) {
            return false;
        }
        for (B4AMenuItem bmi : menuItems) {
            MenuItem mi = menu.add(bmi.title);
            if (bmi.drawable != null) {
                mi.setIcon(bmi.drawable);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                try {
                    if (bmi.addToBar) {
                        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Event names are lowercased with the runtime locale, and a click raises that name
            // followed by _click.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home button raises its own event instead of a menu click event.
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            return true;
        }
        return super.onOptionsItemSelected(item);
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
        return level6.class;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[]{keyCode, event})) {
            return true;
        }
        // The lookup result is cached after the first key press, so later key presses skip the
        // search.
        if (onKeySubExist == null) {
            onKeySubExist = processBA.subExists("activity_keypress");
        }
        if (onKeySubExist) {
            // On API 18 and later the back key is handled after onKeyDown returns, by posting it;
            // returning true now stops the default back handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                HandleKeyDelayed delayed = new HandleKeyDelayed();
                delayed.kc = keyCode;
                BA.handler.post(delayed);
                return true;
            }
            // Other keys go to the sub at once; if it does not consume them, the default handling
            // runs.
            if (new HandleKeyDelayed().runDirectly(keyCode)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[]{keyCode, event})) {
            return true;
        }
        if (onKeyUpSubExist == null) {
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        }
        if (onKeyUpSubExist) {
            Boolean handled = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            // A null result counts as handled, as it does in HandleKeyDelayed.
            if (handled == null || handled) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent.
        setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[]{intent});
    }

    @Override
    public void onPause() {
        super.onPause();
        // A pause before the first layout, or of an instance that was already replaced, raises no
        // event.
        if (_activity == null || this != mostCurrent) {
            return;
        }
        Msgbox.dismiss(true);
        if (!dontPause) {
            BA.LogInfo("** Activity (level6) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        } else {
            BA.LogInfo("** Activity (level6) Pause event (activity is not paused). **");
        }
        if (mostCurrent != null) {
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        }
        // With dontPause set the pause event is raised, but the runtime stays active and
        // mostCurrent is kept.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }
        // An instance that is not finishing may still be alive when the next one is created, which
        // then finishes it through previousOne.
        if (!activityBA.activity.isFinishing()) {
            previousOne = new WeakReference<Activity>(this);
        }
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
        // On first creation activityBA is still null and afterFirstLayout raises resume itself;
        // later resumes go through ResumeMessage, posted so it runs after onResume returns.
        if (activityBA != null) {
            BA.handler.post(new ResumeMessage(mostCurrent));
        }
        processBA.runHook("onresume", this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[]{requestCode, resultCode});
    }

    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each permission raises its own activity_permissionresult event with a granted flag; both
        // arrays are read at the same index, so they need equal length.
        for (int i = 0; i < permissions.length; i++) {
            Object[] args = new Object[]{permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, args);
        }
    }

    public static void initializeProcessGlobals() {
        try {
            // The main class of the package is found by reflection and sets up process globals;
            // any failure, such as a missing class, becomes a RuntimeException.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals")
                    .invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs as a resumable sub so it can wait for the timed-round question without blocking the UI
     * thread.
     */
    public static void _activity_create(boolean _firsttime) throws Exception {
        ResumableSub_Activity_Create rsub = new ResumableSub_Activity_Create(null, _firsttime);
        rsub.resume(processBA, null);
    }

    /**
     * States: 0 builds the board, 3 opens the database, 7 asks about a timed round and waits, 8 to
     * 13 apply the answer, 14 to 28 size and place the banner, 29 to 31 show an interstitial, 33
     * receives the dialog result and -1 ends.
     */
    public static class ResumableSub_Activity_Create extends BA.ResumableSub {
        int _result = 0;
        int _height = 0;
        level6 parent;
        boolean _firsttime;

        public ResumableSub_Activity_Create(level6 parent, boolean _firsttime) {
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
                        this.state = 1;
                        // The background image is loaded already scaled to the full screen size.
                        mostCurrent._activity.SetBackgroundImageNew(B4XViewWrapper.XUI.LoadBitmapResize(File.getDirAssets(),
                                "background3.jpg", Common.PerXToCurrent(100f, mostCurrent.activityBA),
                                Common.PerYToCurrent(100f, mostCurrent.activityBA), Common.True).getObject());
                        mostCurrent._pnlflag.Initialize(mostCurrent.activityBA, BA.ObjectToString(Common.Null));
                        // The tile panel takes 100%x by 90%y at the top; _buildflaggrid reads its
                        // width and height, so it is added before the grid is built.
                        mostCurrent._activity.AddView(mostCurrent._pnlflag.getObject(), Common.DipToCurrent(0),
                                Common.DipToCurrent(0), Common.PerXToCurrent(100f, mostCurrent.activityBA),
                                Common.PerYToCurrent(90f, mostCurrent.activityBA));
                        mostCurrent._swooshplayer.Initialize2(processBA, BA.ObjectToString(Common.Null));
                        mostCurrent._swooshplayer.Load(File.getDirAssets(), "swoosh1.mp3");
                        mostCurrent._swooshplayer.SetVolume(0, 0.75f);
                        // Collections are initialized before _buildflaggrid appends to them.
                        mostCurrent._flag_rotation.Initialize();
                        mostCurrent._revealedflags.Initialize();
                        mostCurrent._flagnames.Initialize();
                        mostCurrent._selectedflags.Initialize();
                        _buildflaggrid();
                        continue;
                    case 1:
                        this.state = 4;
                        if (_firsttime) {
                            this.state = 3;
                        }
                        continue;
                    case 3:
                        this.state = 4;
                        // The database file is copied from the assets only when absent, so
                        // existing scores are kept.
                        _copydatabaseifmissing();
                        _database.Initialize(_databasedir, _databasefilename, Common.True);
                        continue;
                    case 4:
                        this.state = 5;
                        // The timer is set up here but stays stopped until _cbtimed_checkedchange
                        // enables it.
                        _timer1.Initialize(processBA, "Timer1", 1000L);
                        continue;
                    case 5:
                        this.state = 14;
                        // _createlevelviews leaves the box unchecked, so the question is asked on
                        // each create.
                        if (Common.Not(mostCurrent._cbtimed.getChecked())) {
                            this.state = 7;
                        }
                        continue;
                    case 7:
                        this.state = 8;
                        Common.Msgbox2Async(BA.ObjectToCharSequence("Do you want to play a timed round?"),
                                BA.ObjectToCharSequence("Attention!"), "Yes", "", "No",
                                AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                                        Common.Null), processBA, Common.False);
                        // The sub pauses here; the answer comes back through state 33 as
                        // result[0].
                        Common.WaitFor("msgbox_result", processBA, this, null);
                        this.state = 33;
                        break;
                    case 8:
                        this.state = 13;
                        // Yes checks the hidden box, which raises cbTimed_CheckedChange and starts
                        // the countdown; No disables the box; any other response changes nothing.
                        if (_result == Common.DialogResponse.POSITIVE) {
                            this.state = 10;
                            continue;
                        }
                        if (_result == Common.DialogResponse.NEGATIVE) {
                            this.state = 12;
                        }
                        continue;
                    case 10:
                        this.state = 13;
                        mostCurrent._cbtimed.setChecked(Common.True);
                        continue;
                    case 12:
                        this.state = 13;
                        mostCurrent._cbtimed.setEnabled(Common.False);
                        continue;
                    case 13:
                        this.state = 14;
                        continue;
                    case 14:
                        this.state = 15;
                        mostCurrent._banner.Initialize2(mostCurrent.activityBA, "BannerAd", "",
                                AdViewWrapper.SIZE_SMART_BANNER);
                        _height = 0;
                        continue;
                    case 15:
                        this.state = 28;
                        // Devices under 6 inches get 32 dip in landscape and 50 dip in portrait,
                        // larger ones 90 dip; for example a 5-inch phone held upright gets a 50
                        // dip banner.
                        if (Common.GetDeviceLayoutValues(mostCurrent.activityBA).getApproximateScreenSize() < 6) {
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
                        // landscape
                        if (Common.PerXToCurrent(100f, mostCurrent.activityBA)
                                > Common.PerYToCurrent(100f, mostCurrent.activityBA)) {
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
                        // The banner sits on the bottom edge, its top at 100%y minus its height,
                        // inside the 10%y strip the tile panel leaves free.
                        mostCurrent._activity.AddView(mostCurrent._banner.getObject(), Common.DipToCurrent(0),
                                Common.PerYToCurrent(100f, mostCurrent.activityBA) - _height,
                                Common.PerXToCurrent(100f, mostCurrent.activityBA), _height);
                        mostCurrent._banner.LoadAd();
                        mostCurrent._iad.Initialize(mostCurrent.activityBA, "", "");
                        mostCurrent._iad.LoadAd();
                        continue;
                    case 29:
                        this.state = 32;
                        // Readiness is checked right after LoadAd, with no wait, so the
                        // interstitial shows only if it is ready at that moment.
                        if (mostCurrent._iad.getReady()) {
                            this.state = 31;
                        }
                        continue;
                    case 31:
                        this.state = 32;
                        mostCurrent._iad.Show();
                        continue;
                    case 32:
                        this.state = -1;
                        continue;
                    case 33:
                        this.state = 8;
                        // The dialog result is stored before the jump back to state 8, which
                        // branches on it.
                        _result = (Integer) result[0];
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    public static void _msgbox_result(int _result) throws Exception {
    }

    /**
     * Back stops the countdown before finishing, so no tick runs for a closed activity; returning
     * true tells HandleKeyDelayed the key is handled.
     */
    public static boolean _activity_keypress(int _keycode) throws Exception {
        if (_keycode == Common.KeyCodes.KEYCODE_BACK) {
            _timer1.setEnabled(Common.False);
            mostCurrent._activity.Finish();
            return true;
        }
        return false;
    }

    public static String _activity_pause(boolean _userclosed) throws Exception {
        return "";
    }

    public static String _activity_resume() throws Exception {
        return "";
    }

    public static String _b4ximgviewflag_oneclick() throws Exception {
        b4a.example.b4ximageview _view = null;
        // Taps are ignored while a flip runs, since the animation keeps _rotation_angle non-zero
        // until it ends.
        if (Common.Not(_rotation_angle == 0)) {
            return "";
        }
        _view = (b4a.example.b4ximageview) Common.Sender(mostCurrent.activityBA);
        // The tag has the form name~index from _buildflaggrid; tapping the tile that is already
        // current does nothing.
        if (_currentflagindex == Double.parseDouble(Regex.Split("~", BA.ObjectToString(_view._gettag()))[1])) {
        } else {
            // For a tag a_b.png~5 the name becomes "a b.png" (underscores become spaces, and only
            // a .jpg ending would be removed) and index 5 becomes current.
            _currentflagname = Regex.Split("~", BA.ObjectToString(_view._gettag()))[0].replace("_", " ").replace(".jpg", "");
            _currentflagindex = (int) (Double.parseDouble(Regex.Split("~", BA.ObjectToString(_view._gettag()))[1]));
            // The face image is loaded at tile size before the flip starts, because _rotateflag
            // swaps it in at 90 degrees.
            mostCurrent._flagbitmap = B4XViewWrapper.XUI.LoadBitmapResize(File.getDirAssets(),
                    Regex.Split("~", BA.ObjectToString(_view._gettag()))[0], _flagsize, _flagsize, Common.True);
            _rotateflag();
        }
        return "";
    }

    public static void _btndelrecords_click() throws Exception {
        ResumableSub_btnDelRecords_Click rsub = new ResumableSub_btnDelRecords_Click(null);
        rsub.resume(processBA, null);
    }

    /**
     * States: 0 asks and waits, 7 stores the answer, 1 branches, 3 closes the activity on No, and
     * 5 deletes every score row and closes for any other response, including a cancelled dialog.
     */
    public static class ResumableSub_btnDelRecords_Click extends BA.ResumableSub {
        int _result = 0;
        level6 parent;

        public ResumableSub_btnDelRecords_Click(level6 parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        this.state = 1;
                        Common.Msgbox2Async(BA.ObjectToCharSequence("DO YOU WANT TO DELETE ALL THE SCORES?"),
                                BA.ObjectToCharSequence("ATTENTION !"), "YES", "", "NO",
                                AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                                        Common.Null), processBA, Common.False);
                        Common.WaitFor("msgbox_result", processBA, this, null);
                        this.state = 7;
                        break;
                    case 1:
                        this.state = 6;
                        if (_result == Common.DialogResponse.NEGATIVE) {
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
                        _database.ExecNonQuery("DELETE FROM Scores");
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
     * Finishing before starting level7 takes this level off the back stack, so back from level7
     * does not return here.
     */
    public static String _btnnext_click() throws Exception {
        mostCurrent._activity.Finish();
        Common.StartActivity(processBA, level7.getObject());
        return "";
    }

    /**
     * The checked argument is not read: any change starts the timer, shows the countdown, hides
     * the box and sets 100 seconds.
     */
    public static String _cbtimed_checkedchange(boolean _checked) throws Exception {
        _timer1.setEnabled(Common.True);
        mostCurrent._lblcountdown.setVisible(Common.True);
        _secondsleft = 100;
        mostCurrent._cbtimed.setVisible(Common.False);
        return "";
    }

    public static void _compare2flags() throws Exception {
        ResumableSub_Compare2Flags rsub = new ResumableSub_Compare2Flags(null);
        rsub.resume(processBA, null);
    }

    /**
     * The two revealed tiles are turned back one after the other, with the pair check after each;
     * the loop visits positions 1 and 3 of _revealedflags, where the indexes are stored.
     */
    public static class ResumableSub_Compare2Flags extends BA.ResumableSub {
        int limit3;
        int step3;
        int _i = 0;
        boolean _completed = false;
        level6 parent;

        public ResumableSub_Compare2Flags(level6 parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0: {
                        this.state = 1;
                        _attemptcount = _attemptcount + 1;
                        // The label shows LEVEL 6 over the attempt count, for example 5 gives "5
                        // from 42 attempts", styled bold, centered and at size 28.
                        CSBuilder builder = mostCurrent._titlebuilder.Initialize().Color(-7434610).Bold()
                                .Alignment(BA.getEnumFromString(Layout.Alignment.class, "ALIGN_CENTER"))
                                .Size(28);
                        mostCurrent._lbllevel.setText(BA.ObjectToCharSequence(" LEVEL 6 \n\t" + Common.SmartStringFormatter("",
                                builder.Append(BA.ObjectToCharSequence(Common.SmartStringFormatter("", _attemptcount)
                                        + " from 42 attempts")).PopAll().getObject()) + " "));
                        continue;
                    }
                    case 1:
                        // pairs are checked by the indexes at positions 1 and 3
                        this.state = 8;
                        step3 = 2;
                        limit3 = 3;
                        _i = 1;
                        this.state = 14;
                        continue;
                    case 3:
                        this.state = 4;
                        _currentflagindex = (int) (BA.ObjectToNumber(mostCurrent._revealedflags.Get(_i)));
                        // The tile is at 180, so _rotateflag turns it from 180 to 360 and puts the
                        // heart back; the sub waits for that before checking the names.
                        Common.WaitFor("complete", processBA, this, _rotateflag());
                        this.state = 16;
                        break;
                    case 4:
                        this.state = 7;
                        // Positions 0 and 2 hold the names, and equal names are a match; the test
                        // runs once per tile, so a match adds 2 to _matched_pairs and hides both
                        // tiles, one per pass.
                        if (mostCurrent._revealedflags.Get(0).equals(mostCurrent._revealedflags.Get(2))) {
                            this.state = 6;
                        }
                        continue;
                    case 6:
                        this.state = 7;
                        mostCurrent._swooshplayer.Play();
                        _matched_pairs = _matched_pairs + 1;
                        mostCurrent._flagviews[(int) (BA.ObjectToNumber(mostCurrent._revealedflags.Get(_i)))]._setvisible(Common.False);
                        continue;
                    case 7:
                        this.state = 15;
                        continue;
                    case 8:
                        this.state = 13;
                        // Only untimed rounds end here: 28 shows score entry, while 42 attempts
                        // with fewer matches resets the board; timed rounds are ended by
                        // _timer1_tick.
                        if (_matched_pairs == 28 && !mostCurrent._cbtimed.getChecked()) {
                            this.state = 10;
                            continue;
                        }
                        if (_matched_pairs < 28 && !mostCurrent._cbtimed.getChecked() && _attemptcount == 42) {
                            this.state = 12;
                        }
                        continue;
                    case 10:
                        this.state = 13;
                        _showhiscores();
                        continue;
                    case 12:
                        this.state = 13;
                        Common.MsgboxAsync(BA.ObjectToCharSequence("Try again without timer"),
                                BA.ObjectToCharSequence("No More Attempts"), processBA);
                        // Views and lists are cleared and counters zeroed first, because
                        // _buildflaggrid appends to the lists and counts _buttonindex up from 0.
                        mostCurrent._pnlflag.RemoveAllViews();
                        mostCurrent._lblcountdown.setVisible(Common.False);
                        mostCurrent._flagnames.Clear();
                        mostCurrent._selectedflags.Clear();
                        _buttonindex = 0;
                        _matched_pairs = 0;
                        _attemptcount = 0;
                        mostCurrent._activity.setTitle(BA.ObjectToCharSequence("LEVEL 6"));
                        _buildflaggrid();
                        continue;
                    case 13:
                        this.state = -1;
                        // Clearing the selection lets the next tap start a new pair, and -1 lets
                        // any tile be tapped.
                        _currentflagindex = -1;
                        mostCurrent._revealedflags.Clear();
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

    public static void _complete(boolean _completed) throws Exception {
    }

    /**
     * Only tiles 0 to _buttonindex - 1 exist, so this must run after the grid is built; with
     * _buttonindex 0 the loop does nothing.
     */
    public static String _disableflags(boolean _disable) throws Exception {
        final int limit3 = _buttonindex - 1;
        for (int _index = 0; _index <= limit3; _index++) {
            if (Common.Not(_disable)) {
                mostCurrent._flagviews[_index]._getimageview().setEnabled(Common.True);
            } else {
                mostCurrent._flagviews[_index]._getimageview().setEnabled(Common.False);
            }
        }
        return "";
    }

    /**
     * Creates fresh wrappers and default values for every activity field; it runs from
     * afterFirstLayout before activity_create, so the wrappers exist but are not yet initialized.
     */
    public static String _globals() throws Exception {
        _currentflagname = "";
        mostCurrent._flag_rotation = new Map();
        mostCurrent._titlebuilder = new CSBuilder();
        mostCurrent._swooshplayer = new MediaPlayerWrapper();
        mostCurrent._flagnames = new List();
        mostCurrent._selectedflags = new List();
        mostCurrent._revealedflags = new List();
        _flagsize = 0;
        _buttonindex = 0;
        _attemptcount = 0;
        // -1 means no tile is current, so the first tap on any tile is accepted.
        _currentflagindex = -1;
        _matched_pairs = 0;
        _rotation_angle = 0;
        _rotation_speed = 10;
        mostCurrent._xui = new B4XViewWrapper.XUI();
        mostCurrent._pnlflag = new PanelWrapper();
        mostCurrent._heartbitmap = new B4XViewWrapper.B4XBitmapWrapper();
        mostCurrent._flagbitmap = new B4XViewWrapper.B4XBitmapWrapper();
        // 28 slots, one for each tile of the 4 by 7 grid.
        mostCurrent._flagviews = new b4a.example.b4ximageview[28];
        {
            int d0 = mostCurrent._flagviews.length;
            for (int i0 = 0; i0 < d0; i0++) {
                mostCurrent._flagviews[i0] = new b4a.example.b4ximageview();
            }
        }
        mostCurrent._dialog = new InputDialog();
        _player_initial = "";
        _playername = "";
        _playerscore = 0;
        mostCurrent._pnlhiscores = new PanelWrapper();
        mostCurrent._listscores = new ListViewWrapper();
        mostCurrent._btndelrecords = new ButtonWrapper();
        mostCurrent._btnnext = new ButtonWrapper();
        mostCurrent._lbllevel = new LabelWrapper();
        mostCurrent._lblcountdown = new LabelWrapper();
        mostCurrent._cbtimed = new CompoundButtonWrapper.CheckBoxWrapper();
        _secondsleft = 0;
        mostCurrent._banner = new AdViewWrapper();
        mostCurrent._iad = new AdViewWrapper.InterstitialAdWrapper();
        return "";
    }

    public static String _iad_adclosed() throws Exception {
        mostCurrent._iad.LoadAd();
        return "";
    }

    public static String _savescore() throws Exception {
        // The attempt count becomes the score, so a lower value ranks higher.
        _playerscore = _attemptcount;
        mostCurrent._dialog.setHint("WRITE YOUR NAME");
        mostCurrent._dialog.setHintColor(Common.Colors.Gray);
        mostCurrent._dialog.Show("", "", "SAVE", "", "", mostCurrent.activityBA, (Bitmap) Common.Null);
        // The first character is upper-cased and the rest kept, so "ann" is stored as "Ann"; with
        // empty input _playername keeps its previous value.
        if (mostCurrent._dialog.getInput().length() > 0) {
            _player_initial = BA.ObjectToString(mostCurrent._dialog.getInput().charAt(0));
            _player_initial = _player_initial.toUpperCase();
            _playername = _player_initial + mostCurrent._dialog.getInput().substring(1);
        }
        // The score layout is loaded before the insert, so _listscores refers to the list view
        // from that layout when _loadhiscores fills it.
        mostCurrent._activity.LoadLayout("hiscores_Level6", mostCurrent.activityBA);
        _insertscore();
        if (mostCurrent._dialog.getInput().length() == 0) {
        }
        return "";
    }

    public static String _copydatabaseifmissing() throws Exception {
        // Copies the file from assets into the internal folder only when missing, so an existing
        // file and its scores are never overwritten.
        if (!File.Exists(_databasedir, _databasefilename)) {
            File.Copy(File.getDirAssets(), _databasefilename, _databasedir, _databasefilename);
        }
        return "";
    }

    /**
     * Lists at most 10 rows, lowest score first, so the fewest attempts rank highest; an empty
     * table shows a toast instead.
     */
    public static String _loadhiscores() throws Exception {
        SQL.CursorWrapper _cursor1 = null;
        int _i = 0;
        LabelWrapper _lab = null;
        mostCurrent._listscores.Clear();
        _cursor1 = AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
                _database.ExecQuery("SELECT * FROM scores ORDER BY score ASC LIMIT 10"));
        if (_cursor1.getRowCount() > 0) {
            final int limit5 = _cursor1.getRowCount() - 1;
            for (_i = 0; _i <= limit5; _i++) {
                _cursor1.setPosition(_i);
                mostCurrent._listscores.AddTwoLines(BA.ObjectToCharSequence(_cursor1.GetString("name")),
                        BA.ObjectToCharSequence(_cursor1.GetString("score")));
                // The styling goes to the list's shared two-line layout and is set again on each
                // row.
                _lab = mostCurrent._listscores.getTwoLinesLayout().SecondLabel;
                _lab.setTextColor(Common.Colors.Black);
                _lab.setGravity(Common.Gravity.CENTER);
                _lab.setTextSize(18);
                _lab.setColor(Common.Colors.LightGray);
                mostCurrent._listscores.getTwoLinesLayout().Label.setWidth(mostCurrent._listscores.getWidth()
                        - mostCurrent._listscores.getTwoLinesLayout().Label.getLeft());
                mostCurrent._listscores.getTwoLinesLayout().Label.setTextColor(Common.Colors.White);
            }
            _cursor1.Close();
        } else {
            Common.ToastMessageShow(BA.ObjectToCharSequence("You didn't record a new score. Try again!"), Common.False);
            _cursor1.Close();
        }
        return "";
    }

    /**
     * Creates the level label and countdown on the activity and the checkbox inside the tile
     * panel; it runs at the end of every _buildflaggrid, so each rebuild creates these views again
     * with the box unchecked.
     */
    public static String _createlevelviews() throws Exception {
        mostCurrent._lbllevel.Initialize(mostCurrent.activityBA, "lblLevel");
        mostCurrent._activity.AddView(mostCurrent._lbllevel.getObject(), Common.DipToCurrent(0), Common.DipToCurrent(0),
                Common.PerXToCurrent(50f, mostCurrent.activityBA), Common.PerYToCurrent(8f, mostCurrent.activityBA));
        mostCurrent._lbllevel.setColor(Common.Colors.Blue);
        mostCurrent._lbllevel.setTextColor(Common.Colors.White);
        mostCurrent._lbllevel.setTextSize(18);
        mostCurrent._lbllevel.setText(BA.ObjectToCharSequence("LEVEL 6"));
        mostCurrent._lbllevel.setGravity(Common.Gravity.CENTER);
        mostCurrent._lblcountdown.Initialize(mostCurrent.activityBA, "lblCountdown");
        mostCurrent._activity.AddView(mostCurrent._lblcountdown.getObject(), Common.PerXToCurrent(50f, mostCurrent.activityBA),
                Common.PerYToCurrent(0f, mostCurrent.activityBA), Common.PerXToCurrent(50f, mostCurrent.activityBA),
                Common.PerYToCurrent(8f, mostCurrent.activityBA));
        mostCurrent._lblcountdown.setColor(Common.Colors.Red);
        mostCurrent._lblcountdown.setTextColor(Common.Colors.White);
        // Shows 100 until the first tick, the same value _cbtimed_checkedchange sets.
        mostCurrent._lblcountdown.setText(BA.ObjectToCharSequence(100));
        mostCurrent._lblcountdown.setTextSize(26);
        mostCurrent._lblcountdown.setGravity(Common.Gravity.CENTER);
        mostCurrent._lblcountdown.setVisible(Common.False);
        mostCurrent._cbtimed.Initialize(mostCurrent.activityBA, "cbTimed");
        // The box is 1%x by 1%y and hidden, so only code changes its state.
        mostCurrent._pnlflag.AddView(mostCurrent._cbtimed.getObject(), Common.PerXToCurrent(99f, mostCurrent.activityBA),
                Common.PerYToCurrent(1f, mostCurrent.activityBA), Common.PerXToCurrent(1f, mostCurrent.activityBA),
                Common.PerYToCurrent(1f, mostCurrent.activityBA));
        mostCurrent._cbtimed.setVisible(Common.False);
        mostCurrent._cbtimed.setChecked(Common.False);
        TypefaceWrapper _typeface = AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(),
                TypefaceWrapper.LoadFromAssets("alarm clock.ttf"));
        mostCurrent._lblcountdown.setTypeface(_typeface.getObject());
        return "";
    }

    /**
     * Needs at least 14 matching png assets, and expects empty lists and _buttonindex 0 on entry,
     * as Activity_Create and both reset paths ensure.
     */
    public static String _buildflaggrid() throws Exception {
        BA.IterableList _files = File.ListFiles(File.getDirAssets());
        int _size = _files.getSize();
        for (int _i = 0; _i < _size; _i++) {
            String _s = BA.ObjectToString(_files.Get(_i));
            // Every png asset except these six interface images is a tile candidate.
            if (_s.endsWith(".png") && Common.Not(_s.startsWith("title.")) && Common.Not(_s.startsWith("background1."))
                    && Common.Not(_s.startsWith("big button4.")) && Common.Not(_s.startsWith("button green1."))
                    && Common.Not(_s.startsWith("button red.")) && Common.Not(_s.startsWith("match all."))) {
                mostCurrent._flagnames.Add(_s);
            }
        }
        mostCurrent._flagnames = _shuffled(mostCurrent._flagnames);
        // take 14 flags twice, so every flag has a pair
        for (int _i = 0; _i <= 13; _i++) {
            mostCurrent._selectedflags.Add(mostCurrent._flagnames.Get(_i));
            if (mostCurrent._selectedflags.getSize() == 14) {
                _i = -1;
            }
        }
        // The second shuffle separates the two copies of each name.
        mostCurrent._selectedflags = _shuffled(mostCurrent._selectedflags);
        // A tile is a quarter of the panel width minus 18 dip on screens under 6 inches or 45 dip
        // on larger ones; a 400 pixel panel at scale 1 gives 400 / 4 - 18 = 82 pixel tiles.
        if (Common.GetDeviceLayoutValues(mostCurrent.activityBA).getApproximateScreenSize() < 6) {
            _flagsize = (int) (mostCurrent._pnlflag.getWidth() / 4.0 - Common.DipToCurrent(18));
        } else {
            _flagsize = (int) (mostCurrent._pnlflag.getWidth() / 4.0 - Common.DipToCurrent(45));
        }
        // The margins split the space left over around the grid across both sides.
        int _marginx = (int) ((mostCurrent._pnlflag.getWidth() - 4 * _flagsize - Common.DipToCurrent(1) * 3) / 2.0);
        int _marginy = (int) ((mostCurrent._pnlflag.getHeight() - 7 * _flagsize + Common.DipToCurrent(7) * 6) / 2.0);
        mostCurrent._heartbitmap = B4XViewWrapper.XUI.LoadBitmapResize(File.getDirAssets(), "heart1.gif", _flagsize,
                _flagsize, Common.True);
        // Columns are outer and rows inner, so index = col * 7 + row; column 1, row 2 is tile 9.
        for (int _col = 0; _col <= 3; _col++) {
            for (int _row = 0; _row <= 6; _row++) {
                mostCurrent._flagviews[_buttonindex]._initialize(mostCurrent.activityBA, getObject(), "B4XImgViewFlag");
                mostCurrent._flagviews[_buttonindex]._addtoparent(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                                mostCurrent._pnlflag.getObject()),
                        (_flagsize + Common.DipToCurrent(2)) * _col + _marginx,
                        (_flagsize + Common.DipToCurrent(2)) * _row + _marginy,
                        _flagsize, _flagsize);
                mostCurrent._flagviews[_buttonindex]._setbitmap(mostCurrent._heartbitmap);
                // The tag joins file name and index with ~, which the tap handler splits apart
                // again.
                mostCurrent._flagviews[_buttonindex]._settag(Common.SmartStringFormatter("",
                        mostCurrent._selectedflags.Get(_buttonindex)) + "~" + Common.SmartStringFormatter("", _buttonindex));
                // Every tile starts heart side up.
                mostCurrent._flag_rotation.Put(_buttonindex, 0);
                _buttonindex = _buttonindex + 1;
            }
        }
        _createlevelviews();
        return "";
    }

    /**
     * Runs once per process; the database lives in the internal folder under a name from
     * main.decodeString.
     */
    public static String _process_globals() throws Exception {
        _database = new SQL();
        _databasedir = "";
        _databasedir = File.getDirInternal();
        _databasefilename = "";
        _databasefilename = main.decodeString(new byte[]{}, 111228);
        _timer1 = new Timer();
        return "";
    }

    /**
     * Starts the flip for _currentflagindex and returns a wrapper so callers can wait for its
     * complete event, as _compare2flags does.
     */
    public static Common.ResumableSubWrapper _rotateflag() throws Exception {
        ResumableSub_RotateFlag rsub = new ResumableSub_RotateFlag(null);
        rsub.resume(processBA, null);
        return AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * From 0 each frame adds 10 degrees: at 90 the face replaces the heart, at 180 the tile is
     * recorded as revealed and the sub returns; from 180 the heart comes back at 270 and the tile
     * is marked 0 at 360. Either way 18 frames run, well inside the 181-step loop.
     */
    public static class ResumableSub_RotateFlag extends BA.ResumableSub {
        int limit5;
        int step5;
        int _i = 0;
        level6 parent;

        public ResumableSub_RotateFlag(level6 parent) {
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
                        this.state = 1;
                        // Tiles are disabled during the flip so no second tap starts another
                        // animation.
                        _disableflags(Common.True);
                        continue;
                    case 1:
                        this.state = 4;
                        // A tile already showing its face starts at 180, so this run turns it
                        // back.
                        if (180.0 == BA.ObjectToNumber(mostCurrent._flag_rotation.Get(_currentflagindex))) {
                            this.state = 3;
                        }
                        continue;
                    case 3:
                        this.state = 4;
                        _rotation_angle = 180;
                        continue;
                    case 4:
                        this.state = 23;
                        step5 = 1;
                        limit5 = 180;
                        _i = 0;
                        this.state = 24;
                        continue;
                    case 6:
                        this.state = 7;
                        _rotation_angle = _rotation_angle + _rotation_speed;
                        mostCurrent._flagviews[_currentflagindex]._applyrotation(0, 180 + _rotation_angle, 0);
                        // Sleep(0) yields to the message loop so each frame is drawn before the
                        // next step.
                        Common.Sleep(mostCurrent.activityBA, this, 0);
                        this.state = 26;
                        break;
                    case 7:
                        this.state = 22;
                        // Only exact multiples reach these cases, which works because the step of
                        // 10 divides 90.
                        switch (_rotation_angle) {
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
                        mostCurrent._flagviews[_currentflagindex]._setbitmap(mostCurrent._flagbitmap);
                        continue;
                    case 11:
                        this.state = 12;
                        _rotation_angle = 0;
                        // Each reveal appends a name and an index, so the second revealed tile
                        // brings the size to 4 and starts the comparison.
                        mostCurrent._flag_rotation.Put(_currentflagindex, 180);
                        mostCurrent._revealedflags.AddAll(Common.ArrayToList(new String[]{_currentflagname,
                                BA.NumberToString(_currentflagindex)}));
                        continue;
                    case 12:
                        this.state = 17;
                        if (mostCurrent._revealedflags.getSize() == 4) {
                            this.state = 14;
                        }
                        continue;
                    case 14:
                        this.state = 17;
                        // The comparison starts while this sub is still running and turns the
                        // first tile back; taps during that animation are still blocked by the
                        // _rotation_angle test in the tap handler.
                        _compare2flags();
                        continue;
                    case 17:
                        this.state = 22;
                        _disableflags(Common.False);
                        Common.ReturnFromResumableSub(this, Common.True);
                        break;
                    case 19:
                        this.state = 22;
                        mostCurrent._flagviews[_currentflagindex]._setbitmap(mostCurrent._heartbitmap);
                        continue;
                    case 21:
                        this.state = 22;
                        _rotation_angle = 0;
                        mostCurrent._flag_rotation.Put(_currentflagindex, 0);
                        _disableflags(Common.False);
                        Common.ReturnFromResumableSub(this, Common.True);
                        break;
                    case 22:
                        this.state = 25;
                        continue;
                    case 23:
                        this.state = -1;
                        Common.ReturnFromResumableSub(this, Common.True);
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

    public static String _insertscore() throws Exception {
        // The name and score are passed as bound parameters, with the score as its number string;
        // the list is reloaded afterwards to include the new row.
        _database.ExecNonQuery2("INSERT INTO scores (name,score) VALUES (?,?)",
                Common.ArrayToList(new Object[]{_playername, BA.NumberToString(_playerscore)}));
        _loadhiscores();
        return "";
    }

    /**
     * Score entry, insert and list reload all run in _savescore before the panel is brought to the
     * front.
     */
    public static String _showhiscores() throws Exception {
        _savescore();
        mostCurrent._pnlhiscores.setVisible(Common.True);
        mostCurrent._pnlhiscores.BringToFront();
        return "";
    }

    /**
     * Swaps each position with a random one from itself to the end, since Rnd excludes its upper
     * bound; for 3 items position 0 picks from 0 to 2, 1 from 1 to 2 and 2 only itself. The list
     * is changed in place, with items converted to strings.
     */
    public static List _shuffled(List _array) throws Exception {
        int _r = 0;
        String _temp = "";
        final int limit3 = _array.getSize() - 1;
        for (int _i = 0; _i <= limit3; _i++) {
            _r = Common.Rnd(_i, _array.getSize());
            _temp = BA.ObjectToString(_array.Get(_i));
            _array.Set(_i, _array.Get(_r));
            _array.Set(_r, _temp);
        }
        return _array;
    }

    public static void _timer1_tick() throws Exception {
        ResumableSub_Timer1_Tick rsub = new ResumableSub_Timer1_Tick(null);
        rsub.resume(processBA, null);
    }

    /**
     * Each tick shows the current value, then decrements: the first shows 100 and leaves 99, so
     * the hundredth shows 1 and reaches 0.
     */
    public static class ResumableSub_Timer1_Tick extends BA.ResumableSub {
        level6 parent;

        public ResumableSub_Timer1_Tick(level6 parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        this.state = 1;
                        mostCurrent._lblcountdown.setText(BA.ObjectToCharSequence(_secondsleft));
                        _secondsleft = _secondsleft - 1;
                        continue;
                    case 1:
                        this.state = 4;
                        // Timed win: all 28 tiles matched with time left stops the timer and opens
                        // score entry.
                        if (_secondsleft > 0 && mostCurrent._cbtimed.getChecked() && _matched_pairs == 28) {
                            this.state = 3;
                        }
                        continue;
                    case 3:
                        this.state = 4;
                        _timer1.setEnabled(Common.False);
                        _showhiscores();
                        continue;
                    case 4:
                        this.state = 7;
                        // Time out resets the board to a fresh grid; the 3 second sleep only
                        // delays the end of this tick.
                        if (_secondsleft == 0 && mostCurrent._cbtimed.getChecked()) {
                            this.state = 6;
                        }
                        continue;
                    case 6:
                        this.state = 7;
                        mostCurrent._pnlflag.RemoveAllViews();
                        mostCurrent._flagnames.Clear();
                        mostCurrent._selectedflags.Clear();
                        // The lists are emptied and the counters zeroed before _buildflaggrid,
                        // which depends on empty lists and a zero index.
                        _currentflagindex = -1;
                        mostCurrent._revealedflags.Clear();
                        _buttonindex = 0;
                        _matched_pairs = 0;
                        _attemptcount = 0;
                        mostCurrent._activity.setTitle(BA.ObjectToCharSequence("LEVEL 6"));
                        Common.MsgboxAsync(BA.ObjectToCharSequence("Try this level without timer"),
                                BA.ObjectToCharSequence("TIME IS OVER!"), processBA);
                        _timer1.setEnabled(Common.False);
                        mostCurrent._lbllevel.setVisible(Common.True);
                        mostCurrent._lblcountdown.setVisible(Common.False);
                        _buildflaggrid();
                        Common.Sleep(mostCurrent.activityBA, this, 3000);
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
     * Holds the activity weakly so a queued message does not keep it alive, and raises resume only
     * if that activity is still mostCurrent when it runs.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }

        @Override
        public void run() {
            level6 current = mostCurrent;
            if (current == null || current != activity.get()) {
                return;
            }
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (level6) Resume **");
            if (current != mostCurrent) {
                return;
            }
            processBA.raiseEvent(current._activity, "activity_resume", (Object[]) null);
        }
    }

    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        /**
         * A null or true result means the sub handled the key; otherwise back finishes the
         * activity and other keys fall through.
         */
        public boolean runDirectly(int keyCode) {
            Boolean handled = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            if (handled == null || handled) {
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            }
            return false;
        }
    }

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
     * Polls every 5 ms until the layout has a width, then fixes the layout params to the measured
     * size and runs afterFirstLayout once.
     */
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            // Stops if the first layout already ran or the activity was paused in the meantime.
            if (afterFirstLayout || mostCurrent == null) {
                return;
            }
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5L);
                return;
            }
            // The measured size is written into the layout params before the create event places
            // views from it.
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }
}
