/*
 * Builds a vertical column of narrow white tabs and reports taps through OnTabSelectListener.
 * populate rebuilds every tab from a list of titles, tags each with its index and highlights the
 * first; TabClickListener reads that tag and forwards it to listener. highlightItem only changes
 * backgrounds and never notifies listener, so callers keep the highlight in step with selection
 * themselves.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

public class TabBar {

    private Activity activity;
    /**
     * One click listener is shared by all tabs; each tab's position comes from its view tag.
     */
    private View.OnClickListener itemClickListener = new TabClickListener(this);
    private LinearLayout container;
    OnTabSelectListener listener;

    public TabBar(Activity act) {
        activity = act;
        initContainer();
    }

    private void initContainer() {
        container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Clears the previous tabs, so each call fully replaces the column.
     */
    public void populate(ArrayList<String> tabs) {
        container.removeAllViews();

        int margin = ViewUtils.dip2px(activity, 5.0F);
        int width = ViewUtils.dip2px(activity, 25.0F);
        int height = ViewUtils.dip2px(activity, 40.0F);

        for (int i = 0; i < tabs.size(); i++) {
            TextView textView = new TextView(activity);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            textView.setEms(1);
            textView.setTextColor(activity.getResources().getColor(R.color.white));
            textView.setText(tabs.get(i));
            textView.setGravity(Gravity.CENTER);
            // Stored as an Integer, which TabClickListener casts back.
            textView.setTag(i);

            textView.setOnClickListener(itemClickListener);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            params.bottomMargin = margin;
            container.addView(textView, params);
        }
        // With an empty list there are no children, so highlightItem(0) changes nothing.
        highlightItem(0);
    }

    public void highlightItem(int position) {
        int cnt = container.getChildCount();
        // A position at or past the child count leaves every background unchanged; a negative
        // position marks every tab unselected.
        if (position < cnt) {
            for (int i = 0; i < cnt; i++) {
                TextView item = (TextView) container.getChildAt(i);
                if (i == position) {
                    item.setBackgroundResource(R.drawable.ic_right_nav_selected);
                } else {
                    item.setBackgroundResource(R.drawable.ic_right_nav);
                }
            }
        }
    }

    public LinearLayout getContainer() {
        return container;
    }

    public void setListener(OnTabSelectListener l) {
        listener = l;
    }

    public interface OnTabSelectListener {
        void onItemSelected(int item);
    }
}
