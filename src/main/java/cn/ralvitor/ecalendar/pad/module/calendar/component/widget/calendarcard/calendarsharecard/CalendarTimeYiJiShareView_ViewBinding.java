/*
 * Connects the eleven view fields of CalendarTimeYiJiShareView to views in its layout by id and
 * clears them on unbind; it is created when that view's constructor calls ButterKnife.bind.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard.calendarsharecard;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.tools.almanac.ETAlmanacTextView;
import cn.ralvitor.padcalendar.R;

public class CalendarTimeYiJiShareView_ViewBinding implements Unbinder {
  private CalendarTimeYiJiShareView target;

  public CalendarTimeYiJiShareView_ViewBinding(CalendarTimeYiJiShareView target, View source) {
    this.target = target;

    // Any missing id, or a view of a different type, throws during construction and names the
    // field in the message. The twelve period cells are not bound here; initViews looks them up.
    target.mTvTimeNong = Utils.findRequiredViewAsType(source, R.id.tv_time_nong, "field 'mTvTimeNong'", ETAlmanacTextView.class);
    target.mIvJiXiong = Utils.findRequiredViewAsType(source, R.id.iv_ji_xiong, "field 'mIvJiXiong'", ImageView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvChong = Utils.findRequiredViewAsType(source, R.id.tv_chong, "field 'mTvChong'", TextView.class);
    target.mTvZhushen = Utils.findRequiredViewAsType(source, R.id.tv_zhushen, "field 'mTvZhushen'", TextView.class);
    target.mImgYi = Utils.findRequiredViewAsType(source, R.id.img_yi, "field 'mImgYi'", ImageView.class);
    target.mTxYi = Utils.findRequiredViewAsType(source, R.id.tx_yi, "field 'mTxYi'", TextView.class);
    target.mImgJi = Utils.findRequiredViewAsType(source, R.id.img_ji, "field 'mImgJi'", ImageView.class);
    target.mTxJi = Utils.findRequiredViewAsType(source, R.id.tx_ji, "field 'mTxJi'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    // mLlTimeJixiong is the row that bindTimeYiJi shows or hides depending on how many periods the
    // lunar conversion returns.
    target.mLlTimeJixiong = Utils.findRequiredViewAsType(source, R.id.ll_time_jixiong, "field 'mLlTimeJixiong'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CalendarTimeYiJiShareView target = this.target;
    // A repeated unbind throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the view's bind methods must not be called, since they write to these now-null
    // fields.
    target.mTvTimeNong = null;
    target.mIvJiXiong = null;
    target.mTvTime = null;
    target.mTvChong = null;
    target.mTvZhushen = null;
    target.mImgYi = null;
    target.mTxYi = null;
    target.mImgJi = null;
    target.mTxJi = null;
    target.mTvDate = null;
    target.mLlTimeJixiong = null;
  }
}
