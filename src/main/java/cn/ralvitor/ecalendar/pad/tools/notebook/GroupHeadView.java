/*
 * Builds a header view listing note groups. The constructor inflates the head layout and finds its
 * group container and user row. addItems inflates one row per group showing its name and count,
 * and each row's ItemClickListener reports that group to the registered GroupClickListener.
 * setListener may be called after addItems, since rows read the listener only when clicked.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.NoteGroup;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

public class GroupHeadView implements View.OnClickListener{
	public interface GroupClickListener {
		/**
		 * Receives the chosen group's id as illuminate, plus its key and name.
		 */
		public void onGroupSelected(int illuminate, String key, String name);
	}

	private Activity activity;
	private GroupClickListener listener;
	
	private View headView;		// 第一个view
	private LinearLayout contentLayout;			// group容器
	private LinearLayout userLayout;			// 用户所处的位置
	
	public GroupHeadView(Activity activity) {
		this.activity = activity;
		headView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.note_book_group_head_view, null);
		contentLayout = (LinearLayout) headView.findViewById(R.id.ll_content);
		userLayout = (LinearLayout) headView.findViewById(R.id.ll_user);
	}

	public View getView() {
		return headView;
	}
	
	public void setListener(GroupClickListener listener) {
		this.listener = listener;
	}
	
	public void addItems(ArrayList<NoteGroup> groups) {
		// Null or empty input adds nothing; each call appends rows after those already added, so
		// calling twice repeats rows.
		if (groups != null && groups.size() >0) {
			int size = groups.size();
			for (int i = 0; i < size; i++) {
				NoteGroup group = groups.get(i);
				View item = LayoutInflater.from(activity).inflate(R.layout.group_head_view_item, null);
				TextView name = (TextView) item.findViewById(R.id.text_name);
				TextView num = (TextView) item.findViewById(R.id.text_num);
				// A count of -1 hides the counter, 0 shows the no-data text, and any other value
				// shows the number followed by the R.string.tiao text, e.g. 5 then that text.
				if (group.count == -1) {
					num.setVisibility(View.GONE);
				} else {
					num.setVisibility(View.VISIBLE);
					if (group.count == 0) {
						num.setText(R.string.group_no_data);
					} else {
						num.setText(group.count + activity.getResources().getString(R.string.tiao));
					}
				}
				name.setText(group.name);
				// Each row gets its own listener bound to its group and its row view.
				item.setOnClickListener(new ItemClickListener(group, item));
				contentLayout.addView(item);
			}
		}
	}
	
	public void setUserVisible(boolean visible) {
		// GONE removes the user row from the layout instead of leaving blank space.
		userLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		
	}
	
	class ItemClickListener implements View.OnClickListener {
		private NoteGroup bean;
		private View view;
		
		public ItemClickListener(NoteGroup bean, View view) {
			this.bean = bean;
			this.view = view;
		}
		
		@Override
		public void onClick(View v) {
			// Forwards only clicks on the row this listener was made for, and only when a group
			// and a listener exist.
			if(v == view && bean != null && listener != null){
				listener.onGroupSelected(bean.id,bean.key,bean.name);
			}
		}
	}
}
