/*
 * Shows an empty-state panel whose image and texts depend on a RecordItem's count, and turns a tap
 * anywhere on the panel into an activity launch. bind must run before any click, since onClick
 * reads the stored item. Only counts 2 and 5 change the panel or react to taps; any other value
 * leaves both untouched.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.tools.notice.BirthdayQuickAddActivity;
import cn.ralvitor.ecalendar.pad.tools.ugc.UGCDataAddActivity;
import cn.ralvitor.padcalendar.R;

public class EmptyRecordView implements View.OnClickListener {
    private Activity activity;
    private View emptyView;

    private ImageView imageView; // 显示的图片

    private TextView titleText; //标题文字

    private TextView buttonText; //按钮

    private RecordItem data;

    public EmptyRecordView(Activity activity) {
        this.activity = activity;
        // Inflated with no parent, so the caller must add getView() to its own container.
        emptyView = this.activity.getLayoutInflater().inflate(R.layout.layout_notice_manager_empty, null);

        imageView = (ImageView) emptyView.findViewById(R.id.imageView);
        titleText = (TextView) emptyView.findViewById(R.id.textView);
        buttonText = (TextView) emptyView.findViewById(R.id.tv_button);

        // The listener sits on the root view, so a tap anywhere on the panel, not only on the
        // button text, reaches onClick.
        emptyView.setOnClickListener(this);
    }

    public View getView() {
        return emptyView;
    }

    @Override
    public void onClick(View v) {
        if (data.count == 2) {
            Intent intent = new Intent(activity, UGCDataAddActivity.class);
            intent.putExtra("only_one_str", true);
            intent.putExtra("selectType", 0);
            intent.putExtra("catId", data.flag);
            activity.startActivity(intent);
        } else if (data.count == 5) {
            // The quick-add flag is cleared before the birthday count is checked, so the quick-add
            // screen is offered at most once. With five or more birthdays the flag is still used
            // up and the generic add screen opens instead.
            CalendarPreferences sp = CalendarPreferences.getInstance(activity);

            if (sp.isShowBirthdayQuickAdd()) {
                sp.setShowBirthdayQuickAdd(false);
                if (CalendarDbManager.getInstance(activity).getBirthdayCount() < 5) {
                    activity.startActivity(new Intent(activity, BirthdayQuickAddActivity.class));
                    return;
                }
            }

            Intent intent = new Intent(activity, UGCDataAddActivity.class);
            intent.putExtra("only_one_str", true);
            intent.putExtra("selectType", 2);
            activity.startActivity(intent);
        }
    }

    public void bind(RecordItem item) {
        data = item;

        if (data.count == 2) {
            imageView.setImageResource(R.drawable.tips_note_empty_new);
            titleText.setText("重要的事记录在这里");
            buttonText.setText("点此记录");
        } else if (data.count == 5) {
            imageView.setImageResource(R.drawable.tips_empty_festival_new);
            titleText.setText("不再错过重要的日子");
            buttonText.setText("点此添加");
        }
    }
}
