/*
 * Builds the dream search bar by inflating view_dream_search. It places an outlined
 * DreamButtonWhiteView in the search background and a solid DreamButtonView in the button
 * background. All of this happens in the constructor, so getView returns the finished view,
 * inflated with no parent for the caller to attach.
 */
package cn.ralvitor.ecalendar.pad.tools.dream;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import cn.ralvitor.padcalendar.R;

public class DreamSearchViewBuilder {
    private View view;
    private Activity activity;

    public DreamSearchViewBuilder(Activity activity) {
        this.activity = activity;
        initViews();
    }


    private void initViews() {
        view = LayoutInflater.from(activity).inflate(R.layout.view_dream_search, null);

        RelativeLayout rl_search_bg = (RelativeLayout) view.findViewById(R.id.rl_search_bg);
        RelativeLayout rl_button_bg = (RelativeLayout) view.findViewById(R.id.rl_button_bg);
        rl_search_bg.addView(new DreamButtonWhiteView(activity).getView());
        rl_button_bg.addView(new DreamButtonView(activity).getView());
    }


    public View getView() {
        return view;
    }
}
