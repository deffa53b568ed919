/*
 * Lays out tag rows vertically from FestivalTag items. Each row inflates festival_introduce_item
 * and shows the title followed by a colon, then the value. Every call with data replaces all
 * existing rows. A null or empty list leaves the previous rows in place, so both card renderers
 * hide this view for that case.
 */
package cn.ralvitor.ecalendar.pad.tools.notice.festival;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

public class FestivalIntroduceView extends LinearLayout implements View.OnClickListener {
    private Context context;

    public FestivalIntroduceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initLayout();
    }

    public FestivalIntroduceView(Context context) {
        super(context);
        this.context = context;
        initLayout();
    }

    private void initLayout(){
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public void onClick(View v) {

    }
    
    public void setDataToView(ArrayList<FestivalTag> listData) {
        if (listData != null && listData.size() > 0) {
            removeAllViews();
            for (int i = 0; i < listData.size(); i++) {
                View itemView = LayoutInflater.from(context).inflate(R.layout.festival_introduce_item, null);
                TextView titleText = (TextView) itemView.findViewById(R.id.text_title);
                TextView descText = (TextView) itemView.findViewById(R.id.text_desc);

                FestivalTag item = listData.get(i);
                // A title "Food" is shown as "Food:".
                titleText.setText(item.title + ":");
                descText.setText(item.value);
                addView(itemView);
            }
        }
    }
}
