/*
 * Shows a string of up to six characters, one per TextView, all using the same font loaded from an
 * asset. Each constructor inflates the six-digit layout through initViews, and setText stores the
 * string and then refreshes the digits.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.padcalendar.R;

/**
 * 倒计时数字视图
 */
public class CountDownNumberView extends LinearLayout {
    /**
     * Holds exactly six slots; updateDigits relies on this fixed size.
     */
    private TextView[] digitViews = new TextView[6];
    private String text = "";

    public CountDownNumberView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        // The layout is inflated without a parent and then added as this view's only child.
        View root = LayoutInflater.from(context).inflate(R.layout.countdown_number_view, null);
        digitViews[0] = (TextView) root.findViewById(R.id.tv_num0);
        digitViews[1] = (TextView) root.findViewById(R.id.tv_num1);
        digitViews[2] = (TextView) root.findViewById(R.id.tv_num2);
        digitViews[3] = (TextView) root.findViewById(R.id.tv_num3);
        digitViews[4] = (TextView) root.findViewById(R.id.tv_num4);
        digitViews[5] = (TextView) root.findViewById(R.id.tv_num5);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "etouch_cg.ttf");
        for (int i = 0; i < 6; i++) {
            digitViews[i].setTypeface(typeface);
        }
        addView(root);
    }

    public void setText(String text) {
        this.text = text;
        updateDigits();
    }

    public CountDownNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    @TargetApi(11)
    public CountDownNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Shows the first characters of text and hides the rest. "128" shows slots 0 to 2 and hides 3
     * to 5. Characters beyond the sixth are never shown, so "1234567" shows "123456".
     */
    private void updateDigits() {
        int length = text.length();
        for (int i = 0; i < 6; i++) {
            if (i < length) {
                digitViews[i].setVisibility(View.VISIBLE);
                digitViews[i].setText("" + text.charAt(i));
            } else {
                digitViews[i].setVisibility(View.GONE);
            }
        }
    }
}
