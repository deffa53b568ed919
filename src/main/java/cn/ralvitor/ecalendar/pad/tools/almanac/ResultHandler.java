/*
 * Turns a message-101 list of day beans into the panel's result on the handler's thread. Only the
 * first daysBetween+1 beans are examined; of those it keeps the ones whose yi or ji list contains
 * the keyword, optionally only weekends. It then writes the header counts and creates or refreshes
 * the adapter.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.AlmanacBean;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.notebook.NoteTextFormatter;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

class ResultHandler extends Handler {
    final ChooseDayView owner;

    ResultHandler(ChooseDayView cdv) {
        owner = cdv;
    }

    @Override
    public void handleMessage(Message msg) {
        // Once the activity is finishing, results are dropped so no views of that screen are
        // updated.
        if (owner.activity == null || owner.activity.isFinishing()) {
            return;
        }
        if (owner.keyword == null) {
            return;
        }
        // Messages with any other what value are ignored.
        if (msg.what == 101) {
            // For message 101, obj must be an ArrayList of AlmanacBean; anything else throws
            // ClassCastException here, while null is treated as an empty list.
            ArrayList<AlmanacBean> list = (ArrayList<AlmanacBean>) msg.obj;
            ArrayList<AlmanacBean> filtered = new ArrayList<AlmanacBean>();
            if (list != null && list.size() > 0) {
                int size = list.size();
                // only the days that fall inside the selected start/end range are considered
                int validIndex = ViewUtils.daysBetween(owner.startYear, owner.startMonth, owner.startDay, owner.endYear, owner.endMonth, owner.endDay);
                // For example, if daysBetween returns 2, beans 0 to 2 are examined. If it returns
                // a negative value, or the list holds fewer than validIndex+1 beans, nothing is
                // examined and the empty message is shown.
                if (validIndex >= 0 && (validIndex + 1) <= size) {
                    for (int i = 0; i < validIndex + 1; i++) {
                        AlmanacBean bean = list.get(i);
                        if (owner.isSuitable) {
                            // bean.yi and bean.ji must be non-null for every examined bean.
                            if (bean.yi.contains(owner.keyword)) {
                                if (owner.onlyWeekCheck.isChecked()) {
                                    if (NoteTextFormatter.isWeekend(bean.year, bean.month, bean.day, true)) {
                                        filtered.add(bean);
                                    }
                                } else {
                                    filtered.add(bean);
                                }
                            }
                        } else {
                            if (bean.ji.contains(owner.keyword)) {
                                if (owner.onlyWeekCheck.isChecked()) {
                                    if (NoteTextFormatter.isWeekend(bean.year, bean.month, bean.day, true)) {
                                        filtered.add(bean);
                                    }
                                } else {
                                    filtered.add(bean);
                                }
                            }
                        }
                    }
                }
            }
            int total = filtered.size();
            // With no matches, the tip states there are none and both count views are hidden;
            // otherwise the total is shown between the two tips.
            if (total <= 0) {
                owner.tipsText.setText("近期没有" + (owner.isSuitable ? owner.activity.getResources().getString(R.string.card_yi) : owner.activity.getResources().getString(R.string.card_ji)) + owner.keyword + "的日子");
                owner.totalText.setVisibility(View.GONE);
                owner.tips2Text.setVisibility(View.GONE);
            } else {
                owner.tipsText.setText("近期" + (owner.isSuitable ? owner.activity.getResources().getString(R.string.card_yi) : owner.activity.getResources().getString(R.string.card_ji)) + owner.keyword + "的日子共有");
                owner.totalText.setText(total + "");
                owner.totalText.setVisibility(View.VISIBLE);
                owner.tips2Text.setVisibility(View.VISIBLE);
            }
            // The adapter is created on the first result, after initViews has already added the
            // header and footer, and later results only swap its list.
            if (owner.adapter == null) {
                owner.adapter = owner.new ChooseDayAdapter(owner.activity);
                owner.adapter.setItems(filtered);
                owner.resultList.setAdapter(owner.adapter);
            } else {
                owner.adapter.setItems(filtered);
                owner.adapter.notifyDataSetChanged();
            }
            // Each new result jumps the list back to its first row.
            owner.resultList.setSelection(0);
        }
    }
}
