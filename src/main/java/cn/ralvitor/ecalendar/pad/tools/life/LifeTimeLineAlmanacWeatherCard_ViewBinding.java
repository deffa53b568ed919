/*
 * Binds every view that the card reads from its inflated layout, by resource id, onto fields of a
 * LifeTimeLineAlmanacWeatherCard, and clears those fields again. The constructor takes the card
 * and the root view it was inflated from, and looks up each id under that root. The result is cast
 * to the field's type and stored on the card straight away. The binding keeps the card in `target`
 * as its only state. unbind() releases the card and nulls the same fields, and a second unbind()
 * throws.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.manager.ETNetworkCustomView;
import cn.ralvitor.padcalendar.R;

/**
 * ButterKnife Unbinder for the card. The owner keeps this object after construction and calls
 * unbind() once, when the card's views are no longer used.
 */
public class LifeTimeLineAlmanacWeatherCard_ViewBinding implements Unbinder {
  /**
   * The bound card. It stays non-null from construction until the first unbind(). A null value is
   * how unbind() detects a repeated call.
   */
  private LifeTimeLineAlmanacWeatherCard target;

  /**
   * Each lookup searches `source` and its descendants for the id. Every one of them is a required
   * lookup, so a layout that lacks an id, or has it on a view of another class, fails here with an
   * exception naming the field. None of the card's fields are filled in part-way, then used. The
   * card must declare every assigned field with non-private access, because the binding writes
   * them directly.
   */
  public LifeTimeLineAlmanacWeatherCard_ViewBinding(LifeTimeLineAlmanacWeatherCard target,
      View source) {
    this.target = target;

    // The first block serves the almanac/weather header. It covers the lunar date, solar term,
    // week, festival, current and high/low temperature, icon, location and AQI, with their
    // containers.
    target.mLayoutAlmanac = Utils.findRequiredViewAsType(source, R.id.layout_almanac, "field 'mLayoutAlmanac'", ETADLayout.class);
    target.mLayoutWeather = Utils.findRequiredViewAsType(source, R.id.layout_weather, "field 'mLayoutWeather'", ETADLayout.class);
    target.mTvTimeNongli = Utils.findRequiredViewAsType(source, R.id.tv_time_nongli, "field 'mTvTimeNongli'", TextView.class);
    target.mTvJieqi = Utils.findRequiredViewAsType(source, R.id.tv_jieqi, "field 'mTvJieqi'", TextView.class);
    target.mFlJieqi = Utils.findRequiredViewAsType(source, R.id.fl_jieqi, "field 'mFlJieqi'", FrameLayout.class);
    target.mTvWeek = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'mTvWeek'", TextView.class);
    target.mTvFestival = Utils.findRequiredViewAsType(source, R.id.tv_festival, "field 'mTvFestival'", TextView.class);
    target.mTvTemp = Utils.findRequiredViewAsType(source, R.id.tv_temp, "field 'mTvTemp'", TextView.class);
    target.mTvHighLowTemp = Utils.findRequiredViewAsType(source, R.id.tv_high_low_temp, "field 'mTvHighLowTemp'", TextView.class);
    target.mTvWeather = Utils.findRequiredViewAsType(source, R.id.tv_weather, "field 'mTvWeather'", TextView.class);
    target.mIvWeather = Utils.findRequiredViewAsType(source, R.id.iv_weather, "field 'mIvWeather'", ImageView.class);
    target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mTvLocation'", TextView.class);
    target.mTvAqi = Utils.findRequiredViewAsType(source, R.id.tv_aqi, "field 'mTvAqi'", TextView.class);
    target.mCsWeather = Utils.findRequiredViewAsType(source, R.id.cs_weather, "field 'mCsWeather'", ConstraintLayout.class);
    // Bound as a plain View with no cast, so any view class is accepted for this id.
    target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
    // The image is typed as ETNetworkCustomView. The layout's view with this id must be that class
    // or a subclass, or the cast in the lookup fails.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mImageView'", ETNetworkCustomView.class);
    target.mImgGdt = Utils.findRequiredViewAsType(source, R.id.img_gdt, "field 'mImgGdt'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
    target.mRlDel = Utils.findRequiredViewAsType(source, R.id.rl_del, "field 'mRlDel'", RelativeLayout.class);
    // The field name does not follow the id here: the view with the generic id `layout` is stored
    // in mBelowAdLayout as an ETADLayout.
    target.mBelowAdLayout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'mBelowAdLayout'", ETADLayout.class);
    target.mLlFestival = Utils.findRequiredViewAsType(source, R.id.ll_festival, "field 'mLlFestival'", LinearLayout.class);
    target.mIvEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'mIvEmpty'", ImageView.class);
    // Future-temperature text and the "no temperature" image/text pair. These sit next to each
    // other, so the card can show one and hide the other.
    target.mFutureTempTxt = Utils.findRequiredViewAsType(source, R.id.weather_future_temp_txt, "field 'mFutureTempTxt'", TextView.class);
    target.mCurrentTempDuTxt = Utils.findRequiredViewAsType(source, R.id.tv_du, "field 'mCurrentTempDuTxt'", TextView.class);
    target.mFutureNoTempImg = Utils.findRequiredViewAsType(source, R.id.weather_future_no_temp_img, "field 'mFutureNoTempImg'", ImageView.class);
    target.mFutureNoTempTxt = Utils.findRequiredViewAsType(source, R.id.weather_future_no_temp_txt, "field 'mFutureNoTempTxt'", TextView.class);
    // The mLifeLuck* fields are the views of the luck layout. They cover lunar date, week,
    // festival, yi and ji text, solar-term frame and text, festival row, and the ConstraintLayout
    // that holds them.
    target.mLifeLuckNlTxt = Utils.findRequiredViewAsType(source, R.id.life_luck_nl_txt, "field 'mLifeLuckNlTxt'", TextView.class);
    target.mLifeLuckWeekTxt = Utils.findRequiredViewAsType(source, R.id.life_luck_week_txt, "field 'mLifeLuckWeekTxt'", TextView.class);
    target.mLifeLuckFestivalTxt = Utils.findRequiredViewAsType(source, R.id.life_luck_festival_txt, "field 'mLifeLuckFestivalTxt'", TextView.class);
    target.mLifeLuckYiTxt = Utils.findRequiredViewAsType(source, R.id.life_luck_yi_txt, "field 'mLifeLuckYiTxt'", TextView.class);
    target.mLifeLuckJiTxt = Utils.findRequiredViewAsType(source, R.id.life_luck_ji_txt, "field 'mLifeLuckJiTxt'", TextView.class);
    target.mLifeLuckJqLayout = Utils.findRequiredViewAsType(source, R.id.life_luck_jq_layout, "field 'mLifeLuckJqLayout'", FrameLayout.class);
    target.mLifeLuckJqTxt = Utils.findRequiredViewAsType(source, R.id.life_luck_jq_txt, "field 'mLifeLuckJqTxt'", TextView.class);
    target.mLifeLuckFesLayout = Utils.findRequiredViewAsType(source, R.id.life_luck_festival_layout, "field 'mLifeLuckFesLayout'", LinearLayout.class);
    target.mLifeLuckLayout = Utils.findRequiredViewAsType(source, R.id.life_luck_layout, "field 'mLifeLuckLayout'", ConstraintLayout.class);
    // The mLifeWeather* fields belong to the weather layout variant. It repeats temperature, icon,
    // type, location, AQI, lunar date, yi/ji and week, plus an empty-state image and description.
    target.mLifeWeatherTempTxt = Utils.findRequiredViewAsType(source, R.id.life_weather_temp_txt, "field 'mLifeWeatherTempTxt'", TextView.class);
    target.mLifeWeatherTempDuTxt = Utils.findRequiredViewAsType(source, R.id.life_weather_temp_du_txt, "field 'mLifeWeatherTempDuTxt'", TextView.class);
    target.mLifeWeatherFutureTempTxt = Utils.findRequiredViewAsType(source, R.id.life_weather_future_temp_txt, "field 'mLifeWeatherFutureTempTxt'", TextView.class);
    target.mLifeWeatherTempLayout = Utils.findRequiredViewAsType(source, R.id.life_weather_temp_layout, "field 'mLifeWeatherTempLayout'", RelativeLayout.class);
    target.mLifeWeatherEmptyImg = Utils.findRequiredViewAsType(source, R.id.life_weather_empty_img, "field 'mLifeWeatherEmptyImg'", ImageView.class);
    target.mLifeWeatherImg = Utils.findRequiredViewAsType(source, R.id.life_weather_img, "field 'mLifeWeatherImg'", ImageView.class);
    target.mLifeWeatherTypeTxt = Utils.findRequiredViewAsType(source, R.id.life_weather_type_txt, "field 'mLifeWeatherTypeTxt'", TextView.class);
    target.mLifeWeatherSectionTempTxt = Utils.findRequiredViewAsType(source, R.id.life_weather_section_temp_txt, "field 'mLifeWeatherSectionTempTxt'", TextView.class);
    target.mLifeWeatherLocationTxt = Utils.findRequiredViewAsType(source, R.id.life_weather_location_txt, "field 'mLifeWeatherLocationTxt'", TextView.class);
    target.mLifeWeatherAqiTxt = Utils.findRequiredViewAsType(source, R.id.life_weather_aqi_txt, "field 'mLifeWeatherAqiTxt'", TextView.class);
    target.mLifeWeatherDescTxt = Utils.findRequiredViewAsType(source, R.id.life_weather_desc_txt, "field 'mLifeWeatherDescTxt'", TextView.class);
    target.mLifeWeatherNlTxt = Utils.findRequiredViewAsType(source, R.id.life_weather_nl_txt, "field 'mLifeWeatherNlTxt'", TextView.class);
    target.mLifeWeatherYiJiTxt = Utils.findRequiredViewAsType(source, R.id.life_weather_yj_txt, "field 'mLifeWeatherYiJiTxt'", TextView.class);
    target.mLifeWeatherWeekTxt = Utils.findRequiredViewAsType(source, R.id.life_weather_week_txt, "field 'mLifeWeatherWeekTxt'", TextView.class);
    target.mLifeWeatherLayout = Utils.findRequiredViewAsType(source, R.id.life_weather_layout, "field 'mLifeWeatherLayout'", ConstraintLayout.class);
    // The mLifeAlmanac* fields make up the almanac layout. They hold images, a match title/content
    // pair, a rating row, an empty-state text, "best" text, and colour and number title/value
    // pairs.
    target.mLifeAlmanacImg = Utils.findRequiredViewAsType(source, R.id.life_almanac_img, "field 'mLifeAlmanacImg'", ImageView.class);
    target.mLifeAlmanacChangeImg = Utils.findRequiredViewAsType(source, R.id.life_almanac_change_img, "field 'mLifeAlmanacChangeImg'", ImageView.class);
    target.mLifeAlmanacMatchTitleTxt = Utils.findRequiredViewAsType(source, R.id.life_almanac_match_title_txt, "field 'mLifeAlmanacMatchTitleTxt'", TextView.class);
    target.mLifeAlmanacMatchContentTxt = Utils.findRequiredViewAsType(source, R.id.life_almanac_match_content_txt, "field 'mLifeAlmanacMatchContentTxt'", TextView.class);
    target.mLifeAlmanacYsTitleTxt = Utils.findRequiredViewAsType(source, R.id.life_almanac_ys_title_txt, "field 'mLifeAlmanacYsTitleTxt'", TextView.class);
    // The only RatingBar in the binding. The card must declare this field as RatingBar or a
    // supertype of it.
    target.mLifeAlmanacYsBar = Utils.findRequiredViewAsType(source, R.id.life_almanac_ys_bar, "field 'mLifeAlmanacYsBar'", RatingBar.class);
    target.mLifeAlmanacEmptyTxt = Utils.findRequiredViewAsType(source, R.id.life_almanac_empty_txt, "field 'mLifeAlmanacEmptyTxt'", TextView.class);
    target.mLifeAlmanacBestTxt = Utils.findRequiredViewAsType(source, R.id.life_almanac_best_txt, "field 'mLifeAlmanacBestTxt'", TextView.class);
    target.mLifeAlmanacColorTitleTxt = Utils.findRequiredViewAsType(source, R.id.life_almanac_color_title_txt, "field 'mLifeAlmanacColorTitleTxt'", TextView.class);
    target.mLifeAlmanacColorTxt = Utils.findRequiredViewAsType(source, R.id.life_almanac_color_txt, "field 'mLifeAlmanacColorTxt'", TextView.class);
    target.mLifeAlmanacNumTitleTxt = Utils.findRequiredViewAsType(source, R.id.life_almanac_num_title_txt, "field 'mLifeAlmanacNumTitleTxt'", TextView.class);
    target.mLifeAlmanacNumTxt = Utils.findRequiredViewAsType(source, R.id.life_almanac_num_txt, "field 'mLifeAlmanacNumTxt'", TextView.class);
    target.mLifeAlmanacLayout = Utils.findRequiredViewAsType(source, R.id.life_almanac_layout, "field 'mLifeAlmanacLayout'", ConstraintLayout.class);
    // The mLifeMoon* fields are the moon layout. They hold lunar date, week, yi/ji and type text,
    // an empty text, and a time block with start and end time/day text. The layout's own container
    // is bound last.
    target.mLifeMoonNlTxt = Utils.findRequiredViewAsType(source, R.id.life_moon_nl_txt, "field 'mLifeMoonNlTxt'", TextView.class);
    target.mLifeMoonWeekTxt = Utils.findRequiredViewAsType(source, R.id.life_moon_week_txt, "field 'mLifeMoonWeekTxt'", TextView.class);
    target.mLifeMoonYjTxt = Utils.findRequiredViewAsType(source, R.id.life_moon_yj_txt, "field 'mLifeMoonYjTxt'", TextView.class);
    target.mLifeMoonTypeTxt = Utils.findRequiredViewAsType(source, R.id.life_moon_type_txt, "field 'mLifeMoonTypeTxt'", TextView.class);
    target.mLifeMoonEmptyTxt = Utils.findRequiredViewAsType(source, R.id.life_moon_empty_txt, "field 'mLifeMoonEmptyTxt'", TextView.class);
    target.mLifeMoonTimeLayout = Utils.findRequiredViewAsType(source, R.id.life_moon_time_layout, "field 'mLifeMoonTimeLayout'", RelativeLayout.class);
    target.mLifeMoonStartTimeTxt = Utils.findRequiredViewAsType(source, R.id.life_moon_start_time_txt, "field 'mLifeMoonStartTimeTxt'", TextView.class);
    target.mLifeMoonStartDayTxt = Utils.findRequiredViewAsType(source, R.id.life_moon_start_day_txt, "field 'mLifeMoonStartDayTxt'", TextView.class);
    target.mLifeMoonEndTimeTxt = Utils.findRequiredViewAsType(source, R.id.life_moon_end_time_txt, "field 'mLifeMoonEndTimeTxt'", TextView.class);
    target.mLifeMoonEndDayTxt = Utils.findRequiredViewAsType(source, R.id.life_moon_end_day_txt, "field 'mLifeMoonEndDayTxt'", TextView.class);
    target.mLifeMoonLayout = Utils.findRequiredViewAsType(source, R.id.life_moon_layout, "field 'mLifeMoonLayout'", ConstraintLayout.class);
  }

  /**
   * Releases the card and its views. Each field set in the constructor is nulled here, so the
   * binding and the card no longer hold views that outlive the layout.
   */
  @Override
  public void unbind() {
    LifeTimeLineAlmanacWeatherCard target = this.target;
    // A second call finds `target` already null and throws. Callers must therefore unbind exactly
    // once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // `target` is cleared before the fields are nulled. The local copy is then used for the rest
    // of the method.
    this.target = null;

    // The fields are nulled in the same order as the constructor assigns them. A field added to
    // the constructor needs a matching line here, or the card keeps that view after unbind().
    target.mLayoutAlmanac = null;
    target.mLayoutWeather = null;
    target.mTvTimeNongli = null;
    target.mTvJieqi = null;
    target.mFlJieqi = null;
    target.mTvWeek = null;
    target.mTvFestival = null;
    target.mTvTemp = null;
    target.mTvHighLowTemp = null;
    target.mTvWeather = null;
    target.mIvWeather = null;
    target.mTvLocation = null;
    target.mTvAqi = null;
    target.mCsWeather = null;
    target.mLine = null;
    target.mImageView = null;
    target.mImgGdt = null;
    target.mTvTitle = null;
    target.mTvType = null;
    target.mTvCount = null;
    target.mRlDel = null;
    target.mBelowAdLayout = null;
    target.mLlFestival = null;
    target.mIvEmpty = null;
    target.mFutureTempTxt = null;
    target.mCurrentTempDuTxt = null;
    target.mFutureNoTempImg = null;
    target.mFutureNoTempTxt = null;
    target.mLifeLuckNlTxt = null;
    target.mLifeLuckWeekTxt = null;
    target.mLifeLuckFestivalTxt = null;
    target.mLifeLuckYiTxt = null;
    target.mLifeLuckJiTxt = null;
    target.mLifeLuckJqLayout = null;
    target.mLifeLuckJqTxt = null;
    target.mLifeLuckFesLayout = null;
    target.mLifeLuckLayout = null;
    target.mLifeWeatherTempTxt = null;
    target.mLifeWeatherTempDuTxt = null;
    target.mLifeWeatherFutureTempTxt = null;
    target.mLifeWeatherTempLayout = null;
    target.mLifeWeatherEmptyImg = null;
    target.mLifeWeatherImg = null;
    target.mLifeWeatherTypeTxt = null;
    target.mLifeWeatherSectionTempTxt = null;
    target.mLifeWeatherLocationTxt = null;
    target.mLifeWeatherAqiTxt = null;
    target.mLifeWeatherDescTxt = null;
    target.mLifeWeatherNlTxt = null;
    target.mLifeWeatherYiJiTxt = null;
    target.mLifeWeatherWeekTxt = null;
    target.mLifeWeatherLayout = null;
    target.mLifeAlmanacImg = null;
    target.mLifeAlmanacChangeImg = null;
    target.mLifeAlmanacMatchTitleTxt = null;
    target.mLifeAlmanacMatchContentTxt = null;
    target.mLifeAlmanacYsTitleTxt = null;
    target.mLifeAlmanacYsBar = null;
    target.mLifeAlmanacEmptyTxt = null;
    target.mLifeAlmanacBestTxt = null;
    target.mLifeAlmanacColorTitleTxt = null;
    target.mLifeAlmanacColorTxt = null;
    target.mLifeAlmanacNumTitleTxt = null;
    target.mLifeAlmanacNumTxt = null;
    target.mLifeAlmanacLayout = null;
    target.mLifeMoonNlTxt = null;
    target.mLifeMoonWeekTxt = null;
    target.mLifeMoonYjTxt = null;
    target.mLifeMoonTypeTxt = null;
    target.mLifeMoonEmptyTxt = null;
    target.mLifeMoonTimeLayout = null;
    target.mLifeMoonStartTimeTxt = null;
    target.mLifeMoonStartDayTxt = null;
    target.mLifeMoonEndTimeTxt = null;
    target.mLifeMoonEndDayTxt = null;
    // After this line every field the constructor assigned is null, so card code that runs later
    // must handle null views.
    target.mLifeMoonLayout = null;
  }
}
