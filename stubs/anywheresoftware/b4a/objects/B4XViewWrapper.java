// Stand-in for the B4A runtime's B4XViewWrapper (XUI): a cross-platform view on a real Android
// View, with its bitmaps and fonts.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;

import java.io.InputStream;

public class B4XViewWrapper extends ViewWrapper<View> {
    public static class XUI {
        public static final int Color_Transparent = 0, Color_DarkGray = 0xFF444444;

        public B4XViewWrapper CreatePanel(BA ba, String eventName) {
            PanelWrapper panel = new PanelWrapper();
            panel.Initialize(ba, eventName);
            return AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), panel.getObject());
        }

        public boolean getIsB4A() {
            return true;
        }

        public boolean getIsB4J() {
            return false;
        }

        public int PaintOrColorToColor(Object color) {
            return (int) BA.ObjectToNumber(color);
        }

        public static B4XBitmapWrapper LoadBitmapResize(String dir, String fileName, int width, int height,
                boolean keepAspectRatio) throws Exception {
            Bitmap bitmap;
            try (InputStream in = File.OpenInput(dir, fileName)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            B4XBitmapWrapper wrapper = new B4XBitmapWrapper();
            wrapper.setObject(bitmap);
            return wrapper.Resize(width, height, keepAspectRatio);
        }
    }

    public static class B4XBitmapWrapper extends AbsObjectWrapper<Bitmap> {
        public B4XBitmapWrapper Resize(int width, int height, boolean keepAspectRatio) {
            Bitmap b = getObject();
            if (keepAspectRatio) {
                double ratio = Math.min((double) width / b.getWidth(), (double) height / b.getHeight());
                width = (int) (b.getWidth() * ratio);
                height = (int) (b.getHeight() * ratio);
            }
            B4XBitmapWrapper resized = new B4XBitmapWrapper();
            resized.setObject(Bitmap.createScaledBitmap(b, Math.max(1, width), Math.max(1, height), true));
            return resized;
        }
    }

    public static class B4XFont extends AbsObjectWrapper<Typeface> {
        float size;
    }

    private TextView text() {
        return (TextView) getObject();
    }

    public B4XViewWrapper getParent() {
        return AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), getObject().getParent());
    }

    public B4XViewWrapper GetView(int index) {
        return AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                ((ViewGroup) getObject()).getChildAt(index));
    }

    public BA.IterableList GetAllViewsRecursive() {
        BA.IterableArrayList all = new BA.IterableArrayList();
        addAll((ViewGroup) getObject(), all);
        return all;
    }

    private static void addAll(ViewGroup group, BA.IterableArrayList all) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            all.add(child);
            if (child instanceof ViewGroup) {
                addAll((ViewGroup) child, all);
            }
        }
    }

    public void setText(CharSequence value) {
        text().setText(value);
    }

    public String getText() {
        return text().getText().toString();
    }

    public void setTextColor(int color) {
        text().setTextColor(color);
    }

    public int getTextColor() {
        return text().getCurrentTextColor();
    }

    public B4XFont getFont() {
        B4XFont font = new B4XFont();
        font.setObject(text().getTypeface());
        font.size = text().getTextSize() / text().getResources().getDisplayMetrics().scaledDensity;
        return font;
    }

    public void setFont(B4XFont font) {
        text().setTypeface(font.getObject());
        text().setTextSize(TypedValue.COMPLEX_UNIT_SP, font.size);
    }

    public void SetTextAlignment(String vertical, String horizontal) {
        int v = vertical.equals("TOP") ? Gravity.TOP : vertical.equals("BOTTOM") ? Gravity.BOTTOM : Gravity.CENTER_VERTICAL;
        int h = horizontal.equals("LEFT") ? Gravity.LEFT : horizontal.equals("RIGHT") ? Gravity.RIGHT
                : Gravity.CENTER_HORIZONTAL;
        text().setGravity(v | h);
    }

    public void SetBitmap(Bitmap bitmap) {
        if (getObject() instanceof ImageView) {
            ((ImageView) getObject()).setImageBitmap(bitmap);
        } else {
            getObject().setBackground(new BitmapDrawable(getObject().getResources(), bitmap));
        }
    }

    /** Draws the view, at its size, into a new bitmap. */
    public B4XBitmapWrapper Snapshot() {
        View v = getObject();
        int width = Math.max(1, getWidth()), height = Math.max(1, getHeight());
        if (v.getWidth() != width || v.getHeight() != height) {
            v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            v.layout(v.getLeft(), v.getTop(), v.getLeft() + width, v.getTop() + height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        B4XBitmapWrapper wrapper = new B4XBitmapWrapper();
        wrapper.setObject(bitmap);
        return wrapper;
    }
}
