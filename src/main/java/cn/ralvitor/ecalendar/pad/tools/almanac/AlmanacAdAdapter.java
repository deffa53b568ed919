/*
 * Binds a list of almanac ad entries to rows, choosing one of two row layouts by the viewType
 * given at construction. Each row shows an icon and a title and gets an AlmanacAdClickListener. It
 * also carries statistics and position data when the ad's id is positive. An entry whose actionUrl
 * is the gdt centre link also starts an AdLoader request with a GdtAdCallback every time its row
 * is bound.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.MLog;
import cn.ralvitor.ecalendar.pad.common.ViewHolder;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.tools.find.AdLoader;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

public class AlmanacAdAdapter extends BaseAdapter {

    private ArrayList<AlmanacAd> items = new ArrayList<>();
    private Context context;
    private int viewType;
    AdLoader adLoader;

    public AlmanacAdAdapter(Context context, int viewType) {
        this.context = context;
        this.viewType = viewType;
        adLoader = new AdLoader();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder;

            // viewType 2 uses the second layout. Every other value, including 1, uses the default
            // one.
            if (viewType == 2) {
                holder = ViewHolder.obtain(context, convertView, R.layout.view_almanac_item_ad_2);
            } else {
                holder = ViewHolder.obtain(context, convertView, R.layout.view_almanac_item_ad);
            }
            convertView = holder.getRootView();

            ETADLayout layout = (ETADLayout) holder.findView(R.id.layout);
            ETNetworkImageView etiv_ad_ic = (ETNetworkImageView) holder.findView(R.id.etiv_ad_ic);
            TextView tv_ad_title = (TextView) holder.findView(R.id.tv_ad_title);

            AlmanacAd item = (AlmanacAd) getItem(position);

            // A non-empty iconUrl takes priority over the bundled iconRes.
            if(TextUtils.isEmpty(item.iconUrl)) {
                etiv_ad_ic.setImageResource(item.iconRes);
            }else{
                etiv_ad_ic.loadImage(item.iconUrl, -1);
            }
            tv_ad_title.setText(item.title);

            if (item.ad.id > 0) {
                layout.setAdEventData(item.ad.id, 4, item.ad.statsTag);
                layout.setTongjiInfo("", 1, 0);

                if(viewType == 1) {
                    layout.setPosInfo("", "-1.2.5."+(position+1), "");
                }else if(viewType == 2) {
                    layout.setPosInfo("", "-2.3."+(position+1), "");
                }
            }
            convertView.setOnClickListener(new AlmanacAdClickListener(this, layout, item));

            // 广点通广告需要单独请求广告数据
            if("zhwnl://gdt_center".equals(item.ad.actionUrl)){
                MLog.d("Current item is gdt, so request ad data! position is ["+position+"]");
                adLoader.requestAd(new GdtAdCallback(this, item, layout));
            }

        } catch (Exception e) {
            // Any binding failure is printed, and convertView is still returned even if only
            // partly bound.
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Copies the given entries. Nothing is notified here, so the rows change only after
     * notifyDataSetChanged.
     */
    public void setItems(ArrayList<AlmanacAd> list) {
        items.clear();
        items.addAll(list);
    }

}
