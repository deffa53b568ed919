/*
 * Shows six pollutant readings in a two-column grid. bindData reads six values from the bean in a
 * fixed order: pm25, pm10, o3, so2, no2, co. Index i is paired with names[i] and chineseNames[i],
 * so both resource arrays must list pollutants in that same order with at least six entries. Empty
 * values show as "--". A null bean leaves the previous items in place.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.AirQualityBean;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

public class PollutionView {
    private Context context;
    private RecyclerView recyclerView;
    private View rootView;
    private PollutionAdapter adapter;
    /**
     * Replaced in initRecycler by the resource array and read by index in bindData; the same
     * applies to chineseNames.
     */
    private String[] names = new String[6];
    private String[] chineseNames = new String[6];

    public PollutionView(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_environment_pollution, null);
        initRecycler(rootView);
    }

    private void initRecycler(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_pollution);
        // Two columns, so the six items fill three rows.
        GridLayoutManager manager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(manager);
        // The adapter is attached before any data; getItemCount returns 0 until setItems runs.
        adapter = new PollutionAdapter();
        recyclerView.setAdapter(adapter);
        names = context.getResources().getStringArray(R.array.pollution_tyle);
        chineseNames = context.getResources().getStringArray(R.array.pollution_type_zh);
    }

    public void bindData(AirQualityBean bean) {
        if(bean==null){
            return;
        }
        String[] pollutionValues = new String[]{bean.pm25,bean.pm10,bean.o3,bean.so2,bean.no2,bean.co};
        ArrayList<PollutionItem> items = new ArrayList<>();
        for(int i=0;i<6;i++){
            PollutionItem item = new PollutionItem();
            if(TextUtils.isEmpty(pollutionValues[i])){
                // Only the local array gets the placeholder; the bean is left untouched.
                pollutionValues[i] = "--";
            }
            item.value = pollutionValues[i];
            item.typeKey = names[i];
            item.label = chineseNames[i];
            items.add(item);
        }
        // setItems replaces the list and calls notifyDataSetChanged itself.
        adapter.setItems(items);
    }
    public View getRoot() {
        return rootView;
    }

    public class PollutionAdapter extends RecyclerView.Adapter{
        private ArrayList<PollutionItem> items;

        public void setItems(ArrayList<PollutionItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PollutionItem item = items.get(position);
            PollutionViewHolder viewHolder = (PollutionViewHolder) holder;
            viewHolder.valueView.setText(item.value);
            viewHolder.typeView.setText(item.typeKey);
            viewHolder.labelView.setText(item.label);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the grid supplies the item's layout parameters.
            View view = LayoutInflater.from(context).inflate(R.layout.view_environment_pollution_item, null);
            return new PollutionViewHolder(view);
        }

        public class PollutionViewHolder extends RecyclerView.ViewHolder {
            public TextView valueView;
            public TextView typeView;
            public TextView labelView;

            public PollutionViewHolder(View itemView) {
                super(itemView);
                valueView = (TextView) itemView.findViewById(R.id.tv_pollution_value);
                typeView = (TextView) itemView.findViewById(R.id.tv_pollution);
                labelView = (TextView) itemView.findViewById(R.id.tv_pollution_zh);
            }
        }
    }

    /**
     * typeKey fills tv_pollution, label fills tv_pollution_zh and value fills tv_pollution_value.
     * All three default to empty strings.
     */
    public class PollutionItem {
        public String typeKey = "";
        public String label = "";
        public String value = "";
    }
}
