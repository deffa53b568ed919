/*
 * Builds the solid variant of the themed dream search button. The constructor inflates
 * view_dream_button and styles its six image views, so getView returns a finished view.
 * AppConfig.themeColor is read only during construction, so a later theme change needs a new
 * instance.
 */
package cn.ralvitor.ecalendar.pad.tools.dream;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

public class DreamButtonView {
    private View view;
    private Activity activity;

    public DreamButtonView(Activity activity) {
        this.activity = activity;
        initView();
    }

    private void initView() {
        // Inflated with a null parent, so the caller must add the returned view to a container, as
        // DreamSearchViewBuilder does.
        view = LayoutInflater.from(activity).inflate(R.layout.view_dream_button, null);
        initButtonImages();
    }

    private void initButtonImages() {
        ImageView iv_bg_outside_btn = (ImageView) view.findViewById(R.id.iv_bg_outside_btn);
        ImageView iv_bg_inside_btn = (ImageView) view.findViewById(R.id.iv_bg_inside_btn);
        ImageView iv_left_top_btn = (ImageView) view.findViewById(R.id.iv_left_top_btn);
        ImageView iv_left_down_btn = (ImageView) view.findViewById(R.id.iv_left_down_btn);
        ImageView iv_right_top_btn = (ImageView) view.findViewById(R.id.iv_right_top_btn);
        ImageView iv_right_down_btn = (ImageView) view.findViewById(R.id.iv_right_down_btn);

        GradientDrawable strokeDrawable = new GradientDrawable();
        // The outer ring is a stroke-only shape one dp wide, converted to pixels by
        // ViewUtils.dip2px, in the theme color.
        strokeDrawable.setStroke(ViewUtils.dip2px(activity, 1.0f), AppConfig.themeColor);
        iv_bg_outside_btn.setImageDrawable(strokeDrawable);

        GradientDrawable bgDrawable = new GradientDrawable();
        // The inner image is filled with the theme color, unlike the white variant, where it is
        // only outlined.
        bgDrawable.setColor(AppConfig.themeColor);
        iv_bg_inside_btn.setImageDrawable(bgDrawable);

        // Each of the four corner pieces is decoded from its resource and tinted with the theme
        // color, and the bitmaps are decoded again for every new instance.
        iv_left_top_btn.setImageBitmap(ViewUtils.tintBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.middlepart_search_button_up_left), AppConfig.themeColor));
        iv_left_down_btn.setImageBitmap(ViewUtils.tintBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.middlepart_search_button_down_left), AppConfig.themeColor));
        iv_right_top_btn.setImageBitmap(ViewUtils.tintBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.middlepart_search_button_up_right), AppConfig.themeColor));
        iv_right_down_btn.setImageBitmap(ViewUtils.tintBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.middlepart_search_button_down_right), AppConfig.themeColor));
    }


    public View getView() {
        return view;
    }
}
