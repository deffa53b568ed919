/*
 * Shows three health tips for the current air-quality level, plus a suggestion line taken from the
 * data. initViews loads six string arrays into suggestTexts, one per level from
 * ViewUtils.getAqiLevel. setData picks the row for that level and uses its first three strings.
 * Null data or a level of 6 or more hides the content.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.AirQualityBean;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

public class HealthSuggestView extends View {
    private View rootView;
    private TextView titleView;
    private TextView suggestionView1;
    private TextView suggestionView2;
    private TextView suggestionView3;
    private LinearLayout contentLayout;
    private Context context;
    /**
     * Row index equals the AQI level, 0 to 5. Each row must hold at least three strings.
     */
    private String[][] suggestTexts;

    public HealthSuggestView(Context context) {
        super(context);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_environment_health_suggest, null);
        initViews();
    }

    private void initViews() {
        titleView = (TextView) rootView.findViewById(R.id.tv_health_suggest);
        suggestionView1 = (TextView) rootView.findViewById(R.id.tv_suggestion1);
        suggestionView2 = (TextView) rootView.findViewById(R.id.tv_suggestion2);
        suggestionView3 = (TextView) rootView.findViewById(R.id.tv_suggestion3);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_content);
        suggestTexts = new String[][]{
                context.getResources().getStringArray(R.array.health_suggest_good),
                context.getResources().getStringArray(R.array.health_suggest_moderate),
                context.getResources().getStringArray(R.array.health_suggest_lightly),
                context.getResources().getStringArray(R.array.health_suggest_moderately),
                context.getResources().getStringArray(R.array.health_suggest_heavily),
                context.getResources().getStringArray(R.array.health_suggest_severely)
               };
    }

    public View getRoot(){
        return rootView;
    }

    public void setData(AirQualityBean airQuality) {
        if(airQuality==null) {
            contentLayout.setVisibility(GONE);
            return;
        }
        contentLayout.setVisibility(VISIBLE);
        int level = ViewUtils.getAqiLevel(airQuality.aqi);
        // This bound matches the six rows of suggestTexts, so a level of 6 or more hides the
        // section instead of indexing past them.
        if (level < 6) {
            contentLayout.setVisibility(VISIBLE);
            // A null or empty suggest text shows an empty title.
            titleView.setText(TextUtils.isEmpty(airQuality.suggest) ? "" : airQuality.suggest);
            suggestionView1.setText(suggestTexts[level][0]);
            suggestionView2.setText(suggestTexts[level][1]);
            suggestionView3.setText(suggestTexts[level][2]);
        } else {
            contentLayout.setVisibility(GONE);
        }
    }
}
