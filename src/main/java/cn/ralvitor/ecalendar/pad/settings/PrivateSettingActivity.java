/*
 * Permission overview screen in which each row shows whether a group of runtime permissions is
 * granted. Tapping any row opens the app's system settings page; the screen itself requests
 * nothing. onCreate inflates the layout and wires the rows, while onResume refreshes every status
 * text, so returning from the settings page shows changes made there. Rows that cover two
 * permissions read as set only when both are granted.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.permission.PermissionUtils;
import cn.ralvitor.padcalendar.R;

/**
 * 权限
 *
 */
public class PrivateSettingActivity extends EFragmentActivity implements OnClickListener {
	private ETIconButtonTextView backButton;
	private RelativeLayout phoneLayout;
	private RelativeLayout locationLayout;
	private RelativeLayout cameraLayout;
	private RelativeLayout sdLayout;
	private RelativeLayout microLayout;
	private RelativeLayout contactLayout;
	private RelativeLayout calendarLayout;

	private TextView phoneText;
	private TextView locationText;
	private TextView cameraText;
	private TextView sdText;
	private TextView microText;
	private TextView contactText;
	private TextView calendarText;

	/**
	 * Each row is found together with its status text; the texts are filled in onResume, not here.
	 */
	private void initViews() {
		setupRootView((ViewGroup)findViewById(R.id.ll_root));
		backButton = (ETIconButtonTextView) findViewById(R.id.button_back);
		phoneLayout = (RelativeLayout) findViewById(R.id.rl_phone);
		phoneText = (TextView) findViewById(R.id.tv_phone);
		locationLayout = (RelativeLayout) findViewById(R.id.rl_location);
		locationText = (TextView) findViewById(R.id.tv_location);
		cameraLayout = (RelativeLayout) findViewById(R.id.rl_camera);
		cameraText = (TextView) findViewById(R.id.tv_camera);
		sdLayout = (RelativeLayout) findViewById(R.id.rl_sd);
		sdText = (TextView) findViewById(R.id.tv_sd);
		microLayout = (RelativeLayout) findViewById(R.id.rl_micro);
		microText = (TextView) findViewById(R.id.tv_micro);
		contactLayout = (RelativeLayout) findViewById(R.id.rl_contact);
		contactText = (TextView) findViewById(R.id.tv_contact);
		calendarLayout = (RelativeLayout) findViewById(R.id.rl_calendar);
		calendarText = (TextView) findViewById(R.id.tv_calendar);

		backButton.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		locationLayout.setOnClickListener(this);
		cameraLayout.setOnClickListener(this);
		sdLayout.setOnClickListener(this);
		microLayout.setOnClickListener(this);
		contactLayout.setOnClickListener(this);
		calendarLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// All seven permission rows lead to the same app settings page, where the user grants or
		// revokes permissions.
		switch (v.getId()) {
			case R.id.button_back:
				finish();
				break;
			case R.id.rl_phone:
			case R.id.rl_location:
			case R.id.rl_camera:
			case R.id.rl_sd:
			case R.id.rl_micro:
			case R.id.rl_contact:
			case R.id.rl_calendar:
				PermissionUtils.openAppSettings(this);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_private_setting);
		initViews();

	}

	@Override
	protected void onResume() {
		// Runs on first show and again each time the user comes back, for example after changing
		// permissions in system settings.
		super.onResume();

		// Each label reads hadSet when the permission is granted and go2set otherwise.
		phoneText.setText(getResources().getString(PermissionUtils.hasPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE) ? R.string.hadSet : R.string.go2set));
		// Location counts as set only when coarse and fine are both granted; coarse alone still
		// shows go2set.
		locationText.setText(getResources().getString(PermissionUtils.hasPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) && PermissionUtils.hasPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) ? R.string.hadSet : R.string.go2set));
		cameraText.setText(getResources().getString(PermissionUtils.hasPermission(getApplicationContext(), Manifest.permission.CAMERA) ? R.string.hadSet : R.string.go2set));
		// Storage needs both write and read external storage to show hadSet.
		sdText.setText(getResources().getString(PermissionUtils.hasPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) && PermissionUtils.hasPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) ? R.string.hadSet : R.string.go2set));
		microText.setText(getResources().getString(PermissionUtils.hasPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO) ? R.string.hadSet : R.string.go2set));
		contactText.setText(getResources().getString(PermissionUtils.hasPermission(getApplicationContext(), Manifest.permission.READ_CONTACTS) ? R.string.hadSet : R.string.go2set));
		// Calendar needs both read and write access to show hadSet.
		calendarText.setText(getResources().getString(PermissionUtils.hasPermission(getApplicationContext(), Manifest.permission.READ_CALENDAR) && PermissionUtils.hasPermission(getApplicationContext(), Manifest.permission.WRITE_CALENDAR) ? R.string.hadSet : R.string.go2set));
	}
}
