/*
 * Builds and shows a three-per-row list of solar-term entries from CalendarDataUtil and highlights
 * the first entry that falls after the start of today. onCreate must fill the groups in
 * buildGroups before initView wires the adapter, because the adapter reads the shared groups list
 * directly. The root view is inflated once in onCreate and handed back by every onCreateView call.
 * GroupAdapter binds one JieqiGroup per row, filling up to three cells from that group's items.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.common.CalendarDataUtil;
import cn.ralvitor.ecalendar.pad.common.BaseFragment2;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.Calendar;

public class JieqiListFragment extends BaseFragment2 {

    public static JieqiListFragment newInstance(){
        return new JieqiListFragment();
    }

    private ListView listView;
    private View rootView;
    /**
     * Each group holds up to three entries; the list is filled once in buildGroups and only read
     * afterwards by GroupAdapter.
     */
    private ArrayList<JieqiGroup> groups = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the adapter set in initView counts groups straight away, so the groups
        // must already be built.
        buildGroups();
        initView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is created once and reused, so if a previous container still holds it, it must
        // be detached first; adding a view that already has a parent throws IllegalStateException.
        if (rootView != null&&rootView.getParent()!=null) {
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    private void buildGroups(){
        ArrayList<EcalendarTableDataBean> list = CalendarDataUtil.getSolarTermsList();
        JieqiGroup group = new JieqiGroup();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        // Seconds are set to 1, so an entry at exactly 00:00 today matches currentTime and is not
        // marked, while one at 00:01 today is.
        calendar.set(Calendar.SECOND, 1);
        long currentTime=calendar.getTimeInMillis();

        // Mark the first item that lies after the start of today; items are grouped in rows of three
        boolean hasMark=false;
        // A group is stored only after its third item (i%3==2, so indices 2, 5, 8 and so on); 24
        // entries give 8 groups.
        for(int i=0;i<list.size();i++){
            if(!hasMark){
                EcalendarTableDataBean bean=list.get(i);
                // Calendar months are zero-based, hence month-1; the same calendar is reused, so
                // its seconds and milliseconds match those in currentTime.
                calendar.set(bean.year,bean.month-1,bean.date,bean.hour,bean.minute);
                if(calendar.getTimeInMillis()>currentTime){
                    // Only the first entry in list order that passes the check gets the flag,
                    // because hasMark stops later checks; the adapter reads the flag to pick the
                    // date colour.
                    bean.upcomingFlag="1";
                    hasMark=true;
                }
            }
            group.items.add(list.get(i));
            if(i%3==2){
                groups.add(group);
                group=new JieqiGroup();
            }
        }

    }

    private void initView(){
        // Inflated with no parent because onCreateView returns it to whatever container asks
        // later.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_jieqi_list,null);
        listView = (ListView) rootView.findViewById(R.id.listView);
        TextView header = new TextView(getActivity());
        // The empty header adds an 8dp gap above the first row.
        header.setHeight(ViewUtils.dip2px(getActivity(), 8.0F));
        listView.addHeaderView(header);
        GroupAdapter adapter = new GroupAdapter();
        listView.setAdapter(adapter);
    }

    class GroupAdapter extends BaseAdapter{

        /**
         * Shared by all rows; getView reassigns it on every call before use, so it always refers
         * to the row being bound.
         */
        private GroupViewHolder holder;

        @Override
        public int getCount() {
            return groups == null ? 0 : groups.size();
        }

        @Override
        public Object getItem(int position) {
            return groups.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // New rows look up their three cells once and keep them in the tag; recycled rows
            // reuse that holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity())
                        .inflate(R.layout.fragment_jieqi_item, null);
                holder = new GroupViewHolder();
                holder.layouts[0] = (LinearLayout) convertView.findViewById(R.id.ll_item0);
                holder.layouts[1] = (LinearLayout) convertView.findViewById(R.id.ll_item1);
                holder.layouts[2] = (LinearLayout) convertView.findViewById(R.id.ll_item2);
                holder.names[0]= (TextView) convertView.findViewById(R.id.tv_name0);
                holder.names[1]= (TextView) convertView.findViewById(R.id.tv_name1);
                holder.names[2]= (TextView) convertView.findViewById(R.id.tv_name2);
                holder.dates[0] = (TextView) convertView.findViewById(R.id.tv_date0);
                holder.dates[1] = (TextView) convertView.findViewById(R.id.tv_date1);
                holder.dates[2] = (TextView) convertView.findViewById(R.id.tv_date2);
                convertView.setTag(holder);
            } else
                holder = (GroupViewHolder) convertView.getTag();

            JieqiGroup group= (JieqiGroup) getItem(position);
            // Cell i of the row shows item i of the group, so a group of three fills every slot.
            for(int i=0;i<group.items.size();i++){
                EcalendarTableDataBean bean=group.items.get(i);
                // A fresh listener on each bind keeps a recycled row's click tied to the entry it
                // now shows.
                holder.layouts[i].setOnClickListener(new ItemClickListener(this, bean));
                holder.names[i].setText(bean.title);
                // Any non-empty upcomingFlag selects the orange colour; entries without it stay
                // grey.
                holder.dates[i].setTextColor(TextUtils.isEmpty(bean.upcomingFlag) ? getResources().getColor(R.color.color_7f7f7f): getResources().getColor(R.color.color_ff8600));
                // The date reads year, month and day, each followed by its unit string from
                // resources.
                holder.dates[i].setText(bean.year + getString(R.string.str_year)
                        + ViewUtils.formatTwoDigits(bean.month) + getString(R.string.str_month)
                        + ViewUtils.formatTwoDigits(bean.date) + getString(R.string.str_day));
            }

            return convertView;
        }

        class GroupViewHolder{
            LinearLayout[] layouts=new LinearLayout[3];
            TextView[] names=new TextView[3];
            TextView[] dates=new TextView[3];
        }
    }


    class JieqiGroup{
        public ArrayList<EcalendarTableDataBean> items=new ArrayList<>();
    }
}
