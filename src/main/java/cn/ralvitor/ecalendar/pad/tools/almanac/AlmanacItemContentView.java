/*
 * Renders one almanac entry as a vertical list: an optional tag image, then, for each name, a
 * colored name line followed by a gray detail line. setData clears and rebuilds the content on
 * every call, and getView returns the same inflated root each time.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

public class AlmanacItemContentView{
    private Activity activity;
    private View rootView;
    private LinearLayout contentLayout;
    private ImageView tagImage;
    private LinearLayout.LayoutParams tagParams;

    public AlmanacItemContentView(Activity context) {
        activity = context;
        initViews();
    }

    private void initViews() {
        rootView = LayoutInflater.from(activity).inflate(R.layout.view_almanac_item_content, null);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_content);
    }

    public void setData(AlmanacEntry entry) {
        contentLayout.removeAllViews();
        // With no names the content is left empty.
        if (entry.names.size() <= 0) return;
        // Types 1 and 2 get a leading tag image. It is built once and reused, and its drawable is
        // picked from the type on the first build only. Re-adding it works because removeAllViews
        // above has already detached it; a view that still has a parent cannot be added again.
        if (entry.type == 1 || entry.type == 2) {
            if (tagImage == null) {
                tagImage = new ImageView(activity);
                tagImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                tagImage.setImageResource(entry.type == 1 ? R.drawable.ic_yi : R.drawable.ic_ji);
                tagParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            contentLayout.addView(tagImage, tagParams);
        }

        LinearLayout.LayoutParams params;
        // Margins and spacing are converted to pixels once per call, not once per line.
        int textTopMargin = ViewUtils.dip2px(activity, 12.0F);
        int textBottomMargin = ViewUtils.dip2px(activity, 2.0F);
        int lineSpacing = ViewUtils.dip2px(activity, 5.0F);

        // Names and details share index i, so details must be at least as long as
        // names.
        for (int i = 0; i < entry.names.size(); i++) {
            TextView tv = new TextView(activity);
            tv.setTextSize(15);
            // Types 0, 1 and 2 each pick a name color; any other type keeps the TextView default.
            if (entry.type == 0) {
                tv.setTextColor(activity.getResources().getColor(R.color.color_dc915b));
            } else if (entry.type == 1) {
                tv.setTextColor(activity.getResources().getColor(R.color.color_4A923E));
            } else if (entry.type == 2) {
                tv.setTextColor(activity.getResources().getColor(R.color.color_d44429));
            }
            tv.setText(entry.names.get(i));

            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = textTopMargin;
            params.bottomMargin = textBottomMargin;
            contentLayout.addView(tv, params);

            TextView tvDes = new TextView(activity);
            tvDes.setTextSize(15);
            tvDes.setTextColor(activity.getResources().getColor(R.color.gray2));
            tvDes.setLineSpacing(lineSpacing, 1f);
            // An empty detail shows the fallback text "无" instead of a blank line.
            tvDes.setText(TextUtils.isEmpty(entry.details.get(i)) ? "无" : entry.details.get(i));
            contentLayout.addView(tvDes);
        }
    }

    public View getView() {
        return rootView;
    }
}
