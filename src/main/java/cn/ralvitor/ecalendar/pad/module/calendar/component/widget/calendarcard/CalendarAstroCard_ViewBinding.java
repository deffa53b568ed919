/*
 * Connects CalendarAstroCard's view fields to views found by ID in the inflated layout. It also
 * registers click listeners on the two sign images, the almanac layout and the share button. Each
 * lookup is required, so a layout missing an ID makes binding fail with the field description in
 * the message. The four clickable views are kept here as well, so unbind can detach their
 * listeners after clearing the card's fields.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.common.customviews.roundimageview.RoundedImageView;
import cn.ralvitor.padcalendar.R;

public class CalendarAstroCard_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a second call.
   */
  private CalendarAstroCard target;

  /**
   * Kept only so unbind can remove the listener; the card's field for the same view is cleared
   * separately.
   */
  private View astroImgView;

  private View changeImgView;

  private View lifeAlmanacView;

  private View shareView;

  public CalendarAstroCard_ViewBinding(final CalendarAstroCard target, View source) {
    this.target = target;

    // Reused for each clickable view: it is looked up as a plain View, cast for the card field,
    // stored in a holder and then given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.calendar_astro_img, "field 'mCalendarAstroImg' and method 'onViewClicked'");
    // castView checks the view's type against the field's and reports the description on a
    // mismatch.
    target.mCalendarAstroImg = Utils.castView(view, R.id.calendar_astro_img, "field 'mCalendarAstroImg'", ImageView.class);
    astroImgView = view;
    view.setOnClickListener(new CalendarAstroImgClickListener(this, target));
    // The title background is bound as a plain View with no cast, matching its field type.
    target.mCalendarAstroTitleImg = Utils.findRequiredView(source, R.id.calendar_astro_title_img, "field 'mCalendarAstroTitleImg'");
    view = Utils.findRequiredView(source, R.id.calendar_astro_change_img, "field 'mCalendarAstroChangeImg' and method 'onViewClicked'");
    target.mCalendarAstroChangeImg = Utils.castView(view, R.id.calendar_astro_change_img, "field 'mCalendarAstroChangeImg'", ImageView.class);
    changeImgView = view;
    view.setOnClickListener(new CalendarAstroChangeClickListener(this, target));
    target.mCalendarAstroYsTitleTxt = Utils.findRequiredViewAsType(source, R.id.calendar_astro_ys_title_txt, "field 'mCalendarAstroYsTitleTxt'", TextView.class);
    target.mCalendarAstroYsBar = Utils.findRequiredViewAsType(source, R.id.calendar_astro_ys_bar, "field 'mCalendarAstroYsBar'", RatingBar.class);
    target.mCalendarAstroMatchTitleTxt = Utils.findRequiredViewAsType(source, R.id.calendar_astro_match_title_txt, "field 'mCalendarAstroMatchTitleTxt'", TextView.class);
    target.mCalendarAstroMatchContentTxt = Utils.findRequiredViewAsType(source, R.id.calendar_astro_match_content_txt, "field 'mCalendarAstroMatchContentTxt'", TextView.class);
    target.mCalendarAstroEmptyTxt = Utils.findRequiredViewAsType(source, R.id.calendar_astro_empty_txt, "field 'mCalendarAstroEmptyTxt'", TextView.class);
    target.mCalendarAstroColorTitleTxt = Utils.findRequiredViewAsType(source, R.id.calendar_astro_color_title_txt, "field 'mCalendarAstroColorTitleTxt'", TextView.class);
    target.mCalendarAstroColorTxt = Utils.findRequiredViewAsType(source, R.id.calendar_astro_color_txt, "field 'mCalendarAstroColorTxt'", TextView.class);
    target.mCalendarAstroNumTitleTxt = Utils.findRequiredViewAsType(source, R.id.calendar_astro_num_title_txt, "field 'mCalendarAstroNumTitleTxt'", TextView.class);
    target.mCalendarAstroNumTxt = Utils.findRequiredViewAsType(source, R.id.calendar_astro_num_txt, "field 'mCalendarAstroNumTxt'", TextView.class);
    target.mCalendarAstroLoveHintTxt = Utils.findRequiredViewAsType(source, R.id.calendar_astro_love_hint_txt, "field 'mCalendarAstroLoveHintTxt'", TextView.class);
    target.mCalendarAstroTypeImg = Utils.findRequiredViewAsType(source, R.id.calendar_astro_type_img, "field 'mCalendarAstroTypeImg'", RoundedImageView.class);
    target.mCalendarAstroDateTxt = Utils.findRequiredViewAsType(source, R.id.calendar_astro_date, "field 'mCalendarAstroDateTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.life_almanac_layout, "field 'lifeAlmanacLayout' and method 'onViewClicked'");
    target.lifeAlmanacLayout = Utils.castView(view, R.id.life_almanac_layout, "field 'lifeAlmanacLayout'", ConstraintLayout.class);
    lifeAlmanacView = view;
    view.setOnClickListener(new CalendarAstroAlmanacClickListener(this, target));
    target.mCalendarAstroTitleTv = Utils.findRequiredViewAsType(source, R.id.calendar_astro_title_tv, "field 'mCalendarAstroTitleTv'", TextView.class);
    // The share button has no card field; only the listener holder keeps a reference to it.
    view = Utils.findRequiredView(source, R.id.img_share, "method 'onViewClicked'");
    shareView = view;
    view.setOnClickListener(new CalendarAstroShareClickListener(this, target));
  }

  @Override
  public void unbind() {
    CalendarAstroCard target = this.target;
    // A second unbind throws because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field is nulled to release the views, so card methods that read these fields afterward
    // see null.
    target.mCalendarAstroImg = null;
    target.mCalendarAstroTitleImg = null;
    target.mCalendarAstroChangeImg = null;
    target.mCalendarAstroYsTitleTxt = null;
    target.mCalendarAstroYsBar = null;
    target.mCalendarAstroMatchTitleTxt = null;
    target.mCalendarAstroMatchContentTxt = null;
    target.mCalendarAstroEmptyTxt = null;
    target.mCalendarAstroColorTitleTxt = null;
    target.mCalendarAstroColorTxt = null;
    target.mCalendarAstroNumTitleTxt = null;
    target.mCalendarAstroNumTxt = null;
    target.mCalendarAstroLoveHintTxt = null;
    target.mCalendarAstroTypeImg = null;
    target.mCalendarAstroDateTxt = null;
    target.lifeAlmanacLayout = null;
    target.mCalendarAstroTitleTv = null;

    // Listeners are removed so the views no longer hold the listener objects, which were built
    // with this binding and the card.
    astroImgView.setOnClickListener(null);
    astroImgView = null;
    changeImgView.setOnClickListener(null);
    changeImgView = null;
    lifeAlmanacView.setOnClickListener(null);
    lifeAlmanacView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
