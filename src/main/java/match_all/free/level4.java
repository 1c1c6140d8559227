/*
 * Runs a memory-matching round: 24 face-down tiles showing a heart image, laid out 4 by 6 and
 * backed by 12 shuffled asset images that are each used twice, which the player turns two at a
 * time with an animated rotation until every pair is found. Android lifecycle calls are forwarded
 * to processBA, which raises named events. Once the layout has a size, afterFirstLayout raises
 * globals and activity_create, which build the grid, open the score database on first start and
 * offer a timed round. A tap goes through _b4ximgviewflag_oneclick to _rotateflag, and the second
 * face-up tile starts _compare2flags, which turns both back, hides a matching pair and decides
 * between a win and a reset. Game state lives in static fields and in views reached through
 * mostCurrent, so every sub assumes mostCurrent is the live, laid-out instance.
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

public class level4 extends android.app.Activity implements B4AActivity{
	/**
	 * The instance that events act on. The static subs below reach every view through it, and
	 * onPause sets it to null unless dontPause is set, so a sub that runs while paused cannot
	 * reach the views.
	 */
	public static level4 mostCurrent;
	/**
	 * Set by WaitForLayout once the root layout has a real width, so afterFirstLayout runs only
	 * once per creation.
	 */
	static boolean afterFirstLayout;
	/**
	 * Static, so it is true only for the first creation in this process; it is passed to
	 * activity_create as FirstTime and cleared right after.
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
     * Holds an instance that was paused without finishing; onCreate finishes it if a different
     * instance is created later.
     */
    public static WeakReference<Activity> previousOne;
    public static boolean dontPause;
    /**
     * Null means the lookup of an activity_keypress handler has not been done yet; after the first
     * key it caches the answer.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
/**
 * Static game and database state outlives any single activity instance, so it persists across
 * rotation and re-creation of the activity.
 */
public static SQL _database = null;
public static String _dbdirectory = "";
public static String _dbfilename = "";
public static Timer _countdowntimer = null;
public static String _currentimagename = "";
public static int _cellsize = 0;
public static int _secondsleft = 0;
public static int _attempts = 0;
public static int _selectedindex = 0;
public static int _matchcount = 0;
public static int _rotationangle = 0;
public static int _rotationstep = 0;
public static String _firstletter = "";
public static String _playername = "";
public static int _score = 0;
public static int _buttonindex = 0;
 
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		mostCurrent = this;
		 
		// processBA is built only once per process, and the handler subs and display density are
		// registered with it at that time.
		if (processBA == null) {
			processBA = new BA(getApplicationContext(), null, null, "match_all.free", "match_all.free.level4");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			// The weak reference may already be cleared, and the new instance must not finish
			// itself.
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (level4).");
				p.finish();
			}
		}
        // Stays paused until afterFirstLayout clears the flag after activity_create has run.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		if (!includeTitle) {
        	// Android accepts requestFeature only before content is set, so this must precede
        	// setContentView.
        	this.getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        }
        if (fullScreen) {
        	getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
		
        // Clears the old activity BA; afterFirstLayout stores a reference to the new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // wl is handed to the starter helper, and it is posted here after 5 ms only when that call
        // returns true.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	private void afterFirstLayout() {
        // A newer instance may have taken over while the layout wait was pending; a stale one does
        // nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "match_all.free", "match_all.free.level4");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "match_all.free.level4", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals come first, then the per-instance globals, then activity_create, so
        // _activity_create finds every wrapper and the database object already built.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (level4) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create can leave another instance current; in that case resume is not raised
		// for this one.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (level4) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
             try {
                 // Called through reflection so the class still loads where this method is absent;
                 // a failure is only logged.
                 android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
             } catch (Exception e) {
            	 e.printStackTrace();
             }
        }
    }
	@Override
	public void addMenuItem(B4AMenuItem item) {
		// Created lazily because most activities add no menu items.
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled only when a handler for its click exists.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
        	e.printStackTrace();
        } 
        // A hook that returns true takes over the menu completely.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (final B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				try {
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lower-cased so it matches the lower-case names under which handler
			// subs are looked up.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // The home button raises its own event and is consumed; any other item goes to the default
    // handling.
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
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return level4.class;
	}
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
            // on newer devices the back key is handled after the current event
            if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // The back key is deferred to the next message-loop turn and reported as handled
                // now; the handler's result is applied when it runs.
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
        public boolean runDirectly(int keyCode) {
            // A null result (handler returned nothing) or true means consumed; false on the back
            // key finishes the activity, and false on any other key lets the default handling run.
            Boolean res = (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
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
            // The same rule as activity_keypress: null or true consumes the key.
            Boolean res = (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (res == null || res == true)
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
        // _activity is null until the first layout has completed, so a pause before that raises no
        // event.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (level4) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (level4) Pause event (activity is not paused). **");
        // UserClosed is reported as isFinishing, which is true when the activity is going away
        // rather than just being hidden.
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // With dontPause the event is raised but the instance stays current and unpaused.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An instance that is only hidden is remembered so a later onCreate can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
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
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// Posting defers activity_resume until after Android's resume has completed; during
        	// the first creation afterFirstLayout raises it instead.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
     private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            level4 current = mostCurrent;
			// Skips the resume if the activity was paused again or replaced before the message
			// ran.
			if (current == null || current != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (level4) Resume **");
		    if (current == mostCurrent)
		        processBA.raiseEvent(current._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// The result goes to processBA first; the hook receives only the two codes, not the data.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Raises one activity_permissionresult event per permission, paired with whether that
        // permission was granted.
        for (int i = 0; i < permissions.length; i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, o);
        }
    }
    public static void initializeProcessGlobals() {
        try {
            // Process globals are set up by the main module through reflection; any failure
            // becomes a RuntimeException, which aborts the creation.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

/**
 * Per-instance fields, recreated by _globals for each new activity instance.
 */
public anywheresoftware.b4a.keywords.Common __c = null;
public Map  _flagangles = null;
public CSBuilder  _csbuilder = null;
public MediaPlayerWrapper  _swooshplayer = null;
public List  _imagenames = null;
public List  _gridflags = null;
public List  _pairlist = null;
public B4XViewWrapper.XUI  _xui = null;
public PanelWrapper  _gamepanel = null;
public B4XViewWrapper.B4XBitmapWrapper  _heartbitmap = null;
public B4XViewWrapper.B4XBitmapWrapper  _flagbitmap = null;
public b4a.example.b4ximageview[]  _flagviews = null;
public InputDialog  _namedialog = null;
public PanelWrapper  _pnlhiscores = null;
public ListViewWrapper  _listscores = null;
public ButtonWrapper  _btndelrecords = null;
public ButtonWrapper  _btnnext = null;
public LabelWrapper  _lblevel = null;
public LabelWrapper  _lblcountdown = null;
public CompoundButtonWrapper.CheckBoxWrapper  _cbtimed = null;
public AdViewWrapper  _bannerad = null;
public AdViewWrapper.InterstitialAdWrapper  _interstitialad = null;
public dateutils _dateutils = null;
public main _main = null;
public starter _starter = null;
public level1 _level1 = null;
public level2 _level2 = null;
public level3 _level3 = null;
public level5 _level5 = null;
public level6 _level6 = null;
public level7 _level7 = null;
public level8 _level8 = null;
public level9 _level9 = null;
public dbutils _dbutils = null;
public xuiviewsutils _xuiviewsutils = null;
/**
 * Starts the resumable sub; this call returns at its first wait, and the rest runs when the
 * message box is answered.
 */
public static void  _activity_create(boolean _firsttime) throws Exception{
ResumableSub_Activity_Create rsub = new ResumableSub_Activity_Create(null,_firsttime);
rsub.resume(processBA, null);
}
/**
 * Resumable subs are state machines: resume runs cases until one returns at a WaitFor or Sleep,
 * and the next resume continues from the saved state with the awaited result.
 */
public static class ResumableSub_Activity_Create extends BA.ResumableSub {
public ResumableSub_Activity_Create(match_all.free.level4 parent,boolean _firsttime) {
this.parent = parent;
this._firsttime = _firsttime;
}
match_all.free.level4 parent;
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
// Background is loaded scaled to the full screen size.
mostCurrent._activity.SetBackgroundImageNew(B4XViewWrapper.XUI.LoadBitmapResize(File.getDirAssets(),"background3.jpg",Common.PerXToCurrent(100f,mostCurrent.activityBA),Common.PerYToCurrent(100f,mostCurrent.activityBA),true).getObject());
mostCurrent._gamepanel.Initialize(mostCurrent.activityBA,BA.ObjectToString(Common.Null));
// The game panel spans from 8% to 90% of the height; the top 8% holds the level and countdown
// labels.
mostCurrent._activity.AddView(mostCurrent._gamepanel.getObject(),Common.DipToCurrent(0),Common.PerYToCurrent(8f,mostCurrent.activityBA),Common.PerXToCurrent(100f,mostCurrent.activityBA),Common.PerYToCurrent(82f,mostCurrent.activityBA));
mostCurrent._swooshplayer.Initialize2(processBA,BA.ObjectToString(Common.Null));
mostCurrent._swooshplayer.Load(File.getDirAssets(),"swoosh1.mp3");
// The left channel is muted and the right is played at 0.75.
mostCurrent._swooshplayer.SetVolume(0f,0.75f);
mostCurrent._flagangles.Initialize();
mostCurrent._pairlist.Initialize();
mostCurrent._imagenames.Initialize();
mostCurrent._gridflags.Initialize();
// The grid needs the game panel already added, because it reads its width and height, and it also
// creates _cbtimed, which is read in case 5.
_buildflaggrid();
 if (true) break;

case 1:
this.state = 4;
// The database is copied and opened only on the first creation; _database is static and stays open
// for later instances.
if (_firsttime) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_copydatabaseifmissing();
_database.Initialize(_dbdirectory,_dbfilename,true);
 if (true) break;

case 4:
this.state = 5;
// Tick events arrive at _timer1_tick every 1000 ms, but the timer stays disabled until
// _cbtimed_checkedchange enables it.
_countdowntimer.Initialize(processBA,"Timer1",1000L);
if (true) break;

case 5:
this.state = 14;
// _createlevelviews has just unchecked the box, so the question is asked on every creation.
if (!mostCurrent._cbtimed.getChecked()) { 
this.state = 7;
}if (true) break;

case 7:
this.state = 8;
Common.Msgbox2Async(BA.ObjectToCharSequence("Do you want to play a timed round?"),BA.ObjectToCharSequence("Attention!"),"Yes","","No",AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), Common.Null),processBA,false);
// Suspends here; the response code arrives in result[0] when the sub resumes in case 33.
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 33;
return;
case 33:
this.state = 8;
_result = (Integer) result[0];
if (true) break;

case 8:
this.state = 13;
// Yes checks the box, which raises its change event and so starts the countdown. No disables the
// box. Dismissing the dialog does neither, so the round is untimed.
if (_result == Common.DialogResponse.POSITIVE) {
this.state = 10;
}else if (_result == Common.DialogResponse.NEGATIVE) {
this.state = 12;
}if (true) break;

case 10:
this.state = 13;
mostCurrent._cbtimed.setChecked(true);
 if (true) break;

case 12:
this.state = 13;
mostCurrent._cbtimed.setEnabled(false);
 if (true) break;

case 13:
this.state = 14;
 if (true) break;

case 14:
this.state = 15;
mostCurrent._bannerad.Initialize2(mostCurrent.activityBA,"BannerAd","",AdViewWrapper.SIZE_SMART_BANNER);
_height = 0;
 if (true) break;

case 15:
// the banner height depends on the screen size and orientation
if (Common.GetDeviceLayoutValues(mostCurrent.activityBA).getApproximateScreenSize()<6) { 
this.state = 17;
}else {
this.state = 27;
}if (true) break;

case 17:
this.state = 18;
if (true) break;

case 18:
// On screens under 6 inches the width is compared with the height to tell the orientation. For
// example, on a 1920-pixel-high portrait screen at density 3 the banner is 50 dip = 150 px, which
// places its top at 1770.
if (Common.PerXToCurrent(100f,mostCurrent.activityBA)>Common.PerYToCurrent(100f,mostCurrent.activityBA)) { 
this.state = 20;
}else {
this.state = 22;
}if (true) break;

case 20:
this.state = 25;
_height = Common.DipToCurrent(32);
 if (true) break;

case 22:
this.state = 25;
_height = Common.DipToCurrent(50);
 if (true) break;

case 25:
this.state = 28;
 if (true) break;

case 27:
this.state = 28;
_height = Common.DipToCurrent(90);
 if (true) break;

case 28:
this.state = 29;
// The banner sits at the bottom edge of the screen, spanning its full width.
mostCurrent._activity.AddView(mostCurrent._bannerad.getObject(),Common.DipToCurrent(0),Common.PerYToCurrent(100f,mostCurrent.activityBA)-_height,Common.PerXToCurrent(100f,mostCurrent.activityBA),_height);
mostCurrent._bannerad.LoadAd();
mostCurrent._interstitialad.Initialize(mostCurrent.activityBA,"","");
mostCurrent._interstitialad.LoadAd();
if (true) break;

case 29:
this.state = 32;
// The interstitial is shown only if it already reports ready at this point; otherwise nothing is
// shown.
if (mostCurrent._interstitialad.getReady()) { 
this.state = 31;
}if (true) break;

case 31:
this.state = 32;
mostCurrent._interstitialad.Show();
 if (true) break;

case 32:
this.state = -1;
if (true) break;

            }
        }
    }
}
public static void  _msgbox_result(int _result) throws Exception{
}
public static boolean  _activity_keypress(int _keycode) throws Exception{
// Back stops the countdown so no tick runs after the activity finishes; returning true marks the
// key as handled.
if (_keycode==Common.KeyCodes.KEYCODE_BACK) { 
_countdowntimer.setEnabled(false);
mostCurrent._activity.Finish();
return true;
 };
return false;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * All 24 tiles raise this event under one shared prefix, and Sender tells which tile was tapped.
 */
public static String  _b4ximgviewflag_oneclick() throws Exception{
b4a.example.b4ximageview _selectedflag = null;
// flags can only be picked while no flag is turning
if (_rotationangle == 0) { 
_selectedflag = (b4a.example.b4ximageview)(Common.Sender(mostCurrent.activityBA));
// the tag holds "<image file>~<grid index>"
if (_selectedindex != Double.parseDouble(Regex.Split("~",BA.ObjectToString(_selectedflag._gettag()))[1])) { 
// A tag of "x_y.jpg~7" gives the name "x y.jpg" and the index 7; the name is used only to compare
// the two tiles of a pair.
_currentimagename = Regex.Split("~",BA.ObjectToString(_selectedflag._gettag()))[0].replace("_"," ").replace(".png","");
_selectedindex = (int)(Double.parseDouble(Regex.Split("~",BA.ObjectToString(_selectedflag._gettag()))[1]));
// The image behind the tile, loaded at cell size, which _rotateflag swaps in at 90 degrees.
mostCurrent._flagbitmap = B4XViewWrapper.XUI.LoadBitmapResize(File.getDirAssets(),Regex.Split("~",BA.ObjectToString(_selectedflag._gettag()))[0],_cellsize,_cellsize,true);
_rotateflag();
 };
 };
return "";
}
public static void  _btndelrecords_click() throws Exception{
ResumableSub_btnDelRecords_Click rsub = new ResumableSub_btnDelRecords_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_btnDelRecords_Click extends BA.ResumableSub {
public ResumableSub_btnDelRecords_Click(match_all.free.level4 parent) {
this.parent = parent;
}
match_all.free.level4 parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
Common.Msgbox2Async(BA.ObjectToCharSequence("DO YOU WANT TO DELETE ALL THE SCORES?"),BA.ObjectToCharSequence("ATTENTION !"),"YES","","NO",AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), Common.Null),processBA,false);
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 7;
return;
case 7:
this.state = 1;
_result = (Integer) result[0];
if (true) break;

case 1:
// Only No keeps the scores; Yes and dismissing the dialog both clear the list and delete every
// row. In either case the activity then finishes.
if (_result == Common.DialogResponse.NEGATIVE) {
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
mostCurrent._activity.Finish();
 if (true) break;

case 5:
this.state = 6;
mostCurrent._listscores.Clear();
_database.ExecNonQuery("DELETE FROM Scores");
mostCurrent._activity.Finish();
 if (true) break;

case 6:
this.state = -1;
if (true) break;

            }
        }
    }
}
public static String  _btnnext_click() throws Exception{
// This activity is closed before level 5 is started.
mostCurrent._activity.Finish();
Common.StartActivity(processBA,level5.getObject());
return "";
}
public static String  _cbtimed_checkedchange(boolean _checked) throws Exception{
// Any change, whatever its new value, starts a 90-second countdown and hides the box, so it cannot
// change again this round.
_countdowntimer.setEnabled(true);
mostCurrent._lblcountdown.setVisible(true);
_secondsleft = 90;
mostCurrent._cbtimed.setVisible(false);
return "";
}
/**
 * Called from _rotateflag without waiting; the sub runs until its first wait and then continues on
 * its own.
 */
public static void  _compare2flags() throws Exception{
ResumableSub_Compare2Flags rsub = new ResumableSub_Compare2Flags(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_Compare2Flags extends BA.ResumableSub {
public ResumableSub_Compare2Flags(match_all.free.level4 parent) {
this.parent = parent;
}
match_all.free.level4 parent;
int _i = 0;
int step;
int limit;
boolean _completed = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// Each comparison counts as one attempt; an untimed round allows 36.
_attempts = _attempts+1;
mostCurrent._lblevel.setText(BA.ObjectToCharSequence(" LEVEL 4\n\t"+Common.SmartStringFormatter("",mostCurrent._csbuilder.Initialize().Color(-7434610).Bold().Alignment(BA.getEnumFromString(Layout.Alignment.class,"ALIGN_CENTER")).Size(28).Append(BA.ObjectToCharSequence(Common.SmartStringFormatter("",_attempts)+" from 36 attempts")).PopAll().getObject())+" "));
if (true) break;

case 1:
// the pair list holds name and index of both turned flags
this.state = 8;
// The pair list holds [name1, index1, name2, index2], so i takes the values 1 and 3 and visits the
// index of each tile.
step = 2;
limit = 3;
_i = 1 ;
this.state = 14;
if (true) break;

case 3:
this.state = 4;
_selectedindex = (int) (BA.ObjectToNumber(mostCurrent._pairlist.Get(_i)));
// Each tile is turned back in turn, and the sub waits for _rotateflag's completion before going
// on.
Common.WaitFor("complete", processBA, this, _rotateflag());
this.state = 16;
return;
case 16:
this.state = 4;
_completed = (Boolean) result[0];
if (true) break;

case 4:
this.state = 7;
// A match is decided by the names alone. Because both tiles pass through this case, a pair adds 2
// to _matchcount, so 24 means all 12 pairs are found.
if ((mostCurrent._pairlist.Get(0)).equals(mostCurrent._pairlist.Get(2))) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
mostCurrent._swooshplayer.Play();
_matchcount = _matchcount+1;
mostCurrent._flagviews[(int)(BA.ObjectToNumber(mostCurrent._pairlist.Get(_i)))]._setvisible(false);
 if (true) break;

case 7:
this.state = 15;
 if (true) break;

case 8:
this.state = 13;
// These checks run only in an untimed round; in a timed round the win and the time-out are handled
// by _timer1_tick.
if (_matchcount==24 && !mostCurrent._cbtimed.getChecked()) { 
this.state = 10;
}else if(_matchcount<24 && !mostCurrent._cbtimed.getChecked() && _attempts==36) { 
this.state = 12;
}if (true) break;

case 10:
this.state = 13;
_showhiscores();
 if (true) break;

case 12:
this.state = 13;
Common.MsgboxAsync(BA.ObjectToCharSequence("Try again without timer"),BA.ObjectToCharSequence("No More Attempts"),processBA);
mostCurrent._gamepanel.RemoveAllViews();
mostCurrent._lblcountdown.setVisible(false);
mostCurrent._imagenames.Clear();
mostCurrent._gridflags.Clear();
// _buildflaggrid numbers the tiles from _buttonindex, so it must be back at 0 before the grid is
// rebuilt.
_buttonindex = 0;
_matchcount = 0;
_attempts = 0;
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("LEVEL 4"));
_buildflaggrid();
 if (true) break;

case 13:
this.state = -1;
// Clears the selection and the pair so the next tap starts a new pair.
_selectedindex = -1;
mostCurrent._pairlist.Clear();
 if (true) break;

case 14:
this.state = 8;
// The loop test; it runs with i = 1 and then i = 3, after which control goes to the win or loss
// checks in case 8.
if ((step > 0 && _i <= limit) || (step < 0 && _i >= limit)) this.state = 3;
if (true) break;

case 15:
this.state = 14;
_i = ((int)(0 + _i + step));
if (true) break;

            }
        }
    }
}
public static void  _complete(boolean _completed) throws Exception{
}
public static String  _disableflags(boolean _disable) throws Exception{
int limit = 0;
int index = 0;

// Covers every tile built so far, 0 to _buttonindex - 1, which after a full build is all 24,
// including hidden ones.
limit = _buttonindex-1;
index = 0;
for (;index <= limit ;index = index + 1) {
if (Common.Not(_disable)) { 
mostCurrent._flagviews[index]._getimageview().setEnabled(true);
 }else {
mostCurrent._flagviews[index]._getimageview().setEnabled(false);
 };
 }
;
return "";
}
public static String  _globals() throws Exception{
_currentimagename = "";
mostCurrent._flagangles = new Map();
mostCurrent._csbuilder = new CSBuilder();
mostCurrent._swooshplayer = new MediaPlayerWrapper();
mostCurrent._imagenames = new List();
mostCurrent._gridflags = new List();
mostCurrent._pairlist = new List();
_cellsize = 0;
_buttonindex = 0;
_attempts = 0;
// -1 means no tile is selected, so any tap passes the index check.
_selectedindex = -1;
_matchcount = 0;
_rotationangle = 0;
// Ten degrees per frame means a half turn of 180 degrees takes 18 frames.
_rotationstep = 10;
mostCurrent._xui = new B4XViewWrapper.XUI();
mostCurrent._gamepanel = new PanelWrapper();
mostCurrent._heartbitmap = new B4XViewWrapper.B4XBitmapWrapper();
mostCurrent._flagbitmap = new B4XViewWrapper.B4XBitmapWrapper();
// One view per grid cell, 4 columns by 6 rows.
mostCurrent._flagviews = new b4a.example.b4ximageview[24];
{
int count = mostCurrent._flagviews.length;
for (int i = 0;i < count;i++) {
mostCurrent._flagviews[i] = new b4a.example.b4ximageview();
}
}
;
mostCurrent._namedialog = new InputDialog();
_firstletter = "";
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
public static String  _iad_adclosed() throws Exception{
mostCurrent._interstitialad.LoadAd();
return "";
}
public static String  _askplayername() throws Exception{
// The score is the number of attempts, so lower is better; _loadscores sorts in ascending order.
_score = _attempts;
mostCurrent._namedialog.setHint("WRITE YOUR NAME");
mostCurrent._namedialog.setHintColor(Common.Colors.Gray);
mostCurrent._namedialog.Show("","","SAVE","","",mostCurrent.activityBA,(Bitmap)(Common.Null));
if (mostCurrent._namedialog.getInput().length()>0) { 
// the name is stored with a capital first letter
_firstletter = BA.ObjectToString(mostCurrent._namedialog.getInput().charAt(0));
_firstletter = _firstletter.toUpperCase();
_playername = _firstletter+mostCurrent._namedialog.getInput().substring(1);
 };
// The layout is loaded before _savescore, which goes on to _loadscores to fill _listscores.
mostCurrent._activity.LoadLayout("hiscores_Level4",mostCurrent.activityBA);
_savescore();
if (mostCurrent._namedialog.getInput().length()==0) { 
 };
return "";
}
public static String  _copydatabaseifmissing() throws Exception{
// Copying only when absent keeps scores saved by earlier runs.
if (!File.Exists(_dbdirectory,_dbfilename)) { 
File.Copy(File.getDirAssets(),_dbfilename,_dbdirectory,_dbfilename);
 };
return "";
}
public static String  _loadscores() throws Exception{
SQL.CursorWrapper _cursor = null;
int _i = 0;
int step;
int limit;

mostCurrent._listscores.Clear();
_cursor = new SQL.CursorWrapper();
// Selects up to 10 rows with the lowest scores.
_cursor = AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), _database.ExecQuery("SELECT * FROM scores ORDER BY score ASC LIMIT 10"));
if (_cursor.getRowCount()>0) { 
step = 1;
limit = _cursor.getRowCount()-1;
for (_i = 0 ; (step > 0 && _i <= limit) || (step < 0 && _i >= limit); _i = ((int)(0 + _i + step))) {
_cursor.setPosition(_i);
mostCurrent._listscores.AddTwoLines(BA.ObjectToCharSequence(_cursor.GetString("name")),BA.ObjectToCharSequence(_cursor.GetString("score")));
// The two-line layout is shared by all rows, so this styling applies to the whole list.
LabelWrapper _lblscore = mostCurrent._listscores.getTwoLinesLayout().SecondLabel;
_lblscore.setTextColor(Common.Colors.Black);
_lblscore.setGravity(Common.Gravity.CENTER);
_lblscore.setTextSize(18f);
_lblscore.setColor(Common.Colors.LightGray);
// The name label is widened to run from its left edge to the list's right edge.
mostCurrent._listscores.getTwoLinesLayout().Label.setWidth(mostCurrent._listscores.getWidth()-mostCurrent._listscores.getTwoLinesLayout().Label.getLeft());
mostCurrent._listscores.getTwoLinesLayout().Label.setTextColor(Common.Colors.White);
 }
;
_cursor.Close();
 }else {
// An empty table shows a hint instead; the cursor is closed in both branches.
Common.ToastMessageShow(BA.ObjectToCharSequence("You didn't record a new score. Try again!"),false);
_cursor.Close();
 };
return "";
}
/**
 * Adds the top bar, with the level label in the left half and the hidden countdown in the right
 * half. The timed checkbox is 1% square and hidden, and is used for its checked state and change
 * event rather than shown.
 */
public static String  _createlevelviews() throws Exception{
mostCurrent._lblevel.Initialize(mostCurrent.activityBA,"lbLevel");
mostCurrent._activity.AddView(mostCurrent._lblevel.getObject(),Common.DipToCurrent(0),Common.DipToCurrent(0),Common.PerXToCurrent(50f,mostCurrent.activityBA),Common.PerYToCurrent(8f,mostCurrent.activityBA));
mostCurrent._lblevel.setColor(Common.Colors.Blue);
mostCurrent._lblevel.setTextColor(Common.Colors.White);
mostCurrent._lblevel.setTextSize(18f);
mostCurrent._lblevel.setText(BA.ObjectToCharSequence("LEVEL 4"));
mostCurrent._lblevel.setGravity(Common.Gravity.CENTER);
mostCurrent._lblcountdown.Initialize(mostCurrent.activityBA,"lblCountdown");
mostCurrent._activity.AddView(mostCurrent._lblcountdown.getObject(),Common.PerXToCurrent(50f,mostCurrent.activityBA),Common.PerYToCurrent(0f,mostCurrent.activityBA),Common.PerXToCurrent(50f,mostCurrent.activityBA),Common.PerYToCurrent(8f,mostCurrent.activityBA));
mostCurrent._lblcountdown.setColor(Common.Colors.Red);
mostCurrent._lblcountdown.setTextColor(Common.Colors.White);
mostCurrent._lblcountdown.setText(BA.ObjectToCharSequence(90));
mostCurrent._lblcountdown.setTextSize(26f);
mostCurrent._lblcountdown.setGravity(Common.Gravity.CENTER);
mostCurrent._lblcountdown.setVisible(false);
mostCurrent._cbtimed.Initialize(mostCurrent.activityBA,"cbTimed");
mostCurrent._gamepanel.AddView(mostCurrent._cbtimed.getObject(),Common.PerXToCurrent(99f,mostCurrent.activityBA),Common.PerYToCurrent(1f,mostCurrent.activityBA),Common.PerXToCurrent(1f,mostCurrent.activityBA),Common.PerYToCurrent(1f,mostCurrent.activityBA));
mostCurrent._cbtimed.setVisible(false);
mostCurrent._cbtimed.setChecked(false);
TypefaceWrapper _tf = AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), TypefaceWrapper.LoadFromAssets("alarm clock.ttf"));
mostCurrent._lblcountdown.setTypeface(_tf.getObject());
return "";
}
public static String  _buildflaggrid() throws Exception{
String _filename = "";
BA.IterableList files;
int fileIndex;
int fileCount;
int _verticalspacing = 0;
int _horizontalspacing = 0;
int _x = 0;
int _y = 0;
int _startx = 0;
int _starty = 0;
int limit = 0;
int index = 0;

_filename = "";
// Collects every .jpg asset except the two named backgrounds.
files = File.ListFiles(File.getDirAssets());
fileIndex = 0;
fileCount = files.getSize();
while (fileIndex < fileCount) {
_filename = BA.ObjectToString(files.Get(fileIndex));fileIndex++;
if (_filename.endsWith(".jpg") && Common.Not(_filename.startsWith("back.")) && Common.Not(_filename.startsWith("background3."))) { 
mostCurrent._imagenames.Add(_filename);
 };
 }
;
// Shuffling first means a different set of 12 images can be chosen each time the grid is built.
mostCurrent._imagenames = _shufflelist(mostCurrent._imagenames);
// every one of 12 images is added twice so that each has a pair
limit = 11;
index = 0;
for (;index <= limit ;index = index + 1) {
mostCurrent._gridflags.Add(mostCurrent._imagenames.Get(index));
// Needs at least 12 images. The first pass adds indexes 0 to 11; at size 12 the index is set to -1
// so a second pass adds the same 12 again. The size then runs from 13 to 24 and never hits 12, so
// the loop ends with 24 entries.
if (mostCurrent._gridflags.getSize()==12) { 
index = -1;};
 }
;
// The second shuffle spreads the two copies of each image across the grid.
mostCurrent._gridflags = _shufflelist(mostCurrent._gridflags);
if (Common.GetDeviceLayoutValues(mostCurrent.activityBA).getApproximateScreenSize()<6) { 
// With a 1080-pixel-wide panel at density 3, 1080 / 4 - 15 gives a cell size of 255 on smaller
// screens.
_cellsize = (int) ((mostCurrent._gamepanel.getWidth()/(double)4)-Common.DipToCurrent(5));
 }else {
_cellsize = (int) ((mostCurrent._gamepanel.getWidth()/(double)4)-Common.DipToCurrent(20));
 };
_verticalspacing = Common.DipToCurrent(1);
_horizontalspacing = Common.DipToCurrent(2);
_x = 0;
_y = 0;
_startx = 0;
_starty = 0;
// Centres the columns horizontally: (1080 - 4 × 255 - 3 × 6) / 2 = 27 with the numbers above.
_startx = (int) (((mostCurrent._gamepanel.getWidth()-(4*_cellsize)-(_horizontalspacing*3))/(double)2));
_starty = (int) (((mostCurrent._gamepanel.getHeight()-(6*_cellsize)+(_verticalspacing*5))/(double)2));
// Centres the six rows vertically.
_starty = (int) ((mostCurrent._gamepanel.getHeight()-(6*_cellsize))/(double)2);
mostCurrent._heartbitmap = B4XViewWrapper.XUI.LoadBitmapResize(File.getDirAssets(),"heart1.gif",_cellsize,_cellsize,true);
// 4 columns by 6 rows, every flag starts face down
for (_x = 0;_x <= 3 ;_x = _x + 1) {
for (_y = 0;_y <= 5 ;_y = _y + 1) {
// Every tile gets the same event prefix, so all taps arrive at _b4ximgviewflag_oneclick.
mostCurrent._flagviews[_buttonindex]._initialize(mostCurrent.activityBA,getObject(),"B4XImgViewFlag");
mostCurrent._flagviews[_buttonindex]._addtoparent(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), mostCurrent._gamepanel.getObject()),(_cellsize+_horizontalspacing)*_x+_startx,(_cellsize+_horizontalspacing)*_y+_starty,_cellsize,_cellsize);
mostCurrent._flagviews[_buttonindex]._setbitmap(mostCurrent._heartbitmap);
// The tag holds the image file and the grid index joined by "~", the format that
// _b4ximgviewflag_oneclick splits.
mostCurrent._flagviews[_buttonindex]._settag(Common.SmartStringFormatter("",mostCurrent._gridflags.Get(_buttonindex))+"~"+Common.SmartStringFormatter("",_buttonindex));
// An angle of 0 marks a tile as face down; _rotateflag records 180 for face up.
mostCurrent._flagangles.Put(_buttonindex,0);
// Ends at 24, which is the bound _disableflags uses.
_buttonindex = _buttonindex+1;
 }
}
;
_createlevelviews();
return "";
}
public static String  _process_globals() throws Exception{
_database = new SQL();
_dbdirectory = "";
_dbdirectory = File.getDirInternal();
_dbfilename = "";
// The file name serves both as the asset to copy and as the database file under the internal
// directory.
_dbfilename = main.decodeString(new byte[]{},584277);
_countdowntimer = new Timer();
return "";
}
/**
 * The returned wrapper lets a caller wait for the turn's "complete" event; _compare2flags does
 * this.
 */
public static Common.ResumableSubWrapper  _rotateflag() throws Exception{
ResumableSub_RotateFlag rsub = new ResumableSub_RotateFlag(null);
rsub.resume(processBA, null);
return AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_RotateFlag extends BA.ResumableSub {
public ResumableSub_RotateFlag(match_all.free.level4 parent) {
this.parent = parent;
}
match_all.free.level4 parent;
int _i = 0;
int step;
int limit;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
// Every tile is disabled while one is turning.
_disableflags(true);
if (true) break;

case 1:
this.state = 4;
// A face-up tile starts at 180 and turns on to 360, which brings it face down again.
if (180.0 == BA.ObjectToNumber(mostCurrent._flagangles.Get(_selectedindex))) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_rotationangle = 180;
 if (true) break;

case 4:
this.state = 23;
// The for loop only drives the frames; a turn ends through the returns in cases 17 and 21 after 18
// steps, well before 180 iterations.
step = 1;
limit = 180;
_i = 0 ;
this.state = 24;
if (true) break;

case 6:
this.state = 7;
_rotationangle = _rotationangle+_rotationstep;
// The angle is offset by 180 when applied, so the value stored in _rotationangle runs from 0 to
// 360.
mostCurrent._flagviews[_selectedindex]._applyrotation(0f,_rotationangle+180,0f);
// A zero-length sleep hands control back to the message loop so each frame is drawn.
Common.Sleep(mostCurrent.activityBA,this,0);
this.state = 26;
return;
case 26:
this.state = 7;
 if (true) break;

case 7:
// the picture is swapped halfway through each half turn
this.state = 22;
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
if (true) break;

case 9:
this.state = 22;
mostCurrent._flagviews[_selectedindex]._setbitmap(mostCurrent._flagbitmap);
 if (true) break;

case 11:
this.state = 12;
// Resetting to 0 is what lets _b4ximgviewflag_oneclick accept taps again; while any turn is
// running the angle is non-zero and taps are ignored.
_rotationangle = 0;
mostCurrent._flagangles.Put(_selectedindex,180);
// The first face-up tile makes the list 2 long and the second makes it 4 long.
mostCurrent._pairlist.AddAll(Common.ArrayToList(new String[]{_currentimagename,BA.NumberToString(_selectedindex)}));
 if (true) break;

case 12:
this.state = 17;
// A second face-up tile triggers the comparison.
if (mostCurrent._pairlist.getSize()==4) { 
this.state = 14;
}if (true) break;

case 14:
this.state = 17;
_compare2flags();
 if (true) break;

case 17:
this.state = 22;
_disableflags(false);
// Reports true to a caller waiting on "complete".
Common.ReturnFromResumableSub(this, true);
return;

case 19:
this.state = 22;
// At 270 degrees the heart image replaces the picture.
mostCurrent._flagviews[_selectedindex]._setbitmap(mostCurrent._heartbitmap);
 if (true) break;

case 21:
this.state = 22;
_rotationangle = 0;
// The tile is recorded as face down again.
mostCurrent._flagangles.Put(_selectedindex,0);
_disableflags(false);
Common.ReturnFromResumableSub(this, true);
return;

case 22:
this.state = 25;
 if (true) break;

case 23:
this.state = -1;
// Reached only if the loop runs out without passing 180 or 360.
Common.ReturnFromResumableSub(this, true);
return;

case 24:
this.state = 23;
if ((step > 0 && _i <= limit) || (step < 0 && _i >= limit)) this.state = 6;
if (true) break;

case 25:
this.state = 24;
_i = ((int)(0 + _i + step));
if (true) break;

            }
        }
    }
}
public static String  _savescore() throws Exception{
// name and score are bound as parameters so that quotes in a name cannot break the statement
_database.ExecNonQuery2("INSERT INTO scores (name,score) VALUES (?,?)",Common.ArrayToList(new Object[]{_playername,_score}));
// The list is reloaded after the insert, so the new score appears if it is among the best 10.
_loadscores();
return "";
}
public static String  _showhiscores() throws Exception{
// Asks for the name, saves the score and loads the list, then raises the scores panel above the
// grid.
_askplayername();
mostCurrent._pnlhiscores.setVisible(true);
mostCurrent._pnlhiscores.BringToFront();
return "";
}
/**
 * Shuffles in place by swapping each position with a random one at or after it; Rnd(i, size)
 * returns a value from i up to size - 1. For 3 items, position 0 draws from 0 to 2 and position 1
 * from 1 to 2. The same list is returned.
 */
public static List  _shufflelist(List _list) throws Exception{
int _i = 0;
int _j = 0;
String _temp = "";
int step;
int limit;

step = 1;
limit = _list.getSize()-1;
for (_i = 0 ; (step > 0 && _i <= limit) || (step < 0 && _i >= limit); _i = ((int)(0 + _i + step))) {
_j = Common.Rnd(_i,_list.getSize());
_temp = BA.ObjectToString(_list.Get(_i));
_list.Set(_i,_list.Get(_j));
_list.Set(_j,_temp);
 }
;
return _list;
}
/**
 * Each tick runs as a resumable sub so that the time-out branch can pause for 3 seconds.
 */
public static void  _timer1_tick() throws Exception{
ResumableSub_Timer1_Tick rsub = new ResumableSub_Timer1_Tick(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_Timer1_Tick extends BA.ResumableSub {
public ResumableSub_Timer1_Tick(match_all.free.level4 parent) {
this.parent = parent;
}
match_all.free.level4 parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// The label shows the count before it is decremented: the first tick shows 90, and the tick that
// shows 1 leaves 0 and ends the round.
mostCurrent._lblcountdown.setText(BA.ObjectToCharSequence(_secondsleft));
_secondsleft = _secondsleft-1;
if (true) break;

case 1:
this.state = 4;
// A timed win with time left stops the timer and goes to the scores.
if ((_secondsleft>0) && (mostCurrent._cbtimed.getChecked()) && (_matchcount==24)) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_countdowntimer.setEnabled(false);
_showhiscores();
 if (true) break;

case 4:
this.state = 7;
// At zero the round resets, with every counter cleared and the grid rebuilt, and play continues
// untimed.
if ((_secondsleft==0) && (mostCurrent._cbtimed.getChecked())) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
mostCurrent._gamepanel.RemoveAllViews();
mostCurrent._imagenames.Clear();
mostCurrent._gridflags.Clear();
_selectedindex = -1;
mostCurrent._pairlist.Clear();
_buttonindex = 0;
_matchcount = 0;
_attempts = 0;
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("LEVEL 4"));
Common.MsgboxAsync(BA.ObjectToCharSequence("Try this level without timer"),BA.ObjectToCharSequence("TIME IS OVER!"),processBA);
_countdowntimer.setEnabled(false);
mostCurrent._lblevel.setVisible(true);
mostCurrent._lblcountdown.setVisible(false);
_buildflaggrid();
// Pauses for 3 seconds after the rebuild before this tick ends.
Common.Sleep(mostCurrent.activityBA,this,3000);
this.state = 8;
return;
case 8:
this.state = 7;
 if (true) break;

case 7:
this.state = -1;
if (true) break;

            }
        }
    }
}

static class WaitForLayout implements Runnable {
    public void run() {
        // A width of 0 means the layout has not been measured yet, so the check is repeated every
        // 5 ms.
        if (!afterFirstLayout && mostCurrent != null) {
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
            }
            else {
                // Fixes the layout parameters to the measured size before the views are created in
                // afterFirstLayout.
                mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
                mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
                afterFirstLayout = true;
                mostCurrent.afterFirstLayout();
            }
        }
    }
}
}
