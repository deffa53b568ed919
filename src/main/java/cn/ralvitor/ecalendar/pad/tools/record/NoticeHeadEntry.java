/*
 * Builds a grid of six entry tiles from a layout and binds a list of EntryBean items to them; the
 * caller places getView() on its screen. bindEntries shows one tile per entry, stores the tile
 * index as its tag, sets ad-slot info from the entry's pos and makes this object the click
 * listener, and hides leftover tiles. onClick reads the index back from the tag. If notices has
 * items, it opens the ad at that index. Otherwise it reports a click and starts
 * UGCDataListActivity with the entry's pos.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.bean.EntryBean;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

public class NoticeHeadEntry implements View.OnClickListener {

    private Activity activity;
    private View rootView;
    private LinearLayout upLayout;
    private LinearLayout downLayout;
    private ArrayList<EntryBean> entries;
    /**
     * Tiles ll_0 to ll_5 in this order, so tile i shows entries.get(i) and notices.get(i).
     */
    private ArrayList<ETADLayout> entryLayouts;
    private ArrayList<AdDexBean> notices;
    
    public NoticeHeadEntry(Activity activity) {
        this.activity = activity;
        initViews();
    }

    private void initViews() {
        rootView = activity.getLayoutInflater().inflate(R.layout.layout_notice_head_entry, null);
        upLayout = (LinearLayout) rootView.findViewById(R.id.ll_up);
        downLayout = (LinearLayout) rootView.findViewById(R.id.ll_down);
        entryLayouts = new ArrayList<>();
        entryLayouts.add((ETADLayout) rootView.findViewById(R.id.ll_0));
        entryLayouts.add((ETADLayout) rootView.findViewById(R.id.ll_1));
        entryLayouts.add((ETADLayout) rootView.findViewById(R.id.ll_2));
        entryLayouts.add((ETADLayout) rootView.findViewById(R.id.ll_3));
        entryLayouts.add((ETADLayout) rootView.findViewById(R.id.ll_4));
        entryLayouts.add((ETADLayout) rootView.findViewById(R.id.ll_5));
    }

    public View getView() {
        return rootView;
    }

    @Override
    public void onClick(View view) {
        Object obj = view.getTag();
        if (obj != null) {
            // The tag is the tile index set in bindEntries; tiles beyond the entry count have a
            // null tag and no listener.
            int idx = (Integer) obj;
            // When notices has items, the click goes to the ad at the same index and the entry
            // list is not read.
            if (notices != null && notices.size() > 0) {
                entryLayouts.get(idx).jumpToAd(notices.get(idx));
            } else {
            	entryLayouts.get(idx).reportClick();
            	EntryBean entry = entries.get(idx);
                Intent intent = new Intent(activity, UGCDataListActivity.class);
                intent.putExtra("intent_pos", entry.pos);
                activity.startActivity(intent);
            }
        }
    }

    public void bindEntries(ArrayList<EntryBean> entries) {
        // A null or empty list leaves the previous bindings and visibility as they are.
        if (entries != null && entries.size() != 0) {
            this.entries = entries;
            for (int i = 0; i < entryLayouts.size(); i++) {
                // Tag and listener are cleared first so a tile left over from an earlier, longer
                // list keeps no stale index.
                entryLayouts.get(i).setTag(null);
                entryLayouts.get(i).setOnClickListener(null);
                // Example: three entries make tiles 0 to 2 visible and clickable, and tiles 3 to 5
                // INVISIBLE, which keeps their space in the grid.
                if (i < entries.size()) {
                    entryLayouts.get(i).setVisibility(View.VISIBLE);
                    entryLayouts.get(i).setTag(i);
                    entryLayouts.get(i).setOnClickListener(this);
                    EntryBean entry = entries.get(i);
                    ETADLayout layout = entryLayouts.get(i);
                    // 设置广告位信息
                    switch (entry.pos) {
                        case 0:
                            layout.setAdInfo(-1205L, 22, 0);
                            break;
                        case 1:
                            layout.setAdInfo(-1202L, 22, 0);
                            break;
                        case 2:
                            layout.setAdInfo(-1201L, 22, 0);
                            break;
                        case 3:
                            layout.setAdInfo(-1206L, 22, 0);
                            break;
                        case 4:
                            layout.setAdInfo(-1204L, 22, 0);
                            break;
                        case 5:
                            layout.setAdInfo(-1203L, 22, 0);
                            break;
                    }
                    ((TextView) layout.findViewById(android.support.v4.R.id.text)).setText(entry.name);
                    ((ETNetworkImageView) layout.findViewById(R.id.image)).setImageResource(entry.iconRes);
                } else {
                    entryLayouts.get(i).setVisibility(View.INVISIBLE);
                }
            }
        }
    }

}
