/*
 * Builds a collapsible ad card with a title row, a two-column grid of hot ads, and a lower
 * container of extra hot rows plus large ad items. setData must be called after construction. It
 * clears both containers, inflates one row view per pair of hot ads and one view per big ad, and
 * fills arrays that map each ad index to its ETADLayout. It then sizes the lower container to its
 * full pixel height. Clicks on grid cells and big items come back to onClick through string tags.
 * Clicks on the title row animate the lower container between zero and that height through
 * CardHeightUpdater.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;

import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.bean.AdParser;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.padcalendar.R;

public class AlmanacHotAdCard extends AlmanacBaseCard implements View.OnClickListener {
    /**
     * Inflated once in the constructor and returned by getRootView; every other view is looked up
     * inside it.
     */
    private View rootView;
    private final int spanCount = 2;
    private ETADLayout adLayout;
    private LinearLayout titleLayout;
    private TextView titleView;
    private ImageView arrowView;
    private ETNetworkImageView titleImage;
    private TextView moreView;
    private LinearLayout twoContentLayout;
    LinearLayout moreContentLayout;
    /**
     * Shared by every divider: full width, 1 px high, with a 15 dp inset on both sides.
     */
    private LinearLayout.LayoutParams dividerParams;
    /**
     * Layout params of moreContentLayout; CardHeightUpdater writes the animated height into this
     * object on each frame, and setData writes the full height.
     */
    LinearLayout.LayoutParams moreContentParams;
    /**
     * Pixel height of moreContentLayout when fully open: extra hot rows, plus big items, plus one
     * pixel per divider. It is recomputed in setData and used as the far end of both animations.
     */
    private int totalHeight;
    private int rowHeight;
    private int bigItemHeight;
    /**
     * True while the lower container is shown at full height; a title click flips it before
     * starting the matching animation.
     */
    private boolean expanded;
    /**
     * Set only when there are more than four hot ads; while it is false, title clicks are ignored.
     */
    private boolean hasMore;
    private AdParser hotData;
    private AdParser bigData;
    /**
     * Slot i holds the cell for hot ad i. The length is twice the row count, so an odd number of
     * ads leaves one spare slot; bgImages and nameViews use the same indexing.
     */
    private ETADLayout[] hotAdLayouts;
    private ETADLayout[] bigAdLayouts;
    private ETNetworkImageView[] bgImages;
    private TextView[] nameViews;
    private com.nineoldandroids.animation.ValueAnimator expandAnimator;
    private com.nineoldandroids.animation.ValueAnimator collapseAnimator;

    public AlmanacHotAdCard(Activity context) {
        super(context);
        rootView = inflater.inflate(R.layout.almanac_hot_big_ad_card, null);
        initViews();
    }

    private void initViews() {
        dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        dividerParams.leftMargin = ViewUtils.dip2px(activity, 15.0F);
        dividerParams.rightMargin = ViewUtils.dip2px(activity, 15.0F);
        // Row and big-item heights are converted to pixels once here and feed the totalHeight sums
        // in setData.
        rowHeight = ViewUtils.dip2px(activity, 60.0F);
        bigItemHeight = ViewUtils.dip2px(activity, 160.0F);
        adLayout = (ETADLayout) rootView.findViewById(R.id.et_layout);
        titleLayout = (LinearLayout) rootView.findViewById(R.id.ll_title);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        arrowView = (ImageView) rootView.findViewById(R.id.img_arrow);
        titleImage = (ETNetworkImageView) rootView.findViewById(R.id.img_title);
        moreView = (TextView) rootView.findViewById(R.id.tv_see_more);
        twoContentLayout = (LinearLayout) rootView.findViewById(R.id.ll_two_content);
        moreContentLayout = (LinearLayout) rootView.findViewById(R.id.ll_more_content);
        moreContentParams = (LinearLayout.LayoutParams) moreContentLayout.getLayoutParams();
        // Card-level ad info is set once; this layout only reports clicks on the title row.
        adLayout.setAdInfo(-131L, 4, 0);
        titleLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            // Grid cells and big items carry a tag such as "hot#3" or "big#0", while the title row
            // has none; that is how the two kinds of click are told apart.
            Object tag = v.getTag();
            if (tag != null) {
                String tagText = (String) tag;
                // For "hot#3", split gives ["hot", "3"], so index is 3 and the fourth hot ad opens
                // from its own layout.
                String[] parts = tagText.split("#");
                int index = Integer.parseInt(parts[1]);
                if (tagText.contains("big")) {
                    this.bigAdLayouts[index].jumpToAd(this.bigData.adList.get(index));
                } else if (tagText.contains("hot")) {
                    this.hotAdLayouts[index].jumpToAd(this.hotData.adList.get(index));
                }
            } else if (v == this.titleLayout) {
                // With no extra rows there is nothing to fold; returning here also skips the click
                // report below.
                if (!this.hasMore) {
                    return;
                }

                if (!this.expanded) {
                    this.expanded = true;
                    // Each animator is built once on first use; its range is reset to the current
                    // totalHeight before every start.
                    if (this.expandAnimator == null) {
                        this.expandAnimator = com.nineoldandroids.animation.ValueAnimator.ofInt(new int[]{0, this.totalHeight});
                        this.expandAnimator.setDuration(200L);
                        this.expandAnimator.addUpdateListener(new CardHeightUpdater(this));
                    }

                    this.expandAnimator.setIntValues(0, this.totalHeight);
                    this.expandAnimator.start();
                } else {
                    this.expanded = false;
                    if (this.collapseAnimator == null) {
                        this.collapseAnimator = com.nineoldandroids.animation.ValueAnimator.ofInt(new int[]{this.totalHeight, 0});
                        this.collapseAnimator.setDuration(200L);
                        this.collapseAnimator.addUpdateListener(new CardHeightUpdater(this));
                    }

                    this.collapseAnimator.setIntValues(this.totalHeight, 0);
                    this.collapseAnimator.start();
                }

                // The click is reported on both expand and collapse. Then the label and arrow are
                // switched to match the new state, with the arrow turned 180 degrees when open.
                this.adLayout.reportClick();
                this.moreView.setText(this.expanded ? R.string.str_fold : R.string.more);
                ViewHelper.setRotation(this.arrowView, this.expanded ? 180.0F : 0.0F);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A bare colored view; its 1 px height and side margins come from dividerParams when it is
     * added.
     */
    private View createDivider() {
        ImageView divider = new ImageView(this.activity);
        divider.setBackgroundColor(Color.parseColor("#efefef"));
        return divider;
    }

    public View getRootView() {
        return this.rootView;
    }

    /**
     * Rebuilds the card from the two ad lists, so both parsers must be non-null. Any exception is
     * printed and leaves the card partly built. If both lists are empty nothing changes and the
     * previous content stays.
     */
    public void setData(AdParser hotData, AdParser bigData) {
        // 展示热门标题 2列 更多 大广告标题 大广告
        try {
            int hotSize = hotData.adList.size();
            int bigSize = bigData.adList.size();
            if (hotSize != 0 || bigSize != 0) {
                this.hotData = hotData;
                this.bigData = bigData;
                // Toggle state and height are reset before rebuilding, because each branch below
                // sets only what applies to it.
                this.hasMore = false;
                this.expanded = false;
                this.totalHeight = 0;
                this.twoContentLayout.removeAllViews();
                this.moreContentLayout.removeAllViews();
                if (hotSize > 0) {
                    // The title text comes from the first hot ad, or from the first big ad when
                    // there are no hot ads.
                    this.titleView.setText(hotData.adList.get(0).keyName);
                } else if (bigSize > 0) {
                    this.titleView.setText(bigData.adList.get(0).keyName);
                }

                this.titleImage.setBackgroundColor(AppConfig.themeColor);
                // dividers in the expandable part are 1px high each
                int dividerCount = 0;
                if (hotSize > 0) {
                    // Rounds up to whole rows: 5 ads give 2 + 1 = 3 rows and arrays of 6 slots.
                    int rowCount = hotSize / 2 + (hotSize % 2 == 0 ? 0 : 1);
                    // The arrays must exist before createHotItem runs, because it writes into
                    // them.
                    this.hotAdLayouts = new ETADLayout[rowCount * 2];
                    this.bgImages = new ETNetworkImageView[rowCount * 2];
                    this.nameViews = new TextView[rowCount * 2];
                    // One or two ads fit in a single row, so there is no toggle.
                    if (hotSize <= 2) {
                        this.twoContentLayout.addView(this.createHotItem(0));
                        this.arrowView.setVisibility(8);
                        this.moreView.setVisibility(8);
                    } else if (hotSize > 4) {
                        this.hasMore = true;
                        this.expanded = true;
                        this.moreView.setText(this.expanded ? R.string.str_fold : R.string.more);
                        ViewHelper.setRotation(this.arrowView, this.expanded ? 180.0F : 0.0F);
                        this.arrowView.setVisibility(0);
                        this.moreView.setVisibility(0);
                        this.twoContentLayout.addView(this.createHotItem(0));
                        this.twoContentLayout.addView(this.createDivider(), this.dividerParams);
                        this.twoContentLayout.addView(this.createHotItem(1));

                        // For 7 ads, rowCount is 4 and rows 2 and 3 go below, so totalHeight
                        // starts at 2 * rowHeight; the loop adds one divider before each row.
                        this.totalHeight = (rowCount - 2) * this.rowHeight;
                        for (int row = 2; row < rowCount; row++) {
                            this.moreContentLayout.addView(this.createDivider(), this.dividerParams);
                            ++dividerCount;
                            this.moreContentLayout.addView(this.createHotItem(row));
                        }
                    } else {
                        // Three or four ads: two rows go in the grid and there is no toggle.
                        this.twoContentLayout.addView(this.createHotItem(0));
                        this.twoContentLayout.addView(this.createDivider(), this.dividerParams);
                        this.twoContentLayout.addView(this.createHotItem(1));
                        this.arrowView.setVisibility(8);
                        this.moreView.setVisibility(8);
                    }
                }

                // Big ads always go into the lower container. When hasMore is false, the container
                // is still sized to fit them and stays open, since no title click can fold it.
                if (bigSize > 0) {
                    this.totalHeight += this.bigItemHeight * bigSize;
                    // Allocated before the loop because createBigItem stores into it and reads
                    // each bean from the bigData field assigned above.
                    this.bigAdLayouts = new ETADLayout[bigSize];
                    for (int index = 0; index < bigSize; ++index) {
                        this.moreContentLayout.addView(this.createDivider(), this.dividerParams);
                        ++dividerCount;
                        this.moreContentLayout.addView(this.createBigItem(index, hotSize));
                    }
                }

                // Each divider adds one pixel. Example with 7 hot ads and 1 big ad: 2 * rowHeight
                // + bigItemHeight + 3.
                this.totalHeight += dividerCount;
                this.moreContentParams.height = this.totalHeight;
                this.moreContentLayout.setLayoutParams(this.moreContentParams);

                // Walks every slot, including the spare one from an odd count. Real ads get this
                // card as click listener, plus their ad info, position, image and name. The spare
                // cell is made INVISIBLE (4) so the grid keeps two columns.
                for (int i = 0; i < this.hotAdLayouts.length; ++i) {
                    if (i < hotSize) {
                        this.hotAdLayouts[i].setOnClickListener(this);
                        this.hotAdLayouts[i].setVisibility(0);
                        AdDexBean adBean;
                        if ((adBean = hotData.adList.get(i)) != null) {
                            this.hotAdLayouts[i].setAdInfo(adBean.id, 4, adBean.isAnchor);
                            this.hotAdLayouts[i].setPosInfo("", "-1.3.1." + (i + 1), "");
                            this.bgImages[i].loadImage(adBean.iconUrl, -1);
                            this.nameViews[i].setText(adBean.title);
                        }
                    } else {
                        this.hotAdLayouts[i].setVisibility(4);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates grid row i and fills slots 2i and 2i+1 with its two cells, images and names; row 2,
     * for example, fills slots 4 and 5, tagged "hot#4" and "hot#5". Views are only found and
     * tagged here; setData binds the data later.
     */
    private View createHotItem(int i) {
        View view = this.inflater.inflate(R.layout.almanac_hot_ad_item, null);
        this.hotAdLayouts[i * 2] = (ETADLayout) view.findViewById(R.id.rl_0);
        this.hotAdLayouts[i * 2 + 1] = (ETADLayout) view.findViewById(R.id.rl_1);
        this.hotAdLayouts[i * 2].setTag("hot#" + i * 2);
        this.hotAdLayouts[i * 2 + 1].setTag("hot#" + (i * 2 + 1));
        this.bgImages[i * 2] = (ETNetworkImageView) view.findViewById(R.id.img_bg_0);
        this.bgImages[i * 2 + 1] = (ETNetworkImageView) view.findViewById(R.id.img_bg_1);
        this.nameViews[i * 2] = (TextView) view.findViewById(R.id.tv_name_0);
        this.nameViews[i * 2 + 1] = (TextView) view.findViewById(R.id.tv_name_1);
        return view;
    }

    /**
     * Inflates big item i and binds it at once from bigData; the subtitle and action text are
     * hidden when empty.
     */
    private View createBigItem(int i, int hotSize) {
        View view = this.inflater.inflate(R.layout.almanac_big_item_card, null);
        this.bigAdLayouts[i] = (ETADLayout) view.findViewById(R.id.layout);
        ETNetworkImageView imageView = (ETNetworkImageView) view.findViewById(R.id.imageView);
        TextView titleText = (TextView) view.findViewById(R.id.tv_item_title);
        TextView countText = (TextView) view.findViewById(R.id.tv_count);
        TextView useText = (TextView) view.findViewById(R.id.tv_use);
        ViewUtils.setRoundBackground(useText, 2, this.activity.getResources().getColor(R.color.color_e04d31), this.activity.getResources().getColor(R.color.color_e04d31), this.activity.getResources().getColor(R.color.white), this.activity.getResources().getColor(R.color.white), ViewUtils.dip2px(this.activity, 4.0F));

        AdDexBean adBean = this.bigData.adList.get(i);
        this.bigAdLayouts[i].setAdInfo(adBean.id, 4, adBean.isAnchor);
        this.bigAdLayouts[i].setPosInfo("", "-1.3.1." + (hotSize + i + 1), "");
        imageView.loadImage(adBean.iconUrl, -1);
        titleText.setText(adBean.title);
        if (!TextUtils.isEmpty(adBean.subtitle)) {
            countText.setVisibility(View.VISIBLE);
            countText.setText(adBean.subtitle);
        } else countText.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(adBean.actionTitle)) {
            useText.setVisibility(View.VISIBLE);
            useText.setText(adBean.actionTitle);
        } else useText.setVisibility(View.GONE);

        this.bigAdLayouts[i].setOnClickListener(this);
        // The tag lets onClick find this item in bigAdLayouts and bigData.
        this.bigAdLayouts[i].setTag("big#" + i);
        return view;
    }
}
