// Stand-in for the B4A runtime's ListViewWrapper: a ListView of two-line items, whose two texts
// are styled as the two labels of getTwoLinesLayout() are.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;

import java.util.ArrayList;

public class ListViewWrapper extends ViewWrapper<ListView> {
    private final ArrayList<CharSequence[]> items = new ArrayList<>();
    private TwoLinesLayout twoLines;

    public static class TwoLinesLayout {
        public LabelWrapper Label = new LabelWrapper();
        public LabelWrapper SecondLabel = new LabelWrapper();

        TwoLinesLayout(Context context) {
            Label.setObject(new TextView(context));
            Label.getObject().setLayoutParams(new BALayout.LayoutParams(0, 0, ViewGroup.LayoutParams.MATCH_PARENT,
                    Common.DipToCurrent(30)));
            Label.setTextSize(18);
            SecondLabel.setObject(new TextView(context));
            SecondLabel.getObject().setLayoutParams(new BALayout.LayoutParams(0, 0, ViewGroup.LayoutParams.MATCH_PARENT,
                    Common.DipToCurrent(30)));
            SecondLabel.setTextSize(14);
        }
    }

    @Override
    protected ListView createView(Context context) {
        return new ListView(context);
    }

    public TwoLinesLayout getTwoLinesLayout() {
        if (twoLines == null) {
            twoLines = new TwoLinesLayout(getObject().getContext());
        }
        return twoLines;
    }

    private BaseAdapter adapter() {
        if (getObject().getAdapter() == null) {
            getObject().setAdapter(new BaseAdapter() {
                public int getCount() {
                    return items.size();
                }

                public Object getItem(int position) {
                    return items.get(position);
                }

                public long getItemId(int position) {
                    return position;
                }

                public View getView(int position, View convertView, ViewGroup parent) {
                    LinearLayout line = new LinearLayout(parent.getContext());
                    line.setOrientation(LinearLayout.VERTICAL);
                    line.addView(styled(getTwoLinesLayout().Label, items.get(position)[0]));
                    line.addView(styled(getTwoLinesLayout().SecondLabel, items.get(position)[1]));
                    return line;
                }
            });
        }
        return (BaseAdapter) getObject().getAdapter();
    }

    private static TextView styled(LabelWrapper template, CharSequence text) {
        TextView from = template.getObject();
        TextView to = new TextView(from.getContext());
        to.setText(text);
        to.setTextColor(from.getTextColors());
        to.setTextSize(TypedValue.COMPLEX_UNIT_PX, from.getTextSize());
        to.setGravity(from.getGravity());
        to.setTypeface(from.getTypeface());
        Drawable background = from.getBackground();
        if (background != null) {
            to.setBackground(background.getConstantState().newDrawable());
        }
        to.setLayoutParams(new LinearLayout.LayoutParams(
                template.getWidth() > 0 ? template.getWidth() : LinearLayout.LayoutParams.MATCH_PARENT,
                template.getHeight()));
        return to;
    }

    public void AddTwoLines(CharSequence text1, CharSequence text2) {
        items.add(new CharSequence[]{text1, text2});
        adapter().notifyDataSetChanged();
    }

    public void Clear() {
        items.clear();
        adapter().notifyDataSetChanged();
    }
}
