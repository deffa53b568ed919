/*
 * Shows a floating ad inside its own inflated layout and starts hidden. setFloatAd stores the ad,
 * registers its id with the ad layout, and loads the icon. A GIF icon is loaded at a fixed size
 * into the image, while any other icon is loaded as a drawable and handed to a callback that
 * receives this view. openAd passes the stored ad to the ad layout and does nothing until
 * setFloatAd has supplied a non-null ad. onViewClicked opens a guide dialog whose close action
 * hides this view and a RelativeLayout parent, then notifies the hide listener.
 */
package cn.ralvitor.ecalendar.pad.module.mine.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.common.image.ImageLoader;
import cn.ralvitor.ecalendar.pad.common.image.ImageLoaderHolder;
import cn.ralvitor.ecalendar.pad.common.image.ImageUtils;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.padcalendar.R;

public class MineFloatAdView extends FrameLayout {
    ImageView mFloatAdImg;
    ETADLayout mFloatAdLayout;
    private Context context;
    private AdDexBean floatAd;
    private HideListener hideListener;

    public MineFloatAdView(Context context) {
        this(context, null);
    }

    public MineFloatAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineFloatAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflating with attachToRoot true puts the layout inside this FrameLayout. Binding then
        // fills mFloatAdImg and mFloatAdLayout, which setFloatAd uses without null checks.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.layout_mine_float_ad, this, true));
        // Starts hidden; every visibility change made in this class sets GONE.
        setVisibility(GONE);
    }

    public void openAd() {
        if (floatAd != null && mFloatAdLayout != null) {
            mFloatAdLayout.jumpToAd(floatAd);
        }
    }

    public void onViewClicked() {
        VipGuideDialog dialog = new VipGuideDialog(context, 0);
        dialog.setStatWithExtra(-224, 22, 4);
        dialog.setFrom("wode-icon");
        dialog.setCloseListener(() -> {
            // The parent container is hidden as well, but only when it is a RelativeLayout; any
            // other parent keeps its visibility.
            if (getParent() != null && getParent() instanceof RelativeLayout) {
                ((RelativeLayout) getParent()).setVisibility(GONE);
            }
            setVisibility(GONE);
            if (hideListener != null) {
                hideListener.onHide();
            }
        });
        dialog.show();
    }

    public void setFloatAd(AdDexBean floatAd) {
        // A null ad is ignored, so the earlier ad and its icon stay in place.
        if (floatAd != null) {
            this.floatAd = floatAd;
            mFloatAdLayout.setAdInfo(floatAd.id, 22, 0);
            if (ImageUtils.isGifUrl(floatAd.iconUrl)) {
                // The cast requires the image to sit in a RelativeLayout. Width and height are
                // both set to the common_len_160px dimension on the params object in place, and
                // that object is also passed to the GIF callback.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFloatAdImg.getLayoutParams();
                layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.common_len_160px);
                layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.common_len_160px);
                ImageLoaderHolder.getInstance().loadGif(context, mFloatAdImg, floatAd.iconUrl,
                        new ImageLoader.ImageOptions(R.drawable.blank, R.drawable.blank, ImageView.ScaleType.FIT_CENTER),
                        new FloatAdGifCallback(this, layoutParams));
            } else {
                // Non-GIF icons are loaded as a drawable with no target ImageView, so placing the
                // result is up to the callback, which is built with this view.
                ImageLoaderHolder.getInstance().loadDrawable(context, floatAd.iconUrl,
                        new ImageLoader.ImageOptions(R.drawable.blank, R.drawable.blank, ImageView.ScaleType.FIT_CENTER),
                        new FloatAdImageCallback(this));
            }
        }
    }

    public void setFloatAdHideListener(HideListener hideListener) {
        this.hideListener = hideListener;
    }

    public interface HideListener {
        void onHide();
    }
}
