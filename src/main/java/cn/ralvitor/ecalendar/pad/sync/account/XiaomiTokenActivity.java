package cn.ralvitor.ecalendar.pad.sync.account;

import android.os.Bundle;

import cn.ralvitor.padcalendar.R;

/**
 * The Xiaomi authorization screen (set as the SDK's customized authorize activity); the back
 * button leaves it, which the SDK reports as a cancel.
 */
public class XiaomiTokenActivity extends XiaomiEFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiaomi_token);
		findViewById(R.id.btn_back).setOnClickListener(new FinishOnClickListener(this));
	}
}
