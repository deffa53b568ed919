/*
 * A clickable span that styles link text inside comment text. Each time the text is drawn, it sets
 * the link color, turns off the underline, and picks the background color from one of two color
 * resources according to the highlighted flag. Clicking it does nothing.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.ralvitor.padcalendar.R;

import java.util.HashMap;
import java.util.Map;

public class CommentLinkSpan extends ClickableSpan implements View.OnClickListener {

    /**
     * Read only in updateDrawState. Setting it does not redraw anything, so a change shows the
     * next time the text is drawn.
     */
    private boolean highlighted = false;

    private Map<String, String> extraParams = new HashMap<>();
    private String label = "";
    private String url = "";
    String type;
    Context context;

    public CommentLinkSpan(Context context, String type, Map<String, String> extraParams, String url) {
        this.type = type;
        this.context = context;
        this.extraParams = extraParams;
        this.url = url;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        if (highlighted) {
            textPaint.bgColor = context.getResources().getColor(R.color.trans_gray);
        } else {
            textPaint.bgColor = context.getResources().getColor(R.color.trans);
        }
        textPaint.setColor(context.getResources().getColor(R.color.color_596ba0));
        textPaint.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
