/*
 * Builds the outlined variant of the themed dream search button, which DreamSearchViewBuilder
 * places behind the search field. Like DreamButtonView, it inflates its layout and styles six
 * image views in the constructor, reading AppConfig.themeColor only then. Here, though, both
 * background shapes are drawn as strokes, so no area is filled.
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

public class DreamButtonWhiteView {
    private View view;
    private Activity activity;

    public DreamButtonWhiteView(Activity activity) {
        this.activity = activity;
        initView();
    }

    private void initView() {
        // Inflated with a null parent, so whoever calls getView must attach the view.
        view = LayoutInflater.from(activity).inflate(R.layout.view_dream_button_white, null);
        initButtonImages();
    }

    private void initButtonImages() {
        ImageView iv_bg_outside = (ImageView) view.findViewById(R.id.iv_bg_outside);
        ImageView iv_bg_inside = (ImageView) view.findViewById(R.id.iv_bg_inside);
        ImageView iv_left_top = (ImageView) view.findViewById(R.id.iv_left_top);
        ImageView iv_left_down = (ImageView) view.findViewById(R.id.iv_left_down);
        ImageView iv_right_top = (ImageView) view.findViewById(R.id.iv_right_top);
        ImageView iv_right_down = (ImageView) view.findViewById(R.id.iv_right_down);

        GradientDrawable gradientDrawableOutside = new GradientDrawable();
        // Both rings use a one-dp stroke in the theme color, converted to pixels by
        // ViewUtils.dip2px.
        gradientDrawableOutside.setStroke(ViewUtils.dip2px(activity, 1.0f), AppConfig.themeColor);
        iv_bg_outside.setImageDrawable(gradientDrawableOutside);


        GradientDrawable gradientDrawableInside = new GradientDrawable();
        // Stroke only, with no fill color, so the inner shape stays unfilled where DreamButtonView
        // fills it.
        gradientDrawableInside.setStroke(ViewUtils.dip2px(activity, 1.0f), AppConfig.themeColor);
        iv_bg_inside.setImageDrawable(gradientDrawableInside);
        // The corner pieces come from the plain middlepart_search drawables, not the _button ones
        // used by the solid variant, and are tinted with the theme color.
        iv_left_top.setImageBitmap(ViewUtils.tintBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.middlepart_search_up_left), AppConfig.themeColor));
        iv_left_down.setImageBitmap(ViewUtils.tintBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.middlepart_search_down_left), AppConfig.themeColor));
        iv_right_top.setImageBitmap(ViewUtils.tintBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.middlepart_search_up_right), AppConfig.themeColor));
        iv_right_down.setImageBitmap(ViewUtils.tintBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.middlepart_search_down_right), AppConfig.themeColor));
    }


    public View getView() {
        return view;
    }
}
