/*
 * Connects the weather page fragment's fields and click handlers to the views of its inflated
 * layout, and undoes that in unbind. The constructor looks up each view by id in source and
 * assigns it to the fragment's field. For clickable views it also attaches a listener object that
 * forwards to the fragment, and it keeps its own reference to each such view so unbind can detach
 * that listener later. Construction must finish before the fragment touches these fields, and
 * unbind may run only once.
 */
package cn.ralvitor.ecalendar.pad.module.weather.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.common.CustomCircleView;
import cn.ralvitor.ecalendar.pad.common.component.widget.WeViewPager;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.padcalendar.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class WeatherPageFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled. It becomes null after unbind, which is how a second
     * unbind is detected.
     */
    private WeatherPageFragment target;
    /**
     * Kept alongside pageChangeListener so that unbind removes exactly the listener added here.
     */
    private View viewPagerView;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * The click-target views are held here so unbind can clear their listeners even after the
     * fragment's own fields are nulled. backView has no fragment field at all.
     */
    private View emptyImgView;
    private View shareView;
    private View cityNameView;
    private View cityIndicatorView;
    private View adLayoutView;
    private View backView;

    public WeatherPageFragment_ViewBinding(WeatherPageFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from source. The quoted text names the field
        // and method in that error message.
        view = Utils.findRequiredView(source, R.id.weather_view_pager, "field 'mViewPager' and method 'onWeatherPageChange'");
        // castView checks that the found view is a WeViewPager before it is assigned.
        target.mViewPager = Utils.castView(view, R.id.weather_view_pager, "field 'mViewPager'", WeViewPager.class);
        viewPagerView = view;
        // The page listener is added rather than set, so other listeners on the pager keep
        // working. unbind removes it by reference.
        pageChangeListener = new WeatherPageChangeListener(this, target);
        ((ViewPager) view).addOnPageChangeListener(pageChangeListener);
        // Views that need only a field and no handler are found and cast in a single call.
        target.mWeatherImg = Utils.findRequiredViewAsType(source, R.id.weather_bg_img, "field 'mWeatherImg'", ETNetworkImageView.class);
        target.mWeatherBaseImg = Utils.findRequiredViewAsType(source, R.id.weather_base_bg_img, "field 'mWeatherBaseImg'", ETNetworkImageView.class);
        view = Utils.findRequiredView(source, R.id.weather_empty_img, "field 'mWeatherEmptyImg' and method 'onViewClick'");
        target.mWeatherEmptyImg = Utils.castView(view, R.id.weather_empty_img, "field 'mWeatherEmptyImg'", ImageView.class);
        emptyImgView = view;
        // Each clickable view gets its own listener instance, but all of them forward to
        // onViewClick with the clicked view, so the fragment tells them apart by view.
        view.setOnClickListener(new EmptyImgClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.weather_share_img, "field 'mWeatherShareTxt' and method 'onViewClick'");
        target.mWeatherShareTxt = Utils.castView(view, R.id.weather_share_img, "field 'mWeatherShareTxt'", ETIconButtonTextView.class);
        shareView = view;
        view.setOnClickListener(new ShareClickListener(this, target));
        target.mTopLayout = Utils.findRequiredViewAsType(source, R.id.weather_top_layout, "field 'mTopLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.weather_city_txt, "field 'mWeatherCityTxt' and method 'onViewClick'");
        target.mWeatherCityTxt = Utils.castView(view, R.id.weather_city_txt, "field 'mWeatherCityTxt'", TextView.class);
        cityNameView = view;
        view.setOnClickListener(new CityNameClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.weather_city_indicator, "field 'mCityIndicator' and method 'onViewClick'");
        target.mCityIndicator = Utils.castView(view, R.id.weather_city_indicator, "field 'mCityIndicator'", MagicIndicator.class);
        cityIndicatorView = view;
        view.setOnClickListener(new CityIndicatorClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.weather_ad_layout, "field 'mWeatherAdLayout' and method 'onViewClick'");
        target.mWeatherAdLayout = Utils.castView(view, R.id.weather_ad_layout, "field 'mWeatherAdLayout'", ETADLayout.class);
        adLayoutView = view;
        view.setOnClickListener(new AdLayoutClickListener(this, target));
        target.mWeatherAdImg = Utils.findRequiredViewAsType(source, R.id.weather_ad_img, "field 'mWeatherAdImg'", ImageView.class);
        target.mWeatherAdPointView = Utils.findRequiredViewAsType(source, R.id.weather_ad_point_view, "field 'mWeatherAdPointView'", CustomCircleView.class);
        // The back image has no field in the fragment; only its click is bound.
        view = Utils.findRequiredView(source, R.id.back_img, "method 'onViewClick'");
        backView = view;
        view.setOnClickListener(new BackClickListener(this, target));
    }

    @Override
    public void unbind() {
        WeatherPageFragment target = this.target;
        // A second unbind fails here, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fragment's fields are cleared first so it holds no views after unbind. The views
        // held here are then used one last time to detach their listeners.
        target.mViewPager = null;
        target.mWeatherImg = null;
        target.mWeatherBaseImg = null;
        target.mWeatherEmptyImg = null;
        target.mWeatherShareTxt = null;
        target.mTopLayout = null;
        target.mWeatherCityTxt = null;
        target.mCityIndicator = null;
        target.mWeatherAdLayout = null;
        target.mWeatherAdImg = null;
        target.mWeatherAdPointView = null;

        ((ViewPager) viewPagerView).removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = null;
        viewPagerView = null;
        // Clearing each click listener drops that listener's references to the fragment and to
        // this binding.
        emptyImgView.setOnClickListener(null);
        emptyImgView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        cityNameView.setOnClickListener(null);
        cityNameView = null;
        cityIndicatorView.setOnClickListener(null);
        cityIndicatorView = null;
        adLayoutView.setOnClickListener(null);
        adLayoutView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
