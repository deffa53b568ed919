/*
 * Shows a list of apps and checks the row whose package equals the stored custom-app package.
 * onCreate fetches the PackageManager before initViews runs. initViews may store a default Baidu
 * search entry in AppSettings, wires the back button and list clicks to listener classes, and
 * starts a loader thread that is given this activity. The adapter reads the shared appList field
 * on every call. The handler field is cleared of queued work in onDestroy, and on back press the
 * activity returns the default label as its result only if this visit stored it.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

/**
 * Lists apps to choose from and shows the currently stored choice checked. The choice is kept in
 * the chosen-app fields of AppSettings.
 */
public class ChooseAppActivity  extends  EFragmentActivity{
	ListView listView;
	ArrayList<AppInfo> appList = new ArrayList<AppInfo>();
	PackageManager packageManager;
	ProgressDialog progressDialog;
	/**
	 * Set only when initViews stores the default entry; it decides whether a back press returns
	 * RESULT_OK or RESULT_CANCELED.
	 */
	boolean baiduSearchSet = false;
	
	Handler handler = new ChooseAppHandler(this);
	
	private void initViews(){
		AppSettings mSettings = AppSettings.getInstance(getApplicationContext());
		// An empty stored city name counts as no choice yet, so the Baidu search label is stored
		// and the flag is raised for the back-press result.
		if(mSettings.getCityName().equals("")){//未设置时默认使用百度搜索
			mSettings.setCityInfo(getString(R.string.baiduSearch), "baidu", "");
			baiduSearchSet = true;
			
		}
		LinearLayout mLinearLayoutContainer = (LinearLayout) this.findViewById(R.id.all_linearlayout);
		applyWindowStyle(mLinearLayoutContainer);
		
		ETIconButtonTextView mBtnBack = (ETIconButtonTextView) findViewById(R.id.btn_back);
		mBtnBack.setOnClickListener(new ChooseAppCloseClickListener(this));
		
		listView =  (ListView) findViewById(R.id.filder_listView1);
		listView.setOnItemClickListener(new ChooseAppItemClickListener(this));
		
		loadApps();
		
		ViewUtils.applyTheme(mBtnBack, this);
		ViewUtils.applyTheme((TextView)findViewById(R.id.tv_title), this);
	}

	private void loadApps(){
		LoadLaunchableAppsThread t = new LoadLaunchableAppsThread(this);
		t.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_ring_activity);
		packageManager = this.getPackageManager();
		initViews();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(handler != null){
			// A null token removes every pending message and callback, so nothing still queued
			// runs after the activity is destroyed.
			handler.removeCallbacksAndMessages(null);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// The result is set before the superclass handles the back key, so it is already in
			// place when the activity closes.
			if(baiduSearchSet){
				Intent cityIntent = new Intent();
				cityIntent.putExtra("appName", getString(R.string.baiduSearch));
				setResult(Activity.RESULT_OK, cityIntent);
			}else{
				setResult(Activity.RESULT_CANCELED);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	class AppInfo{
		/**
		 * The empty-string defaults keep the equals call in getView from meeting null; a null icon
		 * makes getView use the default icon drawable.
		 */
		public String label = "";
		public Drawable icon = null;
		public String packageName = "";
		public String className = "";
		
	}
	class ViewHolder{
		public ImageView icon;//app 图标
		public TextView title;// app 名称
		public CheckBox checkBox;
	}
	public class AppAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return appList.size();
		}

		@Override
		public Object getItem(int position) {
			return appList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View v;
			// A null convertView means there is no recycled row, so one is inflated and its holder
			// is tagged on it; reused rows then skip findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				v = getLayoutInflater().inflate(R.layout.choose_app_item, null); 
				holder.icon = (ImageView) v.findViewById(R.id.icon_imageView1);
				holder.title = (TextView) v.findViewById(R.id.filename_textview);
				holder.checkBox = (CheckBox) v.findViewById(R.id.ckb_music);
				v.setTag(holder);
			} else {
				v = convertView;
				holder = (ViewHolder) v.getTag();
			}
			AppInfo ai = appList.get(position);
			holder.title.setText(ai.label);
			if (ai.icon != null){
				holder.icon.setImageDrawable(ai.icon);
			}else{
				holder.icon.setImageResource(R.drawable.icon);
			}
			// Both branches set the checkbox because a recycled row keeps the previous row's
			// state. Rows whose package equals getCustomAppPackage are checked and all others are
			// cleared.
			if(ai.packageName.equals(AppSettings.getInstance(getApplicationContext()).getCustomAppPackage())){
				holder.checkBox.setChecked(true);
			}else{
				holder.checkBox.setChecked(false);
			}
			return v;
		}
	}
}
