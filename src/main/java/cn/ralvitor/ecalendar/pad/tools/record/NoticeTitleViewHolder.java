/*
 * Builds one section-header row for the record list and sends taps on it to list screens. bindData
 * picks the title and link text from RecordItem.count and decides which view takes clicks. onClick
 * then reads the same bound item, so bindData must run before any click reaches it. Counts 0, 1
 * and 5 open UGCDataListActivity with the count as intent_pos and log a statistics event. Count 2
 * shows a separate link that opens either UGCDataListActivity or NoteBookGroupActivity, depending
 * on canDelete.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.tools.notebook.NoteBookGroupActivity;
import cn.ralvitor.padcalendar.R;

public class NoticeTitleViewHolder implements View.OnClickListener {
    private Activity activity;
    private TextView titleView, moreView, allView;
    private View itemView;
    private View dividerView;
    private RecordItem data;

    public NoticeTitleViewHolder(Activity activity) {
        this.activity = activity;
        // Inflated with a null parent, so the layout root's layout params are not applied until
        // the view is added to a parent.
        itemView = this.activity.getLayoutInflater().inflate(R.layout.layout_notice_title_item, null);
        titleView = itemView.findViewById(R.id.tv_title);
        moreView = itemView.findViewById(R.id.tv_more);
        allView = itemView.findViewById(R.id.tv_all);
        dividerView = itemView.findViewById(R.id.view_kongbai);
    }

    public View getView() {
        return itemView;
    }

    @Override
    public void onClick(View v) {
        // allView gets this listener only in bindData's count-2 branch and is hidden for every
        // other count.
        if (v == allView) {
            if (data.canDelete) {
                Intent intent = new Intent(activity, UGCDataListActivity.class);
                intent.putExtra("intent_pos", 2);
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent(activity, NoteBookGroupActivity.class);
                intent.putExtra("type", "NOTE");
                activity.startActivity(intent);
            }
        } else {
            // The row itself takes clicks only when the bound item is selected and its count is
            // not 2. Here the count is therefore 0, 1, 5 or another value that bindData leaves
            // untouched.
            Intent intent = new Intent(activity, UGCDataListActivity.class);
            intent.putExtra("intent_pos", data.count);
            activity.startActivity(intent);
            switch (data.count) {
                case 0:
                    StatisticsUtil.logEvent("click", -1301L, 22, 0, "", "");
                    break;
                case 1:
                    StatisticsUtil.logEvent("click", -1302L, 22, 0, "", "");
                    break;
                case 5:
                    StatisticsUtil.logEvent("click", -1303L, 22, 0, "", "");
                    break;
            }
        }
    }

    public void bindData(RecordItem item) {
        this.data = item;
        // allView is hidden and the row listener reset first, so a holder reused from a count-2
        // item loses that layout. Counts other than 0, 1, 5 and 2 keep the previous title text.
        allView.setVisibility(View.GONE);
        moreView.setVisibility(data.selected ? View.VISIBLE : View.GONE);
        itemView.setOnClickListener(data.selected ? this : null);
        switch (item.count) {
            case 1:
                titleView.setText("日程");
                moreView.setText("更多日程");
                break;
            case 0:
                titleView.setText("待办");
                moreView.setText("更多待办");
                break;
            case 5:
                titleView.setText("生日");
                moreView.setText("更多生日");
                break;
            case 2:
                titleView.setText("记事");
                if (TextUtils.isEmpty(item.title)) {
                    allView.setText("记事");
                } else {
                    allView.setText(item.title);
                }
                // The count-2 case overrides the selected flag: the row never takes clicks and
                // only allView does. Its text falls back to the fixed label when the title is
                // empty.
                itemView.setOnClickListener(null);
                allView.setVisibility(View.VISIBLE);
                moreView.setVisibility(View.GONE);
                allView.setOnClickListener(this);
                break;
        }
        dividerView.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_f9f9f9));
    }
}
