/*
 * Shows a grid of note paper backgrounds and tracks which one is chosen. onCreate reads the
 * current background key from the intent and keeps a copy as the starting value. A package-private
 * field holds the selected key, and the adapter marks the matching cell with a check image. On
 * exit, a result intent carrying the key is set only when the selection differs from the starting
 * value. The back button and the back key both leave through exitActivity.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

public class PaperBackgroundActivity extends EFragmentActivity implements View.OnClickListener {
	private Activity hostActivity;
	private RelativeLayout.LayoutParams itemLayoutParams;
	private PaperItemAdapter paperManager;
	private String originalBg;
	private GridView gridView;
	/**
	 * Replaced by the list from PaperItemAdapter when views are set up; the grid adapter reads its
	 * size and items from here.
	 */
	ArrayList<PaperItemAdapter.PaperItem> papers = new ArrayList<>();
	/**
	 * Holds the key of the chosen paper; the adapter compares each item's key to it to show the
	 * check mark.
	 */
	String selectedBg;

	private void loadPapers() {
		papers = paperManager.getPapers(this);
	}

	private void initViews() {
		applyWindowStyle((LinearLayout) findViewById(R.id.ll_root));

		gridView = findViewById(R.id.gridView);
		// One layout object is shared by every freshly inflated cell, so all cells get the same
		// height.
		itemLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
		// three columns, each item 25:21 (height:width)
		itemLayoutParams.height = (AppConfig.screenWidth - ViewUtils.dip2px(hostActivity, 60.0F)) / 3 * 25 / 21;

		// Papers must be loaded before the adapter is attached, because getCount and getItem read
		// the papers list.
		loadPapers();
		PaperAdapter adapter = new PaperAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new PaperBackgroundItemClickListener(this, adapter));
		ETIconButtonTextView tv_back = findViewById(R.id.tv_back);
		tv_back.setOnClickListener(this);
		ViewUtils.applyTheme(tv_back, this);
		ViewUtils.applyTheme((TextView) findViewById(R.id.tv_title), this);
	}

	@Override
	protected void onExit() {
		super.onExit();
		// TextUtils.equals treats two nulls as equal. Because the starting value is taken after
		// the default is applied, an absent extra and an explicit default both count as no change.
		if (!TextUtils.equals(originalBg, selectedBg)) {
			Intent intent = new Intent();
			intent.putExtra("note_bg", selectedBg);
			setResult(Activity.RESULT_OK, intent);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_back) {
			exitActivity();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paper_bg);
		selectedBg = getIntent().getStringExtra("note_bg");
		// An empty or missing extra falls back to the default key, so the selection is never
		// empty.
		if (TextUtils.isEmpty(selectedBg)) {
			selectedBg = "note_bg_0";
		}
		originalBg = selectedBg;
		// This must be set before initViews, which uses hostActivity for dip2px and for inflating
		// cells.
		hostActivity = this;
		paperManager = PaperItemAdapter.getInstance();
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed on ACTION_DOWN so that it leaves through exitActivity; all
		// other keys go to the base class.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			exitActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	class PaperAdapter extends BaseAdapter {
		private PaperAdapter() {
		}

		public int getCount() {
			return papers.size();
		}

		public Object getItem(int position) {
			return papers.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		public View getView(int position, View convertView, ViewGroup parent) {
			PaperViewHolder viewHolder;
			// Holder lookups and layout params are set only when a cell is first inflated;
			// recycled cells keep them through the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(hostActivity).inflate(R.layout.view_item_paper, null);
				viewHolder = new PaperViewHolder();
				viewHolder.contentLayout = convertView.findViewById(R.id.rl_content);
				viewHolder.bgImage = convertView.findViewById(R.id.iv_bg);
				viewHolder.checkImage = convertView.findViewById(R.id.iv_check);
				viewHolder.contentLayout.setLayoutParams(itemLayoutParams);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (PaperViewHolder) convertView.getTag();
			}
			PaperItemAdapter.PaperItem item = (PaperItemAdapter.PaperItem) getItem(position);
			viewHolder.bgImage.setImageResource(item.imageResId);
			// The visibility is set both ways on every bind, so a recycled cell does not keep a
			// check from an earlier position.
			viewHolder.checkImage.setVisibility(TextUtils.equals(item.key, selectedBg) ? View.VISIBLE : View.GONE);
			return convertView;
		}

		class PaperViewHolder {
			RelativeLayout contentLayout;
			ImageView bgImage;
			ImageView checkImage;
		}
	}
}
