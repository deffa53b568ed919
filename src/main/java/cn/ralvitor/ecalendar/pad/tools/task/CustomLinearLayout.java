/*
 * LinearLayout that fills itself from a BaseAdapter without recycling views. Setting an adapter
 * rebuilds the children at once; later data changes need an explicit refreshViews call.
 */
package cn.ralvitor.ecalendar.pad.tools.task;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class CustomLinearLayout extends LinearLayout {


    public void refreshViews() {
        this.removeAllViews();
        final int count =adapter.getCount();
        for(int i=0;i<count;i++){
            // A null convertView and parent give the adapter no view to reuse for any position.
            addView(adapter.getView(i,null,null),i);
        }
    }
    private BaseAdapter adapter;


    public BaseAdapter getAdpater() {
        return adapter;
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        refreshViews();
    }


    public CustomLinearLayout(Context context) {
        super(context);
    }




    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
