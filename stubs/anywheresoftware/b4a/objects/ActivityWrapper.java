// Stand-in for the B4A runtime's ActivityWrapper: the activity's absolute layout. LoadLayout
// inflates res/layout/<name>.xml, whose views are named by android:tag, puts each into the
// activity's field _<name>, registers its events and runs designerscripts.LS_<name>.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ActivityWrapper extends PanelWrapper {
    private final BA ba;

    public ActivityWrapper(BA ba, String name) {
        this.ba = ba;
        setObject(ba.vg);
    }

    public void Finish() {
        ba.activity.finish();
    }

    public void setTitle(CharSequence title) {
        ba.activity.setTitle(title);
    }

    public void SetBackgroundImageNew(Bitmap bitmap) {
        getObject().setBackground(new BitmapDrawable(getObject().getResources(), bitmap));
    }

    public void reinitializeForShell(BA ba, String name) {
    }

    /**
     * Unlike the B4A runtime, which reads a layout file (.bal) from the app's files and returns
     * its LayoutValues, this stub inflates an Android XML layout resource and returns nothing.
     */
    public void LoadLayout(String layoutFile, BA ba) throws Exception {
        String name = layoutFile.toLowerCase(BA.cul);
        String pkg = BA.applicationContext.getPackageName();
        int id = ba.context.getResources().getIdentifier(name, "layout", pkg);
        ViewGroup root = (ViewGroup) LayoutInflater.from(ba.context).inflate(id, null);
        ArrayList<View> top = new ArrayList<>();
        for (int i = 0; i < root.getChildCount(); i++) {
            top.add(root.getChildAt(i));
        }
        root.removeAllViews();
        for (View v : top) {
            AddView(v, 0, 0, 0, 0);
        }
        LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views = new LinkedHashMap<>();
        for (View v : top) {
            bind(v, ba, views);
        }
        int width = getWidth(), height = getHeight();
        LayoutBuilder.setScreen(width, height, anywheresoftware.b4a.keywords.Common.Density);
        Class<?> script = Class.forName(pkg + ".designerscripts.LS_" + name);
        Object[] args = {views, width, height, anywheresoftware.b4a.keywords.Common.Density};
        script.getMethod("LS_general", LinkedHashMap.class, int.class, int.class, float.class).invoke(null, args);
        Method variant = LayoutBuilder.closestVariant(script, width, height);
        if (variant != null) {
            variant.invoke(null, args);
        }
    }

    private void bind(View v, BA ba, LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views) throws Exception {
        if (v.getTag() instanceof String) {
            String name = (String) v.getTag();
            Field field = null;
            try {
                field = ba.activity.getClass().getField("_" + name.toLowerCase(BA.cul));
            } catch (NoSuchFieldException e) {
                // a view that the code doesn't name is still placed by the designer script
            }
            ViewWrapper<?> wrapper = field != null ? (ViewWrapper<?>) field.getType().getDeclaredConstructor().newInstance()
                    : v instanceof CheckBox ? new CompoundButtonWrapper.CheckBoxWrapper()
                    : v instanceof Button ? new ButtonWrapper() : v instanceof TextView ? new LabelWrapper()
                    : v instanceof ImageView ? new ImageViewWrapper() : v instanceof ListView ? new ListViewWrapper()
                    : v instanceof ViewGroup ? new PanelWrapper() : new ConcreteViewWrapper();
            wrapper.setObject(v);
            wrapper.registerEvents(ba, name);
            if (field != null) {
                field.set(Modifier.isStatic(field.getModifiers()) ? null : ba.activity, wrapper);
            }
            views.put(name.toLowerCase(BA.cul), new LayoutBuilder.ViewWrapperAndAnchor(wrapper));
        }
        if (v instanceof ViewGroup && !(v instanceof ListView)) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                bind(group.getChildAt(i), ba, views);
            }
        }
    }
}
