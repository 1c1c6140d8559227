/*
 * Runs level 5 of a pair-matching game as an Android activity driven by the B4A runtime.
 * Lifecycle, key, menu and permission callbacks go to processBA, which dispatches to the
 * underscore-prefixed static handlers below. Creation builds a 4 by 6 board of 24 face-down tiles
 * holding 12 shuffled asset images twice, opens the score database and offers a 90 second timed
 * round. A tile click runs the flip animation, and every second face-up tile triggers a comparison
 * that hides matched pairs. Finishing records the attempt count as a score; running out of
 * attempts or time rebuilds the board.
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
import android.view.MenuItem;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.sql.SQL;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * mostCurrent is the instance whose view fields every static handler reads; onCreate and onResume
 * set it, and a real pause clears it.
 */
public class level5 extends Activity implements B4AActivity{
	public static level5 mostCurrent;
	/**
	 * Set once WaitForLayout sees a measured layout, and reset to false by each onCreate so the
	 * wait runs again.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only until the first activity_create in this process; it is passed as FirstTime, which
	 * gates copying and opening the database.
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
     * Holds an instance that was paused without finishing, so the next onCreate can finish it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves the runtime marked as running and
     * keeps mostCurrent.
     */
    public static boolean dontPause;
    public Common __c = null;
/**
 * Opened only on the first creation in the process, then reused by later creations through this
 * static field.
 */
public static SQL _database = null;
public static String _databasedir = "";
public static String _databasename = "";
/**
 * Re-initialized on every creation with a 1000 ms interval; it stays disabled until the hidden
 * checkbox changes.
 */
public static anywheresoftware.b4a.objects.Timer _countdowntimer = null;
public static String _currentimagename = "";
/**
 * Side length in pixels of each square tile, computed in setupBoard from the game panel width.
 */
public static int _cellwidth = 0;
/**
 * Next free tile slot while the board is built; after setup it is 24 and bounds the loop in
 * disableFlags.
 */
public static int _tileindex = 0;
/**
 * Counts comparisons, not clicks; it is shown in the level label and becomes the saved score, and
 * 36 is the limit in an untimed game.
 */
public static int _attempts = 0;
/**
 * Index of the tile being rotated or last flipped, and -1 when no tile is selected.
 */
public static int _currentflagindex = 0;
/**
 * Grows by one for each hidden tile, so 24 means all 12 pairs are done.
 */
public static int _matchedcount = 0;
/**
 * Maps each tile index to 0 when face down or 180 when face up; RotateFlag reads it to choose the
 * flip direction.
 */
public anywheresoftware.b4a.objects.collections.Map _flagangles = null;
/**
 * Angle inside a running flip and 0 when idle; the click handler uses a nonzero value to drop
 * clicks.
 */
public static int _rotationangle = 0;
/**
 * Degrees per animation frame; it must divide 90 evenly so the angle lands exactly on the 90, 180,
 * 270 and 360 checkpoints in RotateFlag.
 */
public static int _rotationstep = 0;
public anywheresoftware.b4a.objects.CSBuilder _textbuilder = null;
public anywheresoftware.b4a.objects.MediaPlayerWrapper _swooshplayer = null;
public anywheresoftware.b4a.objects.collections.List _imagenames = null;
public anywheresoftware.b4a.objects.collections.List _tileimages = null;
/**
 * Holds at most four strings, the name and index of each face-up tile, and is cleared after each
 * comparison.
 */
public anywheresoftware.b4a.objects.collections.List _selectedtiles = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public anywheresoftware.b4a.objects.PanelWrapper _gamepanel = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _heartbitmap = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _flagbitmap = null;
/**
 * Tile views numbered column by column, so a tile's index is column times 6 plus row.
 */
public b4a.example.b4ximageview[] _tiles = null;
public anywheresoftware.b4a.agraham.dialogs.InputDialog _inputdialog = null;
public static String _playerinitial = "";
public static String _playername = "";
public static int _score = 0;
public anywheresoftware.b4a.objects.PanelWrapper _pnlhiscores = null;
public anywheresoftware.b4a.objects.ListViewWrapper _listscores = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btndelrecords = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnnext = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblevel = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblcountdown = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _timedcheckbox = null;
/**
 * Countdown value; cbTimed_CheckedChange sets it to 90 and each timer tick lowers it by one.
 */
public static int _secondsleft = 0;
public anywheresoftware.b4a.admobwrapper.AdViewWrapper _banner = null;
public anywheresoftware.b4a.admobwrapper.AdViewWrapper.InterstitialAdWrapper _iad = null;
public b4a.example.dateutils _dateutils = null;
public match_all.free.main _main = null;
public match_all.free.starter _starter = null;
public match_all.free.level1 _level1 = null;
public match_all.free.level2 _level2 = null;
public match_all.free.level3 _level3 = null;
public match_all.free.level4 _level4 = null;
public match_all.free.level6 _level6 = null;
public match_all.free.level7 _level7 = null;
public match_all.free.level8 _level8 = null;
public match_all.free.level9 _level9 = null;
public match_all.free.dbutils _dbutils = null;
public match_all.free.xuiviewsutils _xuiviewsutils = null;

/**
 * Only the first creation in a process builds processBA and sets the device scale; later creations
 * instead finish a stale previous instance. The activity stays marked paused until the first
 * layout pass is measured, because activity_create needs real view sizes and is raised from
 * afterFirstLayout.
 */
@Override
 public void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
mostCurrent = this;
if (processBA == null) {
		processBA = new BA(this.getApplicationContext(), null, null, "match_all.free", "match_all.free.level5");
		processBA.loadHtSubs(this.getClass());
        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
        BALayout.setDeviceScale(deviceScale);
    
}
else if (previousOne != null) {
	Activity p = previousOne.get();
	if (p != null && p != this) {
               BA.LogInfo("Killing previous instance (level5).");
		p.finish();
	}
}
processBA.setActivityPaused(true);
processBA.runHook("oncreate", this, null);
// Window features must be requested before setContentView, so the title and fullscreen settings
// come first.
if (!includeTitle) {
        this.getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
    }
if (fullScreen) {
	getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,   
			android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);   
}
		
// Cleared so nothing reaches an old activity BA until afterFirstLayout creates the new one.
processBA.sharedProcessBA.activityBA = null;
layout = new BALayout(this);
setContentView(layout);
afterFirstLayout = false;
WaitForLayout wl = new WaitForLayout();
// The 5 ms layout poll is posted here only when startFromActivity returns true.
if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
	BA.handler.postDelayed(wl, 5);

}
/**
 * Re-posts itself every 5 ms until the root layout has a nonzero width, then pins the layout
 * params to the measured size and runs afterFirstLayout once. The afterFirstLayout flag and the
 * mostCurrent check stop it when the work is done or no instance is current.
 */
static class WaitForLayout implements Runnable {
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
/**
 * A newer instance may have become current during the layout wait; this one then does nothing.
 */
private void afterFirstLayout() {
    if (this != mostCurrent)
		return;
	activityBA = new BA(this, layout, processBA, "match_all.free", "match_all.free.level5");
	
            processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
            // View ids restart from 0 for each new activity BA.
            anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
            _activity = new ActivityWrapper(activityBA, "activity");
            anywheresoftware.b4a.Msgbox.isDismissing = false;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "match_all.free.level5", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals run before activity globals, and both run before activity_create, so the
        // create handler sees the database path and fresh view wrappers.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (level5) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// Rechecked because the create event may have changed mostCurrent; resume is raised only
		// for the instance that is still current.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (level5) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called through reflection so the menu is rebuilt with items
        // added during create; older platforms skip it.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
    }
/**
 * Items are only collected here; onCreateOptionsMenu turns them into real menu entries.
 */
@Override
public void addMenuItem(B4AMenuItem item) {
	if (menuItems == null)
		menuItems = new ArrayList<B4AMenuItem>();
	menuItems.add(item);
}
/**
 * A hook returning true takes over the menu. Otherwise each collected item becomes an entry whose
 * click raises its lowercased event name plus _click. With no items it returns false, so no menu
 * is shown.
 */
@Override
 public boolean onCreateOptionsMenu(android.view.Menu menu) {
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
    android.view.MenuItem mi = menu.add(bmi.title);
    if (bmi.drawable != null)
        mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                try {
                    if (bmi.addToBar) {
				android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
    
}
    
return true;
}   @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
            // The action bar home button raises activity_actionbarhomeclick and counts as handled;
            // other items go to the platform.
            if (item.getItemId() == android.R.id.home) {
                processBA.raiseEvent(null, "activity_actionbarhomeclick");
                return true;
            }
            else
        return super.onOptionsItemSelected(item); 
            }
        @Override
        public boolean onPrepareOptionsMenu(android.view.Menu menu) {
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
	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return level5.class;
	}
    /**
     * Filled on the first key event, so subExists is looked up only once per instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	/**
	 * On API 18 and above the back key is posted to the handler and reported as handled at once,
	 * so the keypress handler runs after this callback returns. Other keys call it inline and fall
	 * back to the platform when it returns false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
         if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
             return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			if (keyCode == KeyEvent.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		/**
		 * A null or true result counts as handled. A false result for the back key finishes the
		 * activity, so back still closes the screen when the handler declines it.
		 */
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true)
				return true;
			else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
			return false;
		}
	}
	/**
	 * A keyup handler returning null or true consumes the key; otherwise the platform handles it.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
         if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
             return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
                return true;
            }
		return super.onKeyUp(keyCode, event);
	}
	/**
	 * setIntent keeps getIntent in step with the latest delivered intent.
	 */
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    /**
     * Skipped before the first layout, when _activity is null, and for instances that are no
     * longer current. Unless dontPause is set, the runtime is marked paused and mostCurrent is
     * cleared. An instance paused without finishing is stored in previousOne so the next onCreate
     * finishes it.
     */
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		// Any open message box is dismissed before the pause event runs.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (level5) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (level5) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	/**
	 * Clearing previousOne stops a later onCreate from finishing this destroyed instance.
	 */
	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    /**
     * While activityBA is still null the activity is in its first create, and afterFirstLayout
     * raises resume itself; otherwise resume is posted so it runs after this platform callback.
     */
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Drops the resume when no instance is current or a different one has become current; the
     * check is repeated after setActivityPaused in case mostCurrent changed in between.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            level5 mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (level5) Resume **");
            if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
	/**
	 * The result goes to processBA first; the hook receives only the request and result codes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
        }
    /**
     * Raises one activity_permissionresult event per permission, pairing its name with whether the
     * matching grantResults entry equals PERMISSION_GRANTED; an empty array raises nothing.
     */
    @Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }

/**
 * The globals event runs _globals, which resets all per-activity state.
 */
private static void initializeGlobals() {
    processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
}

/**
 * Reaches the main class of the app package by reflection; any failure is rethrown unchecked and
 * stops creation.
 */
public static void initializeProcessGlobals() {
    try {
            Class<?> mainCls = Class.forName(BA.applicationContext.getPackageName() + ".main");
            mainCls.getMethod("initializeProcessGlobals").invoke(null, (Object[])null);
    
    } catch (Exception e) {
            throw new RuntimeException(e);
    }
}

/**
 * Activity_Create waits for a dialog, so it runs as a resumable state machine. parent is null, and
 * every member reached through parent is static, which Java resolves without dereferencing the
 * reference.
 */
public static void  _activity_create(boolean _firsttime) throws Exception{
ResumableSub_Activity_Create rsub = new ResumableSub_Activity_Create(null,_firsttime);
rsub.resume(processBA, null);
}
/**
 * Each state number is one step. resume loops through the switch until a WaitFor stores the next
 * state and returns, and the runtime calls resume again with the wait's results; state -1 ends the
 * sub. _result and _height are fields so they survive across waits.
 */
public static class ResumableSub_Activity_Create extends BA.ResumableSub {
public ResumableSub_Activity_Create(match_all.free.level5 parent,boolean _firsttime) {
this.parent = parent;
this._firsttime = _firsttime;
}
match_all.free.level5 parent;
boolean _firsttime;
int _result = 0;
int _height = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
// The background is scaled to the full screen, while the game panel covers the top 90 percent and
// leaves the bottom strip for the banner.
parent.mostCurrent._activity.SetBackgroundImageNew((parent.mostCurrent._xui.LoadBitmapResize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"background1.png",anywheresoftware.b4a.keywords.Common.PerXToCurrent(100f,mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent(100f,mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.True)).getObject());
parent.mostCurrent._gamepanel.Initialize(parent.mostCurrent.activityBA,BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Null));
parent.mostCurrent._activity.AddView(parent.mostCurrent._gamepanel.getObject(),anywheresoftware.b4a.keywords.Common.DipToCurrent(0),anywheresoftware.b4a.keywords.Common.DipToCurrent(0),anywheresoftware.b4a.keywords.Common.PerXToCurrent(100f,mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent(90f,mostCurrent.activityBA));
parent.mostCurrent._swooshplayer.Initialize2(parent.processBA,BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Null));
parent.mostCurrent._swooshplayer.Load(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"swoosh1.mp3");
// The left channel is muted and the right plays at 0.75.
parent.mostCurrent._swooshplayer.SetVolume(0f,0.75f);
// The collections must exist before setupBoard fills them.
parent.mostCurrent._flagangles.Initialize();
parent.mostCurrent._selectedtiles.Initialize();
parent.mostCurrent._imagenames.Initialize();
parent.mostCurrent._tileimages.Initialize();
// Builds the tiles, labels and hidden checkbox before any dialog is shown.
_setupboard();
if (true) break;

case 1:
//if
this.state = 4;
// Only the first creation in the process copies and opens the database; later creations keep using
// the open connection.
if (_firsttime) { 
this.state = 3;
}if (true) break;

case 3:
//C
this.state = 4;
// The copy must come before Initialize, so the file shipped in the assets is opened instead of a
// new empty database being created.
_copydatabaseifmissing();
parent._database.Initialize(parent._databasedir,parent._databasename,anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 4:
//C
this.state = 5;
// Ticks raise Timer1_Tick once a second, but the timer stays disabled until the checkbox changes.
_countdowntimer.Initialize(processBA,"Timer1",1000L);
if (true) break;

case 5:
//if
this.state = 14;
// setupBoard has just created the checkbox unchecked, so the question is asked.
if (parent.mostCurrent._timedcheckbox.getChecked()==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 7;
}if (true) break;

case 7:
//C
this.state = 8;
// The dialog cannot be cancelled, so only Yes or No ends the wait.
anywheresoftware.b4a.keywords.Common.Msgbox2Async(BA.ObjectToCharSequence("Do you want to play a timed round?"),BA.ObjectToCharSequence("Attention!"),"Yes","","No",AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), anywheresoftware.b4a.keywords.Common.Null),processBA,anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result",processBA,this,null);
this.state = 33;
return;
case 33:
//C
this.state = 8;
// result[0] holds the dialog response delivered with the msgbox_result event.
_result = (Integer) result[0];
if (true) break;

case 8:
//if
this.state = 13;
// Yes checks the box, which fires cbTimed_CheckedChange and starts the 90 second countdown. No
// disables the box so it stays unchecked and the game is untimed.
if (_result==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
this.state = 10;
}else if(_result==anywheresoftware.b4a.keywords.Common.DialogResponse.NEGATIVE) { 
this.state = 12;
}if (true) break;

case 10:
//C
this.state = 13;
parent.mostCurrent._timedcheckbox.setChecked(anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 12:
//C
this.state = 13;
parent.mostCurrent._timedcheckbox.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 if (true) break;

case 13:
//C
this.state = 14;
 if (true) break;

case 14:
//C
this.state = 15;
// The banner height depends on screen size: under 6 inches it is 32 dip in landscape and 50 dip in
// portrait, and otherwise 90 dip.
parent.mostCurrent._banner.Initialize2(mostCurrent.activityBA,"BannerAd","",anywheresoftware.b4a.admobwrapper.AdViewWrapper.SIZE_SMART_BANNER);
_height = 0;
if (true) break;

case 15:
//if
this.state = 28;
if (anywheresoftware.b4a.keywords.Common.GetDeviceLayoutValues(mostCurrent.activityBA).getApproximateScreenSize()<6) { 
this.state = 17;
}else {
this.state = 27;
}if (true) break;

case 17:
//C
this.state = 18;
if (true) break;

case 18:
//if
this.state = 25;
// landscape uses the lower banner height
if (anywheresoftware.b4a.keywords.Common.PerXToCurrent(100f,mostCurrent.activityBA)>anywheresoftware.b4a.keywords.Common.PerYToCurrent(100f,mostCurrent.activityBA)) { 
this.state = 20;
}else {
this.state = 22;
}if (true) break;

case 20:
//C
this.state = 25;
// Landscape is detected by 100 percent of the width exceeding 100 percent of the height.
_height = anywheresoftware.b4a.keywords.Common.DipToCurrent(32);
 if (true) break;

case 22:
//C
this.state = 25;
_height = anywheresoftware.b4a.keywords.Common.DipToCurrent(50);
 if (true) break;

case 25:
//C
this.state = 28;
 if (true) break;

case 27:
//C
this.state = 28;
_height = anywheresoftware.b4a.keywords.Common.DipToCurrent(90);
 if (true) break;

case 28:
//C
this.state = 29;
// The banner top is the screen height minus the banner height; a 1920 pixel portrait phone at
// density 3 gets 50 dip, which is 150 px, so its top is 1770.
parent.mostCurrent._activity.AddView(parent.mostCurrent._banner.getObject(),anywheresoftware.b4a.keywords.Common.DipToCurrent(0),anywheresoftware.b4a.keywords.Common.PerYToCurrent(100f,mostCurrent.activityBA)-_height,anywheresoftware.b4a.keywords.Common.PerXToCurrent(100f,mostCurrent.activityBA),_height);
parent.mostCurrent._banner.LoadAd();
parent.mostCurrent._iad.Initialize(mostCurrent.activityBA,"","");
parent.mostCurrent._iad.LoadAd();
if (true) break;

case 29:
//if
this.state = 32;
// The interstitial shows here only if it is already ready right after LoadAd; iad_AdClosed loads
// the next one.
if (parent.mostCurrent._iad.getReady()) { 
this.state = 31;
}if (true) break;

case 31:
//C
this.state = 32;
parent.mostCurrent._iad.Show();
 if (true) break;

case 32:
//C
this.state = -1;
if (true) break;

            }
        }
    }
}
/**
 * No work is needed on pause; the countdown is stopped only by the back key, a win or a timeout.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
/**
 * Back stops the countdown and finishes, and returning true tells runDirectly the key was handled.
 * Any other key returns false, so onKeyDown passes it to the platform.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
boolean _ret = false;
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK) { 
_countdowntimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._activity.Finish();
_ret = anywheresoftware.b4a.keywords.Common.True;
 };
return _ret;
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * Makes the clicked tile the current one and starts its flip animation.
 */
public static String  _b4ximgviewflag_oneclick() throws Exception{
b4a.example.b4ximageview _imgview = null;
// ignore clicks while a tile is still rotating
if (anywheresoftware.b4a.keywords.Common.Not(_rotationangle==0)) { 
if (true) return "";};
_imgview = (b4a.example.b4ximageview)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA));
// the tag holds "imageName~tileIndex"
if (_currentflagindex==Double.parseDouble(anywheresoftware.b4a.keywords.Common.Regex.Split("~",BA.ObjectToString(_imgview._gettag()))[1])) { 
// A click on the tile that is already current is dropped, so one tile cannot be turned and
// selected twice before the comparison clears the index.
if (true) return "";
 };
// The name used to compare pairs is the file part with underscores turned into spaces; both tiles
// of a pair share one file, so they get equal names. The index part is parsed as a double, so "7"
// gives 7.
_currentimagename = anywheresoftware.b4a.keywords.Common.Regex.Split("~",BA.ObjectToString(_imgview._gettag()))[0].replace("_"," ").replace(".jpg","");
_currentflagindex = (int)(Double.parseDouble(anywheresoftware.b4a.keywords.Common.Regex.Split("~",BA.ObjectToString(_imgview._gettag()))[1]));
// The face bitmap is loaded at tile size before the flip, which swaps it in at 90 degrees.
mostCurrent._flagbitmap = mostCurrent._xui.LoadBitmapResize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),anywheresoftware.b4a.keywords.Common.Regex.Split("~",BA.ObjectToString(_imgview._gettag()))[0],_cellwidth,_cellwidth,anywheresoftware.b4a.keywords.Common.True);
_rotateflag();
return "";
}
/**
 * Asks for confirmation through a non-cancelable dialog, so it runs as a resumable sub.
 */
public static void  _btndelrecords_click() throws Exception{
ResumableSub_btnDelRecords_Click rsub = new ResumableSub_btnDelRecords_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_btnDelRecords_Click extends BA.ResumableSub {
public ResumableSub_btnDelRecords_Click(match_all.free.level5 parent) {
this.parent = parent;
}
match_all.free.level5 parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
anywheresoftware.b4a.keywords.Common.Msgbox2Async(BA.ObjectToCharSequence("DO YOU WANT TO DELETE ALL THE SCORES?"),BA.ObjectToCharSequence("ATTENTION !"),"YES","","NO",AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), anywheresoftware.b4a.keywords.Common.Null),processBA,anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result",processBA,this,null);
this.state = 7;
return;
case 7:
//C
this.state = 1;
_result = (Integer) result[0];
if (true) break;

case 1:
//if
this.state = 6;
// No only closes the screen; Yes clears the list, deletes every row from Scores and then closes
// it.
if (_result==anywheresoftware.b4a.keywords.Common.DialogResponse.NEGATIVE) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
//C
this.state = 6;
parent.mostCurrent._activity.Finish();
 if (true) break;

case 5:
//C
this.state = 6;
parent.mostCurrent._listscores.Clear();
parent._database.ExecNonQuery("DELETE FROM Scores");
parent.mostCurrent._activity.Finish();
if (true) break;

case 6:
//C
this.state = -1;
if (true) break;

            }
        }
    }
}
/**
 * This level is finished before level 6 starts, so back from level 6 does not return here.
 */
public static String  _btnnext_click() throws Exception{
mostCurrent._activity.Finish();
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,mostCurrent._level6.getObject());
return "";
}
/**
 * Runs on any change of the box, whatever _checked is. It enables the one-second timer, shows the
 * countdown, sets 90 seconds and hides the box so it is not toggled again.
 */
public static String  _cbtimed_checkedchange(boolean _checked) throws Exception{
_countdowntimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lblcountdown.setVisible(anywheresoftware.b4a.keywords.Common.True);
_secondsleft = 90;
mostCurrent._timedcheckbox.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._timedcheckbox.SendToBack();
return "";
}
/**
 * Started by RotateFlag when two tiles are face up, and run as a resumable sub because it waits
 * for each tile to flip back.
 */
public static void  _compare2flags() throws Exception{
ResumableSub_Compare2Flags rsub = new ResumableSub_Compare2Flags(null);
rsub.resume(processBA, null);
}
/**
 * Counts an attempt, flips both selected tiles back down one after the other by awaiting
 * RotateFlag, and hides both if their names match. It then decides whether an untimed game is won,
 * lost or goes on. step5, limit5 and _i are the loop state, kept as fields across waits.
 */
public static class ResumableSub_Compare2Flags extends BA.ResumableSub {
public ResumableSub_Compare2Flags(match_all.free.level5 parent) {
this.parent = parent;
}
match_all.free.level5 parent;
boolean _completed = false;
int step5;
int limit5;
int _i = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
// The label shows the running count, for example 7 from 36 attempts, in styled text.
parent._attempts = parent._attempts+1;
parent.mostCurrent._lblevel.setText(BA.ObjectToCharSequence(" LEVEL 5 \n\t"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",parent.mostCurrent._textbuilder.Initialize().Color(-7434610).Bold().Alignment(BA.getEnumFromString(Layout.Alignment.class,"ALIGN_CENTER")).Size(28).Append(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",parent._attempts)+" from 36  attempts")).PopAll().getObject())+" "));
if (true) break;

case 1:
//for
// selectedTiles holds name, index, name, index: visit both indexes
this.state = 8;
// _i takes the values 1 and 3, the index slots of selectedTiles; at 5 the loop leaves for state 8.
step5 = 2;
limit5 = 3;
_i = 1 ;
this.state = 15;
if (true) break;
case 15:
//C
this.state = 8;
if ((step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5)) this.state = 3;
if (true) break;
case 16:
//C
this.state = 15;
_i = ((int)(0 + _i + step5)) ;
if (true) break;

case 3:
//C
this.state = 4;
// Making each selected tile current first means RotateFlag starts from its stored 180 and turns it
// face down.
parent._currentflagindex = (int)(BA.ObjectToNumber(parent.mostCurrent._selectedtiles.Get(_i)));
// The sub resumes here with RotateFlag's result once that flip has finished.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _rotateflag());
this.state = 17;
return;
case 17:
//C
this.state = 4;
_completed = (Boolean) result[0];
 if (true) break;

case 4:
//if
this.state = 7;
// Entries 0 and 2 are the two names. The check runs once per tile, so a match plays the sound,
// adds one to matchedCount and hides each tile, two for every pair.
if (parent.mostCurrent._selectedtiles.Get(0).equals(parent.mostCurrent._selectedtiles.Get(2))) { 
this.state = 6;
}if (true) break;

case 6:
//C
this.state = 7;
parent.mostCurrent._swooshplayer.Play();
parent._matchedcount = parent._matchedcount+1;
parent.mostCurrent._tiles /*b4a.example.b4ximageview[]*/ [(int) (BA.ObjectToNumber(parent.mostCurrent._selectedtiles.Get(_i)))]._setvisible(anywheresoftware.b4a.keywords.Common.False);
 if (true) break;

case 7:
//C
this.state = 16;
 if (true) break;

case 8:
//C
this.state = 13;
// Untimed games are judged here: 24 hidden tiles means all pairs are found, and 36 attempts with
// fewer resets the counters and rebuilds a freshly shuffled board. Timed games are judged by
// Timer1_Tick.
if (parent._matchedcount==24 && parent.mostCurrent._timedcheckbox.getChecked()==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 10;
}else if(parent._matchedcount<24 && parent.mostCurrent._timedcheckbox.getChecked()==anywheresoftware.b4a.keywords.Common.False && parent._attempts==36) { 
this.state = 12;
}if (true) break;

case 10:
//C
this.state = 13;
_showhiscores();
 if (true) break;

case 12:
//C
this.state = 13;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Try again without timer"),BA.ObjectToCharSequence("No More Attempts"),processBA);
parent.mostCurrent._gamepanel.RemoveAllViews();
parent.mostCurrent._lblcountdown.setVisible(anywheresoftware.b4a.keywords.Common.False);
parent.mostCurrent._imagenames.Clear();
parent.mostCurrent._tileimages.Clear();
parent._tileindex = 0;
parent._matchedcount = 0;
parent._attempts = 0;
parent.mostCurrent._activity.setTitle(BA.ObjectToCharSequence("LEVEL 5"));
_setupboard();
 if (true) break;

case 13:
//C
this.state = -1;
// Resetting the index to -1 and clearing the selection lets the next click start a new pair,
// including on the tile flipped last.
parent._currentflagindex = -1;
parent.mostCurrent._selectedtiles.Clear();
if (true) break;

            }
        }
    }
}
/**
 * _complete and _msgbox_result are empty; their values reach the code through the WaitFor calls
 * that name these events.
 */
public static void  _complete(boolean _completed) throws Exception{
}
/**
 * Runs on every activity creation before activity_create. It replaces all view wrappers and
 * collections and resets the counters, so a new screen never inherits the previous game. The 24
 * tile wrappers are created here but set up only in setupBoard.
 */
public static String  _globals() throws Exception{
_currentimagename = "";
mostCurrent._flagangles = new anywheresoftware.b4a.objects.collections.Map();
mostCurrent._textbuilder = new anywheresoftware.b4a.objects.CSBuilder();
mostCurrent._swooshplayer = new anywheresoftware.b4a.objects.MediaPlayerWrapper();
mostCurrent._imagenames = new anywheresoftware.b4a.objects.collections.List();
mostCurrent._tileimages = new anywheresoftware.b4a.objects.collections.List();
mostCurrent._selectedtiles = new anywheresoftware.b4a.objects.collections.List();
_cellwidth = 0;
_tileindex = 0;
_attempts = 0;
// -1 marks that no tile is selected, so the first click is never taken for a repeat click.
_currentflagindex = -1;
_matchedcount = 0;
_rotationangle = 0;
_rotationstep = 10;
mostCurrent._xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
mostCurrent._gamepanel = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._heartbitmap = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper();
mostCurrent._flagbitmap = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper();
mostCurrent._tiles /*b4a.example.b4ximageview[]*/  = new b4a.example.b4ximageview[24];
{
int d0 = mostCurrent._tiles /*b4a.example.b4ximageview[]*/ .length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._tiles /*b4a.example.b4ximageview[]*/ [i0] = new b4a.example.b4ximageview();
}
}
;
mostCurrent._inputdialog = new anywheresoftware.b4a.agraham.dialogs.InputDialog();
_playerinitial = "";
_playername = "";
_score = 0;
mostCurrent._pnlhiscores = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._listscores = new anywheresoftware.b4a.objects.ListViewWrapper();
mostCurrent._btndelrecords = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnnext = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._lblevel = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblcountdown = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._timedcheckbox = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
_secondsleft = 0;
mostCurrent._banner = new anywheresoftware.b4a.admobwrapper.AdViewWrapper();
mostCurrent._iad = new anywheresoftware.b4a.admobwrapper.AdViewWrapper.InterstitialAdWrapper();
return "";
}
/**
 * The next interstitial is loaded as soon as the shown one closes.
 */
public static String  _iad_adclosed() throws Exception{
mostCurrent._iad.LoadAd();
return "";
}
public static void  _msgbox_result(int _result) throws Exception{
}
/**
 * The score is the attempt count, so lower is better, which matches the ascending order in
 * loadScores.
 */
public static String  _promptplayername() throws Exception{
_score = _attempts;
mostCurrent._inputdialog.setHint("WRITE YOUR NAME");
mostCurrent._inputdialog.setHintColor(anywheresoftware.b4a.keywords.Common.Colors.Gray);
mostCurrent._inputdialog.Show("","","SAVE","","",mostCurrent.activityBA,(Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
// With empty input _playerName keeps its previous value, which is empty on a fresh screen, and
// saveScore still inserts a row.
if (mostCurrent._inputdialog.getInput().length()>0) { 
// capitalize the first letter of the entered name
_playerinitial = BA.ObjectToString(mostCurrent._inputdialog.getInput().charAt(0));
_playerinitial = _playerinitial.toUpperCase();
_playername = _playerinitial+mostCurrent._inputdialog.getInput().substring(1);
 };
// The high-score layout is loaded before saveScore, which fills the list it shows.
mostCurrent._activity.LoadLayout("hiscores_Level5",mostCurrent.activityBA);
_savescore();
if (mostCurrent._inputdialog.getInput().length()==0) { 
 };
return "";
}
/**
 * Copies the database from the assets into the internal folder only when no file exists there, so
 * saved scores stay across launches.
 */
public static String  _copydatabaseifmissing() throws Exception{
if (anywheresoftware.b4a.keywords.Common.File.Exists(_databasedir,_databasename)==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_databasename,_databasedir,_databasename);
 };
return "";
}
/**
 * Lists the ten lowest scores, best first, as name and score rows. The cursor is closed in both
 * branches, and a query with no rows shows a toast instead.
 */
public static String  _loadscores() throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _resultset1 = null;
LabelWrapper _lblscore = null;
int _i = 0;
mostCurrent._listscores.Clear();
_resultset1 = anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), _database.ExecQuery("SELECT * FROM scores ORDER BY score ASC LIMIT 10"));
if (_resultset1.getRowCount()>0) { 
{
final int step10 = 1;
final int limit10 = _resultset1.getRowCount()-1;
// Walks rows 0 to count minus 1, moving the cursor with setPosition before each read.
for (_i = 0 ; (step10 > 0 && _i <= limit10) || (step10 < 0 && _i >= limit10); _i = ((int)(0 + _i + step10)) ) {
_resultset1.setPosition(_i);
mostCurrent._listscores.AddTwoLines(BA.ObjectToCharSequence(_resultset1.GetString("name")),BA.ObjectToCharSequence(_resultset1.GetString("score")));
_lblscore = mostCurrent._listscores.getTwoLinesLayout().SecondLabel;
_lblscore.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_lblscore.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
_lblscore.setTextSize(18f);
_lblscore.setColor(anywheresoftware.b4a.keywords.Common.Colors.LightGray);
mostCurrent._listscores.getTwoLinesLayout().Label.setWidth(mostCurrent._listscores.getWidth()-mostCurrent._listscores.getTwoLinesLayout().Label.getLeft());
mostCurrent._listscores.getTwoLinesLayout().Label.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
 }
};
_resultset1.Close();
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("You didn't record a new score. Try again!"),anywheresoftware.b4a.keywords.Common.False);
_resultset1.Close();
 };
return "";
}
/**
 * Sets the process-wide objects: the database lives in the internal folder, and the file name from
 * main.decodeString is used both as the asset name and as the target name in
 * copyDatabaseIfMissing.
 */
public static String  _process_globals() throws Exception{
_database = new anywheresoftware.b4a.sql.SQL();
_databasedir = anywheresoftware.b4a.keywords.Common.File.getDirInternal();
_databasename = main.decodeString(new byte[]{},(int) (66874));
_countdowntimer = new anywheresoftware.b4a.objects.Timer();
return "";
}
/**
 * Places the level label on the left half and the countdown on the right half of the top 8
 * percent; the countdown starts at 90 and stays hidden until a timed round begins.
 */
public static String  _createlevelviews() throws Exception{
TypefaceWrapper _font = null;
mostCurrent._lblevel.Initialize(mostCurrent.activityBA,"lbLevel");
mostCurrent._activity.AddView(mostCurrent._lblevel.getObject(),anywheresoftware.b4a.keywords.Common.DipToCurrent(0),anywheresoftware.b4a.keywords.Common.DipToCurrent(0),anywheresoftware.b4a.keywords.Common.PerXToCurrent(50f,mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent(8f,mostCurrent.activityBA));
mostCurrent._lblevel.setColor(anywheresoftware.b4a.keywords.Common.Colors.Blue);
mostCurrent._lblevel.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._lblevel.setTextSize(18f);
mostCurrent._lblevel.setText(BA.ObjectToCharSequence("LEVEL 5"));
mostCurrent._lblevel.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
mostCurrent._lblcountdown.Initialize(mostCurrent.activityBA,"lblCountdown");
mostCurrent._activity.AddView(mostCurrent._lblcountdown.getObject(),anywheresoftware.b4a.keywords.Common.PerXToCurrent(50f,mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent(0f,mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent(50f,mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent(8f,mostCurrent.activityBA));
mostCurrent._lblcountdown.setColor(anywheresoftware.b4a.keywords.Common.Colors.Red);
mostCurrent._lblcountdown.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._lblcountdown.setText(BA.ObjectToCharSequence(90));
mostCurrent._lblcountdown.setTextSize(26f);
mostCurrent._lblcountdown.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
mostCurrent._lblcountdown.setVisible(anywheresoftware.b4a.keywords.Common.False);
// hidden checkbox whose CheckedChange event starts the countdown
mostCurrent._timedcheckbox.Initialize(mostCurrent.activityBA,"cbTimed");
// The box is 1 percent of the screen in each direction, sits at the right edge of the panel, and
// starts unchecked, so only code can change it.
mostCurrent._gamepanel.AddView(mostCurrent._timedcheckbox.getObject(),anywheresoftware.b4a.keywords.Common.PerXToCurrent(99f,mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent(1f,mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent(1f,mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent(1f,mostCurrent.activityBA));
mostCurrent._timedcheckbox.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._timedcheckbox.setChecked(anywheresoftware.b4a.keywords.Common.False);
_font = AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), TypefaceWrapper.LoadFromAssets("alarm clock.ttf"));
mostCurrent._lblcountdown.setTypeface(_font.getObject());
return "";
}
/**
 * Builds a board from the asset images. _tileIndex must be 0 on entry, because each call fills the
 * slots from _tileIndex to _tileIndex plus 23 of a 24-slot array.
 */
public static String  _setupboard() throws Exception{
String _filename = "";
int _left = 0;
int _top = 0;
int _i = 0;
int _j = 0;
{
final anywheresoftware.b4a.BA.IterableList group2 = anywheresoftware.b4a.keywords.Common.File.ListFiles(anywheresoftware.b4a.keywords.Common.File.getDirAssets());
final int groupLen2 = group2.getSize()
;int index2 = 0;
;
for (; index2 < groupLen2;index2++){
_filename = BA.ObjectToString(group2.Get(index2));
// Only .png assets become tiles, minus the named interface images, and at least 12 must remain for
// the pairing loop.
if (_filename.endsWith(".png") && anywheresoftware.b4a.keywords.Common.Not(_filename.startsWith("title.")) && anywheresoftware.b4a.keywords.Common.Not(_filename.startsWith("background1.")) && anywheresoftware.b4a.keywords.Common.Not(_filename.startsWith("big button4.")) && anywheresoftware.b4a.keywords.Common.Not(_filename.startsWith("button green1.")) && anywheresoftware.b4a.keywords.Common.Not(_filename.startsWith("button red.")) && anywheresoftware.b4a.keywords.Common.Not(_filename.startsWith("match all."))) { 
mostCurrent._imagenames.Add(_filename);
 };
 }
};
mostCurrent._imagenames = _shufflelist(mostCurrent._imagenames);
// take the first 12 images twice, giving 24 tiles in pairs
{
final int step7 = 1;
final int limit7 = 11;
for (_i = 0 ; (step7 > 0 && _i <= limit7) || (step7 < 0 && _i >= limit7); _i = ((int)(0 + _i + step7)) ) {
mostCurrent._tileimages.Add(mostCurrent._imagenames.Get(_i));
if (mostCurrent._tileimages.getSize()==12) { 
// Setting _i to -1 at 12 entries restarts the loop at 0 and adds the same 12 again; on the second
// pass the size is 24 at _i = 11, so the loop ends.
_i = -1;};
 }
};
// Shuffling again scatters the two members of each pair across the board.
mostCurrent._tileimages = _shufflelist(mostCurrent._tileimages);
if (anywheresoftware.b4a.keywords.Common.GetDeviceLayoutValues(mostCurrent.activityBA).getApproximateScreenSize()<6) { 
// Four columns per row: on a 1080 px panel at density 3, a small screen gives 1080 / 4 - 15 = 255
// px cells.
_cellwidth = (int) ((mostCurrent._gamepanel.getWidth()/(double)4)-anywheresoftware.b4a.keywords.Common.DipToCurrent(5));
 }else {
_cellwidth = (int) ((mostCurrent._gamepanel.getWidth()/(double)4)-anywheresoftware.b4a.keywords.Common.DipToCurrent(24));
 };
// _left centres four cells and three 2 dip gaps, so (1080 - 1020 - 18) / 2 = 21 in the example;
// _top takes the panel height minus six cells plus five times 9 dip, halved.
_left = (int) ((mostCurrent._gamepanel.getWidth()-(4*_cellwidth)-(anywheresoftware.b4a.keywords.Common.DipToCurrent(2)*3))/(double)2);
_top = (int) ((mostCurrent._gamepanel.getHeight()-(6*_cellwidth)+(anywheresoftware.b4a.keywords.Common.DipToCurrent(9)*5))/(double)2);
mostCurrent._heartbitmap = mostCurrent._xui.LoadBitmapResize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"heart.gif",_cellwidth,_cellwidth,anywheresoftware.b4a.keywords.Common.True);
{
final int step22 = 1;
final int limit22 = 3;
// The outer loop picks the column from 0 to 3 and the inner loop the row from 0 to 5, so column 2,
// row 3 becomes tile 15.
for (_i = 0 ; (step22 > 0 && _i <= limit22) || (step22 < 0 && _i >= limit22); _i = ((int)(0 + _i + step22)) ) {
{
final int step23 = 1;
final int limit23 = 5;
for (_j = 0 ; (step23 > 0 && _j <= limit23) || (step23 < 0 && _j >= limit23); _j = ((int)(0 + _j + step23)) ) {
// Each tile raises its B4XImgViewFlag events to this module and starts face down with the heart
// bitmap.
mostCurrent._tiles /*b4a.example.b4ximageview[]*/ [_tileindex]._initialize(mostCurrent.activityBA,getObject(),"B4XImgViewFlag");
mostCurrent._tiles /*b4a.example.b4ximageview[]*/ [_tileindex]._addtoparent(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), mostCurrent._gamepanel.getObject()),_left+(_cellwidth+anywheresoftware.b4a.keywords.Common.DipToCurrent(2))*_i,_top+(_cellwidth+anywheresoftware.b4a.keywords.Common.DipToCurrent(2))*_j,_cellwidth,_cellwidth);
mostCurrent._tiles /*b4a.example.b4ximageview[]*/ [_tileindex]._setbitmap(mostCurrent._heartbitmap);
// The click handler splits this tag at ~ to get the file and the tile index, for example
// "a.png~15".
mostCurrent._tiles /*b4a.example.b4ximageview[]*/ [_tileindex]._settag(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",mostCurrent._tileimages.Get(_tileindex))+"~"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_tileindex));
mostCurrent._flagangles.Put(_tileindex,0);
_tileindex = _tileindex+1;
 }
};
 }
};
// The level views are created after the tiles, so the hidden checkbox is added to the panel last.
_createlevelviews();
return "";
}
/**
 * Single quotes in the name are doubled, so Jo's is stored from the literal 'Jo''s'; the score is
 * a number and goes in unquoted. The list is reloaded right after the insert.
 */
public static String  _savescore() throws Exception{
_database.ExecNonQuery("INSERT INTO scores (name,score) VALUES ('"+_playername.replace("'","''")+"',"+BA.NumberToString(_score)+")");
_loadscores();
return "";
}
/**
 * The name prompt runs first, then the high-score panel is shown on top.
 */
public static String  _showhiscores() throws Exception{
_promptplayername();
mostCurrent._pnlhiscores.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._pnlhiscores.BringToFront();
return "";
}
/**
 * Shuffles in place by swapping each position i with a random j from i to size minus 1, and
 * returns the same list. Items are written back as strings, and an empty list skips the loop.
 */
public static anywheresoftware.b4a.objects.collections.List  _shufflelist(anywheresoftware.b4a.objects.collections.List _list) throws Exception{
String _temp = "";
int _i = 0;
int _j = 0;
{
final int step2 = 1;
final int limit2 = _list.getSize()-1;
for (_i = 0 ; (step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2); _i = ((int)(0 + _i + step2)) ) {
// Rnd excludes its upper bound, so j never reaches the list size.
_j = anywheresoftware.b4a.keywords.Common.Rnd(_i,_list.getSize());
_temp = BA.ObjectToString(_list.Get(_i));
_list.Set(_i,_list.Get(_j));
_list.Set(_j,_temp);
 }
};
return _list;
}
/**
 * Fires each second while the countdown timer is enabled.
 */
public static void  _timer1_tick() throws Exception{
ResumableSub_Timer1_Tick rsub = new ResumableSub_Timer1_Tick(null);
rsub.resume(processBA, null);
}
/**
 * Updates the countdown and checks for a timed win or timeout. The Sleep after a timeout is why
 * this runs as a resumable sub.
 */
public static class ResumableSub_Timer1_Tick extends BA.ResumableSub {
public ResumableSub_Timer1_Tick(match_all.free.level5 parent) {
this.parent = parent;
}
match_all.free.level5 parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
// The label shows the value before it is lowered, so the first tick shows 90, and the 90th tick
// shows 1 and leaves 0.
parent.mostCurrent._lblcountdown.setText(BA.ObjectToCharSequence(parent._secondsleft));
parent._secondsleft = parent._secondsleft-1;
 if (true) break;

case 1:
//if
this.state = 4;
// A timed game with time left and all 24 tiles hidden stops the timer and records the score.
if (parent._secondsleft>0 && parent.mostCurrent._timedcheckbox.getChecked() && parent._matchedcount==24) { 
this.state = 3;
}if (true) break;

case 3:
//C
this.state = 4;
_countdowntimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_showhiscores();
 if (true) break;

case 4:
//if
this.state = 7;
// At zero the timed round is lost: counters and selection are reset, the timer stops, and a new
// board is built before a 3 second pause.
if (parent._secondsleft==0 && parent.mostCurrent._timedcheckbox.getChecked()) { 
this.state = 6;
}if (true) break;

case 6:
//C
this.state = 7;
parent.mostCurrent._gamepanel.RemoveAllViews();
parent.mostCurrent._imagenames.Clear();
parent.mostCurrent._tileimages.Clear();
parent._currentflagindex = -1;
parent.mostCurrent._selectedtiles.Clear();
parent._tileindex = 0;
parent._matchedcount = 0;
parent._attempts = 0;
parent.mostCurrent._activity.setTitle(BA.ObjectToCharSequence("LEVEL 5"));
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Try this level without timer"),BA.ObjectToCharSequence("TIME IS OVER!"),processBA);
_countdowntimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
parent.mostCurrent._lblevel.setVisible(anywheresoftware.b4a.keywords.Common.True);
parent.mostCurrent._lblcountdown.setVisible(anywheresoftware.b4a.keywords.Common.False);
_setupboard();
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,3000);
this.state = 8;
return;
case 8:
//C
this.state = 7;
 if (true) break;

case 7:
//C
this.state = -1;
if (true) break;

            }
        }
    }
}
/**
 * Starts the flip and returns a wrapper, so callers can WaitFor its completion.
 */
public static anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _rotateflag() throws Exception{
ResumableSub_RotateFlag rsub = new ResumableSub_RotateFlag(null);
rsub.resume(processBA, null);
return AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * Flips the current tile in 10 degree frames, yielding after each one, swaps the bitmap at the
 * halfway angle, and stores the new face state. Reaching face up also records the tile in
 * selectedTiles and may start the comparison.
 */
public static class ResumableSub_RotateFlag extends BA.ResumableSub {
public ResumableSub_RotateFlag(match_all.free.level5 parent) {
this.parent = parent;
}
match_all.free.level5 parent;
int step16;
int limit16;
int _i = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
//C
this.state = 1;
// block clicks on all tiles while rotating
_disableflags(anywheresoftware.b4a.keywords.Common.True);
if (true) break;

case 1:
//if
this.state = 4;
// A face-up tile starts from 180, so its frames run from 190 to 360; a face-down tile starts from
// 0 and runs from 10 to 180.
if (180.0 == BA.ObjectToNumber(parent.mostCurrent._flagangles.Get(parent._currentflagindex))) { 
this.state = 3;
}if (true) break;

case 3:
//C
this.state = 4;
parent._rotationangle = 180;
 if (true) break;

case 4:
//for
this.state = 23;
step16 = 1;
// The 0 to 180 loop is only an upper bound; with a step of 10 each flip returns at 180 or 360
// after 18 frames.
limit16 = 180;
_i = 0 ;
this.state = 27;
if (true) break;

case 27:
//C
this.state = 23;
if ((step16 > 0 && _i <= limit16) || (step16 < 0 && _i >= limit16)) this.state = 6;
if (true) break;

case 28:
//C
this.state = 27;
_i = ((int)(0 + _i + step16)) ;
if (true) break;

case 6:
//C
this.state = 7;
parent._rotationangle = parent._rotationangle+parent._rotationstep;
// The view receives the angle plus 180, so an angle of 100 is drawn as 280.
parent.mostCurrent._tiles /*b4a.example.b4ximageview[]*/ [parent._currentflagindex]._applyrotation(0.0F,parent._rotationangle+180,0.0F);
// Sleep(0) yields to the message loop so each frame is drawn before the next one.
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,0);
this.state = 29;
return;
case 29:
//C
this.state = 7;
 if (true) break;

case 7:
//select
// 90: show the image side, 180: face up, 270: show the back, 360: face down
this.state = 22;
switch (parent._rotationangle) {
case 90: {
this.state = 9;
if (true) break;
}
case 180: {
this.state = 11;
if (true) break;
}
case 270: {
this.state = 19;
if (true) break;
}
case 360: {
this.state = 21;
if (true) break;
}
}
if (true) break;

case 9:
//C
this.state = 22;
parent.mostCurrent._tiles /*b4a.example.b4ximageview[]*/ [parent._currentflagindex]._setbitmap(parent.mostCurrent._flagbitmap);
 if (true) break;

case 11:
//C
this.state = 12;
// Face up: the angle goes back to idle, the stored angle becomes 180, and the name and index join
// the selection.
parent._rotationangle = 0;
parent.mostCurrent._flagangles.Put(parent._currentflagindex,180);
parent.mostCurrent._selectedtiles.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{parent._currentimagename,BA.NumberToString(parent._currentflagindex)}));
if (true) break;

case 12:
//if
this.state = 17;
// Four entries mean two tiles are face up, so the comparison starts.
if (parent.mostCurrent._selectedtiles.getSize()==4) { 
this.state = 14;
}if (true) break;

case 14:
//C
this.state = 17;
_compare2flags();
 if (true) break;

case 17:
//C
this.state = 22;
// Tiles are enabled again and True goes to any WaitFor caller.
_disableflags(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.True);
return;

case 19:
//C
this.state = 22;
parent.mostCurrent._tiles /*b4a.example.b4ximageview[]*/ [parent._currentflagindex]._setbitmap(parent.mostCurrent._heartbitmap);
 if (true) break;

case 21:
//C
this.state = 22;
// Face down: the angle goes back to idle and the stored angle becomes 0.
parent._rotationangle = 0;
parent.mostCurrent._flagangles.Put(parent._currentflagindex,0);
_disableflags(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.True);
return;

case 22:
//C
this.state = 28;
 if (true) break;

case 23:
//C
this.state = -1;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.True);
return;

            }
        }
    }
}
/**
 * Enables or disables the inner image view of tiles 0 to _tileIndex minus 1, which is all 24 after
 * setup; hidden tiles are changed as well.
 */
public static String  _disableflags(boolean _disable) throws Exception{
int _i = 0;
{
final int step2 = 1;
final int limit2 = _tileindex-1;
for (_i = 0 ; (step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2); _i = ((int)(0 + _i + step2)) ) {
if (anywheresoftware.b4a.keywords.Common.Not(_disable)) { 
mostCurrent._tiles /*b4a.example.b4ximageview[]*/ [_i]._getimageview().setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else {
mostCurrent._tiles /*b4a.example.b4ximageview[]*/ [_i]._getimageview().setEnabled(anywheresoftware.b4a.keywords.Common.False);
 };
 }
};
return "";
}
}
