/*
 * A LinearLayout holding a non-scrolling four-column grid of tool tiles. setData stores the item
 * list and the numbers used to build each tile's statistics position, and the inner adapter binds
 * and handles clicks from that same shared list. refreshContent only rereads the theme tag and
 * redraws. When ToolFlags.loaded is set, the grid shows at most twelve tiles. Tiles whose action
 * URL is the gdt center fetch ad data each time they are bound, and GdtAdSuccessCallback writes
 * the result back into the item.
 */
package cn.ralvitor.ecalendar.pad.tools.find;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.AnalyticsHelper;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.CustomCircleView;
import cn.ralvitor.ecalendar.pad.common.MLog;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.main.ui.MainActivity;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class FindCardView extends LinearLayout {
    private Activity activity;
    private ArrayList<FindCardItem> items;
    String themeName;
    private RecyclerView recyclerView;
    CardAdapter adapter;
    Random random;
    private CalendarPreferences settings;
    LayoutInflater inflater;
    /**
     * moduleIndex, positionOffset and pageNo are used only to build the position string in bind.
     */
    int moduleIndex;
    int positionOffset;
    int pageNo;
    String sourceKey;
    /**
     * Icon edge in dp, where 0 keeps the layout's own size. setData sets it to 35 for the
     * fortune-calculation source, and nothing shown sets it back to 0.
     */
    private int iconSize = 0;

    class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardViewHolder> {

        private CardAdapter() {
        }

        @Override
        public void onBindViewHolder(CardViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            // items is null until setData accepts a list. With the flag set, 20 items give 12
            // tiles (three rows of four), while 10 items show all 10.
            int size = FindCardView.this.items.size();
            if (ToolFlags.loaded && size >= 3 * 4) {
                return 3 * 4;
            } else {
                return size;
            }
        }

        @Override
        public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The unchecked cast requires the tile layout's root to be an ETADLayout, which the
            // holder uses for jumps and statistics.
            ETADLayout view = (ETADLayout) inflater.inflate(R.layout.find_life_more_item_view, parent, false);
            return new CardViewHolder(view);
        }


        class CardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ETADLayout adLayout;

            private ETNetworkImageView iconView;
            private TextView titleView;
            private CustomCircleView redPointView;
            /**
             * Each holder owns its own loader, whose request tags are built from that loader's
             * toString.
             */
            GdtAdLoader gdtLoader;

            public CardViewHolder(ETADLayout view) {
                super(view);
                this.adLayout = view;
                iconView = view.findViewById(R.id.iv_icon);
                titleView = view.findViewById(R.id.tv_title);
                redPointView = view.findViewById(R.id.ccv_red_point);
                gdtLoader = new GdtAdLoader();
                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View ignored) {
                int pos = getAdapterPosition();
                // The bound check keeps a position past the end of items from being read.
                if (FindCardView.this.items != null && pos < FindCardView.this.items.size()) {
                    FindCardItem item = FindCardView.this.items.get(pos);
                    // The position is sent as a string, for example "3" for the fourth tile.
                    AnalyticsHelper.sendLifeEvent(FindCardView.this.activity, item.bean.key, "" + pos);
                    ToolUtils.startUpdate(item.bean);
                    adLayout.jumpToAdWithFlag(item.bean, true);
                    // Clearing the red point hides it at once. It also stores the remind time
                    // through setToolsRed and asks MainActivity to recount its badge.
                    if (item.showRedPoint) {
                        redPointView.setVisibility(View.GONE);
                        // The flag is written into the shared item, so a later bind keeps the
                        // point hidden.
                        FindCardView.this.items.get(pos).showRedPoint = false;
                        FindCardView.this.settings.setToolsRed(item.bean.id, item.bean.redRemindTime);
                        if (FindCardView.this.activity instanceof MainActivity) {
                            ((MainActivity) FindCardView.this.activity).refreshRedPoint();
                        }
                    }
                }
            }

            /**
             * Reads the same items list the click handler uses. A null entry changes nothing, so
             * the holder keeps whatever it showed before.
             */
            public void bind(final int position) {
                FindCardItem item = FindCardView.this.items.get(position);
                if (item != null) {
                    if (FindCardView.this.iconSize != 0) {
                        ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
                        // iconSize is in dp and is converted on each bind, so 35 gives both edges
                        // dip2px(35).
                        layoutParams.width = ViewUtils.dip2px(FindCardView.this.activity, FindCardView.this.iconSize);
                        layoutParams.height = ViewUtils.dip2px(FindCardView.this.activity, FindCardView.this.iconSize);
                        iconView.setLayoutParams(layoutParams);
                    }
                    iconView.loadImage(item.bean.iconUrl, item.iconRes);
                    titleView.setText(item.bean.title);
                    // themeName is lower-cased by setData and refreshContent, so it is compared
                    // against this lower-case tag.
                    if ("bg_yanzhi_default".equals(themeName)) {
                        redPointView.setRoundColor(activity.getResources().getColor(R.color.color_7FAEF8));
                    } else {
                        redPointView.setRoundColor(AppConfig.themeColor);
                    }
                    redPointView.setVisibility(item.showRedPoint ? View.VISIBLE : View.GONE);
                    // Beans with id -1 get no ad, position or statistics info set here.
                    if (item.bean.id != -1) {
                        JSONObject dexJson = new JSONObject();
                        try {
                            // The JSON carries only the source key, for example
                            // {"key":"user_fortune_calculation"}. A null sourceKey leaves it as
                            // {}.
                            dexJson.put("key", FindCardView.this.sourceKey);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        adLayout.setAdInfo(item.bean.id, 2, item.bean.isAnchor);
                        // position string: -1.<module>.<index counted across pages, starting at 1>
                        adLayout.setPosInfo("", "-1." + FindCardView.this.moduleIndex + "." + (position + 1 + FindCardView.this.pageNo * FindCardView.this.positionOffset), dexJson.toString());
                        adLayout.setTongjiInfo("", 1, 0);
                    }
                    // The request runs on every bind of such a tile, including rebinds after
                    // scrolling or notifyDataSetChanged, until the callback replaces the action
                    // URL.
                    if ("zhwnl://gdt_center".equals(item.bean.actionUrl)) {
                        MLog.d("Current item is gdt, so request ad data! position is [" + position + "]");
                        gdtLoader.requestAd(new GdtAdSuccessCallback(this, item));
                    }
                }

            }
        }
    }


    public FindCardView(Activity context) {
        super(context);
        this.activity = context;
        random = new Random();
        settings = CalendarPreferences.getInstance(context);
        inflater = LayoutInflater.from(activity);
        View v = inflater.inflate(R.layout.find_card_item, this);

        recyclerView = v.findViewById(R.id.rv_ads);

        // Span 4 lays tiles in rows of four, and the cap in getItemCount limits the grid to three
        // rows.
        recyclerView.setLayoutManager(new NonScrollGridLayoutManager(this, context, 4));
        adapter = new CardAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * The items and position data stay as they are. Only the red-point color choice follows a
     * changed version tag.
     */
    public void refreshContent() {
        themeName = AppSettings.getInstance(this.activity).getVersionTag().toLowerCase();
        adapter.notifyDataSetChanged();
    }

    public void setData(ArrayList<FindCardItem> items, int moduleIndex, int positionOffset, String sourceKey, int pageNo) {
        // Only a new, non-empty list object is accepted. Passing the same list again, even with
        // changed contents, neither updates the position data nor redraws.
        if (items != null && items.size() > 0 && this.items != items) {
            this.items = items;
            this.moduleIndex = moduleIndex;
            this.themeName = AppSettings.getInstance(activity).getVersionTag().toLowerCase();
            this.positionOffset = positionOffset;
            this.sourceKey = sourceKey;
            this.pageNo = pageNo;
            // The outer check already makes the size non-zero, so only the flag decides. The 9 dp
            // top and bottom margins are written into the current layout params in place.
            if (this.items.size() != 0 && ToolFlags.loaded) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
                layoutParams.topMargin = ViewUtils.dip2px(activity, 9);
                layoutParams.bottomMargin = ViewUtils.dip2px(activity, 9);
            }
            if(TextUtils.equals(sourceKey, "user_fortune_calculation")){
                iconSize = 35;
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the card itself for callers that add it to a parent view.
     */
    public View getCardView() {
        return this;
    }
}
