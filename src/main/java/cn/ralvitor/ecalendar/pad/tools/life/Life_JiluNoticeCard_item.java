/*
 * A card that lists calendar entries in a vertical RecyclerView, sorted by time of day.
 * setDataToView sorts the list it is given in place and hands it to UgcAdapter. An empty or null
 * list clears the rows and makes the list invisible. UgcAdapter picks each row's title, colour,
 * pin icon, time and divider. A tap opens the entry through CalendarEntryActions and logs a
 * statistics event. A long press passes the entry to the same helper's prepare method.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.common.CustomCircleView;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.manager.CalendarEntryActions;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.notebook.NoteTextFormatter;
import cn.ralvitor.padcalendar.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The constructor needs an Activity context, because it is cast to Activity for
 * CalendarEntryActions. Any other Context type throws a ClassCastException here.
 */
public class Life_JiluNoticeCard_item extends FrameLayout {
    private RecyclerView recyclerView;
    private UgcAdapter adapter;
    private CalendarEntryActions eventActions;

    public Life_JiluNoticeCard_item(Context context) {
        super(context);

        View mainView = LayoutInflater.from(context).inflate(R.layout.layout_calendar_notice_card, this, true);
        eventActions = new CalendarEntryActions((Activity) context);

        recyclerView = (RecyclerView) mainView.findViewById(R.id.calendar_notice_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new UgcAdapter(new ArrayList<>());
        // Entries are read back from the adapter by position. A null item is ignored, and in that
        // case nothing is logged.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            EcalendarTableDataBean calendar = (EcalendarTableDataBean) adapter.getItem(position);
            if (calendar != null) {
                eventActions.viewEntry(calendar);
                StatisticsUtil.logEvent("click", -1003L, 22, 0, "", "");
            }
        });

        // Returning true consumes the long press, so the normal click listener does not fire after
        // it. Returning false for a null item lets the event continue.
        adapter.setOnItemLongClickListener((adapter, view, position) -> {
            EcalendarTableDataBean calendar = (EcalendarTableDataBean) adapter.getItem(position);
            if (calendar != null) {
                eventActions.prepare(calendar, null, "");
                return true;
            }
            return false;
        });

        recyclerView.setAdapter(adapter);
    }

    /**
     * INVISIBLE rather than GONE keeps the list's space in the card when there is nothing to show.
     */
    public void setDataToView(List<EcalendarTableDataBean> data) {
        if (data == null || data.size() == 0) {
            adapter.replaceData(new ArrayList<>());
            recyclerView.setVisibility(View.INVISIBLE);
            return;
        }

        // Sorts the caller's list object in place before the adapter takes it, so the caller sees
        // the new order as well.
        Collections.sort(data, new EventTimeComparator());

        adapter.replaceData(data);
        recyclerView.setVisibility(View.VISIBLE);
    }

    public View getRoot() {
        return this;
    }

    /**
     * Each row comes from life_jili_card_notice_item, and convert() fills it from one
     * EcalendarTableDataBean.
     */
    public static class UgcAdapter extends BaseQuickAdapter<EcalendarTableDataBean, BaseViewHolder> {
        public UgcAdapter(List<EcalendarTableDataBean> data) {
            super(R.layout.life_jili_card_notice_item, data);
        }


        @Override
        protected void convert(BaseViewHolder baseViewHolder, EcalendarTableDataBean calendarTableData) {
            TextView textView_title = baseViewHolder.getView(R.id.text_title);
            TextView textView_time = baseViewHolder.getView(R.id.text_time);
            ImageView imageView_zhiding = baseViewHolder.getView(R.id.iv_zhiding);
            CustomCircleView customCircleView = baseViewHolder.getView(R.id.custom_circle);
            String title = "";

            // Types 2 and 0 use the stored title, falling back to a default chosen by subCatId when
            // it is blank. All other types take the first element of the parsed note summary.
            if (calendarTableData.lineType == 2 || calendarTableData.lineType == 0){
                title = calendarTableData.title;
                if (TextUtils.isEmpty(title.trim())){
                    title = ViewUtils.getDefaultTitle(mContext,calendarTableData.subCatId);
                }
            }else{
                title = NoteTextFormatter.parseNoteSummary(mContext,calendarTableData,null)[0];
            }

            // Rows are recycled, so both indicator views are reset on every bind. Only lineType 1
            // or 10 with pinned == 1 then swaps the circle for the pin image.
            imageView_zhiding.setVisibility(View.GONE);
            customCircleView.setVisibility(View.VISIBLE);
            // The colour is picked by lineType: 2 uses one colour, 1 and 10 use a second, and
            // every other value uses a third. The circle and the time text always share that
            // colour.
            if (calendarTableData.lineType == 2) {
                customCircleView.setRoundColor(mContext.getResources().getColor(R.color.color_fb69af));
                textView_time.setTextColor(mContext.getResources().getColor(R.color.color_fb69af));
            } else if (calendarTableData.lineType == 1 || calendarTableData.lineType == 10) {
                customCircleView.setRoundColor(mContext.getResources().getColor(R.color.color_d8a26c));
                textView_time.setTextColor(mContext.getResources().getColor(R.color.color_d8a26c));
                if (calendarTableData.pinned == 1) {
                    imageView_zhiding.setVisibility(View.VISIBLE);
                    customCircleView.setVisibility(View.GONE);
                } else {
                    imageView_zhiding.setVisibility(View.GONE);
                    customCircleView.setVisibility(View.VISIBLE);
                }
            } else {
                customCircleView.setRoundColor(mContext.getResources().getColor(R.color.color_ff6060));
                textView_time.setTextColor(mContext.getResources().getColor(R.color.color_ff6060));
            }

            textView_title.setText(title.trim());
            // Hour and minute are each formatted by ViewUtils and joined with ":". For example,
            // hour 9 and minute 30 become the two formatted parts around a colon.
            textView_time.setText(ViewUtils.formatTwoDigits(calendarTableData.hour) + ":" + ViewUtils.formatTwoDigits(calendarTableData.minute));

            // The divider is shown on every row except the last one
            boolean hasLine = baseViewHolder.getAdapterPosition() < getItemCount() - 1;
            baseViewHolder.setGone(R.id.imageView_line, hasLine);
        }
    }

    /**
     * Orders entries by hour, then by minute, ignoring everything else. For example, 9:30 sorts
     * before 10:05 because 9 < 10, and 10:05 sorts before 10:20 by minute. Equal times compare as
     * 0, and Collections.sort is stable, so such entries keep their input order.
     */
    public static class EventTimeComparator implements Comparator<EcalendarTableDataBean> {
        @Override
        public int compare(EcalendarTableDataBean o1, EcalendarTableDataBean o2) {
            if (o1.hour > o2.hour) {
                return 1;
            } else if (o1.hour < o2.hour) {
                return -1;
            }
            if (o1.minute > o2.minute) {
                return 1;
            } else if (o1.minute < o2.minute) {
                return -1;
            }
            return 0;
        }
    }
}
