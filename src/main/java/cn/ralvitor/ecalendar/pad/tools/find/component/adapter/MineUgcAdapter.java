/*
 * Shows the user's upcoming calendar entries as cards, each counting down to its target time.
 * Binding sets the card's side margins by position and a color theme from position modulo 5. It
 * then either shows the empty layout or builds a title and starts a countdown chosen by the
 * entry's lineType and catId. Every countdown goes through startCountdown, which stores one
 * CountDownHelper on the holder. Detaching a card cancels and drops that helper, and reattaching
 * rebinds to start a fresh one. When a countdown ends, its entry is removed on the main thread,
 * and a ListStateEvent is posted once fewer than two entries remain.
 */
package cn.ralvitor.ecalendar.pad.tools.find.component.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.common.ScreenConstants;
import cn.ralvitor.ecalendar.pad.common.component.base.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.pad.common.component.base.BaseViewHolder;
import cn.ralvitor.ecalendar.pad.common.utils.MainThreadRunner;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.common.helper.CountDownHelper;
import cn.ralvitor.ecalendar.pad.manager.NumberFormatter;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataAlarmBean;
import cn.ralvitor.ecalendar.pad.tools.find.component.event.ListStateEvent;
import cn.ralvitor.ecalendar.pad.tools.find.component.widget.CountNumberView;

import java.util.Calendar;

public class MineUgcAdapter extends BaseRecyclerAdapter<EcalendarTableDataBean> {

    /**
     * Used only by the finish callback to move list removal onto the main thread.
     */
    private MainThreadRunner mainThreadRunner;
    /**
     * The four unit labels are shown in pairs beside the two counters; updateCountdownViews picks
     * days and hours, hours and minutes, or minutes and seconds.
     */
    private String dayUnit;
    private String hourUnit;
    private String minuteUnit;
    private String secondUnit;
    /**
     * Prepended to every built title before it is trimmed.
     */
    private String prefix;
    /**
     * Converts lunar notice dates to Gregorian year, month and day; it is only called when a
     * notice's dateType is not 1.
     */
    private CnNongLiManager lunarManager;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MineUgcHolder(inflater.inflate(R.layout.item_mine_ugc_view, parent, false), itemClickListener);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Cancelling on detach stops ticks from writing into an off-screen card. Setting the
        // helper to null marks the holder for a restart in onViewAttachedToWindow.
        super.onViewDetachedFromWindow(holder);
        MineUgcHolder ugcHolder = (MineUgcHolder) holder;
        if (ugcHolder.countDownHelper != null) {
            ugcHolder.countDownHelper.cancel();
            ugcHolder.countDownHelper = null;
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        MineUgcHolder ugcHolder = (MineUgcHolder) holder;
        int position = ugcHolder.getAdapterPosition();
        // Only holders whose helper was cleared on detach are rebound, so a card just bound by
        // onBindViewHolder is not bound twice. NO_POSITION means the holder no longer maps to an
        // entry.
        if (ugcHolder.countDownHelper == null && position != RecyclerView.NO_POSITION) {
            bindItem(ugcHolder, getDataList().get(position), position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        bindItem((MineUgcHolder) holder, getDataList().get(position), position);
    }

    /**
     * Margins and theme are applied even when bean is null, so a null entry still gets
     * position-based layout and colors but starts no countdown.
     */
    private void bindItem(MineUgcHolder holder, EcalendarTableDataBean bean, int position) {
        if (holder == null) {
            return;
        }
        RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) holder.rootView.getLayoutParams();
        // The first card gets the 30px dimension on its left and 15px on its right, and the last
        // card gets the reverse. Middle cards get 15px on both sides, so neighbours sit two 15px
        // margins apart. With a single item, the position 0 branch wins.
        if (position == 0) {
            param.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.common_len_30px);
            param.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.common_len_15px);
        } else if (position == getItemCount() - 1) {
            param.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.common_len_15px);
            param.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.common_len_30px);
        } else {
            param.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.common_len_15px);
            param.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.common_len_15px);
        }

        holder.rootView.setLayoutParams(param);
        // The theme is applied before the empty check, so an empty card's red background below
        // overrides the theme background but keeps the theme text colors.
        applyColorTheme(holder, position);

        if (bean == null) {
            return;
        }

        if (bean.isEmptyItem) {
            holder.mUgcEmptyLayout.setVisibility(View.VISIBLE);
            holder.mUgcContentLayout.setVisibility(View.GONE);
            holder.mUgcLayout.setBackgroundResource(R.drawable.my_kp_bj_red);
        } else {
            holder.mUgcContentLayout.setVisibility(View.VISIBLE);
            holder.mUgcEmptyLayout.setVisibility(View.GONE);
            StringBuilder builder = new StringBuilder();
            builder.append(prefix);
            // The cast expects every lineType 2 entry to be an EcalendarNoticeLightBean. catIds
            // 1003, 1004 and 1005 add a type label, and any other catId adds an empty one.
            if (bean.lineType == 2) {
                EcalendarNoticeLightBean noticeBean = (EcalendarNoticeLightBean) bean;
                startLunarCountdown(holder, noticeBean, position);
                // An empty notice title falls back to defaultTitle.
                builder.append(StringUtils.isEmpty(noticeBean.title) ? noticeBean.defaultTitle : noticeBean.title).append(" ");
                String typeTitle = "";
                if (bean.catId == 1003) {
                    typeTitle = context.getResources().getString(R.string.mine_ugc_type_title, context.getResources().getString(R.string.birth));
                } else if (bean.catId == 1004) {
                    typeTitle = context.getResources().getString(R.string.mine_ugc_type_title, context.getResources().getString(R.string.catid_name5));
                } else if (bean.catId == 1005) {
                    typeTitle = context.getResources().getString(R.string.mine_ugc_type_title, context.getResources().getString(R.string.catid_name6));
                }
                builder.append(typeTitle);

            } else if (bean.lineType == 8 || bean.lineType == 3
                    || (bean.lineType == 5 && bean.catId != 5001)) {
                startTaskCountdown(holder, bean, position);
                String typeTitle = context.getResources().getString(R.string.task_str);
                builder.append(bean.title).append(" ").append(context.getResources().getString(R.string.mine_ugc_type_title, typeTitle));
            } else if (bean.catId == 5001) {
                // The cast expects every entry reaching this branch to be an
                // EcalendarTableDataAlarmBean.
                EcalendarTableDataAlarmBean alarmBean = (EcalendarTableDataAlarmBean) bean;
                startAlarmCountdown(holder, alarmBean, position);
                // An alarm without a title uses the mine_ugc_next_title string instead.
                builder.append(StringUtils.isEmpty(alarmBean.title) ? context.getResources().getString(R.string.mine_ugc_next_title) : alarmBean.title).append(" ")
                        .append(context.getResources().getString(R.string.mine_ugc_type_title, context.getResources().getString(R.string.icon18)));
            }
            // Trimming drops the trailing space when the type label is empty, and any whitespace
            // around the prefix.
            holder.mUgcTitleTxt.setText(builder.toString().trim());
        }
    }

    private void startLunarCountdown(MineUgcHolder holder, EcalendarNoticeLightBean noticeBean, int position) {
        // The remaining time is the target minus now. Calendar.set does not touch the millisecond
        // field, so both readings share the same millis and the difference is a whole number of
        // seconds. A target in the past yields a negative value.
        Calendar calendar = Calendar.getInstance();
        long startTime = calendar.getTimeInMillis();
        // dateType 1 means the stored date is already Gregorian. Calendar months are 0-based,
        // hence the minus 1.
        if (noticeBean.dateType == 1) {
            calendar.set(noticeBean.noticeYear, noticeBean.noticeMonth - 1, noticeBean.noticeDay, noticeBean.noticeHour, noticeBean.noticeMinute, 0);
        } else {
            long[] times = lunarManager.nongliToGongli(noticeBean.noticeYear, noticeBean.noticeMonth, noticeBean.noticeDay, noticeBean.leapMonth);
            // The converted array holds year, 1-based month and day in slots 0 to 2. The hour and
            // minute still come from the notice itself.
            calendar.set((int) times[0], (int) times[1] - 1, (int) times[2], noticeBean.noticeHour, noticeBean.noticeMinute, 0);
        }
        long endTime = calendar.getTimeInMillis();
        startCountdown(holder, endTime - startTime, position);
    }

    private void startTaskCountdown(MineUgcHolder holder, EcalendarTableDataBean bean, int position) {
        Calendar calendar = Calendar.getInstance();
        long starTime = calendar.getTimeInMillis();
        // The task target is its stored date at hour:minute:00, computed the same way as for
        // notices.
        calendar.set(bean.year, bean.month - 1, bean.day, bean.hour, bean.minute, 0);
        long endTime = calendar.getTimeInMillis();
        startCountdown(holder, endTime - starTime, position);
    }

    private void startAlarmCountdown(MineUgcHolder holder, EcalendarTableDataAlarmBean alarmBean, int position) {
        Calendar calendar = Calendar.getInstance();
        long starTime = calendar.getTimeInMillis();
        // The alarm target uses the alarm-specific date and time fields rather than the entry's
        // general ones.
        calendar.set(alarmBean.alarmYear, alarmBean.alarmMonth - 1, alarmBean.alarmDay, alarmBean.alarmHour, alarmBean.alarmMinute, 0);
        long endTime = calendar.getTimeInMillis();
        startCountdown(holder, endTime - starTime, position);
    }

    private void startCountdown(MineUgcHolder holder, long time, int position) {
        // The first update fills the counters right away and reports the granularity that sets the
        // tick interval. Under an hour remaining ticks every second, under a day every minute, and
        // otherwise every hour. For example, 2 h 5 min gives type 2 and a 60000 ms interval. The
        // interval is fixed when the helper is created and is not chosen again on later ticks.
        int type = updateCountdownViews(holder, time);
        // Cancelling the old helper first keeps at most one live countdown per holder.
        if (holder.countDownHelper != null) {
            holder.countDownHelper.cancel();
        }
        long countdown;
        if (type == 1) {
            countdown = 1000;
        } else if (type == 2) {
            countdown = 60000;
        } else {
            countdown = 60000 * 60;
        }
        holder.countDownHelper = new CountDownHelper(time, countdown);
        // The bean is captured here rather than the position, because the position may be stale by
        // the time the countdown finishes.
        final EcalendarTableDataBean bean = getDataList().get(position);
        holder.countDownHelper.setListener(new CountDownHelper.TickListener() {
            @Override
            public void onTick(long finish) {
                // Each tick redraws both counters and unit labels from the reported remaining
                // time.
                updateCountdownViews(holder, finish);
            }

            @Override
            public void onFinish() {
                // Removal is posted to the main thread because it changes the list and calls
                // notifyDataSetChanged. The entry is looked up again, since earlier removals
                // shift positions.
                mainThreadRunner.post(() -> {
                    int index = getDataList().indexOf(bean);
                    // A negative index means the entry is already gone, so a repeated finish for
                    // the same bean removes nothing.
                    if (index >= 0) {
                        removeItemAt(index);
                    }
                });
            }
        });
        holder.countDownHelper.start();
    }

    /**
     * The size check ignores an index beyond the list. notifyDataSetChanged redraws every card, so
     * margins and themes are recomputed for the shifted positions. Once fewer than two entries
     * remain, a ListStateEvent(false, true) is posted on the default EventBus. The method is
     * synchronized on the adapter instance.
     */
    private synchronized void removeItemAt(int position) {
        if (position < getDataList().size()) {
            getDataList().remove(position);
            notifyDataSetChanged();
            if (getDataList().size() < 2) {
                de.greenrobot.event.EventBus.getDefault().post(new ListStateEvent(false, true));
            }
        }
    }

    /**
     * Shows the remaining time and returns its granularity:
     * 3 = days and hours, 2 = hours and minutes, 1 = minutes and seconds.
     */
    private int updateCountdownViews(MineUgcHolder holder, long time) {
        // For example, 90061000 ms gives day 1, then 3661000 ms remains for hour 1, then 61000 ms
        // for minute 1 and second 1. Since day > 0, the counters show 1 and 1 with the day and
        // hour units, and the result is 3.
        long finish = time;
        int day = (int) (finish / 24 / 60 / 60 / 1000);
        finish %= 24 * 60 * 60 * 1000;
        int hour = (int) (finish / 60 / 60 / 1000);
        finish %= 60 * 60 * 1000;
        int minute = (int) (finish / 60 / 1000);
        finish %= 60 * 1000;
        int second = (int) (finish / 1000);

        int type;
        // Only the two largest non-zero units are shown; smaller units are truncated, not rounded.
        // A negative time fails both tests and shows negative minutes and seconds.
        if (day > 0) {
            type = 3;
            holder.mUgcLeftNumView.setText(NumberFormatter.formatNumber(day));
            holder.mUgcCenterTxt.setText(dayUnit);
            holder.mUgcRightNumView.setText(NumberFormatter.formatNumber(hour));
            holder.mUgcRightTxt.setText(hourUnit);
        } else if (hour > 0) {
            type = 2;
            holder.mUgcLeftNumView.setText(NumberFormatter.formatNumber(hour));
            holder.mUgcCenterTxt.setText(hourUnit);
            holder.mUgcRightNumView.setText(NumberFormatter.formatNumber(minute));
            holder.mUgcRightTxt.setText(minuteUnit);
        } else {
            type = 1;
            holder.mUgcLeftNumView.setText(NumberFormatter.formatNumber(minute));
            holder.mUgcCenterTxt.setText(minuteUnit);
            holder.mUgcRightNumView.setText(NumberFormatter.formatNumber(second));
            holder.mUgcRightTxt.setText(secondUnit);
        }
        return type;
    }

    private void applyColorTheme(MineUgcHolder holder, int position) {
        // Five themes repeat by position: 0 yellow, 1 red, 2 orange, 3 acid, 4 blue. For example,
        // position 7 gets orange. Each theme sets the card background, all four text colors and
        // both counter backgrounds together, and any other remainder falls into the yellow
        // default.
        switch (position % 5) {
            case 1:
                holder.mUgcLayout.setBackgroundResource(R.drawable.my_kp_bj_red);
                holder.mUgcTitleTxt.setTextColor(ContextCompat.getColor(context, R.color.color_EC6565));
                holder.mUgcLeftTxt.setTextColor(ContextCompat.getColor(context, R.color.color_EC6565));
                holder.mUgcCenterTxt.setTextColor(ContextCompat.getColor(context, R.color.color_EC6565));
                holder.mUgcRightTxt.setTextColor(ContextCompat.getColor(context, R.color.color_EC6565));
                holder.mUgcLeftNumView.setBgRes(R.drawable.my_pai_bj_red);
                holder.mUgcRightNumView.setBgRes(R.drawable.my_pai_bj_red);
                break;

            case 2:
                holder.mUgcLayout.setBackgroundResource(R.drawable.my_kp_bj_orange);
                holder.mUgcTitleTxt.setTextColor(ContextCompat.getColor(context, R.color.color_F06F1E));
                holder.mUgcLeftTxt.setTextColor(ContextCompat.getColor(context, R.color.color_F06F1E));
                holder.mUgcCenterTxt.setTextColor(ContextCompat.getColor(context, R.color.color_F06F1E));
                holder.mUgcRightTxt.setTextColor(ContextCompat.getColor(context, R.color.color_F06F1E));
                holder.mUgcLeftNumView.setBgRes(R.drawable.my_pai_bj_orange);
                holder.mUgcRightNumView.setBgRes(R.drawable.my_pai_bj_orange);
                break;

            case 3:
                holder.mUgcLayout.setBackgroundResource(R.drawable.my_kp_bj_acid);
                holder.mUgcTitleTxt.setTextColor(ContextCompat.getColor(context, R.color.color_3CD7C5));
                holder.mUgcLeftTxt.setTextColor(ContextCompat.getColor(context, R.color.color_3CD7C5));
                holder.mUgcCenterTxt.setTextColor(ContextCompat.getColor(context, R.color.color_3CD7C5));
                holder.mUgcRightTxt.setTextColor(ContextCompat.getColor(context, R.color.color_3CD7C5));
                holder.mUgcLeftNumView.setBgRes(R.drawable.my_pai_bj_acid);
                holder.mUgcRightNumView.setBgRes(R.drawable.my_pai_bj_acid);
                break;
            case 4:
                holder.mUgcLayout.setBackgroundResource(R.drawable.my_kp_bj_blue);
                holder.mUgcTitleTxt.setTextColor(ContextCompat.getColor(context, R.color.color_52A5FF));
                holder.mUgcLeftTxt.setTextColor(ContextCompat.getColor(context, R.color.color_52A5FF));
                holder.mUgcCenterTxt.setTextColor(ContextCompat.getColor(context, R.color.color_52A5FF));
                holder.mUgcRightTxt.setTextColor(ContextCompat.getColor(context, R.color.color_52A5FF));
                holder.mUgcLeftNumView.setBgRes(R.drawable.my_pai_bj_blue);
                holder.mUgcRightNumView.setBgRes(R.drawable.my_pai_bj_blue);
                break;
            case 0:
            default:
                holder.mUgcLayout.setBackgroundResource(R.drawable.my_kp_bj_yellow);
                holder.mUgcTitleTxt.setTextColor(ContextCompat.getColor(context, R.color.color_F0A11E));
                holder.mUgcLeftTxt.setTextColor(ContextCompat.getColor(context, R.color.color_F0A11E));
                holder.mUgcCenterTxt.setTextColor(ContextCompat.getColor(context, R.color.color_F0A11E));
                holder.mUgcRightTxt.setTextColor(ContextCompat.getColor(context, R.color.color_F0A11E));
                holder.mUgcLeftNumView.setBgRes(R.drawable.my_pai_bj_yellow);
                holder.mUgcRightNumView.setBgRes(R.drawable.my_pai_bj_yellow);
                break;
        }
    }

    protected MineUgcAdapter() {
        // Protected, so only subclasses or classes in this package can create the adapter; the
        // base constructor receives null.
        super(null);
    }

    class MineUgcHolder extends BaseViewHolder {
        @BindView(R.id.ugc_item_layout)
        RelativeLayout mUgcLayout;
        @BindView(R.id.ugc_title_txt)
        TextView mUgcTitleTxt;
        @BindView(R.id.ugc_left_txt)
        TextView mUgcLeftTxt;
        @BindView(R.id.ugc_left_num_view)
        CountNumberView mUgcLeftNumView;
        @BindView(R.id.ugc_center_txt)
        TextView mUgcCenterTxt;
        @BindView(R.id.ugc_right_num_view)
        CountNumberView mUgcRightNumView;
        @BindView(R.id.ugc_right_txt)
        TextView mUgcRightTxt;
        @BindView(R.id.ugc_empty_layout)
        RelativeLayout mUgcEmptyLayout;
        @BindView(R.id.ugc_content_layout)
        LinearLayout mUgcContentLayout;
        /**
         * Holds the card's current countdown. startCountdown replaces it and detach cancels and
         * clears it; null tells onViewAttachedToWindow to rebind.
         */
        private CountDownHelper countDownHelper;
        private View rootView;

        public MineUgcHolder(View view, ItemClickListener listener) {
            super(view, listener);
            this.rootView = view;
            ButterKnife.bind(this, view);
            // Marking holders non-recyclable keeps a card and its running countdown listener from
            // being reused for a different entry.
            setIsRecyclable(false);
            // The cast requires the row to be inflated with the RecyclerView as parent. Width is
            // 80% of the screen width and height 27% of that width; a 1000 px screen gives 800 by
            // 216 px.
            RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) rootView.getLayoutParams();
            param.width = (int) (0.8f * ScreenConstants.screenWidth);
            param.height = (int) (param.width * 0.27f);
            rootView.setLayoutParams(param);
        }
    }
}
