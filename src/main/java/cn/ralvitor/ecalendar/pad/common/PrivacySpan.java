/*
 * Clickable text in the user protocol dialog that opens UserProtocolActivity on the privacy URL
 * from ViewUtils, titled with the user_permission_privacy string. It is drawn in color_2abddd with
 * no underline, and both methods reach resources through the owner fragment's activity.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.settings.UserProtocolActivity;
import cn.ralvitor.padcalendar.R;

class PrivacySpan extends ClickableSpan {
	final UserProtocolDialogFragment owner;

	PrivacySpan(UserProtocolDialogFragment protocolFragment) {
		this.owner = protocolFragment;
	}

	@Override
	public void onClick(View widget) {
		UserProtocolActivity.start(this.owner.getActivity(), ViewUtils.getPrivacyUrl(this.owner.getActivity()), this.owner.getString(R.string.user_permission_privacy));
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(this.owner.getActivity().getResources().getColor(R.color.color_2abddd));
		ds.setUnderlineText(false);
	}
}
