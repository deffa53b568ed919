/*
 * Builds one list header row: the constructor inflates the layout once and caches its divider and
 * month views, getView hands the row to a list, and bind refills those views for each bean.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

public class DateHeaderView {
    private Activity activity;

    private View view;

    private ImageView dividerView;

    private TextView monthView;

    public DateHeaderView(Activity activity){
        this.activity = activity;
        this.view = this.activity.getLayoutInflater().inflate(R.layout.notice_record_date, null);
        dividerView = (ImageView)view.findViewById(R.id.iv_divider);
        monthView =(TextView) view.findViewById(R.id.tv_month);
    }

    public View getView(){
        return view;
    }

    /**
     * A starFlag of 1 always hides the divider and shows a fixed label. Otherwise the divider is
     * hidden only for the first header. The text is the recent string when isRecent is set, or
     * else headerYear, a dot, and headerMonth passed through formatTwoDigits. The position
     * argument is not read.
     */
    public void bind(EcalendarTableDataBean bean, boolean isFirst,int position){
        int type = bean.starFlag;
        if(type == 1){
            dividerView.setVisibility(View.GONE);
            monthView.setText("加星记事");
        }else{
            dividerView.setVisibility(isFirst ? View.GONE : View.VISIBLE);
            if (bean.isRecent) {
                monthView.setText(R.string.recent);
            } else {
                monthView.setText(bean.headerYear+ "."+ ViewUtils.formatTwoDigits(bean.headerMonth));
            }
        }
    }


}
