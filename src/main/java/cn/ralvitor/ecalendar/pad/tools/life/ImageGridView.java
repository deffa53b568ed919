/*
 * Shows up to nine post images as a three-by-three grid of network image views, or as one large
 * image when exactly one URL is given. The constructor inflates the root layout, and initViews
 * builds the nine cells, three per row, plus the hidden big-image frame. setData first sizes the
 * cells from the screen width through updateImageSize, then chooses a layout by URL count.
 * loadImage and setBigImgUrl fetch each URL and show a GIF marker when it ends in ".gif". Clicks
 * go to listener objects that hold this view, and the outside listener is set through
 * setOnImageItemClickListener.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

public class ImageGridView extends LinearLayout {
    private ArrayList<ETNetworkImageView> imageViews;
    private ArrayList<ImageView> gifTags;
    private LinearLayout imageRow1;
    private LinearLayout imageRow2;
    private LinearLayout imageRow3;
    /**
     * setData replaces this with the caller's list by reference.
     */
    ArrayList<String> imageUrls;
    OnImageItemClickListener itemClickListener;
    Context context;
    FrameLayout bigImgLayout;
    ETNetworkImageView bigImageView;
    private View rootView;
    /**
     * Stays 0 until setData gets a non-empty list; getImageViewWidth returns it.
     */
    int imageViewWidth = 0;
    private DisplayMetrics metrics;

    public ImageGridView(Context context, boolean bigImgMode) {
        super(context);
        this.imageUrls = new ArrayList();
        this.imageViews = new ArrayList();
        this.gifTags = new ArrayList();
        this.context = context;
        this.metrics = new DisplayMetrics();
        this.metrics = context.getResources().getDisplayMetrics();
        // Inflated without a parent; initViews later adds it to this view with MATCH_PARENT in
        // both directions.
        this.rootView = LayoutInflater.from(context).inflate(R.layout.life_images_view, (ViewGroup) null);
        this.initViews();
    }



    /**
     * Unlike the grid cells, the big image gets an ImageLoadListener callback. The GIF test
     * ignores case, so "a.GIF" shows the marker, and an empty URL hides it.
     */
    private void setBigImgUrl(String loadurl) {
        this.bigImageView.loadImage(loadurl, -1, new ImageLoadListener(this));
        ImageView gifTag = (ImageView) this.bigImgLayout.findViewById(R.id.iv_gif_tag);
        if (gifTag != null) {
            if (TextUtils.isEmpty(loadurl) || !loadurl.toLowerCase().endsWith(".gif")) {
                gifTag.setVisibility(8);
            } else {
                gifTag.setVisibility(0);
            }
        }

    }

    public int getImageViewWidth() {
        return this.imageViewWidth;
    }

    /**
     * imageUrls must not be null: size() is called on it directly.
     */
    public void setData(ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
        this.updateImageSize(imageUrls);
        // With one URL only the big frame is shown, and the cells holding all nine grid images are
        // hidden.
        if (this.imageUrls.size() == 1) {
            this.setBigImgUrl(this.imageUrls.get(0));
            this.bigImgLayout.setVisibility(VISIBLE);
            for (int i = 0; i < 9; i++) {
                ViewGroup parent = (ViewGroup) imageViews.get(i).getParent();
                parent.setVisibility(GONE);
            }
        } else if (this.imageUrls.size() == 4) {
            ViewGroup parent0 = (ViewGroup) imageViews.get(0).getParent();
            ViewGroup parent1 = (ViewGroup) imageViews.get(1).getParent();
            ViewGroup parent2 = (ViewGroup) imageViews.get(2).getParent();
            ViewGroup parent3 = (ViewGroup) imageViews.get(3).getParent();
            ViewGroup parent4 = (ViewGroup) imageViews.get(4).getParent();
            parent0.setVisibility(VISIBLE);
            parent1.setVisibility(VISIBLE);
            parent2.setVisibility(INVISIBLE);
            parent3.setVisibility(VISIBLE);
            parent4.setVisibility(VISIBLE);
            this.loadImage(0, this.imageUrls.get(0));
            this.loadImage(1, this.imageUrls.get(1));
            this.loadImage(3, this.imageUrls.get(2));
            this.loadImage(4, this.imageUrls.get(3));
            this.bigImgLayout.setVisibility(GONE);
            for (int i = 5; i < 9; i++) {
                ViewGroup parent = (ViewGroup) imageViews.get(i).getParent();
                parent.setVisibility(GONE);
            }
        } else {
            this.bigImgLayout.setVisibility(GONE);

            // The first min(size, 9) cells are shown and loaded; with zero URLs nothing is shown
            // at all.
            for (int i = 0; i < this.imageUrls.size() && i < 9; ++i) {
                ViewGroup parent = (ViewGroup) imageViews.get(i).getParent();
                parent.setVisibility(VISIBLE);
                this.loadImage(i, this.imageUrls.get(i));
            }

            // For more than nine URLs this loop starts at 9 or higher and runs zero times; URLs
            // beyond the ninth are never shown.
            for (int i = this.imageUrls.size(); i < 9; ++i) {
                ViewGroup parent = (ViewGroup) imageViews.get(i).getParent();
                parent.setVisibility(GONE);
            }
        }

    }

    public void setOnImageItemClickListener(OnImageItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private void initViews() {
        this.imageRow1 = (LinearLayout) this.rootView.findViewById(R.id.ll_image1);
        this.imageRow2 = (LinearLayout) this.rootView.findViewById(R.id.ll_image2);
        this.imageRow3 = (LinearLayout) this.rootView.findViewById(R.id.ll_image3);
        this.bigImgLayout = (FrameLayout) this.rootView.findViewById(R.id.life_big_img_layout);
        this.bigImageView = (ETNetworkImageView) this.bigImgLayout.findViewById(R.id.iv_img_item);
        this.bigImageView.setScaleType(ImageView.ScaleType.FIT_START);
        this.bigImageView.setOnClickListener(new ItemClickListener(this));
        this.bigImgLayout.setVisibility(GONE);
        int paaddingpixels = ViewUtils.dip2px(this.context, 1.5F);

        // Cell i goes to row i/3 (0–2, 3–5, 6–8). Its index is stored as a tag keyed by the image
        // view's own id.
        for (int i = 0; i < 9; ++i) {
            View itemView = LayoutInflater.from(this.context).inflate(R.layout.life_post_image_item, (ViewGroup) null);
            ETNetworkImageView itemImageView = (ETNetworkImageView) itemView.findViewById(R.id.iv_img_item);
            ImageView gifTag = (ImageView) itemView.findViewById(R.id.iv_gif_tag);
            this.gifTags.add(gifTag);
            itemImageView.setTag(itemImageView.getId(), i);
            itemImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            itemImageView.setOnClickListener(new TagClickListener(this));
            // Wrap-content cells with a 1.5dp margin on every side, so neighbours sit about 3dp
            // apart.
            LayoutParams layoutParams = new LayoutParams(-2, -2);
            layoutParams.setMargins(paaddingpixels, paaddingpixels, paaddingpixels, paaddingpixels);

            if (i < 3) {
                this.imageRow1.addView(itemView, layoutParams);
            } else if (i < 6) {
                this.imageRow2.addView(itemView, layoutParams);
            } else {
                this.imageRow3.addView(itemView, layoutParams);
            }

            this.imageViews.add(itemImageView);
        }

        ViewGroup.LayoutParams layoutParams1 = new ViewGroup.LayoutParams(-1, -1);
        this.addView(this.rootView, layoutParams1);
    }

    private void loadImage(int posIndex, String loadurl) {
        imageViews.get(posIndex).loadImage(loadurl, -1);
        if (!TextUtils.isEmpty(loadurl) && loadurl.toLowerCase().endsWith(".gif")) {
            gifTags.get(posIndex).setVisibility(VISIBLE);
        } else {
            gifTags.get(posIndex).setVisibility(GONE);
        }

    }

    /**
     * Cells are square. For counts other than 4 the side is (screen width − 110dp − 6dp)/3: at
     * 1080px and density 3 that is (1080−330−18)/3 = 244. For four it is (1080−150−18)/3 − 20 =
     * 284. A null or empty list keeps the previous width.
     */
    private void updateImageSize(ArrayList<String> imageUrls) {
        if (imageUrls != null && !imageUrls.isEmpty()) {
            if (imageUrls.size() != 4) {
                this.imageViewWidth = (this.metrics.widthPixels - ViewUtils.dip2px(this.context, 110.0F) - ViewUtils.dip2px(this.context, 6.0F)) / 3;
            } else {
                this.imageViewWidth = (this.metrics.widthPixels - ViewUtils.dip2px(this.context, 50.0F) - ViewUtils.dip2px(this.context, 6.0F)) / 3 - 20;
            }

            if (this.imageViews != null && !this.imageViews.isEmpty()) {
                for (int i = 0; i < 9; ++i) {
                    android.widget.FrameLayout.LayoutParams imageViewLayoutParams = new android.widget.FrameLayout.LayoutParams(this.imageViewWidth, this.imageViewWidth);
                    this.imageViews.get(i).setLayoutParams(imageViewLayoutParams);
                }
            }
        }

    }

    public interface OnImageItemClickListener {
        void onItemClick(ArrayList<String> imageUrls, int position, int imageWidth, View view);
    }
}
