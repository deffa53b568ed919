package cn.ralvitor.ecalendar.pad.tools.life;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;
import cn.ralvitor.padcalendar.R;

/**
 * What the feed cards (article, grid, media, detail) share: the life_item_card layout, binding a
 * LifeItem, opening it on a click and the dislike menu.
 */
abstract class LifeItemCard extends LifeBaseCard implements View.OnClickListener {
    final Context context;
    final TextView fromView;
    final TextView countView;
    final ETNetworkImageView imageView;
    private final View deleteLayout;
    final int style;
    LifeItem item;
    int position;
    /** Asks before an app download (download type 1) starts off WIFI; built on first use. */
    ConfirmDialog dialog;
    /** The dialog's cancel button; each card sets its own. */
    View.OnClickListener dialogCancelListener;

    LifeItemCard(Activity activity, int style) {
        super(activity);
        this.context = activity;
        this.style = style;
        rootView = inflater.inflate(R.layout.life_item_card, null);
        adLayout = (ETADLayout) rootView.findViewById(R.id.layout);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        fromView = (TextView) rootView.findViewById(R.id.tv_from);
        countView = (TextView) rootView.findViewById(R.id.tv_count);
        imageView = (ETNetworkImageView) rootView.findViewById(R.id.img_cover);
        deleteLayout = rootView.findViewById(R.id.rl_del);
        adLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
    }

    /** Fills the views of the card's kind; title, source and count are shown by bind. */
    abstract void bindContent(LifeItem item);

    @Override
    public void bind(LifeItem item, int position, int itemType) {
        this.item = item;
        this.position = position;
        itemPosition = position;
        titleView.setText(item.title);
        fromView.setText(item.from.length() > 0 ? item.from : item.source);
        countView.setText(item.viewCount > 0 ? ViewUtils.formatCount(item.viewCount) : "");
        deleteLayout.setVisibility(item.deleteFlag == 0 ? View.GONE : View.VISIBLE);
        bindContent(item);
    }

    /** An ad item shows the ad mark instead of its view count. */
    public void setIsAd(boolean isAd) {
        if (isAd) {
            countView.setText(R.string.ad);
        }
    }

    public void onRecycled() {
        imageView.releaseImage();
    }

    void openItem() {
        item.isRead = true;
        titleView.setTextColor(activity.getResources().getColor(R.color.color_919191));
        if (item.downloadType == 1 && !"WIFI".equals(ViewUtils.getNetworkType(context))) {
            if (dialog == null) {
                dialog = new ConfirmDialog(activity);
                dialog.setTitle(R.string.notice2);
                dialog.setMessageResId(R.string.str_downlod_dialog_msg);
                dialog.setPositiveButton(activity.getString(R.string.str_downlod), v -> adLayout.openFeedWithCallback(item, adListener));
                dialog.setNegativeButton(activity.getString(R.string.btn_cancel), dialogCancelListener);
            }
            dialog.show();
            return;
        }
        adLayout.openFeedWithCallback(item, adListener);
    }

    @Override
    public void onClick(View v) {
        if (v == deleteLayout) {
            showDeleteReasonPopup(deleteLayout, item.id, item.dislikeTitle, item.dislikeItems);
        }
    }
}
