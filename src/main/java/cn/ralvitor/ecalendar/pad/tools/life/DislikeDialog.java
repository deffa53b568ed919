/*
 * Collects feedback reasons for a post in a dialog, lets the user check or uncheck them, and
 * submits the checked ones. setData fills items with two fixed reasons, an optional source title
 * and the tags parsed from JSON, then refreshAdapter binds them to the list. Tapping a row checks
 * it, and the row's back button unchecks it in place. The confirm button sorts the checked items
 * by id into two flags, a source and a tag array, starts a background request, shows a toast and
 * closes.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem.DislikeItem;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseDialog;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

import org.json.JSONArray;

public class DislikeDialog extends BaseDialog implements View.OnClickListener {
	Context	context;
	private View	contentView;
	private LinearLayout skipLayout;
	private TextView okView;
	private MyListView listView;
	private DislikeAdapter	adapter;
	
	long	alreadySeen;
	/**
	 * Backing list shared by setData, the adapter and both click handlers; row positions index
	 * straight into it.
	 */
	ArrayList<DislikeItem> items = new ArrayList<DislikeItem>();
	public DislikeDialog(Context context) {
		super(context, R.style.no_background_dialog);
		this.context = context;
		contentView = LayoutInflater.from(context).inflate(R.layout.dialog_post_details_dislike, null);
		contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// initViews runs before setContentView, so the listeners and the list view are in place
		// when the content is attached.
		initViews();
		setContentView(contentView);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		if(v == skipLayout){
			dismiss();
		}else if(v == okView){
			JSONArray	array = new JSONArray();
			int	had_look = 0;
			String	source = "";
			int bad_content = 0;
			// Every item is scanned, including any beyond the six rows shown, and only checked
			// ones count. For example, checking the already seen entry and a tag with id 12 sends
			// had_look 1, bad_content 0, an empty source and tags [12].
			for(int i = 0; i < items.size(); i++){
				DislikeItem	item = items.get(i);
				if(item.checked){
					// -1002: source title, -1001: bad content, -1000: already seen, others are tag ids
					if(item.id == -1002){
						source = item.text;
					}else if(item.id == -1001){
						bad_content = 1;
					}else if(item.id == -1000){
						had_look = 1;
					}else{
						array.put(item.id);
					}
				}
			}
			// The request runs on its own thread, so the toast and dismiss below follow at once
			// without waiting for a reply.
			submit(had_look, bad_content,source, array);
			
			ViewUtils.showToast(context, R.string.str_del_item_toast);
			dismiss();
		}
	}

	@Override
	public void show() {
		super.show();
	}

	private void initViews() {
		setRootLayout((LinearLayout) contentView.findViewById(R.id.ll_root));
		skipLayout = (LinearLayout)contentView.findViewById(R.id.ll_skip);
		skipLayout.setOnClickListener(this);
		okView = (TextView)contentView.findViewById(R.id.text_ok);
		okView.setOnClickListener(this);
		listView = (MyListView)contentView.findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(adapter == null){
					return;
				}
				// Rejects positions outside the rows the adapter reports, which are at most six.
				if(position < 0 || position >= adapter.getCount()){
					return;
				}
				DislikeItem	item = (DislikeItem) adapter.getItem(position);
				if(item == null){
					return;
				}
				// Only checks: a second tap on a checked row leaves it checked, and unchecking
				// goes through the row's back button.
				item.checked = true;
				refreshAdapter();
			}
		});
	}
	
	public void	setData(String data ,long alreadySeen){
		this.alreadySeen = alreadySeen;
		// Clearing first lets setData be called again without duplicating the fixed entries.
		items.clear();
		DislikeItem	item;
		
		item = new DislikeItem();
		item.text = context.getString(R.string.str_already_seen);
		item.id = -1000;
		items.add(item);
		
		item = new DislikeItem();
		item.text = context.getString(R.string.str_dislike_content);
		item.id = -1001;
		items.add(item);
		
		
		// Empty data or a null parse result leaves only the two fixed entries.
		if(!TextUtils.isEmpty(data)){
			LifeRecordJson	lifeRecord = LifeRecordJson.fromJson(data);
			if(lifeRecord != null){
				if(!TextUtils.isEmpty(lifeRecord.title)){
					item = new DislikeItem();
					item.text = lifeRecord.title;
					item.id = -1002;
					items.add(item);
				}
				
				if(lifeRecord.items != null && lifeRecord.items.size() > 0){
					items.addAll(lifeRecord.items);
				}
			}
		}
		refreshAdapter();
	}
	
	/**
	 * Creates and attaches the adapter on the first call and only notifies it afterwards, so the
	 * list keeps one adapter for the dialog's lifetime.
	 */
	final void refreshAdapter(){
		if(adapter == null){
			adapter = new DislikeAdapter();
			listView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	}
	
	class	DislikeAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			if(items == null){
				return 0;
			}else if(items.size() > 6){
				return 6;
			}
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			if(items == null){
				return null;
			}
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DislikeViewHolder	holder;
			
			// New rows are inflated once and their views cached in a holder set as the tag;
			// recycled rows reuse that holder.
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.dialog_post_dislike_item, null);
				holder = new DislikeViewHolder();
				holder.title = (TextView)convertView.findViewById(R.id.text_title);
				holder.back = (TextView)convertView.findViewById(R.id.text_back);
				holder.back.setTextColor(AppConfig.themeColor);
				holder.line = (ImageView)convertView.findViewById(R.id.image_line);
				convertView.setTag(holder);
			}else{
				holder = (DislikeViewHolder)convertView.getTag();
			}
			
			DislikeItem	item = items.get(position);
			// 操作本地取消 不调用接口。
			if(item.checked){
				holder.back.setVisibility(View.VISIBLE);
				// A fresh listener on each bind captures this row's position, replacing the one
				// from the view's previous row.
				holder.back.setOnClickListener(new CancelDislikeListener(holder, position)); // 取消操作
				holder.title.setTextColor(context.getResources().getColor(R.color.color_999999));
			}else{
				holder.back.setVisibility(View.GONE);
				holder.title.setTextColor(context.getResources().getColor(R.color.color_333333));
			}
			
			// Every entry except the two fixed reasons gets a prefix label before its text.
			if(item.id != -1000 && item.id != -1001){
				holder.title.setText("不想看：" + item.text);	
			}else{
				holder.title.setText(item.text);
			}

			// The divider is hidden under the last shown row, counted by getCount rather than by
			// items.size.
			holder.line.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
			
			return convertView;
		}
		
		class	CancelDislikeListener implements View.OnClickListener{

			DislikeViewHolder holder;
			int	position;
			
			public CancelDislikeListener(DislikeViewHolder holder, int	position) {
				this.holder = holder;
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				if(holder == null) return;
				if(v == holder.back){
					if(items == null) return;
					// The position is checked again against the full list, since items may have
					// changed after this row was bound.
					if(position < 0 || position >= items.size()) return;
					items.get(position).checked = false;
					refreshAdapter();
				}
			}
			
		}
		
		class DislikeViewHolder{
			TextView title;
			TextView back;
			ImageView line;
		}
	}
	
	private void submit(int had_look, int bad_content,String	source, JSONArray tags) {
		// Passes this dialog and the collected values to a request thread and starts it; the call
		// returns at once.
		DislikeRequestThread requestThread = new DislikeRequestThread(this, had_look, bad_content,	source,tags);
		requestThread.start();
	}
	
}
