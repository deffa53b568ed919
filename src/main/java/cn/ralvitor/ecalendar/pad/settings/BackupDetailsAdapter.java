/*
 * Supplies rows for a list of backed-up calendar records. Each row shows a title, an optional
 * second line and a bold date-and-time line. getView inflates the row layout once and keeps its
 * three TextViews in an ItemViewHolder stored as the view's tag, so recycled rows reuse it. The
 * row text depends on the record's lineType. The date line is either a lunar month and day worked
 * out from today or the stored year, month and day.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.common.CalendarConverter;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.Calendar;

public class BackupDetailsAdapter extends BaseAdapter {

    private ArrayList<EcalendarTableDataBean> beans;
    private Activity activity;
    /**
     * Holder of the row currently being bound. It is reassigned on every getView call, so it is
     * only valid inside that call.
     */
    private ItemViewHolder holder;

    public BackupDetailsAdapter(ArrayList<EcalendarTableDataBean> beans, Activity activity) {
        this.activity = activity;
        this.beans = beans;
    }

    /**
     * Joins year, month and date with dots and no zero padding, so month 3 appears as "3" rather
     * than "03".
     */
    private String formatDate(EcalendarTableDataBean bean) {
        StringBuilder sb = new StringBuilder();
        sb.append(bean.year).append(".").append(bean.month).append(".").append(bean.date);
        return sb.toString();
    }

    @Override
    public int getCount() {
        // A null list gives an empty list rather than failing.
        if (beans == null) {
            return 0;
        } else {
            return beans.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a fresh row inflates the layout and looks up its views; a recycled row gets its
        // holder back from the tag.
        if (convertView == null) {
            holder = new BackupDetailsAdapter.ItemViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.backupdetails_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (BackupDetailsAdapter.ItemViewHolder) convertView.getTag();
        }
        EcalendarTableDataBean dataBean = (EcalendarTableDataBean) getItem(position);

        // Type 1 uses text as the title and title as the second line. The second line stays hidden
        // when either detail or title is empty.
        if (dataBean.lineType == 1) {
            if (TextUtils.isEmpty(dataBean.detail)) {
                holder.content.setVisibility(View.GONE);
            } else {
                holder.content.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(dataBean.title)) {
                    holder.content.setVisibility(View.GONE);
                }
            }
            holder.content.setText(dataBean.title);
            holder.title.setText(dataBean.text);
        } else if (dataBean.lineType == 8) {
            holder.title.setText(dataBean.text);
            holder.content.setVisibility(View.GONE);
        } else {
            // A title that is blank after trimming is replaced by ViewUtils.getDefaultTitle for
            // the record's subCatId.
            if (TextUtils.isEmpty(dataBean.title.trim())) {
                holder.title.setText(ViewUtils.getDefaultTitle(activity, dataBean.subCatId));
            } else {
                holder.title.setText(dataBean.title);
            }
            holder.content.setVisibility(View.GONE);
        }
        // isNormal 0: show the date as a lunar month and day
        if (dataBean.isNormal == 0) {
            Calendar c = Calendar.getInstance();
            CnNongLiManager mCnNongLiManager = new CnNongLiManager();
            // Today's date is converted first. Its first three values, with the record's date and
            // cycle fields, then go to CalendarConverter.calNextDate. Elements 2 and 3 of that
            // result count from one, hence the minus one when indexing lunarMonth and lunarDate.
            long[] nongliArray = mCnNongLiManager.calGongliToNongli(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
            int[] nongliFromData = CalendarConverter.calNextDate(false, (int) nongliArray[0], (int) nongliArray[1], (int) nongliArray[2], false, dataBean.year, dataBean.month, dataBean.date, dataBean.cycle, dataBean.cycleWeek);
            StringBuilder sb = new StringBuilder();
            sb.append(CnNongLiManager.lunarMonth[nongliFromData[2] - 1]).append(CnNongLiManager.lunarDate[nongliFromData[3] - 1]).append(" " + dataBean.getTimeText());
            holder.time.setText(sb);
        } else {
            String selectDate = formatDate(dataBean);
            StringBuilder sb = new StringBuilder();
            // Stored dates put two spaces before the time, while the lunar branch puts one.
            sb.append(selectDate).append("  ").append(dataBean.getTimeText());
            holder.time.setText(sb);
        }
        holder.time.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        return convertView;
    }

    class ItemViewHolder {
        TextView title;
        TextView content;
        TextView time;
    }
}
