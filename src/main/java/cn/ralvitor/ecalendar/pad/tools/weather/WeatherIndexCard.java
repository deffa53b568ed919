/*
 * Builds the weather index card: a grid of tips, optionally led by today's summary, plus a
 * see-more link. setData rebuilds the adapter from WeatherData. A grid click opens the summary's
 * web page or post, an index's web page, or a dialog with the index text. Position 0 is the
 * summary only when currentItem is set, so click handling shifts later positions down by one.
 * reportExposure reports the grid and, when a link exists, the see-more layout.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.WebViewActivity;
import cn.ralvitor.ecalendar.pad.bean.WeatherData;
import cn.ralvitor.ecalendar.pad.bean.WeatherIndexBean;
import cn.ralvitor.ecalendar.pad.bean.WeatherSummaryBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.MLog;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.util2.ScreenUtils;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.life.ETADExposureUtil;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.pad.tools.life.LifeDetailsActivity;
import cn.ralvitor.padcalendar.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：天气指数 Card
 **/
public class WeatherIndexCard implements View.OnClickListener {

    /**
     * See-more layout: shown only when detailUrl is set, and told apart from tip views in onClick
     * by identity.
     */
    private ETADLayout seeDetailLayout;

    /**
     * Today's summary entry, set by buildSummaryItem and reset to null by each setData. Its
     * presence means grid position 0 is the summary.
     */
    private WeatherSummaryBean currentItem;

    /**
     * Link behind the see-more layout; when it is empty, the layout is hidden and clicks on it
     * open nothing.
     */
    private String detailUrl = "";
    private Context context;
    private View rootView;

    public WeatherIndexCard(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_weather_zhishu_new, null);
        initViews();
    }

    /**
     * Builds the grid item for summaryList[position] and records that entry as currentItem. A desc
     * with commas shows its first two parts joined by a space, e.g. "A,B,C" gives "A B". If the
     * split yields fewer than two parts, e.g. "A,", the text stays null.
     */
    private IndexItem buildSummaryItem(int position) {
        IndexItem item = new IndexItem();
        currentItem = data.summaryList.get(position);
        if (currentItem.desc.contains(",")) {
            String[] strings = currentItem.desc.split(",");
            if (strings.length >= 2) {
                item.text = strings[0] + " " + strings[1];
            }
        } else {
            item.text = currentItem.desc + "";
        }
        return item;
    }

    /**
     * Whole index section; hidden when setData gets null data or a null indexList.
     */
    private LinearLayout indexContainer;
    private RecyclerView recyclerView;
    private TipAdapter adapter;
    private WeatherData data;
    /**
     * A single dialog is reused for every index without a URL; setIndexInfo swaps its text before
     * each show.
     */
    private WeatherIndexDialog detailDialog;

    private void initViews() {
        indexContainer = (LinearLayout) rootView.findViewById(R.id.ll_zhishu);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        // Two columns in landscape, four in portrait.
        int spanCount = ScreenUtils.isLandscape(context) ? 2 : 4;
        recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
        adapter = new TipAdapter(new ArrayList<>());
        // Position 0 with a summary present opens the summary. Every other position maps into
        // indexList, one lower when the summary holds position 0.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            if (currentItem != null && position == 0) {
                String type = currentItem.type;
                // A "webview" summary first lets ViewUtils.handleUrl try the URL and opens
                // WebViewActivity only when that returns false. A "post" opens
                // LifeDetailsActivity. Any other type does nothing.
                if (type.equals("webview")) {
                    if (!TextUtils.isEmpty(currentItem.url)) {
                        if (!ViewUtils.handleUrl(context, currentItem.url)) {
                            Intent intent = new Intent(context, WebViewActivity.class);
                            intent.putExtra("webTitle", currentItem.title);
                            intent.putExtra("webUrl", currentItem.url);
                            // A missing or non-numeric itemId throws inside the try, so the
                            // ad_item_id extra is simply omitted.
                            try {
                                intent.putExtra("ad_item_id", Long.parseLong(currentItem.itemId));
                            } catch (Exception e) {
                            }
                            // NEW_TASK is needed because the card holds a plain Context, which may
                            // not be an Activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }
                } else if (type.equals("post")) {
                    Intent intent = new Intent(context, LifeDetailsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        intent.putExtra("ad_item_id", Long.parseLong(currentItem.itemId));
                    } catch (Exception e) {
                    }
                    intent.putExtra("tid", currentItem.tid);
                    intent.putExtra("title", currentItem.title);
                    context.startActivity(intent);
                }
            } else {
                // E.g. with a summary, position 3 maps to indexList[2]; without one, it maps to
                // indexList[3].
                int index = currentItem != null ? position - 1 : position;
                if (index < data.indexList.size()) {
                    WeatherIndexBean info = data.indexList.get(index);
                    // An index without a URL shows its text in the dialog; one with a URL opens
                    // that page in WebViewActivity.
                    if (TextUtils.isEmpty(info.url)) {
                        detailDialog.setIndexInfo(info);
                        detailDialog.show();
                    } else {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("webTitle", info.name);
                        intent.putExtra("webUrl", info.url);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // This ad info matches the click report sent from onClick; clicks on this layout are
        // routed to onClick.
        seeDetailLayout = rootView.findViewById(R.id.rl_see_detail);
        seeDetailLayout.setAdInfoWithTypes(-105L, 13, 0, "view", "");
        seeDetailLayout.setOnClickListener(this);

        detailDialog = new WeatherIndexDialog(context);
    }

    public View getView() {
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v == seeDetailLayout) {
            if (!TextUtils.isEmpty(detailUrl)) {
                // Reports the click with the same -105 id set on seeDetailLayout, and only when a
                // link exists.
                StatisticsUtil.reportAdEvent("click", -105L, 13, 0, "", "");
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("webUrl", detailUrl);
                intent.putExtra("webTitle",  "");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            MLog.d("webView:show more index webView");
        } else {
            // Any other view must carry an IndexViewTag; a view without a tag is ignored.
            IndexViewTag tag = (IndexViewTag) v.getTag();
            if (tag != null) {
                if (tag.position < data.indexList.size()) {
                    WeatherIndexBean info = data.indexList.get(tag.position);
                    if (TextUtils.isEmpty(info.url)) {
                        detailDialog.setIndexInfo(info);
                        detailDialog.show();
                    } else {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("webTitle", info.name);
                        intent.putExtra("webUrl", info.url);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                    // The click is reported only after a valid position has been handled.
                    tag.adLayout.reportClick();
                }
            }
        }
    }

    public void reportExposure() {
        int offset = ViewUtils.getStatusBarHeight(context) + ViewUtils.dip2px(context, 44.0F);
        ETADExposureUtil.reportExposure(recyclerView, offset, AppConfig.screenHeight);
        // The see-more layout is reported only when a link exists, which matches its visibility.
        if (!TextUtils.isEmpty(detailUrl)) {
            ETADExposureUtil.reportExposure(seeDetailLayout, offset, AppConfig.screenHeight);
        }
    }

    /**
     * Data is stored before the checks. With null data or a null indexList, the section is hidden
     * and the adapter keeps its previous items.
     */
    public void setData(WeatherData data) {
        this.data = data;
        if (data == null || data.indexList == null) {
            indexContainer.setVisibility(View.GONE);
            return;
        }
        // No moreLink or an empty url hides the see-more layout; otherwise it is shown.
        if (data.moreLink != null) {
            detailUrl = this.data.moreLink.url;
        } else {
            detailUrl = "";
        }
        if (TextUtils.isEmpty(detailUrl)) {
            seeDetailLayout.setVisibility(View.GONE);
        } else {
            seeDetailLayout.setVisibility(View.VISIBLE);
        }
        // The adapter and currentItem are cleared first, so nothing from earlier data survives the
        // rebuild.
        adapter.replaceData(new ArrayList<>());
        currentItem = null;
        // A negative position means no summary for today, and then no summary item is added.
        int currentIndex = this.data.getTodaySummaryPosition();
        // 天气总结
        if (currentIndex >= 0 && data.summaryList != null && data.summaryList.size() > 0) {
            IndexItem item = buildSummaryItem(currentIndex);
            adapter.addData(item);
        }
        // Tips are appended after the summary, so the summary stays at position 0.
        if (data.indexList != null && data.indexList.size() > 0) {
            adapter.addData(buildTipList(currentIndex));
        }
    }

    /**
     * Takes the first 7 indexes when todayIndex is non-negative, else the first 8. With a summary
     * added, the grid then holds at most 8 items.
     */
    private List<IndexItem> buildTipList(int todayIndex) {
        List<IndexItem> items = new ArrayList<>();
        int count = todayIndex >= 0 ? 7 : 8;
        for (int i = 0; i < data.indexList.size() && i < count; i++) {
            IndexItem item = new IndexItem();
            WeatherIndexBean info = data.indexList.get(i);
            // An unparsable adId is printed and leaves adId at 0, which TipAdapter replaces with
            // its default id.
            if (!TextUtils.isEmpty(info.adId)) {
                int id = 0;
                try {
                    id = Integer.valueOf(info.adId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                item.adId = id;
            }
            item.iconRes = pickTipIcon(info.name);
            // Writes back into the shared WeatherIndexBean, so a missing brief is replaced by
            // level for later reads too.
            if (TextUtils.isEmpty(info.brief)) {
                info.brief = info.level;
            }
            // Both the remote icon URL and a local resource are kept; TipAdapter passes both to
            // the image view.
            item.imageUrl = info.iconUrl;
            item.text = info.brief;
            items.add(item);
        }
        return items;
    }

    /**
     * Maps an index name to a local icon by prefix or substring. Checks run in order, so the first
     * match wins. Names with no match, and several of the matched ones, get zs_ic_unknown.
     */
    private int pickTipIcon(String title) {
        int res = R.drawable.zs_ic_unknown;
        if (title.startsWith("感冒")) {
            res = R.drawable.zs_ic_ganmao;
        } else if (title.startsWith("紫外线")) {
            res = R.drawable.zs_ic_ziwaixian;
        } else if (title.startsWith("穿衣")) {
            res = R.drawable.zs_ic_chuanyi;
        } else if (title.startsWith("舒适")) {
            res = R.drawable.zs_ic_shushi;
        } else if (title.startsWith("洗车")) {
            res = R.drawable.zs_ic_xiche;
        } else if (title.startsWith("旅游")) {
            res = R.drawable.zs_ic_lvyou;
        } else if (title.startsWith("运动")) {
            res = R.drawable.zs_ic_unknown;
        } else if (title.startsWith("晨练")) {
            res = R.drawable.zs_ic_chenlian;
        } else if (title.startsWith("购物") || title.startsWith("逛街")) {
            res = R.drawable.zs_ic_unknown;
        } else if (title.startsWith("晾晒")) {
            res = R.drawable.zs_ic_liangshai;
        } else if (title.startsWith("雨伞") || title.contains("伞") || title.startsWith("约会") || title.contains("空气污染") || title.contains("钓鱼")) {
            res = R.drawable.zs_ic_unknown;
        } else if (title.contains("化妆")) {
            res = R.drawable.zs_ic_unknown;
        }
        return res;
    }

    /**
     * One grid cell: text, optional remote icon URL, local icon resource and ad id, where 0 means
     * none.
     */
    public static class IndexItem {
        public String text;
        public String imageUrl;
        public int iconRes;
        public int adId;
    }

    /**
     * Binds IndexItems to view_weather_zhishu_item cells.
     */
    private static class TipAdapter extends BaseQuickAdapter<IndexItem, BaseViewHolder> {

        public TipAdapter(List<IndexItem> data) {
            super(R.layout.view_weather_zhishu_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, IndexItem item) {
            helper.setText(R.id.tv_text, item.text);
            ETNetworkImageView networkImageView = (ETNetworkImageView) helper.getView(R.id.iv_logo);
            TextView limitTxt = (TextView) helper.getView(R.id.limit_txt);
            // The image shows when there is a URL or a positive resource id; otherwise the limit
            // text shows. Tip items always get an icon from pickTipIcon, so only the summary item
            // reaches the else branch.
            if (item.imageUrl != null || item.iconRes > 0) {
                limitTxt.setVisibility(View.GONE);
                networkImageView.setVisibility(View.VISIBLE);
                networkImageView.loadImage(item.imageUrl, item.iconRes);
            } else {
                limitTxt.setVisibility(View.VISIBLE);
                networkImageView.setVisibility(View.GONE);
            }

            ETADLayout layout = (ETADLayout) helper.getView(R.id.et_layout);
            // An ad id of 0 falls back to -1051.
            layout.setAdInfo(item.adId != 0 ? item.adId : -1051L, 13, 0);

            layout.setOnClickListener(view1 -> {
                layout.reportClick();
            });
        }
    }

    /**
     * Tag read by onClick for tip views: the index into indexList and the ad layout whose click is
     * reported.
     */
    private class IndexViewTag {
        int position;
        ETADLayout adLayout;
    }

}
