/*
 * Inflates a standalone tip label for the chat list, rounded in code rather than by a layout
 * drawable. setTip only replaces its text, and getView returns the root the caller attaches.
 */
package cn.ralvitor.ecalendar.pad.tools.life.message.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

public class MessageTipView {

    private View rootView;
    private TextView tipText;

    private Context context;

    public MessageTipView(Context context) {
        this.context = context;
        initView();
    }

    public View getView() {
        return rootView;
    }

    public void setTip(String tip) {
        tipText.setText(tip);
    }

    private void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_private_msg_tip, null);
        tipText = (TextView) rootView.findViewById(R.id.tv_tip);
        // Gives the label a 15dp corner radius, one transparent colour pair and one light grey
        // colour pair.
        ViewUtils.setRoundBackground(tipText,
                0, context.getResources().getColor(R.color.trans), context.getResources().getColor(R.color.trans),
                context.getResources().getColor(R.color.color_cccccc), context.getResources().getColor(R.color.color_cccccc),
                ViewUtils.dip2px(context, 15f));
    }

}
