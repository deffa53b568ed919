/*
 * Binds and releases the share view's widget fields by resource id. The constructor, reached
 * through ButterKnife.bind on the inflated layout, looks up fifteen views and assigns them to the
 * target's fields. unbind nulls every one of those fields and drops the target reference. Each
 * lookup is required, so a layout that lacks one of the ids, or has a view of another type there,
 * fails when binding rather than on first use.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard.calendarsharecard;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.common.customviews.roundimageview.RoundedImageView;
import cn.ralvitor.padcalendar.R;

public class CalendarAstroShareView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value here marks the binding as already
   * cleared.
   */
  private CalendarAstroShareView target;

  public CalendarAstroShareView_ViewBinding(CalendarAstroShareView target, View source) {
    this.target = target;

    // The quoted string names the field in the error Butter Knife raises when the lookup fails.
    target.mCalendarAstroImg = Utils.findRequiredViewAsType(source, R.id.calendar_astro_img, "field 'mCalendarAstroImg'", ImageView.class);
    target.mCalendarAstroChangeImg = Utils.findRequiredViewAsType(source, R.id.calendar_astro_change_img, "field 'mCalendarAstroChangeImg'", ImageView.class);
    target.mCalendarAstroDate = Utils.findRequiredViewAsType(source, R.id.calendar_astro_date_txt, "field 'mCalendarAstroDate'", TextView.class);
    target.mCalendarAstroYsTitleTxt = Utils.findRequiredViewAsType(source, R.id.calendar_astro_ys_title_txt, "field 'mCalendarAstroYsTitleTxt'", TextView.class);
    target.mCalendarAstroYsBar = Utils.findRequiredViewAsType(source, R.id.calendar_astro_ys_bar, "field 'mCalendarAstroYsBar'", RatingBar.class);
    target.mCalendarAstroMatchTitleTxt = Utils.findRequiredViewAsType(source, R.id.calendar_astro_match_title_txt, "field 'mCalendarAstroMatchTitleTxt'", TextView.class);
    target.mCalendarAstroMatchContentTxt = Utils.findRequiredViewAsType(source, R.id.calendar_astro_match_content_txt, "field 'mCalendarAstroMatchContentTxt'", TextView.class);
    target.mCalendarAstroEmptyTxt = Utils.findRequiredViewAsType(source, R.id.calendar_astro_empty_txt, "field 'mCalendarAstroEmptyTxt'", TextView.class);
    target.mCalendarAstroColorTitleTxt = Utils.findRequiredViewAsType(source, R.id.calendar_astro_color_title_txt, "field 'mCalendarAstroColorTitleTxt'", TextView.class);
    target.mCalendarAstroColorTxt = Utils.findRequiredViewAsType(source, R.id.calendar_astro_color_txt, "field 'mCalendarAstroColorTxt'", TextView.class);
    target.mCalendarAstroNumTitleTxt = Utils.findRequiredViewAsType(source, R.id.calendar_astro_num_title_txt, "field 'mCalendarAstroNumTitleTxt'", TextView.class);
    target.mCalendarAstroNumTxt = Utils.findRequiredViewAsType(source, R.id.calendar_astro_num_txt, "field 'mCalendarAstroNumTxt'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    target.mCalendarAstroLoveHintTxt = Utils.findRequiredViewAsType(source, R.id.calendar_astro_love_hint_txt, "field 'mCalendarAstroLoveHintTxt'", TextView.class);
    // Requested as RoundedImageView, so the view at this id in the layout must be that class or a
    // subclass.
    target.mCalendarAstroTypeImg = Utils.findRequiredViewAsType(source, R.id.calendar_astro_type_img, "field 'mCalendarAstroTypeImg'", RoundedImageView.class);
  }

  @Override
  public void unbind() {
    CalendarAstroShareView target = this.target;
    // A second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any later unbind hits the check above.
    this.target = null;

    // From here on the view's fields are null, so setViewData must not run on an unbound view.
    target.mCalendarAstroImg = null;
    target.mCalendarAstroChangeImg = null;
    target.mCalendarAstroDate = null;
    target.mCalendarAstroYsTitleTxt = null;
    target.mCalendarAstroYsBar = null;
    target.mCalendarAstroMatchTitleTxt = null;
    target.mCalendarAstroMatchContentTxt = null;
    target.mCalendarAstroEmptyTxt = null;
    target.mCalendarAstroColorTitleTxt = null;
    target.mCalendarAstroColorTxt = null;
    target.mCalendarAstroNumTitleTxt = null;
    target.mCalendarAstroNumTxt = null;
    target.mTvDate = null;
    target.mCalendarAstroLoveHintTxt = null;
    target.mCalendarAstroTypeImg = null;
  }
}
