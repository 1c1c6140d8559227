// Stand-in for the B4A runtime's CompoundButtonWrapper: a check box raises
// <eventname>_checkedchange(checked) when its state changes.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.widget.CheckBox;

import anywheresoftware.b4a.BA;

public class CompoundButtonWrapper {
    public static class CheckBoxWrapper extends TextViewWrapper<CheckBox> {
        @Override
        protected CheckBox createView(Context context) {
            return new CheckBox(context);
        }

        @Override
        protected void registerEvents(BA ba, String name, CheckBox view) {
            if (ba.subExists(name + "_checkedchange")) {
                view.setOnCheckedChangeListener((v, checked) -> ba.raiseEvent(v, name + "_checkedchange", checked));
            }
        }

        public void setChecked(boolean checked) {
            getObject().setChecked(checked);
        }

        public boolean getChecked() {
            return getObject().isChecked();
        }
    }
}
