/*
 * Clickable text in the user protocol dialog that opens UserProtocolActivity on a fixed SDK
 * documentation page with a fixed title, drawn in color_2abddd with no underline.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.ralvitor.ecalendar.pad.settings.UserProtocolActivity;
import cn.ralvitor.padcalendar.R;

class SdkDocSpan extends ClickableSpan {
	final UserProtocolDialogFragment owner;

	SdkDocSpan(UserProtocolDialogFragment protocolFragment) {
		this.owner = protocolFragment;
	}

	@Override
	public void onClick(View widget) {
		// The address is a literal, unlike PrivacySpan, which resolves its URL through ViewUtils.
		String url = "http://www.calendar.example/static/mobile/sdkdoc.html";
		UserProtocolActivity.start(this.owner.getActivity(), url,
				"SDK技术说明文档");
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(this.owner.getActivity().getResources()
				.getColor(R.color.color_2abddd));
		ds.setUnderlineText(false);
	}
}
