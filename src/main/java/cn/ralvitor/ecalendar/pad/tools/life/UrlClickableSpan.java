package cn.ralvitor.ecalendar.pad.tools.life;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

/**
 * A link in a post or comment text. A tap tells the text view's listener, then opens the url (the
 * app's own scheme or the web screen). Drawn in the normal colour, or the pressed one while the
 * finger is on it. Every link kind (type, "0" for a plain web link) opens the same way.
 */
public class UrlClickableSpan extends ClickableSpan {

    public interface OnLinkClickListener {
        void onLinkClick();
    }

    private final Context context;
    private final String url;
    private final int normalColor;
    private final int pressedColor;
    private boolean pressed;
    private OnLinkClickListener linkClickListener;

    public UrlClickableSpan(Context context, String url, String type, int normalColor, int pressedColor) {
        this.context = context;
        this.url = url;
        this.normalColor = normalColor;
        this.pressedColor = pressedColor;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    public void setOnLinkClickListener(OnLinkClickListener listener) {
        linkClickListener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (linkClickListener != null) {
            linkClickListener.onLinkClick();
        }
        ViewUtils.handleUrl(context, url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(pressed ? pressedColor : normalColor);
        ds.setUnderlineText(false);
    }
}
