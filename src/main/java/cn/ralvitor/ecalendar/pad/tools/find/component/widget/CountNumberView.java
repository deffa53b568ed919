/*
 * Shows a short string as up to six separate digit cells. Construction inflates a layout holding
 * the six TextViews, gives each one a typeface loaded from an app asset, and adds the layout as
 * the only child. setText stores the string and redraws the cells. setBgRes gives all six cells
 * the same background resource.
 */
package cn.ralvitor.ecalendar.pad.tools.find.component.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.padcalendar.R;

public class CountNumberView extends LinearLayout{
    private TextView [] digitViews = new TextView[6];
    private String text = "";
    public CountNumberView(Context context) {
        super(context);
        initView(context);
    }

    public CountNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CountNumberView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }
    private void initView(Context context){
        // Inflating with a null parent means the root's layout_* attributes are not applied;
        // addView then gives it this LinearLayout's default layout params.
        View mMiddleView = LayoutInflater.from(context).inflate(R.layout.layout_count_down_view,null);
        digitViews[0] = (TextView)mMiddleView.findViewById(R.id.tv_num0);
        digitViews[1] = (TextView)mMiddleView.findViewById(R.id.tv_num1);
        digitViews[2] = (TextView)mMiddleView.findViewById(R.id.tv_num2);
        digitViews[3] = (TextView)mMiddleView.findViewById(R.id.tv_num3);
        digitViews[4] = (TextView)mMiddleView.findViewById(R.id.tv_num4);
        digitViews[5] = (TextView)mMiddleView.findViewById(R.id.tv_num5);
        // The font is loaded again for every instance, and createFromAsset throws if the asset is
        // missing.
        Typeface tfKT = Typeface.createFromAsset(context.getAssets(), "etouch_cg.ttf");
        for(int i = 0;i<6;i++){
            digitViews[i].setTypeface(tfKT);
        }

        addView(mMiddleView);
    }
    public void setBgRes(int digit){
        for(int i = 0;i<6;i++){
            digitViews[i].setBackgroundResource(digit);
        }
    }

    public void setText(String text){
        this.text = text;
        refreshDigits();
    }
    private void refreshDigits(){
        // Cells map to characters by index: for "1234", cells 0 to 3 each show one character and
        // cells 4 and 5 are hidden. Characters past the sixth are dropped, and a null text throws
        // here.
        int len = text.length();
        for(int i = 0;i<6;i++){
            if(i<len){
                digitViews[i].setVisibility(VISIBLE);
                digitViews[i].setText(""+text.charAt(i));
            }else{
                digitViews[i].setVisibility(GONE);
            }
        }
    }

}
