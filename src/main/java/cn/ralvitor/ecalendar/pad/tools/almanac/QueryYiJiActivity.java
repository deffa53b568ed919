/*
 * Shows a screen with six groups of item names, laid out three per row under each group's title
 * and icon, with a yi/ji tab pair and a notice banner placed first in the content. onCreate reads
 * a date from the intent, falling back to today, then initViews attaches the banner, builds the
 * groups, styles the tabs and inflates the rows, in that order. Each item cell carries an
 * ItemPosition tag and shares one click listener built from this activity. The banner runs only
 * between onResume and onPause.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.record.NoticeTopicBanner;
import cn.ralvitor.ecalendar.pad.module.main.ui.MainActivity;
import cn.ralvitor.padcalendar.R;
import common.view.helper.HeaderAlphaUtil;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 查询宜忌页面
 */
public class QueryYiJiActivity extends EFragmentActivity implements View.OnClickListener {
	/**
	 * Host activity; the banner and the item click listener are built from it.
	 */
	Activity mContext;
	private TextView text_yi, text_ji;
	/**
	 * Chooses which tab is styled as selected; the screen starts on yi. Only updateTabs reads it.
	 */
	boolean isYi = true;
	private ImageView iv_yi_line, iv_ji_line;
	private LinearLayout ll_content;
	/**
	 * initGroups fills this once. Each index becomes the groupIndex in item tags.
	 */
	ArrayList<YiJiGroup> groups = new ArrayList<YiJiGroup>();
	private NoticeTopicBanner mView = null;
	/**
	 * month is 1-based when defaulted, since Calendar.MONTH plus 1 is stored.
	 */
	int year, month, date;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(cn.ralvitor.padcalendar.R.layout.activity_query_yiji);
		readDate();
		initViews();
	}
	
	
	private void readDate() {
		year = getIntent().getIntExtra("year", 0);
		month = getIntent().getIntExtra("month", 0);
		date = getIntent().getIntExtra("date", 0);
		// If any of the three extras is missing or 0, all three are replaced by today's date. For
		// example, a year without a month falls back to the whole current date, so a partial date
		// is never kept.
		if(year == 0 || month ==0 || date == 0) {
			Calendar c = Calendar.getInstance();
			year = c.get(Calendar.YEAR);
			month =  c.get(Calendar.MONTH) + 1;
			date = c.get(Calendar.DATE);
		}
	}


	private void initViews() {
		applyWindowStyle((LinearLayout) findViewById(cn.ralvitor.padcalendar.R.id.ll_root));
		findViewById(cn.ralvitor.padcalendar.R.id.btn_back).setOnClickListener(this);
		findViewById(cn.ralvitor.padcalendar.R.id.rl_yi).setOnClickListener(this);
		findViewById(cn.ralvitor.padcalendar.R.id.rl_ji).setOnClickListener(this);
		text_yi = (TextView) findViewById(cn.ralvitor.padcalendar.R.id.text_yi);
		text_ji = (TextView) findViewById(cn.ralvitor.padcalendar.R.id.text_ji);
		iv_yi_line = (ImageView) findViewById(cn.ralvitor.padcalendar.R.id.iv_yi_line);
		iv_ji_line = (ImageView) findViewById(cn.ralvitor.padcalendar.R.id.iv_ji_line);
		ScrollView sv_content =  (ScrollView) findViewById(cn.ralvitor.padcalendar.R.id.scroll_view);
		ll_content = (LinearLayout) findViewById(cn.ralvitor.padcalendar.R.id.ll_content);
		// The banner is added to ll_content before fillContent runs, so it sits above every group.
		mView = new NoticeTopicBanner(mContext);
		mView.attachToList(sv_content, null);
		ll_content.addView(mView.getView());
		initGroups();
		updateTabs();
		fillContent();
		ViewUtils.applyTheme((ETIconButtonTextView) findViewById(R.id.btn_back), this);
	}

	private void initGroups() {
		String [] names = getResources().getStringArray(cn.ralvitor.padcalendar.R.array.yiji_item_name);
		// The names array needs at least six entries. Group i takes names[i] as its title, so both
		// arrays must keep the same order.
		YiJiGroup g0 = new YiJiGroup(cn.ralvitor.padcalendar.R.drawable.icon_remen,names[0], getResources().getStringArray(cn.ralvitor.padcalendar.R.array.yiji_hot));
		groups.add(g0);
		YiJiGroup g1 = new YiJiGroup(cn.ralvitor.padcalendar.R.drawable.icon_hunyin,names[1], getResources().getStringArray(cn.ralvitor.padcalendar.R.array.yiji_marriage));
		groups.add(g1);
		YiJiGroup g2 = new YiJiGroup(cn.ralvitor.padcalendar.R.drawable.icon_shenghuo,names[2], getResources().getStringArray(cn.ralvitor.padcalendar.R.array.yiji_life));
		groups.add(g2);
		YiJiGroup g3 = new YiJiGroup(cn.ralvitor.padcalendar.R.drawable.icon_gongshang,names[3], getResources().getStringArray(cn.ralvitor.padcalendar.R.array.yiji_commercial));
		groups.add(g3);
		YiJiGroup g4 = new YiJiGroup(cn.ralvitor.padcalendar.R.drawable.icon_jianzhu,names[4], getResources().getStringArray(cn.ralvitor.padcalendar.R.array.yiji_build));
		groups.add(g4);
		YiJiGroup g5 = new YiJiGroup(cn.ralvitor.padcalendar.R.drawable.icon_jisi,names[5], getResources().getStringArray(cn.ralvitor.padcalendar.R.array.yiji_sacrifice));
		groups.add(g5);
	}


	/**
	 * 更新tab样式
	 */
	private void updateTabs() {
		if(isYi) {
			text_yi.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			HeaderAlphaUtil.setAlpha(text_yi, 1);
			text_ji.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			HeaderAlphaUtil.setAlpha(text_ji, 0.8f);
			iv_yi_line.setVisibility(View.VISIBLE);
			iv_ji_line.setVisibility(View.GONE);
		}else {
			text_yi.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			HeaderAlphaUtil.setAlpha(text_yi,0.8f);
			text_ji.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			HeaderAlphaUtil.setAlpha(text_ji, 1);
			iv_yi_line.setVisibility(View.GONE);
			iv_ji_line.setVisibility(View.VISIBLE);
		}
	}

	private void fillContent(){
		// Both sizes are computed once and applied to every cell of every group.
		int contentTextSize = ViewUtils.scaledSize(0.1F,AppConfig.themeColor);
		int contentLineSpace = ViewUtils.scaledSize(0.12F,AppConfig.themeColor);
		for(int i = 0;i<groups.size();i++){
			final YiJiGroup group = groups.get(i);
			View item = LayoutInflater.from(mContext).inflate(cn.ralvitor.padcalendar.R.layout.view_yiji_content_item, null);
			((TextView)item.findViewById(cn.ralvitor.padcalendar.R.id.tv_line_title)).setText(group.title);
			((ImageView)item.findViewById(cn.ralvitor.padcalendar.R.id.image_type)).setImageResource(group.iconRes);
			LinearLayout ll_line = (LinearLayout) item.findViewById(cn.ralvitor.padcalendar.R.id.ll_line);
			// Reused for every row, so it holds only the current row's three cells.
			TextView[] mTvs = new TextView[3];
			int len = group.items.length;
			int mLines = 0;
			// Rows are the ceiling of len/3. For example, 7 items gives 7/3+1 = 3 rows, 6 items
			// gives 2, and 0 items gives no rows, leaving only the title and icon.
			if(len%3 == 0){
				mLines = len/3;
			}else{
				mLines = (len/3)+1;
			}
			for(int j = 0;j<mLines;j++){
				View mLineView = LayoutInflater.from(mContext).inflate(cn.ralvitor.padcalendar.R.layout.view_yiji_contem_line, null);
				mTvs[0] = (TextView) mLineView.findViewById(cn.ralvitor.padcalendar.R.id.tv0);
				mTvs[0].setTextColor(AppConfig.themeColor);
				ViewUtils.applyTextStyle(mTvs[0], 4,contentTextSize, contentLineSpace);
				mTvs[1] = (TextView) mLineView.findViewById(cn.ralvitor.padcalendar.R.id.tv1);
				mTvs[1].setTextColor(AppConfig.themeColor);
				ViewUtils.applyTextStyle(mTvs[1], 4,contentTextSize, contentLineSpace);
				mTvs[2] = (TextView) mLineView.findViewById(cn.ralvitor.padcalendar.R.id.tv2);
				mTvs[2].setTextColor(AppConfig.themeColor);
				ViewUtils.applyTextStyle(mTvs[2],4, contentTextSize, contentLineSpace);
				for(int k=0;k<3;k++){//对应当前行条目数
					// Cells fill row-major. With 7 items, row j=2 puts pos 6 in column 0, and
					// columns 1 and 2 become INVISIBLE, which keeps their space so the columns
					// stay aligned.
					int pos = j*3+k;
					if(pos<len){
						mTvs[k].setText(group.items[pos]);
						// The tag records the group and item index so the shared listener can tell
						// which item was tapped.
						mTvs[k].setTag(new ItemPosition(i,pos));
						mTvs[k].setOnClickListener(itemClickListener);
					} else {
						mTvs[k].setVisibility(View.INVISIBLE);
					}
				}
				// Only the last row of each group shows the bottom line, which separates groups.
				if(j == mLines-1){
					mLineView.findViewById(cn.ralvitor.padcalendar.R.id.iv_bottom_line).setVisibility(View.VISIBLE);
				}else{
					mLineView.findViewById(cn.ralvitor.padcalendar.R.id.iv_bottom_line).setVisibility(View.GONE);
				}
				ll_line.addView(mLineView);
			}
			ll_content.addView(item);
		}
	}

	class YiJiGroup {
		/**
		 * The -1 default is always overwritten by the constructor.
		 */
		int iconRes = -1;
		String title;
		String[] items;

		public YiJiGroup(int iconRes, String title, String[] items) {
			this.iconRes = iconRes;
			this.title = title;
			this.items = items;
		}
	}

	/**
	 * This is set when the instance is created, before onCreate, so fillContent can attach it to
	 * every cell.
	 */
	private View.OnClickListener itemClickListener = new YiJiClickListener(this);

	class ItemPosition {
		int groupIndex;
		int itemIndex;

		ItemPosition(int gIndex, int iIndex) {
			groupIndex = gIndex;
			itemIndex = iIndex;
		}
	}
	
	
	//================================================================Activity 生命周期
	@Override
	protected void onPause() {
		super.onPause();
		// mView is null until initViews runs, so the banner calls are guarded.
		if(mView != null)
			mView.stopBanner();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(mView != null)
			mView.startBanner();
		// The page view is logged on every resume, including when the user returns from another
		// screen.
		StatisticsUtil.onEvent("page_view", -11202L, 4, 0, "", "");
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case cn.ralvitor.padcalendar.R.id.rl_yi:
			// Switching tabs only restyles the headers through updateTabs; the group rows stay as
			// built.
			isYi = true;
			updateTabs();
			break;
		case cn.ralvitor.padcalendar.R.id.rl_ji:
			isYi = false;
			updateTabs();
			break;
		case cn.ralvitor.padcalendar.R.id.btn_back:
			// When ApplicationManager reports zero activities, MainActivity is started before this
			// one exits, so the main screen opens when leaving.
			if(ApplicationManager.getInstance().getActivityCount() == 0) {
				Intent i = new Intent(this, MainActivity.class);
				startActivity(i);
			}
			exitActivity();
			break;
		}
	}

}
