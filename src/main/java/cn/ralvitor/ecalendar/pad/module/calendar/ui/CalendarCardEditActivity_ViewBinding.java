/*
 * Looks up the card edit page's views in the inflated layout and stores them in the activity's
 * fields. It routes taps on the reset text to onViewClicked through a debouncing
 * CardEditClickListener, and unbind reverses all of it.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.padcalendar.R;

public class CalendarCardEditActivity_ViewBinding implements Unbinder {
  private CalendarCardEditActivity target;

  private View cardResetView;

  public CalendarCardEditActivity_ViewBinding(CalendarCardEditActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an error naming the field if the id is absent from the
    // layout, so the activity never receives a null view.
    target.mCardRecyclerView = Utils.findRequiredViewAsType(source, R.id.card_recycler_view, "field 'mCardRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.card_reset_txt, "field 'mCardResetTxt' and method 'onViewClicked'");
    target.mCardResetTxt = Utils.castView(view, R.id.card_reset_txt, "field 'mCardResetTxt'", TextView.class);
    cardResetView = view;
    view.setOnClickListener(new CardEditClickListener(this, target));
    target.mCardContentLayout = Utils.findRequiredViewAsType(source, R.id.card_content_layout, "field 'mCardContentLayout'", LinearLayout.class);
    target.mCardEmptyView = Utils.findRequiredViewAsType(source, R.id.card_empty_view, "field 'mCardEmptyView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    CalendarCardEditActivity target = this.target;
    // A second unbind is rejected because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCardRecyclerView = null;
    target.mCardResetTxt = null;
    target.mCardContentLayout = null;
    target.mCardEmptyView = null;

    // The listener holds the activity, so it is removed to drop that reference.
    cardResetView.setOnClickListener(null);
    cardResetView = null;
  }
}
