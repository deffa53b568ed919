package cn.ralvitor.ecalendar.pad.tools.ugc.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.padcalendar.R;

/**
 * A one-time tip bubble of the add screen. Arrow type 0 points up at an anchor below the bubble,
 * 1 points down at one above it. Style 0 uses the theme colour, 1 a dark translucent bubble.
 */
public class UgcGuidePopup extends PopupWindow {
    private final TextView tipText;
    private final View arrowUp;
    private final View arrowDown;

    public UgcGuidePopup(Context context, View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        setOutsideTouchable(true);
        tipText = contentView.findViewById(R.id.tv_tip);
        arrowUp = contentView.findViewById(R.id.view_arrow_up);
        arrowDown = contentView.findViewById(R.id.view_arrow_down);
        setStyle(0);
        setArrowType(0);
    }

    public void setArrowType(int type) {
        arrowUp.setVisibility(type == 0 ? View.VISIBLE : View.INVISIBLE);
        arrowDown.setVisibility(type == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    public void setTip(String tip) {
        tipText.setText(tip);
    }

    public void setStyle(int style) {
        int color = style == 1 ? Color.argb(204, 0, 0, 0) : AppConfig.themeColor;
        tipText.setBackgroundColor(color);
        arrowUp.setBackgroundColor(color);
        arrowDown.setBackgroundColor(color);
    }
}
