/*
 * Renders an AlmanacGroup as a title, an optional description, and one AlmanacItemContentView per
 * entry, stacked in a content layout. getView returns the same inflated root on every call.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.padcalendar.R;

public class AlmanacItemView {
    private Activity activity;
    private View rootView;
    private TextView titleView;
    private TextView descView;
    private LinearLayout contentLayout;

    public AlmanacItemView(Activity context) {
        activity = context;
        initViews();
    }

    private void initViews() {
        rootView = LayoutInflater.from(activity).inflate(R.layout.view_almanac_item, null);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        descView = (TextView) rootView.findViewById(R.id.tv_desc);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_content);

    }

    public void setData(AlmanacGroup group) {
        // A null group leaves the previous content untouched.
        if (group == null) return;
        titleView.setText(group.title);
        // An empty description is hidden so it takes no space.
        if (TextUtils.isEmpty(group.description)) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setVisibility(View.VISIBLE);
            descView.setText(group.description);
        }
        // Old entry views are dropped and new ones are built on every call.
        contentLayout.removeAllViews();
        for (int i = 0; i < group.entries.size(); i++) {
            AlmanacItemContentView contentView = new AlmanacItemContentView(activity);
            contentView.setData(group.entries.get(i));
            contentLayout.addView(contentView.getView());
        }
    }

    public View getView() {
        return rootView;
    }
}
