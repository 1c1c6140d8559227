// Stand-in for the B4A runtime's ServiceHelper: this program has no starter service to wait for.
package anywheresoftware.b4a.objects;

import android.app.Activity;

import anywheresoftware.b4a.BA;

public class ServiceHelper {
    public static class StarterHelper {
        /** True: the activity goes on at once, as no starter service runs first. */
        public static boolean startFromActivity(Activity activity, BA processBA, Runnable waitForLayout,
                boolean fromService) {
            // All arguments are ignored, and this stub never starts a service.
            return true;
        }
    }
}
