/*
 * Runs one level of a flag memory game: a 5 by 6 grid of face-down cards, each showing a heart,
 * hides 15 flag images placed twice each, and the player turns two cards at a time looking for
 * matching pairs. The Android lifecycle callbacks forward into a BA event runtime, which calls the
 * underscore-prefixed subs such as _activity_create, _timer1_tick and the click handlers by event
 * name. Game state lives in static fields and in fields of mostCurrent, so the subs reach views
 * and lists through the instance that is currently in front. A click starts
 * ResumableSub_RotateFlag, which animates the card and records it in _selectedflags; once two
 * cards are recorded, ResumableSub_Compare2Flags turns both back, hides matches and decides
 * whether the round is won, lost or restarted. A finished round asks for a name, stores the
 * attempt count in a SQLite scores table and lists the ten lowest counts.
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
 * Activity hosting the level; the B4AActivity interface lets the BA runtime add menu items to it.
 */
public class level8 extends Activity implements B4AActivity{
	/**
	 * Instance currently in front: set in onCreate and onResume, cleared in onPause unless
	 * dontPause is set, and read by the static subs to reach views and lists.
	 */
	public static level8 mostCurrent;
	/**
	 * Set by WaitForLayout once the layout has a nonzero width; onCreate resets it so each new
	 * instance waits for its own measured layout.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of the process has been raised; passed on as FirstTime,
	 * which gates copying and opening the database.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that paused without finishing; a later onCreate finishes it so
     * only one instance of this activity stays alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When set, onPause still raises activity_pause but leaves the runtime marked as running and
     * keeps mostCurrent.
     */
    public static boolean dontPause;
    /**
     * Shared by all instances; opened only when activity_create runs with FirstTime true.
     */
    public static SQL _database = null;
    public static String _databasedir = "";
    public static String _databasefilename = "";
    /**
     * Raises Timer1 events every 1000 ms once _cbtimed_checkedchange enables it.
     */
    public static Timer _countdowntimer = null;
    /**
     * Display name of the last clicked flag, taken from the file part of its tag with underscores
     * turned into spaces and the .bmp suffix removed.
     */
    public static String _currentimagename = "";
    /**
     * Side of one square cell in pixels; also the size at which the heart and flag bitmaps are
     * loaded.
     */
    public static int _cellwidth = 0;
    /**
     * Number of flag views created by _buildflaggrid; it is the next free slot while building and
     * the loop bound in _disableflags, so it must be 0 before a rebuild.
     */
    public static int _buttonindex = 0;
    /**
     * Comparisons made in the current round; 45 ends an untimed round, and the value becomes the
     * stored score.
     */
    public static int _attemptcount = 0;
    /**
     * Index of the card being turned; -1 means none, which lets any card be clicked next.
     */
    public static int _currentflagindex = 0;
    /**
     * Raised once per hidden card, not per pair, so 30 means all 30 cells are cleared.
     */
    public static int _pairsfound = 0;
    /**
     * Zero while idle and nonzero during an animation; the click handler ignores clicks until it
     * is back to 0.
     */
    public static int _rotationangle = 0;
    /**
     * Degrees added per animation frame; the switch in RotateFlag reacts only to exact values 90,
     * 180, 270 and 360, so the step has to land on them, which 10 does.
     */
    public static int _rotationstep = 0;
    public static String _playerinitial = "";
    public static String _playername = "";
    /**
     * Copied from _attemptcount when the name is asked; lower is better, since scores are listed
     * in ascending order.
     */
    public static int _score = 0;
    /**
     * Seconds left in a timed round; starts at 120 and is lowered by each tick.
     */
    public static int _secondsleft = 0;
    public Common __c = null;
    /**
     * Maps a card index to 0 when the heart side is up and 180 when the flag side is up.
     */
    public Map _flagangles = null;
    public CSBuilder _csbuilder = null;
    public MediaPlayerWrapper _swooshplayer = null;
    /**
     * Every .bmp asset name except those starting with "back.", shuffled.
     */
    public List _imagenames = null;
    /**
     * Thirty entries, the first 15 shuffled names each twice, shuffled again; entry k becomes the
     * image of card k.
     */
    public List _selectedimages = null;
    /**
     * Flat list holding name, index, name, index for up to two turned cards; cleared after each
     * comparison.
     */
    public List _selectedflags = null;
    public B4XViewWrapper.XUI _xui = null;
    public PanelWrapper _flagpanel = null;
    public B4XViewWrapper.B4XBitmapWrapper _heartbitmap = null;
    public B4XViewWrapper.B4XBitmapWrapper _currentbitmap = null;
    /**
     * Thirty slots, one per grid cell, addressed by the number stored in each card's tag.
     */
    public b4a.example.b4ximageview[] _flagviews = null;
    public InputDialog _namedialog = null;
    public PanelWrapper _pnlhiscores = null;
    public ListViewWrapper _listscores = null;
    public ButtonWrapper _btndelrecords = null;
    public ButtonWrapper _btnnext = null;
    public LabelWrapper _lblevel = null;
    public LabelWrapper _lblcountdown = null;
    /**
     * Hidden checkbox whose checked state marks a round as timed.
     */
    public CompoundButtonWrapper.CheckBoxWrapper _cbtimed = null;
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
    public level9 _level9 = null;
    public dbutils _dbutils = null;
    public xuiviewsutils _xuiviewsutils = null;

/**
 * Runs the process globals by calling main.initializeProcessGlobals through reflection; any
 * failure is rethrown unchecked.
 */
public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    }
    public static Class<?> getObject() {
		return level8.class;
	}
	/**
	 * Null until the first key event, then caches whether an activity_keypress sub exists so the
	 * lookup happens once.
	 */
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Hooks get the key first; a hook returning true consumes it.
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
			return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// From API 18 on, the back key's event is posted to the handler and run after the
			// current dispatch, and the key is always reported as handled.
			if (keyCode == KeyEvent.KEYCODE_BACK &&
					Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				// Other keys, and back on older systems, raise the event at once and fall through
				// to the default handling when it is not consumed.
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
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A null result or true consumes the key; false on the back key finishes the activity
			// instead.
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
			return false;
		}
		
	}
    @Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
			return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			// Same rule as key down: null or true consumes the key-up.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls return it rather than the launch intent.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Does nothing before afterFirstLayout has created _activity, or for an instance that is
        // no longer the current one.
        if (_activity == null)
            return;
        if (this != mostCurrent)
            return;
        // Closes any open message box before the pause event is raised.
        Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (level8) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (level8) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        // Marks the runtime as paused and drops mostCurrent, so posted ResumeMessage and
        // WaitForLayout runs stop early.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }
		// A paused but unfinished instance is remembered so that the next onCreate can finish it.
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
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// Raises activity_resume later on the handler, after onResume has returned.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
      @Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
          processBA.onActivityResult(requestCode, resultCode, data);
          processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
      }
    /**
     * Holds the activity weakly so a pending message does not keep a finished activity alive.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
		    level8 mc = mostCurrent;
            
			// Skips the event when another instance has become current or the activity paused
			// before the message ran.
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (level8) Resume **");
            // Checks again after the log call so the event only reaches an instance that is still
            // in front.
            if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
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
	 @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this; 
        // The process-wide BA is created once, on the first creation in the process, and the
        // display density is recorded for layout scaling.
        if (processBA == null) {
		    processBA = new BA(this.getApplicationContext(), null, null, "match_all.free", "match_all.free.level8");
			processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
            
		}
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (level8).");
				p.finish();
			}
		}
        // Stays paused until afterFirstLayout has raised create and resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // no title bar, full screen
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Clears the shared activity BA until afterFirstLayout installs the new one.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false; //ensure that the first layout is a stable one. 
        WaitForLayout wl = new WaitForLayout();
        // wl is handed to the starter helper, and it is posted here 5 ms later only when
        // startFromActivity returns true.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the layout has a width, pins the layout params to the measured size,
	 * then runs afterFirstLayout once.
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
	 * Builds the activity BA and wrapper, runs the globals, then raises activity_create and
	 * activity_resume in that order.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "match_all.free", "match_all.free.level8");
		
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // Restarts view id numbering for the views this instance creates.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // In shell mode the runtime receives the new BA and activity objects before any event is
        // raised.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "match_all.free.level8", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals and then the activity globals (which run _globals and create every
        // wrapper) must come before activity_create, which uses those wrappers.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (level8) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// Returns without resuming if another instance became current while activity_create ran.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (level8) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Asks for the options menu to be rebuilt so items added during activity_create appear;
        // reflection is used to reach the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    
	}
		/**
		 * Collects items added by the runtime; onCreateOptionsMenu turns them into real menu
		 * entries.
		 */
		public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // Enables the action bar home button only when an activity_actionbarhomeclick sub
            // exists; reflection failures are only logged.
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
		// Each collected item becomes a menu entry with its icon, shown in the action bar when
		// addToBar is set and room allows.
		for (B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				try {
                    if (bmi.addToBar) {
				        java.lang.reflect.Method m = MenuItem.class.getMethod("setShowAsAction", int.class);
				        m.invoke(mi, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
            // Event names are lowercased, so a click raises "<name>_click" in lowercase.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
    // The home button raises activity_actionbarhomeclick; other items go to the default handling.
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

@Override
public void onRequestPermissionsResult(int requestCode,
	String[] permissions, int[] grantResults) {
	// Raises one activity_permissionresult event per permission, paired with whether it was
	// granted.
	for (int i = 0;i < permissions.length;i++) {
		Object[] o = new Object[] {permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED};
		processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
	}
		
}

/**
 * Raises the "globals" event, which runs _globals and recreates this instance's wrappers.
 */
private static void initializeGlobals() {
    processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
}
    
      
	/**
	 * Starts the resumable create; it runs until its first wait and later resumes from the message
	 * box result.
	 */
	public static void _activity_create(boolean _firsttime) throws Exception{
ResumableSub_Activity_Create rsub = new ResumableSub_Activity_Create(null,_firsttime);
rsub.resume(processBA, null);
}
/**
 * State machine: each case sets the next state, and a return inside a case suspends it until
 * WaitFor or Sleep resumes it at the stored state.
 */
public static class ResumableSub_Activity_Create extends BA.ResumableSub {
public ResumableSub_Activity_Create(level8 parent,boolean _firsttime) {
this.parent = parent;
this._firsttime = _firsttime;
}
level8 parent;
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
this.state = 1;
// _buildflaggrid reads the panel size, so the panel is added at full width and 90% of the height
// before the grid is built.
mostCurrent._activity.SetBackgroundImageNew(B4XViewWrapper.XUI.LoadBitmapResize(File.getDirAssets(),"background3.jpg",Common.PerXToCurrent(100.0F,mostCurrent.activityBA),Common.PerYToCurrent(100.0F,mostCurrent.activityBA),true).getObject());
mostCurrent._flagpanel.Initialize(mostCurrent.activityBA,BA.ObjectToString(Common.Null));
mostCurrent._activity.AddView(mostCurrent._flagpanel.getObject(),Common.DipToCurrent(0),Common.DipToCurrent(0),Common.PerXToCurrent(100.0F,mostCurrent.activityBA),Common.PerYToCurrent(90.0F,mostCurrent.activityBA));
mostCurrent._swooshplayer.Initialize2(processBA,BA.ObjectToString(Common.Null));
mostCurrent._swooshplayer.Load(File.getDirAssets(),"swoosh1.mp3");
// Left volume 0 and right 0.75, so the swoosh plays on the right channel only.
mostCurrent._swooshplayer.SetVolume(0.0F,0.75F);
mostCurrent._flagangles.Initialize();
mostCurrent._selectedflags.Initialize();
mostCurrent._imagenames.Initialize();
mostCurrent._selectedimages.Initialize();
_buildflaggrid();
break;

case 1:
this.state = 4;
if (_firsttime) {
this.state = 3;
}
break;

case 3:
this.state = 4;
// Copies the asset database first, then opens it; the true argument creates the file if it is
// still missing.
_copydatabase();
_database.Initialize(_databasedir,_databasefilename,true);
break;

case 4:
this.state = 5;
// Only initialized here; _cbtimed_checkedchange enables it.
_countdowntimer.Initialize(processBA,"Timer1",1000L);
break;

case 5:
this.state = 14;
// _addlevelviews has just set the checkbox unchecked, so the timed question is asked on every
// create.
if (!mostCurrent._cbtimed.getChecked()) { 
this.state = 7;
}
break;

case 7:
this.state = 8;
// The dialog is not cancelable; WaitFor resumes the sub at state 33 with the chosen button.
Common.Msgbox2Async(BA.ObjectToCharSequence("Do you want to play a timed round?"),BA.ObjectToCharSequence("Attention!"),"Yes","","No",AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), Common.Null),processBA,false);
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 33;
return;
case 33:
this.state = 8;
_result = (Integer) result[0];
break;

case 8:
this.state = 13;
// Yes checks the box, which raises its CheckedChange and starts the 120-second countdown; No
// disables the box and the round stays untimed.
if (_result==DialogResponse.POSITIVE) { 
this.state = 10;
}else if(_result==DialogResponse.NEGATIVE) { 
this.state = 12;
}
break;

case 10:
this.state = 13;
mostCurrent._cbtimed.setChecked(true);
break;

case 12:
this.state = 13;
mostCurrent._cbtimed.setEnabled(false);
break;

case 13:
this.state = 14;
break;

case 14:
this.state = 15;
mostCurrent._bannerad.Initialize2(mostCurrent.activityBA,"BannerAd","",AdViewWrapper.SIZE_SMART_BANNER);
_height = 0;
break;

case 15:
this.state = 28;
// Screens under 6 inches get a 32 dip banner in landscape and 50 dip in portrait; larger screens
// get 90 dip.
if (Common.GetDeviceLayoutValues(mostCurrent.activityBA).getApproximateScreenSize()<6.0) { 
this.state = 17;
}else {
this.state = 27;
}
break;

case 17:
this.state = 18;
break;

case 18:
this.state = 25;
// Landscape is detected as the full width being greater than the full height.
if (Common.PerXToCurrent(100.0F,mostCurrent.activityBA)>Common.PerYToCurrent(100.0F,mostCurrent.activityBA)) { 
this.state = 20;
}else {
this.state = 22;
}
break;

case 20:
this.state = 25;
_height = Common.DipToCurrent(32);
break;

case 22:
this.state = 25;
_height = Common.DipToCurrent(50);
break;

case 25:
this.state = 28;
break;

case 27:
this.state = 28;
_height = Common.DipToCurrent(90);
break;

case 28:
this.state = 29;
// banner at the bottom of the screen
mostCurrent._activity.AddView(mostCurrent._bannerad.getObject(),Common.DipToCurrent(0),Common.PerYToCurrent(100.0F,mostCurrent.activityBA)-_height,Common.PerXToCurrent(100.0F,mostCurrent.activityBA),_height);
mostCurrent._bannerad.LoadAd();
mostCurrent._interstitialad.Initialize(mostCurrent.activityBA,"","");
mostCurrent._interstitialad.LoadAd();
break;

case 29:
this.state = 32;
// Shown only if the ad already reports ready at this moment; otherwise it stays loaded for later.
if (mostCurrent._interstitialad.getReady()) { 
this.state = 31;
}
break;

case 31:
this.state = 32;
mostCurrent._interstitialad.Show();
break;

case 32:
this.state = -1;
break;
            }
        }
    }
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * The back key stops the countdown so no more ticks run for the closed level, then finishes and
 * consumes the key.
 */
public static boolean _activity_keypress(int _keycode) throws Exception{
if (_keycode==KeyCodes.KEYCODE_BACK) { 
_countdowntimer.setEnabled(false);
mostCurrent._activity.Finish();
return true;
}
return false;
}
/**
 * Handles a card click: picks up the card's image and index from its tag and starts turning it.
 */
public static String  _b4ximgviewflag_oneclick() throws Exception{
b4a.example.b4ximageview _flagview = null;
// clicks are ignored while a flag is turning
if (Common.Not(_rotationangle==0)) { 
return "";
}
_flagview = (b4a.example.b4ximageview) Common.Sender(mostCurrent.activityBA);
// the tag holds "<image file>~<index>"
if (_currentflagindex!=Double.parseDouble(Regex.Split("~",BA.ObjectToString(_flagview._gettag()))[1])) { 
// For a tag such as "x_y.bmp~7" the display name becomes "x y" and the index 7, and "x_y.bmp" is
// loaded at cell size.
_currentimagename = Regex.Split("~",BA.ObjectToString(_flagview._gettag()))[0].replace("_"," ").replace(".bmp","");
_currentflagindex = (int)(Double.parseDouble(Regex.Split("~",BA.ObjectToString(_flagview._gettag()))[1]));
mostCurrent._currentbitmap = B4XViewWrapper.XUI.LoadBitmapResize(File.getDirAssets(),Regex.Split("~",BA.ObjectToString(_flagview._gettag()))[0],_cellwidth,_cellwidth,true);
// Not awaited; the click handler returns while the animation runs.
_rotateflag();
}
return "";
}
/**
 * Starts the resumable tick; it suspends only when the time runs out.
 */
public static void  _timer1_tick() throws Exception{
ResumableSub_Timer1_Tick rsub = new ResumableSub_Timer1_Tick(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_Timer1_Tick extends BA.ResumableSub {
public ResumableSub_Timer1_Tick(level8 parent) {
this.parent = parent;
}
level8 parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// Shows the value before lowering it, so the first tick shows 120 and the 120th shows 1 and leaves
// 0.
mostCurrent._lblcountdown.setText(BA.ObjectToCharSequence(_secondsleft));
_secondsleft = _secondsleft-1;
break;

case 1:
this.state = 4;
// Timed win: all 30 cards hidden with time left stops the countdown and asks for the name.
if (_secondsleft>0 && mostCurrent._cbtimed.getChecked() && _pairsfound==30) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
_countdowntimer.setEnabled(false);
_showhiscores();
break;

case 4:
this.state = 7;
// Timeout in a timed round resets the board and rebuilds it, with the level label shown and the
// countdown hidden.
if (_secondsleft==0 && mostCurrent._cbtimed.getChecked()) { 
this.state = 6;
}
break;

case 6:
this.state = 7;
// Counters and lists go back to their start values so _buildflaggrid can fill the 30 slots again.
mostCurrent._flagpanel.RemoveAllViews();
mostCurrent._imagenames.Clear();
mostCurrent._selectedimages.Clear();
_currentflagindex = -1;
mostCurrent._selectedflags.Clear();
_buttonindex = 0;
_pairsfound = 0;
_attemptcount = 0;
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("LEVEL 8"));
Common.MsgboxAsync(BA.ObjectToCharSequence("Try this level without timer"),BA.ObjectToCharSequence("TIME IS OVER!"),processBA);
_countdowntimer.setEnabled(false);
mostCurrent._lblevel.setVisible(true);
mostCurrent._lblcountdown.setVisible(false);
_buildflaggrid();
// Pauses this sub for three seconds before it ends.
Common.Sleep(mostCurrent.activityBA,this,3000);
this.state = 8;
return;
case 8:
this.state = 7;
break;

case 7:
this.state = -1;
break;
            }
        }
    }
}
/**
 * Runs on any change of the box, whatever _checked is: starts the countdown at 120 seconds and
 * hides the box.
 */
public static String  _cbtimed_checkedchange(boolean _checked) throws Exception{
_countdowntimer.setEnabled(true);
mostCurrent._lblcountdown.setVisible(true);
_secondsleft = 120;
mostCurrent._cbtimed.setVisible(false);
return "";
}
public static void  _btndelrecords_click() throws Exception{
ResumableSub_btnDelRecords_Click rsub = new ResumableSub_btnDelRecords_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_btnDelRecords_Click extends BA.ResumableSub {
public ResumableSub_btnDelRecords_Click(level8 parent) {
this.parent = parent;
}
level8 parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// Waits for the answer, resuming at state 7.
Common.Msgbox2Async(BA.ObjectToCharSequence("DO YOU WANT TO DELETE ALL THE SCORES?"),BA.ObjectToCharSequence("ATTENTION !"),"YES","","NO",AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), Common.Null),processBA,false);
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 7;
return;
case 7:
this.state = 1;
_result = (Integer) result[0];
break;

case 1:
this.state = 6;
// Only No keeps the scores; any other result clears the list and deletes every row. Both paths
// close the level.
if (_result==DialogResponse.NEGATIVE) { 
this.state = 3;
}else {
this.state = 5;
}
break;

case 3:
this.state = 6;
mostCurrent._activity.Finish();
break;

case 5:
this.state = 6;
mostCurrent._listscores.Clear();
_database.ExecNonQuery("DELETE FROM Scores");
mostCurrent._activity.Finish();
break;

case 6:
this.state = -1;
break;
            }
        }
    }
}
/**
 * Closes this level and opens level9.
 */
public static String  _btnnext_click() throws Exception{
mostCurrent._activity.Finish();
Common.StartActivity(processBA,level9.getObject());
return "";
}
/**
 * Starts the comparison of the two recorded cards; it suspends while each card turns back.
 */
public static void  _compare2flags() throws Exception{
ResumableSub_Compare2Flags rsub = new ResumableSub_Compare2Flags(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_Compare2Flags extends BA.ResumableSub {
public ResumableSub_Compare2Flags(level8 parent) {
this.parent = parent;
}
level8 parent;
boolean _completed = false;
int limit3;
int step3;
int _i = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// Each comparison counts as an attempt; the label shows "LEVEL 8" and "n from 45 attempts" in
// bold, centered, size 28 text.
_attemptcount = _attemptcount+1;
CSBuilder builder = mostCurrent._csbuilder.Initialize().Color(-7434610).Bold().Alignment(BA.getEnumFromString(Layout.Alignment.class,"ALIGN_CENTER")).Size(28);
mostCurrent._lblevel.setText(BA.ObjectToCharSequence(" LEVEL 8 \n\t"+Common.SmartStringFormatter("",builder.Append(BA.ObjectToCharSequence(Common.SmartStringFormatter("",_attemptcount)+" from 45 attempts")).PopAll().getObject())+" "));
break;

case 1:
// turns back the second flag of each selected pair (list entries 1 and 3)
this.state = 8;
// Loops i = 1 and 3, the index entries of both recorded cards, turning each back in turn.
step3 = 2;
limit3 = 3;
_i = 1;
this.state = 14;
break;

case 3:
this.state = 4;
// The card is face up at 180, so RotateFlag turns it on to 360 and shows the heart again.
_currentflagindex = (int)(BA.ObjectToNumber(mostCurrent._selectedflags.Get(_i)));
// Waits for the rotation to finish before comparing, so the cards turn back one after the other.
Common.WaitFor("complete", processBA, this, _rotateflag());
this.state = 16;
return;
case 16:
this.state = 4;
_completed = (Boolean) result[0];
break;

case 4:
this.state = 7;
// Compares the names at entries 0 and 2 on each pass, so a match hides both cards, one per pass,
// and adds 2 to _pairsfound.
if (mostCurrent._selectedflags.Get(0).equals(mostCurrent._selectedflags.Get(2))) { 
this.state = 6;
}
break;

case 6:
this.state = 7;
mostCurrent._swooshplayer.Play();
_pairsfound = _pairsfound+1;
mostCurrent._flagviews[(int) (BA.ObjectToNumber(mostCurrent._selectedflags.Get(_i)))]._setvisible(false);
break;

case 7:
this.state = 15;
break;

case 8:
this.state = 13;
// Untimed end checks: 30 hidden cards shows the scores; fewer with 45 attempts used restarts the
// round. Timed rounds end in the timer tick instead.
if (_pairsfound==30 && !mostCurrent._cbtimed.getChecked()) { 
this.state = 10;
}else if(_pairsfound<30 && !mostCurrent._cbtimed.getChecked() && _attemptcount==45) { 
this.state = 12;
}
break;

case 10:
this.state = 13;
_showhiscores();
break;

case 12:
this.state = 13;
// The reset keeps the lists and counters in step with a fresh grid; state 13 then clears
// _selectedflags and the current index.
Common.MsgboxAsync(BA.ObjectToCharSequence("Try again without timer"),BA.ObjectToCharSequence("No More Attempts"),processBA);
mostCurrent._flagpanel.RemoveAllViews();
mostCurrent._lblcountdown.setVisible(false);
mostCurrent._imagenames.Clear();
mostCurrent._selectedimages.Clear();
_buttonindex = 0;
_pairsfound = 0;
_attemptcount = 0;
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("LEVEL 8"));
_buildflaggrid();
break;

case 13:
this.state = -1;
// -1 and an empty list let the next two clicks start a new pair.
_currentflagindex = -1;
mostCurrent._selectedflags.Clear();
break;

case 14:
this.state = 8;
// Loop test for i from 1 to 3 in steps of 2.
if (step3 > 0 && _i <= limit3 || step3 < 0 && _i >= limit3) {
this.state = 3;
}
break;

case 15:
this.state = 14;
_i = _i + step3;
break;
            }
        }
    }
}

/**
 * Raised through initializeGlobals before activity_create; recreates every wrapper and resets the
 * counters so each instance starts a fresh round.
 */
public static String  _globals() throws Exception{
_currentimagename = "";
mostCurrent._flagangles = new Map();
mostCurrent._csbuilder = new CSBuilder();
mostCurrent._swooshplayer = new MediaPlayerWrapper();
mostCurrent._imagenames = new List();
mostCurrent._selectedimages = new List();
mostCurrent._selectedflags = new List();
_cellwidth = 0;
_buttonindex = 0;
_attemptcount = 0;
_currentflagindex = -1;
_pairsfound = 0;
_rotationangle = 0;
// Ten degrees per frame gives 18 frames for each half turn.
_rotationstep = 10;
mostCurrent._xui = new B4XViewWrapper.XUI();
mostCurrent._flagpanel = new PanelWrapper();
mostCurrent._heartbitmap = new B4XViewWrapper.B4XBitmapWrapper();
mostCurrent._currentbitmap = new B4XViewWrapper.B4XBitmapWrapper();
// Fills all 30 slots with new views; _buildflaggrid initializes them.
mostCurrent._flagviews = new b4a.example.b4ximageview[30];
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
 * Loads another interstitial after one has been closed.
 */
public static String  _iad_adclosed() throws Exception{
mostCurrent._interstitialad.LoadAd();
return "";
}
/**
 * Records the attempt count as the score, asks for a name in a dialog, then saves the score on the
 * high score layout.
 */
public static String  _askplayername() throws Exception{
_score = _attemptcount;
mostCurrent._namedialog.setHint("WRITE YOUR NAME");
mostCurrent._namedialog.setHintColor(Colors.Gray);
mostCurrent._namedialog.Show("","","SAVE","","",mostCurrent.activityBA,(Bitmap) Common.Null);
// An empty input leaves _playername as it was, initially empty.
if (mostCurrent._namedialog.getInput().length()>0) { 
// capitalize the first letter of the name
_playerinitial = BA.ObjectToString(mostCurrent._namedialog.getInput().charAt(0));
_playerinitial = _playerinitial.toUpperCase();
// Joins the upper-cased initial to the rest, so "xy" is stored as "Xy".
_playername = _playerinitial+mostCurrent._namedialog.getInput().substring(1);
}
// The layout is loaded before saving, because _savescore refills _listscores, which _loadscores
// expects to exist.
mostCurrent._activity.LoadLayout("hiscores_Level8",mostCurrent.activityBA);
_savescore();
if (mostCurrent._namedialog.getInput().length()==0) { 
}
return "";
}
/**
 * Has no body; the create and delete subs receive the button through WaitFor on "msgbox_result".
 */
public static void  _msgbox_result(int _result) throws Exception{
}
public static String  _copydatabase() throws Exception{
// Copies the bundled database only when none exists, so stored scores survive later launches.
if (!File.Exists(_databasedir,_databasefilename)) { 
File.Copy(File.getDirAssets(),_databasefilename,_databasedir,_databasefilename);
}
return "";
}
/**
 * Asks for the name and stores the score, then makes the high score panel visible above the grid.
 */
public static String  _showhiscores() throws Exception{
_askplayername();
mostCurrent._pnlhiscores.setVisible(true);
mostCurrent._pnlhiscores.BringToFront();
return "";
}
public static String  _loadscores() throws Exception{
SQL.CursorWrapper _cursor = null;
mostCurrent._listscores.Clear();
// The ten lowest scores in ascending order, so the fewest attempts come first.
_cursor = AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), _database.ExecQuery("SELECT * FROM scores ORDER BY score ASC LIMIT 10"));
if (_cursor.getRowCount()>0) { 
final int limit = _cursor.getRowCount()-1;
for (int _i = 0;_i <= limit ;_i++) {
_cursor.setPosition(_i);
mostCurrent._listscores.AddTwoLines(BA.ObjectToCharSequence(_cursor.GetString("name")),BA.ObjectToCharSequence(_cursor.GetString("score")));
LabelWrapper _secondlabel = mostCurrent._listscores.getTwoLinesLayout().SecondLabel;
_secondlabel.setTextColor(Colors.Black);
_secondlabel.setGravity(Gravity.CENTER);
_secondlabel.setTextSize(18.0F);
_secondlabel.setColor(Colors.LightGray);
// Widens the name label to reach the list's right edge and shows the name in white over the light
// gray score line.
mostCurrent._listscores.getTwoLinesLayout().Label.setWidth(mostCurrent._listscores.getWidth()-mostCurrent._listscores.getTwoLinesLayout().Label.getLeft());
mostCurrent._listscores.getTwoLinesLayout().Label.setTextColor(Colors.White);
}
_cursor.Close();
}else {
// With no rows the user gets a toast instead of a list.
Common.ToastMessageShow(BA.ObjectToCharSequence("You didn't record a new score. Try again!"),false);
_cursor.Close();
}
return "";
}
/**
 * Runs once per process: creates the SQL object, sets the database folder to internal storage and
 * takes the file name from main.decodeString.
 */
public static String  _process_globals() throws Exception{
_database = new SQL();
_databasedir = "";
_databasedir = File.getDirInternal();
_databasefilename = "";
_databasefilename = main.decodeString(new byte[]{},814327);
_countdowntimer = new Timer();
return "";
}
/**
 * Starts the rotation and returns its wrapper so a caller can wait on "complete".
 */
public static Common.ResumableSubWrapper  _rotateflag() throws Exception{
ResumableSub_RotateFlag rsub = new ResumableSub_RotateFlag(null);
rsub.resume(processBA, null);
return AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_RotateFlag extends BA.ResumableSub {
public ResumableSub_RotateFlag(level8 parent) {
this.parent = parent;
}
level8 parent;
int limit5;
int step5;
int _i = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
// Leaving through state -1 completes the sub with a null result.
Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
// All cards are disabled while one is turning.
_disableflags(true);
break;

case 1:
this.state = 4;
// a flag already showing its image turns on from 180 degrees
if (180.0==BA.ObjectToNumber(mostCurrent._flagangles.Get(_currentflagindex))) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
// Starting from 180 the loop counts 190 to 360, turning the flag back to the heart.
_rotationangle = 180;
break;

case 4:
this.state = 23;
// The 0..180 loop only bounds the frame count; the sub leaves early at 180 or 360, after 18
// frames.
step5 = 1;
limit5 = 180;
_i = 0;
this.state = 24;
break;

case 6:
this.state = 7;
_rotationangle = _rotationangle+_rotationstep;
// The view is drawn at the angle plus 180, so a count of 10 is drawn at 190 degrees.
mostCurrent._flagviews[_currentflagindex]._applyrotation(0.0F,_rotationangle+180,0.0F);
// Sleeping 0 ms returns to the message loop so each frame is drawn before the next.
Common.Sleep(mostCurrent.activityBA,this,0);
this.state = 26;
return;
case 26:
this.state = 7;
break;

case 7:
this.state = 22;
// Only these four angles change anything; other frames just rotate.
switch (_rotationangle) {
case 90:
this.state = 9;
break;
case 180:
this.state = 11;
break;
case 270:
this.state = 19;
break;
case 360:
this.state = 21;
break;
}
break;

case 9:
// half turn: show the flag image
this.state = 22;
mostCurrent._flagviews[_currentflagindex]._setbitmap(mostCurrent._currentbitmap);
break;

case 11:
// Face up: the angle resets and the card is recorded with its name and index.
this.state = 12;
_rotationangle = 0;
mostCurrent._flagangles.Put(_currentflagindex,180);
mostCurrent._selectedflags.AddAll(Common.ArrayToList(new String[]{_currentimagename,BA.NumberToString(_currentflagindex)}));
break;

case 12:
this.state = 17;
// Four entries mean two cards are up; the comparison runs as its own resumable sub while this one
// goes on.
if (mostCurrent._selectedflags.getSize()==4) { 
this.state = 14;
}
break;

case 14:
this.state = 17;
_compare2flags();
break;

case 17:
this.state = 22;
// Cards are enabled while the comparison turns cards back, but clicks are still ignored because
// _rotationangle is nonzero.
_disableflags(false);
Common.ReturnFromResumableSub(this,true);
return;

case 19:
// turning back: show the heart again
this.state = 22;
mostCurrent._flagviews[_currentflagindex]._setbitmap(mostCurrent._heartbitmap);
break;

// Full turn back: the angle resets and the card is marked face down.
case 21:
this.state = 22;
_rotationangle = 0;
mostCurrent._flagangles.Put(_currentflagindex,0);
_disableflags(false);
Common.ReturnFromResumableSub(this,true);
return;

case 22:
this.state = 25;
break;

case 23:
// Reached only when the loop runs out without hitting 180 or 360.
this.state = -1;
Common.ReturnFromResumableSub(this,true);
return;

case 24:
this.state = 23;
if (step5 > 0 && _i <= limit5 || step5 < 0 && _i >= limit5) {
this.state = 6;
}
break;

case 25:
this.state = 24;
_i = _i + step5;
break;
}
}
    }
}
/**
 * Inserts the name and score as bound parameters, then reloads the list.
 */
public static String  _savescore() throws Exception{
_database.ExecNonQuery2("INSERT INTO scores (name,score) VALUES (?,?)",Common.ArrayToList(new Object[]{_playername,BA.NumberToString(_score)}));
_loadscores();
return "";
}
// True disables all flags, False enables them
public static String  _disableflags(boolean _disable) throws Exception{
// Covers only the first _buttonindex views, which is all 30 after a build.
final int limit = _buttonindex-1;
for (int _i = 0;_i <= limit ;_i++) {
if (Common.Not(_disable)) { 
mostCurrent._flagviews[_i]._getimageview().setEnabled(true);
}else {
mostCurrent._flagviews[_i]._getimageview().setEnabled(false);
}
}
return "";
}
/**
 * Shuffles the list in place: each position swaps with a random one from itself to the end, so
 * every order can result.
 */
public static List  _shufflelist(List _list) throws Exception{
final int limit = _list.getSize()-1;
for (int _firstindex = 0;_firstindex <= limit ;_firstindex++) {
// Rnd excludes its upper bound, so with 4 entries and _firstindex 1 it picks 1, 2 or 3.
int _secondindex = Common.Rnd(_firstindex,_list.getSize());
String _temp = BA.ObjectToString(_list.Get(_firstindex));
_list.Set(_firstindex,_list.Get(_secondindex));
_list.Set(_secondindex,_temp);
}
return _list;
}
/**
 * Needs at least 15 .bmp assets, _buttonindex at 0 and empty lists; it fills 30 cards, then adds
 * the top bar views.
 */
public static String  _buildflaggrid() throws Exception{
BA.IterableList _files = File.ListFiles(File.getDirAssets());
final int _filecount = _files.getSize();
for (int _index = 0; _index < _filecount;_index++){
String _line = BA.ObjectToString(_files.Get(_index));
if (_line.endsWith(".bmp") && Common.Not(_line.startsWith("back."))) { 
mostCurrent._imagenames.Add(_line);
}
}
mostCurrent._imagenames = _shufflelist(mostCurrent._imagenames);
// takes the first 15 images twice, so each image forms a pair
for (int _i = 0;_i <= 14;_i++) {
mostCurrent._selectedimages.Add(mostCurrent._imagenames.Get(_i));
// When the first 15 names are in, i goes back to -1, so the loop adds the same 15 again and ends
// with 30 entries.
if (mostCurrent._selectedimages.getSize()==15) { 
_i = -1;
}
}
mostCurrent._selectedimages = _shufflelist(mostCurrent._selectedimages);
if (Common.GetDeviceLayoutValues(mostCurrent.activityBA).getApproximateScreenSize()<6.0) { 
// Both branches compute the same width: a fifth of the panel minus 1 dip, for example 1080 / 5 - 3
// = 213 px at density 3.
_cellwidth = (int) (mostCurrent._flagpanel.getWidth()/5.0-Common.DipToCurrent(1));
}else {
_cellwidth = (int) (mostCurrent._flagpanel.getWidth()/5.0-Common.DipToCurrent(1));
}
// Centers the 5 columns with 1 dip gaps: (1080 - 1065 - 12) / 2 = 1.5, stored as 1.
int _leftpadding = (int) ((mostCurrent._flagpanel.getWidth()-_cellwidth*5-Common.DipToCurrent(1)*4)/2.0);
// With a 1728 px panel: (1728 - 1278 + 120) / 2 = 285 px from the top.
int _toppadding = (int) ((mostCurrent._flagpanel.getHeight()-6*_cellwidth+Common.DipToCurrent(8)*5)/2.0);
mostCurrent._heartbitmap = B4XViewWrapper.XUI.LoadBitmapResize(File.getDirAssets(),"heart1.gif",_cellwidth,_cellwidth,true);
// 5 columns by 6 rows of face-down flags
for (int _col = 0;_col <= 4;_col++) {
// Fills column by column, so index = col * 6 + row; column 2, row 3 is card 15.
for (int _row = 0;_row <= 5;_row++) {
mostCurrent._flagviews[_buttonindex]._initialize(mostCurrent.activityBA,getObject(),"B4XImgViewFlag");
mostCurrent._flagviews[_buttonindex]._addtoparent(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),mostCurrent._flagpanel.getObject()),(_cellwidth+Common.DipToCurrent(1))*_col+_leftpadding,(_cellwidth+Common.DipToCurrent(1))*_row+_toppadding,_cellwidth,_cellwidth);
mostCurrent._flagviews[_buttonindex]._setbitmap(mostCurrent._heartbitmap);
// The tag joins the image name and the index with "~", which the click handler splits again.
mostCurrent._flagviews[_buttonindex]._settag(Common.SmartStringFormatter("",mostCurrent._selectedimages.Get(_buttonindex))+"~"+Common.SmartStringFormatter("",_buttonindex));
// Every new card starts face down.
mostCurrent._flagangles.Put(_buttonindex,0);
_buttonindex = _buttonindex+1;
}
}
_addlevelviews();
return "";
}
/**
 * Adds the top bar: the level label on the left half and the countdown on the right half, both 8%
 * of the height, plus the hidden timed checkbox in a 1% corner of the flag panel.
 */
public static String  _addlevelviews() throws Exception{
mostCurrent._lblevel.Initialize(mostCurrent.activityBA,"lbLevel");
mostCurrent._activity.AddView(mostCurrent._lblevel.getObject(),Common.DipToCurrent(0),Common.DipToCurrent(0),Common.PerXToCurrent(50.0F,mostCurrent.activityBA),Common.PerYToCurrent(8.0F,mostCurrent.activityBA));
mostCurrent._lblevel.setColor(Colors.Blue);
mostCurrent._lblevel.setTextColor(Colors.White);
mostCurrent._lblevel.setTextSize(18.0F);
mostCurrent._lblevel.setText(BA.ObjectToCharSequence("LEVEL 8"));
mostCurrent._lblevel.setGravity(Gravity.CENTER);
mostCurrent._lblcountdown.Initialize(mostCurrent.activityBA,"lblCountdown");
mostCurrent._activity.AddView(mostCurrent._lblcountdown.getObject(),Common.PerXToCurrent(50.0F,mostCurrent.activityBA),Common.PerYToCurrent(0.0F,mostCurrent.activityBA),Common.PerXToCurrent(50.0F,mostCurrent.activityBA),Common.PerYToCurrent(8.0F,mostCurrent.activityBA));
mostCurrent._lblcountdown.setColor(Colors.Red);
mostCurrent._lblcountdown.setTextColor(Colors.White);
// Shows 120 until the first tick overwrites it.
mostCurrent._lblcountdown.setText(BA.ObjectToCharSequence(120));
mostCurrent._lblcountdown.setTextSize(26.0F);
mostCurrent._lblcountdown.setGravity(Gravity.CENTER);
mostCurrent._lblcountdown.setVisible(false);
mostCurrent._cbtimed.Initialize(mostCurrent.activityBA,"cbTimed");
mostCurrent._flagpanel.AddView(mostCurrent._cbtimed.getObject(),Common.PerXToCurrent(99.0F,mostCurrent.activityBA),Common.PerYToCurrent(1.0F,mostCurrent.activityBA),Common.PerXToCurrent(1.0F,mostCurrent.activityBA),Common.PerYToCurrent(1.0F,mostCurrent.activityBA));
mostCurrent._cbtimed.setVisible(false);
mostCurrent._cbtimed.setChecked(false);
// The countdown uses a font loaded from the assets.
TypefaceWrapper _font = AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(),TypefaceWrapper.LoadFromAssets("alarm clock.ttf"));
mostCurrent._lblcountdown.setTypeface(_font.getObject());
return "";
}
/**
 * Has no body; Compare2Flags receives the rotation's outcome through its WaitFor on "complete".
 */
public static void  _complete(boolean _completed) throws Exception {
}
}
