/*
 * List adapter that renders wish cards from a list given through setWishes and handles taps on a
 * card's praise area and avatar. getView builds or reuses a ViewHolder, then binds the text, the
 * flower images from WishingRecommendManager.getFlowerImages, the praise state and the ad position
 * info. Each bind attaches new ItemClickListeners. A praise tap switches the icon at once and
 * sends the request with an ItemPraiseListener; the result returns as code 1000, 1001 or 1002 to
 * PraiseMessageHandler, which shows a toast and may refresh the list.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.customviews.imageviewer.ImageViewer;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.eloader.image.ETImageView;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

public class WishListAdapter extends BaseAdapter {
    /**
     * Package-private so that PraiseMessageHandler can reach resources and show toasts through it.
     */
    Context context;
    private CalendarPreferences settings;
    /**
     * Used in this class only to map a wish to its flower image resources in getView.
     */
    private WishingRecommendManager levelResolver;
    /**
     * Null until setWishes is called, and getCount treats null as empty. The list is held by
     * reference, so the owner's changes appear after the next refresh.
     */
    private ArrayList<WishData> wishes;
    /**
     * A no-argument Handler binds to the constructing thread's looper, so praise results posted
     * from request callbacks are handled on that thread.
     */
    Handler messageHandler = new PraiseMessageHandler(this);

    /**
     * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
     */
    class ViewHolder {
        private WishPraiseWaterView praiseWaterView;
        private ImageView backgroundView;
        private TextView waterCountView;
        private ImageView waterIcon;
        private ImageView levelIcon;
        private ImageView terraIcon;
        private ImageView flowerPotIcon;
        private TextView titleView;
        private ETNetworkImageView userPhotoView;
        private TextView userNameView;
        private RelativeLayout statusLayout;
        private ImageView praiseGuideIcon;
        private ETADLayout adLayout;


        ViewHolder() {
        }
    }

    /**
     * Created on each bind with the row's wish, position and holder. One class serves both the
     * status area and the avatar, and it tells them apart by comparing the clicked view with the
     * holder's views.
     */
    class ItemClickListener implements View.OnClickListener {
        WishData wish;
        ViewHolder holder;
        int position;
        final WishListAdapter adapter = WishListAdapter.this;

        public ItemClickListener(WishData wishData, int position1, ViewHolder holder) {
            this.wish = wishData;
            this.position = position1;
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {
            if (holder == null) {
                return;
            }
           if (view == this.holder.statusLayout) {
                // Any tap on the praise area dismisses the guide icon and records guide 3 as
                // shown, so getView stops showing the guide on the second row.
                if (this.holder.praiseGuideIcon.getVisibility() == View.VISIBLE) {
                    this.holder.praiseGuideIcon.setVisibility(View.GONE);
                }
                if (!WishListAdapter.this.settings.isWishGuideShown(3)) {
                    WishListAdapter.this.settings.setWishGuideShown(3, true);
                }
                // praiseState 0 means not yet praised. The icon switches to praised before the
                // request returns, and the water view is started with style 2, 0. A wish that is
                // already praised only posts code 1000. A null wish does neither.
                if (this.wish != null && this.wish.praiseState == 0) {
                    this.holder.waterIcon.setImageResource(R.drawable.wish_btn_praise_yes);
                    new WishingRecommendManager(WishListAdapter.this.context).runWithCallback(new ItemPraiseListener(this), this.wish.wishId);
                    this.holder.praiseWaterView.setStyle(2, 0);
                } else if (this.wish != null) {
                    WishListAdapter.this.messageHandler.sendEmptyMessage(1000);
                }
                // The ad layout records a click for every tap on the praise area, whatever the
                // praise state.
                this.holder.adLayout.reportClick();
            } else if (view == this.holder.userPhotoView) {
                if (this.wish != null) {
                    // An avatar tap opens ImageViewer with a one-item path array at index 0. An
                    // empty avatar skips the viewer, but the event is still logged.
                    if (!TextUtils.isEmpty(this.wish.avatar)) {
                        try {
                            Intent intent = new Intent(WishListAdapter.this.context, ImageViewer.class);
                            intent.putExtra("pic_paths", new String[]{this.wish.avatar});
                            intent.putExtra("position", 0);
                            WishListAdapter.this.context.startActivity(intent);
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                    }
                    // The position tag is 1-based: for example, row 0 logs -2.2.1, the same string
                    // setPosInfo receives in getView.
                    StatisticsUtil.onAdEvent("icon_click", (int) this.wish.wishId, 5, 0, "-2.2." + (this.position + 1), "", this.wish.contentModel);
                }
            }
}
    }

    public WishListAdapter(Context context1) {
        this.context = context1;
        this.levelResolver = new WishingRecommendManager(context1);
        this.settings = CalendarPreferences.getInstance(context1);
    }

    @Override
    public Object getItem(int position) {
        // getView reads items directly from wishes, so this and getItemId return fixed values.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public int getCount() {
        return this.wishes != null ? this.wishes.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Positions at or past the count return null instead of a row.
        if (position >= getCount()) {
            return null;
        }
        ViewHolder holder;
        // A recycled view without a tag has no holder to reuse, so a new row is inflated instead
        // of casting a null tag.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.adapter_wishing_rcmd, null);
            holder =  new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.text_title);
            holder.waterCountView = (TextView) convertView.findViewById(R.id.text_water);
            holder.waterIcon = (ImageView) convertView.findViewById(R.id.image_water);
            holder.backgroundView = (ImageView) convertView.findViewById(R.id.image_bg);
            holder.levelIcon = (ImageView) convertView.findViewById(R.id.image_level);
            holder.terraIcon = (ImageView) convertView.findViewById(R.id.image_terra);
            holder.flowerPotIcon = (ImageView) convertView.findViewById(R.id.image_flowerpot);
            holder.praiseWaterView = (WishPraiseWaterView) convertView.findViewById(R.id.wish_praise_water);
            holder.statusLayout = (RelativeLayout) convertView.findViewById(R.id.rl_status);
            holder.userPhotoView = (ETNetworkImageView) convertView.findViewById(R.id.image_user_photo);
            holder.userPhotoView.setDisplayMode(ETImageView.DisplayMode.CIRCLE);
            holder.userNameView = (TextView) convertView.findViewById(R.id.text_user_name);
            holder.praiseGuideIcon = (ImageView) convertView.findViewById(R.id.image_praise_guide);
            holder.adLayout = (ETADLayout) convertView.findViewById(R.id.et_adlayout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        WishData wishData = this.wishes.get(position);
        // desc is trimmed without a null check, so each WishData must carry a non-null desc.
        holder.titleView.setText(wishData.desc.trim());
        holder.waterCountView.setText(this.context.getResources().getString(R.string.wish_has_praise, new Object[]{Integer.valueOf(wishData.praiseNum)}));
        holder.statusLayout.setOnClickListener(new ItemClickListener(wishData, position, holder));
        // images[1] is the level icon, and -1 means none and hides it. images[2] and images[3] are
        // the terra and flowerpot drawables; images[0] is not read here.
        int[] images = this.levelResolver.getFlowerImages(wishData);
        holder.backgroundView.setImageResource(wishData.backgroundRes);
        if (images[1] == -1) {
            holder.levelIcon.setVisibility(8);
        } else {
            holder.levelIcon.setVisibility(View.VISIBLE);
            holder.levelIcon.setImageResource(images[1]);
        }
        holder.terraIcon.setImageResource(images[2]);
        holder.flowerPotIcon.setImageResource(images[3]);
        // The icon is set from praiseState on every bind, so a refresh overwrites any icon
        // switched ahead of time on a tap.
        if (wishData.praiseState == 0) {
            holder.waterIcon.setImageResource(R.drawable.wish_btn_praise_no);
        } else {
            holder.waterIcon.setImageResource(R.drawable.wish_btn_praise_yes);
        }
        holder.userPhotoView.loadImage(wishData.avatar, R.drawable.person_default);
        holder.userPhotoView.setOnClickListener(new ItemClickListener(wishData, position, holder));
        // An empty nickname falls back to a fixed display name.
        if (TextUtils.isEmpty(wishData.nick)) {
            holder.userNameView.setText("爱心历友");
        } else {
            holder.userNameView.setText(wishData.nick);
        }
        // The praise guide shows only on the row at position 1, the second wish, and only until
        // guide 3 is marked shown.
        if (position != 1 || this.settings.isWishGuideShown(3)) {
            holder.praiseGuideIcon.setVisibility(8);
        } else {
            holder.praiseGuideIcon.setVisibility(View.VISIBLE);
        }
        // wishId is narrowed to int here and in the avatar event, so ids above Integer.MAX_VALUE
        // wrap to other values.
        holder.adLayout.setAdInfo((int) wishData.wishId, 5, 0);
        holder.adLayout.setPosInfo(wishData.contentModel, "-2.2." + (position + 1), "");
        return convertView;
    }



    /**
     * Only the reference is replaced and nothing is notified; an adapter that is already attached
     * needs notifyDataSetChanged afterwards, as WishListView does.
     */
    public void setWishes(ArrayList<WishData> wishes) {
        this.wishes = wishes;
    }
}
