package cn.ralvitor.ecalendar.pad.module.mine.component.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.util.log.Logger;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.tools.record.UGCDataListActivity;
import cn.ralvitor.padcalendar.R;

import org.json.JSONObject;

public class MineUgcNumLayout extends LinearLayout {
    TextView mNoteNumTxt;
    TextView mRecordNumTxt;
    TextView mDayNumTxt;
    TextView mArticleNumTxt;
    TextView mAlarmNumTxt;
    TextView mTodoNumTxt;
    private Context context;
    private CalendarDbManager manager;

    public MineUgcNumLayout(Context context) {
        this(context, null);
    }

    public MineUgcNumLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineUgcNumLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        ButterKnife.bind(this, LayoutInflater.from(this.context).inflate(R.layout.layout_mine_ugc_num, this, true));
        // The manager is fetched once here and reused by every refresh.
        manager = CalendarDbManager.getInstance(this.context);
    }

    /**
     * synchronized only serializes refresh calls on this view. The setText calls still touch
     * views, so refresh belongs on the UI thread.
     */
    public synchronized void refresh() {
        try {
            mNoteNumTxt.setText(formatCount(manager.getNoteCount()));
            mRecordNumTxt.setText(formatCount(manager.getRecordCount()));
            mDayNumTxt.setText(formatCount(manager.getDayCount()));
            mArticleNumTxt.setText(formatCount(manager.getArticleCount()));
            mAlarmNumTxt.setText(formatCount(manager.getAlarmCount()));
            mTodoNumTxt.setText(formatCount(manager.getTodoCount()));
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }

    }

    /**
     * Caps the displayed count. For example, 1000 gives num_more formatted with "999", while 999
     * prints as "999".
     */
    private String formatCount(int num) {
        if (num > 999) {
            return context.getString(R.string.num_more, String.valueOf(999));
        } else {
            return String.valueOf(num);
        }
    }

    /**
     * Each case opens UGCDataListActivity with its own intent_pos and records a tile name for the
     * statistic. An id with no case leaves typeName empty, so nothing is opened or logged.
     */
    public void onViewClicked(View view) {
        Intent intent;
        String typeName = "";
        switch (view.getId()) {
            case R.id.note_layout://笔记
                intent = new Intent(context, UGCDataListActivity.class);
                intent.putExtra("intent_pos", 2);
                context.startActivity(intent);
                typeName = context.getString(R.string.note_str);
                break;
            case R.id.record_layout://任务
                intent = new Intent(context, UGCDataListActivity.class);
                intent.putExtra("intent_pos", 1);
                context.startActivity(intent);
                typeName = context.getString(R.string.task_str);
                break;
            case R.id.day_layout://节日
                intent = new Intent(context, UGCDataListActivity.class);
                intent.putExtra("intent_pos", 5);
                // Only the day tile also passes select_all_tab as true.
                intent.putExtra("select_all_tab", true);
                context.startActivity(intent);
                typeName = context.getString(R.string.fes_str);
                break;
            case R.id.article_layout://文章
                intent = new Intent(context, UGCDataListActivity.class);
                intent.putExtra("intent_pos", 7);
                context.startActivity(intent);
                typeName = context.getString(R.string.article_add_title);
                break;
            case R.id.alarm_layout://提醒
                intent = new Intent(context, UGCDataListActivity.class);
                intent.putExtra("intent_pos", 4);
                context.startActivity(intent);
                typeName = context.getString(R.string.alarm_title);
                break;
            case R.id.todo_layout:
                intent = new Intent(context, UGCDataListActivity.class);
                intent.putExtra("intent_pos", 0);
                context.startActivity(intent);
                typeName = context.getString(R.string.icon23);
                break;
            case R.id.memorial_layout://纪念日
                intent = new Intent(context, UGCDataListActivity.class);
                intent.putExtra("intent_pos", 6);
                context.startActivity(intent);
                typeName = context.getString(R.string.mine_memorial_title);
                break;
        }
        // The statistic is sent only when a case set a name. Its JSON is built after the activity
        // has started, and any error in building it is logged and skipped.
        if (!StringUtils.isBlank(typeName)) {
            try {
                JSONObject dataJson = new JSONObject();
                dataJson.put("task", typeName);
                StatisticsUtil.onEvent("click", -222L, 22, 0, "", dataJson.toString());
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }
    }
}
