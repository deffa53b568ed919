/*
 * Shows a title-less screen whose tip asks the user to turn on self-start and linked-start
 * permissions, at the place named by SelfStartHelper's tip text.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.SpannableUtil;
import cn.ralvitor.ecalendar.pad.manager.SelfStartHelper;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

public class ConfigureBaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置无标题的样式
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.configure_activity2);
		TextView text = (TextView) findViewById(R.id.text_widget_tips);
		// The tip is built from a fixed prefix, the helper's text and a fixed suffix, with the
		// tertiary color and 14dp in pixels passed for styling.
		text.setText(SpannableUtil.buildSpannable("为了插件正常运营，日期实时更新，请前往手机", SelfStartHelper.getSelfStartTipText(), 
				AppSettings.getInstance(this).getTertiaryColor(), ViewUtils.dip2px(this, 14), 
				true, "中打开中华万年历自启动和关联启动权限。"));
	}

}
