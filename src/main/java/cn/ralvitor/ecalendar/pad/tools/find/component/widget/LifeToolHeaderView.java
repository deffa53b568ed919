/*
 * Header for the life-tools list with three shortcut rows. A tap on any row opens
 * UGCDataListActivity with an intent_pos extra chosen by the row and records a click event.
 * reportExposure records a view event for all three rows.
 */
package cn.ralvitor.ecalendar.pad.tools.find.component.widget;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.tools.record.UGCDataListActivity;
import cn.ralvitor.padcalendar.R;

public class LifeToolHeaderView extends LinearLayout implements View.OnClickListener {

    private Context context;

    public LifeToolHeaderView(Context context) {
        super(context);
        this.context = context;
        initViews(context);
    }

    private void initViews(Context context) {
        // attachToRoot is true, so the layout's views become children of this LinearLayout and the
        // lookups below search this header.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_life_tool_header, this, true);
        LinearLayout mAlarmLayout = view.findViewById(R.id.alarm_layout);
        LinearLayout mTodoLayout = view.findViewById(R.id.todo_layout);
        LinearLayout mFesLayout = view.findViewById(R.id.fes_layout);

        mAlarmLayout.setOnClickListener(this);
        mTodoLayout.setOnClickListener(this);
        mFesLayout.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The intent is built for every click. A view with none of the three ids still starts
        // UGCDataListActivity, only without intent_pos and without an event.
        Intent intent = new Intent(context, UGCDataListActivity.class);
        if(v.getId()==R.id.alarm_layout){
            intent.putExtra("intent_pos", 4);
            StatisticsUtil.recordEvent("click", -2061L, 2, 0, "", "");
        }else if(v.getId()==R.id.todo_layout){
            intent.putExtra("intent_pos", 0);
            StatisticsUtil.recordEvent("click", -2062L, 2, 0, "", "");
        }else if(v.getId()==R.id.fes_layout){
            intent.putExtra("intent_pos", 3);
            StatisticsUtil.recordEvent("click", -2063L, 2, 0, "", "");
        }
        context.startActivity(intent);

    }

    /**
     * LifeToolsActivity calls this from onResume, so each row gets a view event every time the
     * activity comes back to the foreground.
     */
    public void reportExposure(){
        StatisticsUtil.recordEvent("view", -2061L, 2, 0, "", "");
        StatisticsUtil.recordEvent("view", -2062L, 2, 0, "", "");
        StatisticsUtil.recordEvent("view", -2063L, 2, 0, "", "");
    }
}
