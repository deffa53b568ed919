/*
 * Builds a repeat-rule picker view: a four-column RecyclerView whose first row holds up to six
 * mode buttons. The remaining rows list the selected mode's items, or a single hint row when the
 * mode has no items. setRepeatType must be called first; it decodes the stored value, fills the
 * options for the given type and builds the rows. Taps go to ModeClickListener and
 * TimeClickListener, which change selectedIndex, selectedPositions and rows in place and then call
 * buildRows and notifyListener. The listener receives the mode index plus either the chosen item
 * index or, for the custom weekday mode, an encoded day mask.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

public class RepeatModePicker {
    /**
     * These values serve both as RepeatRow types and as RecyclerView view types: the mode button
     * row, a selectable item row and a hint row.
     */
    static int TYPE_MODE = 0;
    private static int TYPE_TIME = 1;
    static int TYPE_NONE = 2;
    //构造器参数
    private Context context;
    private LayoutInflater inflater;
    private View rootView;
    //UI组件
    ImageView arrowView;
    private RecyclerView recyclerView;
    RepeatPickerAdapter adapter;
    GridLayoutManager layoutManager;
    //其他变量
    private int repeatType;
    /**
     * Decoded from the value passed to setRepeatType; marks which weekday items start checked in
     * the custom weekday mode.
     */
    private boolean[] checkedDays;
    private String[] weekNames;
    private OnRepeatChangeListener listener;
    /**
     * options holds the modes for the current repeat type. Once a type is loaded, rows[0] is the
     * mode row, whose options field refers to this same list, and the later entries are item rows
     * for the selected mode.
     */
    ArrayList<RepeatOption> options = new ArrayList<>();
    ArrayList<RepeatRow> rows = new ArrayList<>();
    /**
     * selectedIndex indexes options. selectedPositions holds indices into the selected option's
     * items, and each item sits at adapter position index + 1 because of the mode row.
     */
    int selectedIndex = 0;
    ArrayList<Integer> selectedPositions = new ArrayList<>();
    /**
     * For modes other than the custom weekday mode, this is the item index that is preselected
     * when the selection is rebuilt.
     */
    private int initialValue;

    public RepeatModePicker(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        rootView = inflater.inflate(R.layout.layout_repeat_mode, null);
        initViews();
    }

    private void initViews() {
        weekNames = context.getResources().getStringArray(R.array.zhouX2);
        arrowView = (ImageView) rootView.findViewById(R.id.img_down);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.mode_recyclerView);
        // Four columns; the span of each row comes from RepeatModeSpanSizeLookup.
        layoutManager = new GridLayoutManager(context, 4);
        layoutManager.setSpanSizeLookup(new RepeatModeSpanSizeLookup(this));
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RepeatPickerAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new ScrollVisibilityListener(this));
    }

    /**
     * Reports the current choice to the listener, if one is set. For the custom weekday option,
     * val is the encoded day mask. Otherwise val is the first selected item index, or 0 when
     * nothing is selected, as for a hint-only mode after a mode change. Exceptions are printed and
     * swallowed, so a bad selectedIndex never reaches the caller.
     */
    final void notifyListener() {
        try {
            if (listener != null) {
                RepeatOption option = options.get(selectedIndex);
                int pos = selectedIndex;
                int val = 0;
                if (option.type == -1000) {//自定义星期格式
                    val = encodeCheckedDays(option);
                } else if (selectedPositions.size() > 0) {
                    val = selectedPositions.get(0);
                }
                listener.onRepeatChanged(pos, val);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds five options for repeat type 4: four options with only a hint, then the custom
     * weekday option whose items are the first seven weekNames. A hint-only option gets a single
     * TYPE_NONE row when it is selected.
     */
    private void loadDayOptions() {
        rows.clear();
        options.clear();
        RepeatOption option;
        option = new RepeatOption();
        option.title = context.getString(R.string.norepeat);
        option.hint = context.getString(R.string.str_once_no_repeat);
        options.add(option);
        option = new RepeatOption();
        option.title = context.getString(R.string.str_day_repeat);
        option.hint = context.getString(R.string.str_one_day_repeat);
        options.add(option);
        option = new RepeatOption();
        option.title = context.getString(R.string.str_one_five_repeat);
        option.hint = context.getString(R.string.str_one_five_repeat);
        options.add(option);
        option = new RepeatOption();
        option.title = context.getString(R.string.str_work_day);
        option.hint = context.getString(R.string.str_jump_holiday);
        options.add(option);
        option = new RepeatOption();
        option.title = context.getString(R.string.str_diy_repeat);
        option.type = -1000;
        // weekNames must hold at least seven entries; fewer would throw here, outside any catch.
        for (int i = 0; i < 7; i++) {
            String zhouX = weekNames[i];
            option.items.add(zhouX);
        }
        options.add(option);
        RepeatRow row = new RepeatRow();
        row.type = TYPE_MODE;
        row.options = options;
        rows.add(row);
        // buildRows(true) appends the item rows after the mode row just added and restores the
        // selection from initialValue or checkedDays.
        buildRows(true);
    }

    /**
     * Builds the options for repeat type 2: three hint-only options followed by the custom weekday
     * option.
     */
    private void loadYearMonthDiyOptions() {//每年每月
        rows.clear();
        options.clear();
        RepeatOption option;
        option = new RepeatOption();
        option.title = context.getString(R.string.norepeat);
        option.hint = context.getString(R.string.str_once_no_repeat);
        options.add(option);
        option = new RepeatOption();
        option.title = context.getString(R.string.str_year_repeat);
        option.hint = context.getString(R.string.str_one_year_repeat);
        options.add(option);
        option = new RepeatOption();
        option.title = context.getString(R.string.str_month_repeat);
        option.hint = context.getString(R.string.str_one_month_repeat);
        options.add(option);
        option = new RepeatOption();
        option.title = context.getString(R.string.str_diy_repeat);
        option.type = -1000;
        for (int i = 0; i < 7; i++) {
            String zhouX = weekNames[i];
            option.items.add(zhouX);
        }
        options.add(option);
        RepeatRow row = new RepeatRow();
        row.type = TYPE_MODE;
        row.options = options;
        rows.add(row);
        buildRows(true);
    }

    /**
     * Builds the options for repeat type 3: three hint-only options and no custom option, so every
     * mode shows one hint row.
     */
    private void loadYearMonthOptions() {//每年每月
        rows.clear();
        options.clear();
        RepeatOption option;
        option = new RepeatOption();
        option.title = context.getString(R.string.norepeat);
        option.hint = context.getString(R.string.str_once_no_repeat);
        options.add(option);
        option = new RepeatOption();
        option.title = context.getString(R.string.str_year_repeat);
        option.hint = context.getString(R.string.str_one_year_repeat);
        options.add(option);
        option = new RepeatOption();
        option.title = context.getString(R.string.str_month_repeat);
        option.hint = context.getString(R.string.str_one_month_repeat);
        options.add(option);
        RepeatRow row = new RepeatRow();
        row.type = TYPE_MODE;
        row.options = options;
        rows.add(row);
        buildRows(true);
    }

    /**
     * Builds the options for repeat type 0, the largest set. Its six options match the six mode
     * buttons: two hint-only options, then lists of 12, 53 and 60 numbered items, then the custom
     * weekday option.
     */
    private void loadWeekOptions() {
        rows.clear();
        options.clear();
        RepeatOption option;
        option = new RepeatOption();
        option.title = context.getString(R.string.norepeat);
        option.hint = context.getString(R.string.str_once_no_repeat);
        options.add(option);
        option = new RepeatOption();
        option.title = context.getString(R.string.str_year_repeat);
        option.hint = context.getString(R.string.str_one_year_repeat);
        options.add(option);
        option = new RepeatOption();
        option.title = context.getString(R.string.str_month_repeat);
        // The item at index i - 1 is labelled with the number i through ViewUtils.formatTwoDigits.
        // A stored index of 3 therefore preselects the label built from i = 4.
        for (int i = 1; i <= 12; i++) {
            String ym = "每" + ViewUtils.formatTwoDigits(i) + "月";
            option.items.add(ym);
        }
        options.add(option);
        option = new RepeatOption();
        option.title = context.getString(R.string.str_week_repeat);
        for (int i = 1; i <= 53; i++) {
            String ym = "每" + ViewUtils.formatTwoDigits(i) + "周";
            option.items.add(ym);
        }
        options.add(option);
        option = new RepeatOption();
        option.title = context.getString(R.string.str_day_repeat);
        for (int i = 1; i <= 60; i++) {
            String ym = "每" + ViewUtils.formatTwoDigits(i) + "天";
            option.items.add(ym);
        }
        options.add(option);
        option = new RepeatOption();
        option.title = context.getString(R.string.str_diy_repeat);
        option.type = -1000;
        for (int i = 0; i < 7; i++) {
            String zhouX = weekNames[i];
            option.items.add(zhouX);
        }
        options.add(option);
        RepeatRow row = new RepeatRow();
        row.type = TYPE_MODE;
        row.options = options;
        rows.add(row);
        buildRows(true);
    }

    /**
     * Builds the options for repeat type 1: the same three hint-only options as
     * loadYearMonthOptions.
     */
    private void loadYearOptions() {
        rows.clear();
        options.clear();
        RepeatOption option;
        option = new RepeatOption();
        option.title = context.getString(R.string.norepeat);
        option.hint = context.getString(R.string.str_once_no_repeat);
        options.add(option);
        option = new RepeatOption();
        option.title = context.getString(R.string.str_year_repeat);
        option.hint = context.getString(R.string.str_one_year_repeat);
        options.add(option);
        option = new RepeatOption();
        option.title = context.getString(R.string.str_month_repeat);
        option.hint = context.getString(R.string.str_one_month_repeat);
        options.add(option);
        RepeatRow row = new RepeatRow();
        row.type = TYPE_MODE;
        row.options = options;
        rows.add(row);
        buildRows(true);
    }

    public View getView() {
        return rootView;
    }

    /**
     * @param rebuildSelection true，需要重新从初始值构建选中项，否则只需更新行
     */
    void buildRows(boolean rebuildSelection) {
        try {
            if (rebuildSelection) {
                selectedPositions.clear();
                // An out-of-range mode index falls back to the first option.
                if (selectedIndex < 0 || selectedIndex >= options.size()) {
                    selectedIndex = 0;
                }
                // Custom weekday mode: each true index in checkedDays becomes a selected item. For
                // example, checkedDays starting {true, false, true} selects items 0 and 2.
                if (options.get(selectedIndex).type == -1000) {//自定义星期模式
                    for (int i = 0; i < checkedDays.length; i++) {
                        if (checkedDays[i]) {
                            selectedPositions.add(i);
                        }
                    }
                } else {
                    // Other modes use initialValue as the item index, unchanged. This also happens
                    // for hint-only options, where it then becomes the val that notifyListener
                    // reports.
                    selectedPositions.add(initialValue);
                }
            } else {
                selectedPositions.clear();
            }
            RepeatOption option = options.get(selectedIndex);
            ArrayList<RepeatRow> rowList = new ArrayList<>();
            if (option.items.size() > 0) {
                for (int i = 0; i < option.items.size(); i++) {
                    RepeatRow row = new RepeatRow();
                    // This default applies only when nothing is selected, which happens on the
                    // false path.
                    if (selectedPositions.size() <= 0) {//没有任何选中，默认选中第一个
                        if (i == 0 && option.type != -1000) {//选第一个，但不能是自定义星期
                            row.checked = true;
                            selectedPositions.add(0);
                        }
                    } else {
                        row.checked = selectedPositions.contains(i);
                    }
                    row.type = TYPE_TIME;
                    row.text = option.items.get(i);
                    rowList.add(row);
                }
            } else {
                RepeatRow row = new RepeatRow();
                row.type = TYPE_NONE;
                row.text = option.hint;
                rowList.add(row);
            }
            // Removes the old item rows so only the mode row stays ahead of the new ones. The true
            // path skips this because the loader has just cleared rows.
            if (!rebuildSelection) {
                rows.subList(1, rows.size()).clear();
            }
            // The arrow shows when there are more than seven item rows. For example, the 12, 53
            // and 60 item lists show it, while the seven weekday items and a hint row do not.
            arrowView.setVisibility(rowList.size() > 7 ? View.VISIBLE : View.GONE);
            rows.addAll(rowList);
            // A full refresh also rebinds the mode row, so the button highlight follows
            // selectedIndex.
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes one character per item in item order: '1' if that index is selected, '0' otherwise.
     * The string is then converted by ViewUtils.binaryToInt. For example, selecting days 0 and 2
     * out of seven gives "1010000". The order in which days were tapped does not matter, since
     * only membership is checked.
     */
    private int encodeCheckedDays(RepeatOption option) {
        StringBuilder str = new StringBuilder();
        for (int i = 0; i < option.items.size(); i++) {
            if (selectedPositions.contains(i)) {
                str.append("1");
            } else {
                str.append("0");
            }
        }
        return ViewUtils.binaryToInt(str.toString());
    }

    /**
     * Configures the picker and builds its rows. selectedIndex is the mode index. val is decoded
     * through ViewUtils into checkedDays for the custom weekday mode and kept as initialValue for
     * the other modes. checkedDays is set before the loader runs because each loader calls
     * buildRows(true), which reads it. Types 0 to 4 choose a loader; any other type leaves options
     * and rows as they were.
     */
    public void setRepeatType(int type, int selectedIndex, int val) {//设置提醒类型
        this.repeatType = type;
        this.selectedIndex = selectedIndex;//选择的模式索引
        this.initialValue = val;
        String binaryStr = ViewUtils.toBinaryString(val);
        this.checkedDays = ViewUtils.toBooleanArray(binaryStr);
        if (type == 0) {
            loadWeekOptions();
        } else if (type == 1) {
            loadYearOptions();
        } else if (type == 2) {
            loadYearMonthDiyOptions();
        } else if (type == 3) {
            loadYearMonthOptions();
        } else if (type == 4) {
            loadDayOptions();
        }
    }

    public void setRepeatListener(OnRepeatChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Called from notifyListener after every mode or item tap that changes the choice.
     */
    public interface OnRepeatChangeListener {

        void onRepeatChanged(int selectedIndex, int val);
    }

    /**
     * A type of -1000 marks the custom weekday option, and every other option keeps the default 0.
     * An option with no items shows its hint instead of item rows.
     */
    class RepeatOption {
        int type;
        public String title;//主标题
        public String hint;//没有日期时提示语
        public ArrayList<String> items = new ArrayList<>();

        private RepeatOption() {
        }
    }


    /**
     * Describes one adapter row. type selects the view holder, checked and text apply to item and
     * hint rows, and options is filled only for the mode row.
     */
    class RepeatRow {
        public boolean checked;
        public String text;
        public int type = TYPE_MODE;
        public ArrayList<RepeatOption> options = new ArrayList<>();

        private RepeatRow() {
        }
    }

    /**
     * Binds rows to three kinds of holder. One instance of each click listener is shared by all
     * views, and the view's tag tells the listener what was tapped.
     */
    class RepeatPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Gives the separate listener classes access to the picker's state.
         */
        final RepeatModePicker picker = RepeatModePicker.this;
        private View.OnClickListener modeClickListener = new ModeClickListener(this);
        private View.OnClickListener timeClickListener = new TimeClickListener(this);

        private RepeatPickerAdapter() {
        }

        @Override
        public int getItemViewType(int position) {
            RepeatRow row = rows.get(position);
            return row.type;
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            RepeatRow row = rows.get(position);
            if (holder instanceof ModeViewHolder) {//周年月 按钮行
                ModeViewHolder modeViewHolder = (ModeViewHolder) holder;
                // Each of the six buttons gets its option index as its tag, which
                // ModeClickListener reads.
                for (int i = 0; i < modeViewHolder.optionViews.length; i++) {
                    modeViewHolder.optionViews[i].setOnClickListener(modeClickListener);
                    modeViewHolder.optionViews[i].setTag(i);
                    if (i < row.options.size()) {//按钮项
                        modeViewHolder.optionViews[i].setText(row.options.get(i).title);
                        modeViewHolder.optionViews[i].setVisibility(View.VISIBLE);
                        if (selectedIndex == i) {
                            ViewUtils.setStateBackground(modeViewHolder.optionViews[i], 1, AppConfig.themeColor, AppConfig.themeColor, Color.WHITE, Color.WHITE, ViewUtils.dip2px(context, 2));
                            modeViewHolder.optionViews[i].setTextColor(AppConfig.themeColor);
                        } else {
                            ViewUtils.setStateBackground(modeViewHolder.optionViews[i], 1, context.getResources().getColor(R.color.color_d8d8d8), context.getResources().getColor(R.color.color_d8d8d8), Color.WHITE, Color.WHITE, ViewUtils.dip2px(context, 2));
                            modeViewHolder.optionViews[i].setTextColor(context.getResources().getColor(R.color.color_999999));
                        }
                    } else {//隐藏的按钮项
                        modeViewHolder.optionViews[i].setVisibility(View.INVISIBLE);
                        //重置状态
                        ViewUtils.setStateBackground(modeViewHolder.optionViews[i], 1, context.getResources().getColor(R.color.color_d8d8d8), context.getResources().getColor(R.color.color_d8d8d8), Color.WHITE, Color.WHITE, ViewUtils.dip2px(context, 2));
                        modeViewHolder.optionViews[i].setTextColor(context.getResources().getColor(R.color.color_999999));
                    }
                }
            }
            if (holder instanceof TimeViewHolder) {
                TimeViewHolder timeViewHolder = (TimeViewHolder) holder;
                timeViewHolder.titleView.setText(row.text);
                // The holder itself is stored as the tag, so TimeClickListener can ask for its
                // current adapter position.
                timeViewHolder.titleView.setTag(timeViewHolder);
                timeViewHolder.titleView.setOnClickListener(timeClickListener);
                if (row.checked) {
                    ViewUtils.setStateBackground(timeViewHolder.titleView, 1, AppConfig.themeColor, AppConfig.themeColor, Color.WHITE, Color.WHITE, ViewUtils.dip2px(context, 2));
                    timeViewHolder.titleView.setTextColor(AppConfig.themeColor);
                } else {
                    ViewUtils.setStateBackground(timeViewHolder.titleView, 1, context.getResources().getColor(R.color.color_d8d8d8), context.getResources().getColor(R.color.color_d8d8d8), Color.WHITE, Color.WHITE, ViewUtils.dip2px(context, 2));
                    timeViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_999999));
                }
            } else if (holder instanceof NoRepeatViewHolder) {
                NoRepeatViewHolder viewHolder = (NoRepeatViewHolder) holder;
                viewHolder.titleView.setTextColor(AppConfig.themeColor);
                viewHolder.titleView.setText(row.text);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder result = null;
            // The view type is the row's type; any other value leaves the result null.
            if (viewType == TYPE_MODE) {
                View v = inflater.inflate(R.layout.layout_repeat_mode_item, null);
                result = new ModeViewHolder(v);
            } else if (viewType == TYPE_TIME) {
                View v = inflater.inflate(R.layout.layout_repeat_time_item, null);
                result = new TimeViewHolder(v);
            } else if (viewType == TYPE_NONE) {
                View v = inflater.inflate(R.layout.layout_repeat_no_item, null);
                result = new NoRepeatViewHolder(v);
            }
            return result;
        }

        /**
         * 周、年、月按钮视图
         */
        private class ModeViewHolder extends RecyclerView.ViewHolder {
            public View itemView;
            /**
             * With six slots, at most six options can be shown; loadWeekOptions uses all six.
             */
            public TextView[] optionViews = new TextView[6];

            public ModeViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                optionViews[0] = (TextView) this.itemView.findViewById(R.id.tv_0);
                optionViews[1] = (TextView) this.itemView.findViewById(R.id.tv_1);
                optionViews[2] = (TextView) this.itemView.findViewById(R.id.tv_2);
                optionViews[3] = (TextView) this.itemView.findViewById(R.id.tv_3);
                optionViews[4] = (TextView) this.itemView.findViewById(R.id.tv_4);
                optionViews[5] = (TextView) this.itemView.findViewById(R.id.tv_5);
            }
        }

        /**
         * 具体时间按钮视图
         */
        class TimeViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;

            public TimeViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.tv_title);
            }
        }

        private class NoRepeatViewHolder extends RecyclerView.ViewHolder {

            public TextView titleView;

            public NoRepeatViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.tv_title);
            }
        }
    }


}
