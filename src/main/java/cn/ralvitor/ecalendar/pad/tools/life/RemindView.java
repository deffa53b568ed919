/*
 * Shows a reminder offered with a post and lets the user add it to the local calendar. The
 * constructor looks up a stored record by the reminder's uuid, fills the content, time, repeat and
 * location rows, and shows the add or the already added button. Tapping add builds a calendar
 * record from the reminder, inserts it and starts a sync; tapping details opens the reminder's
 * link.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.WebViewActivity;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.CalendarConverter;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.SyncManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataRecordBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.DataRecordBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.PlaceItem;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.ReferItem;
import cn.ralvitor.padcalendar.R;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class RemindView extends LinearLayout implements View.OnClickListener{
	private Context	context;
	private	LayoutInflater	inflater;
	private	CalendarDbManager remindManager;
	
	private View	rootView;
	private TextView contentText;
	private TextView	locationText;
	private TextView	timeText;
	private	Button	remindButton;
	private	Button	alreadyRemindButton;
	private TextView detailsText;
	private LinearLayout	locationLayout;
	private LinearLayout	cycleLayout;
	private TextView	cycleText;
	
	private RemindItem remindItem;
	private String url ="";
	/**
	 * True when a record with this reminder's uuid was found or a save succeeded; it decides which
	 * of the two buttons is shown.
	 */
	private boolean	alreadyRemind = false; //提醒是否 已经添加
	
	/**
	 * Both beans are fields: saveRemind fills them, and onClick then reads recordBean's id, flag
	 * and types for the sync.
	 */
	private EcalendarTableDataRecordBean recordBean = new EcalendarTableDataRecordBean();
	private DataRecordBean	dataRecord = new DataRecordBean();
	
	public RemindView(Context context, RemindItem remindItem,String url) {
		super(context);
		
		remindManager = CalendarDbManager.getInstance(context);
		this.context = context;
		this.remindItem = remindItem;
		this.url = url;
		
		Cursor	cursor = remindManager.queryByUuid(remindItem.uuid);
		if(cursor != null){
			// A null cursor leaves alreadyRemind false, so the add button is offered.
			alreadyRemind = cursor.moveToFirst();
			cursor.close();
		}
		inflater = LayoutInflater.from( context );

		rootView = inflater.inflate(R.layout.remind_me, null) ;
		contentText = (TextView)rootView.findViewById(R.id.tv_content);
		timeText = (TextView) rootView.findViewById(R.id.tv_time);
		cycleLayout = (LinearLayout) rootView.findViewById(R.id.ll_cycle);
		cycleText = (TextView)rootView.findViewById(R.id.tv_cycle);
		locationLayout = (LinearLayout) rootView.findViewById(R.id.ll_location);
		locationText = (TextView) rootView.findViewById(R.id.tv_location);
		remindButton = (Button) rootView.findViewById(R.id.btn_remind);
		alreadyRemindButton = (Button) rootView.findViewById(R.id.btn_already_remind);
		detailsText = (TextView) rootView.findViewById(R.id.tv_details);
		updateTextSize();
		updateButtons();

		remindButton.setOnClickListener(this);
		alreadyRemindButton.setOnClickListener(this);
		if(TextUtils.isEmpty(remindItem.detailsUrl)){
			detailsText.setVisibility(View.GONE);
		}
		detailsText.setOnClickListener(this);
		
		contentText.setText(remindItem.content);
		String	starTimeString = formatTime(remindItem.startTime);
		// With an end time above zero the row reads start~end, otherwise only the start.
		timeText.setText(remindItem.endTime > 0 ? (starTimeString + "~" + formatTime(remindItem.endTime)) : starTimeString);
		// The repeat row is hidden only when both cycle type and value are zero.
		if(remindItem.cycleType == 0 && remindItem.cycleValue == 0){
			cycleLayout.setVisibility(View.GONE);
		}else{
			cycleLayout.setVisibility(View.VISIBLE);
			cycleText.setText(ViewUtils.getCycleText(remindItem.cycleType, remindItem.cycleValue));
		}
		if(TextUtils.isEmpty(remindItem.location)){
			locationLayout.setVisibility(View.GONE);
		}else{
			locationLayout.setVisibility(View.VISIBLE);
			locationText.setText(remindItem.location);
		}
		

		LayoutParams	params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(rootView, params);
	}

	
	/**
	 * Builds a calendar record from remindItem and returns the id from the insert; onClick treats
	 * a value above zero as saved.
	 */
	private long	saveRemind(){
		Calendar	calendar = Calendar.getInstance();
		
		recordBean.lineType = 8;
		recordBean.note = "";
		recordBean.catId = -1;
		recordBean.subCatId = 8001;
		recordBean.title = remindItem.content;
		recordBean.remindType = 2;
		recordBean.advance = remindItem.advanceSeconds;
		
		JSONObject	json = new JSONObject();
		try {
			json.put("uuid", remindItem.uuid);
		} catch (JSONException e) {
		}
		// A JSON error leaves otherData as an empty object.
		recordBean.otherData = json.toString();
		
		calendar.setTimeInMillis(remindItem.startTime);
		recordBean.year = calendar.get(Calendar.YEAR);
		// Calendar months count from zero, so one is added.
		recordBean.month = calendar.get(Calendar.MONTH) + 1;
		recordBean.date = calendar.get(Calendar.DAY_OF_MONTH);
		recordBean.hour = calendar.get(Calendar.HOUR_OF_DAY);
		recordBean.minute = calendar.get(Calendar.MINUTE);
		
		calendar.setTimeInMillis(remindItem.startTime);
		// The notify fields hold the start moved back by advance seconds: a 10:00 start with
		// advance 600 gives 09:50.
		calendar.setTimeInMillis(calendar.getTimeInMillis() - recordBean.advance * 1000L);
		recordBean.nyear = calendar.get(Calendar.YEAR);
		recordBean.nmonth = calendar.get(Calendar.MONTH) + 1;
		recordBean.ndate = calendar.get(Calendar.DAY_OF_MONTH);
		recordBean.nhour = calendar.get(Calendar.HOUR_OF_DAY);
		recordBean.nminute = calendar.get(Calendar.MINUTE);
		
		recordBean.cycle = remindItem.cycleType;
		recordBean.cycleWeek = remindItem.cycleValue;
		
		
		{// 设置详情
			dataRecord.end_date = remindItem.endTime;
			dataRecord.is_allday = 0;

			dataRecord.medias = null;
			dataRecord.peoples = null;
			
			{//添加地点
				PlaceItem	placeItem = new PlaceItem();
				placeItem.x = "";
				placeItem.y = "";
				placeItem.name = remindItem.location;
				placeItem.address = "";
				dataRecord.place = placeItem;
			}
			
			{ // 设置摘要
				ReferItem	referItem = new ReferItem();
				referItem.name = remindItem.content;
				referItem.url = url;
				referItem.postid = remindItem.postId;
				referItem.picurl = remindItem.picUrl;
				
				dataRecord.refer	= referItem;
			}
			
			recordBean.recordBean = dataRecord;
			// The last occurrence date is computed only when a stop date is set.
			if(recordBean.recordBean.stop_date != 0){
				recordBean.recordBean.last_happen_date = CalendarConverter.calcLastHappenDate(recordBean);
			}

			{ // 设置提醒
				recordBean.recordBean.advances = null;
				
			}
			
			recordBean.data = recordBean.getRecordDataStr();
		}
		
		recordBean.updateTime = System.currentTimeMillis();
		
		// 设置识别的日期
		calendar.set(recordBean.year, recordBean.month - 1, recordBean.date, recordBean.hour, recordBean.minute);
		// The calendar still holds the shifted time; set overwrites year through minute with the
		// start fields, and seconds and milliseconds stay from the shifted value.
		recordBean.time = calendar.getTimeInMillis();
		
		// isSyn and flag are stored with the record, and onClick passes the same flag to the sync.
		recordBean.isSyn = 0;
		recordBean.flag = 5;
		return remindManager.insert(recordBean);
	}
	
	private void	updateButtons(){
		if(alreadyRemind){
			remindButton.setVisibility(View.GONE);
			alreadyRemindButton.setVisibility(View.VISIBLE);
		}else{
			remindButton.setVisibility(View.VISIBLE);
			alreadyRemindButton.setVisibility(View.GONE);
		}
	}
	
	private void	updateTextSize(){
		// Text grows with screen width: a width of 1080 gives (1080 - 600) / 480 = 1, so content
		// text is 15 and the others 13; a width of 600 keeps 14 and 12, and narrower screens get
		// smaller text.
		float	padding = (AppConfig.screenWidth - 600) / 480; // 分辨率用屏幕宽度来计算
		contentText.setTextSize(14 + padding);
		timeText.setTextSize(12 + padding);
		locationText.setTextSize(12 + padding);
		detailsText.setTextSize(12 + padding);
	}
	
	@Override
	public void onClick(View v) {
		if(v == remindButton){
			// Once saved, alreadyRemind is true and this button is hidden, so a second save does
			// not happen here.
			if(!alreadyRemind){
				long id = saveRemind();
				// After a save the record is synced, a confirm dialog shown and the buttons
				// switched; a failed insert shows a retry toast instead.
				if(id > 0){
					SyncManager.getInstance(context).sync(recordBean.id, recordBean.flag, recordBean.lineType, recordBean.subCatId);
					ConfirmDialog	confirmDialog = new ConfirmDialog(context);
					confirmDialog.setMessageText(context.getString(R.string.add_remind_success));
					confirmDialog.setPositiveButton(context.getString(R.string.iknow), new NoOpClickListener(this));
					confirmDialog.show();
					alreadyRemind = true;
					updateButtons();
				}else{
					ViewUtils.showToast(context, "未保存成功，请重试");
				}
			}
		}else if(v == alreadyRemindButton){
			ViewUtils.showToast(context, getResources().getString(R.string.already_remind));
		}else if(v == detailsText){
			// handleUrl gets the first chance at the link; only when it returns false is the link
			// opened in WebViewActivity with the content as its title.
			if(!ViewUtils.handleUrl(context, remindItem.detailsUrl)){
				Intent	intent = new Intent(context, WebViewActivity.class);
				intent.putExtra("webTitle", remindItem.content);
				intent.putExtra("webUrl", remindItem.detailsUrl);
				context.startActivity(intent);
			}
		}
	}
	
	/**
	 * Formats a millisecond time in the default time zone as year, month and day with their
	 * suffixes, followed by ViewUtils's hour and minute text.
	 */
	private String formatTime(long time){
		String	timeString = "";
		Calendar	calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		timeString = calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) +"月" 
				+ calendar.get(Calendar.DAY_OF_MONTH) + "日 " + ViewUtils.formatTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
	 	return timeString;
	}
}
