/*
 * Fills TodayListView's ugcLayout with one row per event of the loaded day that is still later
 * than the current time. noticeLayout is shown only when at least one row was added. Events are
 * sorted in place with the controller's BeanComparator, and each row is a single-line TextView
 * tagged with its bean whose clicks go to the controller. Any exception hides the notice area.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.CalendarDay;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.notebook.NoteTextFormatter;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

class ScheduleListCallback implements ApplicationManager.DayLoadCallback {
    final TodayListView controller;

    ScheduleListCallback(TodayListView controller) {
        this.controller = controller;
    }

    @Override
    public void onDayLoaded(CalendarDay day, boolean updated) {
        try {
            // Cleared first so that repeated loads replace the rows instead of adding to them.
            this.controller.ugcLayout.removeAllViews();
            ArrayList list = day.eventList;
            if (list != null && list.size() > 0) {
                // Sorting and reading happen under the list's lock because the sort reorders
                // day.eventList in place.
                synchronized (list) {
                    // 0 is VISIBLE; the final check below still hides the area if no event
                    // qualifies.
                    this.controller.noticeLayout.setVisibility(0);
                    Collections.sort(list, this.controller.new BeanComparator());
                    Calendar now = Calendar.getInstance();

                    for (int i = 0; i < list.size(); ++i) {
                        EcalendarTableDataBean bean = (EcalendarTableDataBean) list.get(i);
                        String title;
                        // Line types 0 and 2 use the bean's own title, falling back to a default
                        // by subCatId when it is blank. Other types take the first string of the
                        // note summary.
                        if (bean.lineType != 2 && bean.lineType != 0) {
                            title = NoteTextFormatter.parseNoteSummary(this.controller.activity, bean, null)[0];
                        } else {
                            title = bean.title;
                            // title must be non-null here; a null title throws, and the catch
                            // hides the notice area.
                            if (TextUtils.isEmpty(title.trim())) {
                                title = ViewUtils.getDefaultTitle(this.controller.activity, bean.subCatId);
                            }
                        }

                        // only schedules still ahead of the current time of day are listed
                        if (now.get(11) * 60 + now.get(12) < bean.hour * 60 + bean.minute) {
                            StringBuilder builder = new StringBuilder();
                            builder.append(ViewUtils.formatTwoDigits(bean.hour));
                            builder.append(":");
                            builder.append(ViewUtils.formatTwoDigits(bean.minute));
                            TextView view = new TextView(this.controller.activity);
                            view.setSingleLine(true);
                            view.setTextColor(ContextCompat.getColor(this.controller.activity, R.color.color_333333));
                            // Unit 1 is dip, so the text is 14 dp.
                            view.setTextSize(1, 14.0F);
                            // A 9:05 event reads as a bullet, then 09:05, two spaces and the
                            // title.
                            view.setText(String.valueOf("\u2022 " + builder.toString() + "  " + title));
                            view.setTag(bean);
                            view.setOnClickListener(this.controller);
                            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                            // Only rows after the first get the 6 dp gap above them.
                            if (this.controller.ugcLayout.getChildCount() != 0) {
                                params.topMargin = ViewUtils.dip2px(this.controller.activity, 6.0F);
                            }

                            this.controller.ugcLayout.addView(view, params);
                        }
                    }
                }
            }

            int visibility;
            // 8 is GONE, chosen when the list was empty or every event had already passed.
            if (this.controller.ugcLayout.getChildCount() == 0) {
                visibility = 8;
            } else {
                visibility = 0;
            }

            this.controller.noticeLayout.setVisibility(visibility);
        } catch (Exception e) {
            e.printStackTrace();
            this.controller.noticeLayout.setVisibility(8);
        }

    }
}
