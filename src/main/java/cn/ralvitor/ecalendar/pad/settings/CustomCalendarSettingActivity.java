/*
 * Settings screen for personalizing the calendar. Four rows each open another screen:
 * DiySkinActivity with type 0, with no type, or with type 1, or the weather-notification settings.
 * onCreate builds the views and reads the unread-message count once, from the launching intent.
 * onResume redraws the skin, show-type and logo previews every time the screen is shown. Rows and
 * images are stored by index in initViews, and the click and preview code reads them by those same
 * indexes.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.manager.SessionState;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.settings.skin.DiySkinActivity;
import cn.ralvitor.eloader.image.ETImageView;
import cn.ralvitor.padcalendar.R;

public class CustomCalendarSettingActivity extends EFragmentActivity implements View.OnClickListener {

	private TextView tvShowType, tvWidgetName;
	private ETIconButtonTextView btnBack;
	private LinearLayout llRoot;
	/**
	 * Index 0 is the skin row, 1 the show-type row, 2 the logo row and 3 the weather row;
	 * imageViews uses 0 to 2 for the matching previews.
	 */
	private View layoutSelects[] = new View[4];
	private ETNetworkImageView imageViews[] = new ETNetworkImageView[4];
	private TextView tvPersonalizeNum;//个性化未读消息

	private void initViews() {
		llRoot = (LinearLayout) findViewById(R.id.ll_root);

		btnBack = (ETIconButtonTextView) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(this);

		layoutSelects[0] = findViewById(R.id.layout_select0);
		layoutSelects[1] = findViewById(R.id.layout_select1);
		layoutSelects[2] = findViewById(R.id.layout_select2);
		layoutSelects[3] = findViewById(R.id.layout_select3);

		layoutSelects[0].setOnClickListener(this);
		layoutSelects[1].setOnClickListener(this);
		layoutSelects[2].setOnClickListener(this);
		layoutSelects[3].setOnClickListener(this);

		imageViews[0] = (ETNetworkImageView) findViewById(R.id.imageView0);
		imageViews[0].setDisplayMode(ETImageView.DisplayMode.CIRCLE);

		imageViews[1] = (ETNetworkImageView) findViewById(R.id.imageView1);
		imageViews[1].setDisplayMode(ETImageView.DisplayMode.CIRCLE);

		imageViews[2] = (ETNetworkImageView) findViewById(R.id.imageView2);
		imageViews[2].setDisplayMode(ETImageView.DisplayMode.CIRCLE);
		
		imageViews[3] = (ETNetworkImageView) findViewById(R.id.imageView3);
		imageViews[3].setDisplayMode(ETImageView.DisplayMode.CIRCLE);
		
		tvShowType = (TextView) findViewById(R.id.tv_calendar_show_type);
		tvWidgetName = (TextView) findViewById(R.id.tv_widgetname);
		
		//个性化未读消息
		tvPersonalizeNum = (TextView) findViewById(R.id.tv_Personlize_num);
		Intent intent = getIntent();
		String personalizeNum = intent.getStringExtra("personlize_num");
		// The launching intent must carry "personlize_num" as a decimal string; a missing or
		// non-numeric value makes parseInt throw during onCreate.
		int count = Integer.parseInt(personalizeNum);
		// A count of 0 or less hides the badge.
		if (count>0) {
			tvPersonalizeNum.setVisibility(View.VISIBLE);
			// Counts above 99 show "99+"; for example, 150 gives "99+" and 42 shows the extra's
			// own text "42".
			if (count>99) {
				tvPersonalizeNum.setText("99+");
			}else {
				tvPersonalizeNum.setText(personalizeNum);
			}
		}else {
			tvPersonalizeNum.setVisibility(View.GONE);
		}
		
		ViewUtils.applyTheme(btnBack, this);
		ViewUtils.applyTheme((TextView) findViewById(R.id.tv_title), this);
	}

	private void loadWallpaperPreview() {
		Bitmap bitmap = SessionState.getSkinBitmap();
		if (bitmap != null) {
			imageViews[0].setImageBitmap(Bitmap.createBitmap(bitmap));
		}else{
			// no skin image: show a square filled with the skin color
			bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			// drawColor fills every pixel, so the circular preview becomes a plain disc in the
			// skin color.
			canvas.drawColor(SessionState.getSkinColor());
			imageViews[0].setImageBitmap(bitmap);
		}
	}
	
	private void loadLogoAndName(){
		String localLogoUrl = AppSettings.getInstance(this).getAvatarUrl();
		
		// A null or empty avatar url shows the bundled default logo; otherwise the default logo is
		// also passed to loadImage along with the url.
		if (TextUtils.isEmpty(localLogoUrl)) {
			imageViews[2].setImageResource(R.drawable.default_logo);
		}else{
			imageViews[2].loadImage(localLogoUrl, R.drawable.default_logo);
		}
		String name = AppSettings.getInstance(this).getServerName();
		// With no server name, the more_skin_0 string is shown instead.
		if (TextUtils.isEmpty(name)) {
			tvWidgetName.setText(R.string.more_skin_0);
		}else{
			tvWidgetName.setText(name);
		}
	}

	public void showCalendarShowType(){
		// Type 1 pairs the classical image with the calendar_show_type_2 string; any other value
		// shows the half-screen image with calendar_show_type_1.
		if (CalendarShowType.getShowType() == 1) {
			imageViews[1].setImageResource(R.drawable.calender_classsical);
			tvShowType.setText(R.string.calendar_show_type_2);
		} else {
			imageViews[1].setImageResource(R.drawable.calender_halfscreen);
			tvShowType.setText(R.string.calendar_show_type_1);
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v == btnBack) {
			finish();
		} else if (v == layoutSelects[0]) {
			Intent i = new Intent(this, DiySkinActivity.class);
			i.putExtra("type", 0);
			startActivity(i);
			// Opening the skin row hides the unread badge; in this class only initViews shows it
			// again, and initViews runs from onCreate.
			tvPersonalizeNum.setVisibility(View.GONE);
		}else if (v == layoutSelects[1]) {
			startActivity(new Intent(this, DiySkinActivity.class));
		} else if (v == layoutSelects[2]) {
			Intent i = new Intent(this, DiySkinActivity.class);
			i.putExtra("type", 1);
			startActivity(i);
		} else if (v == layoutSelects[3]) {
			startActivity(new Intent(this, WeatherNotificationSettingActivity.class));
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customcalendarsetting);
		// initViews has to follow setContentView, because each findViewById in it needs the
		// inflated layout.
		initViews();

	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		applyWindowStyle(llRoot);
		
		// The previews are rebuilt on every resume, so they show the current SessionState,
		// CalendarShowType and AppSettings values whenever the user returns.
		loadWallpaperPreview();
		showCalendarShowType();
		loadLogoAndName();
	}
	
	
}
