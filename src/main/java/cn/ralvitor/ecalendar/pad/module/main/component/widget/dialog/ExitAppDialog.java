/*
 * Confirms leaving the app and shows one native ad on the same dialog. The constructor styles the
 * window and inflates the layout, and the view binding fills the package-visible view fields.
 * onAttachedToWindow then sizes the window, and show posts a delayed exposure report. Callers pass
 * an ad item to bindAd, which fills the cover, text and source logo for a local, Toutiao or GDT
 * item and wires that source's click and exposure handling. The exit button notifies the
 * ExitListener before dismissing, while the continue button only dismisses.
 */
package cn.ralvitor.ecalendar.pad.module.main.component.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.common.customviews.roundimageview.RoundedImageView;
import cn.ralvitor.ecalendar.pad.common.image.ImageLoaderHolder;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.pad.tools.life.addata.AdItem;
import cn.ralvitor.ecalendar.pad.tools.life.addata.GdtAdItem;
import cn.ralvitor.ecalendar.pad.tools.life.addata.LocalAdItem;
import cn.ralvitor.ecalendar.pad.tools.life.addata.ToutiaoAdData;
import cn.ralvitor.padcalendar.R;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.ArrayList;
import java.util.List;

public class ExitAppDialog extends Dialog {

    TextView mAdContentTv;
    RoundedImageView mAdCoverRoundImg;
    ConstraintLayout mClAdParent;
    ImageView mAdTypeImg;
    NativeAdContainer mNativeAdContainer;
    /**
     * Ad wrapper view: bindAd sets its ad info from AdDexBean, local-ad clicks are reported
     * through it, and AdShowTask passes it to the exposure report.
     */
    ETADLayout etAdLayout;

    private Context context;
    /**
     * Optional; onViewClicked checks it for null, so the exit button still dismisses when no
     * listener is set.
     */
    ExitListener exitListener;

    public interface ExitListener {
        void onExit();
    }

    public ExitAppDialog(Context context) {
        super(context);
        this.context = context;
        Window window = getWindow();
        setCanceledOnTouchOutside(true);
        if (window != null) {
            window.setWindowAnimations(R.style.dialogCenterWindowAnim);
        }
        if (window !=null){
            // requestWindowFeature has to be called before content is added, which is why
            // setContentView comes last in the constructor.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // Inflated without a parent, then bound so the fields and button listeners exist before
        // the view becomes the content.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_exit_app,null,false);
        ButterKnife.bind(this, view);
        setContentView(view);
    }

    public void setExitListener(ExitListener exitListener) {
        this.exitListener = exitListener;
    }

    /**
     * Runs when the window attaches; the width becomes 80% of the display width, truncated, e.g.
     * 1366 px gives 1092 (1092.8), and the window is centered.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        if (window != null){
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = (int) (display.getWidth() * 0.8);
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
    }

    /**
     * Dispatches on the clicked view's id; any id other than the two buttons does nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.exit_tv:
                // The listener runs before dismiss, while the dialog is still showing.
                if (exitListener != null) {
                    exitListener.onExit();
                }
                dismiss();
                break;
            case R.id.countiue_tv:
                dismiss();
                break;
        }
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, so show must be called on a
     * thread that has one, such as the main thread.
     */
    @Override
    public void show() {
        super.show();
        // Offset is the status bar height plus 44 dp in pixels; a 50 px status bar with 44 dp
        // converting to 88 px gives 138.
        int parentTop = ViewUtils.getStatusBarHeight(context) + ViewUtils.dip2px(context, 44.0F);
        Handler handler = new Handler();
        Runnable runnable = new AdShowTask(this, parentTop);
        handler.postDelayed(runnable, 200);
    }

    /**
     * etAdLayout is configured only when bean is non-null; the binder is then chosen by runtime
     * type, so a null item or any other AdItem subtype binds nothing.
     */
    public void bindAd(AdItem item, AdDexBean bean) {
        if (bean != null) {
            etAdLayout.setAdInfoWithArgs(bean.id, 99, 0, bean.extra);
        }
        if (item instanceof LocalAdItem) {
            bindSourceAd((LocalAdItem) item);
        } else if (item instanceof ToutiaoAdData) {
            bindTouTiaoAd((ToutiaoAdData) item);
        } else if (item instanceof GdtAdItem) {
            bindGdtAd((GdtAdItem) item);
        }
    }

    private void bindGdtAd(GdtAdItem gdtAdData) {
        if (gdtAdData == null) {
            return;
        }
        List<String> imageArray = gdtAdData.getImageArray();
        // Three or more images use the first as cover; otherwise imgUrl is used unless blank, then
        // iconUrl. A GDT item with two images therefore shows imgUrl, not its first image.
        if ((imageArray != null) && (imageArray.size() >= 3)) {
            ImageLoaderHolder.getInstance().loadUrl(context, mAdCoverRoundImg, imageArray.get(0));
            mAdContentTv.setText(gdtAdData.getDesc());
            mAdTypeImg.setImageResource(R.drawable.gdt_logo);
        } else {

            if (!StringUtils.isBlank(gdtAdData.getImgUrl())) {
                ImageLoaderHolder.getInstance().loadUrl(context, mAdCoverRoundImg, gdtAdData.getImgUrl());
            } else {
                ImageLoaderHolder.getInstance().loadUrl(context, mAdCoverRoundImg, gdtAdData.getIconUrl());
            }
            mAdContentTv.setText(gdtAdData.getDesc());
            mAdTypeImg.setImageResource(R.drawable.gdt_logo);
        }

        NativeUnifiedADData nativeAd = gdtAdData.getGDTMediaAd();

        // The SDK handles clicks on the whole ad area itself
        if (nativeAd != null) {
            // The parent's own listener is cleared and the parent is passed as the only clickable
            // view, leaving clicks to the SDK ad object.
            mClAdParent.setOnClickListener(null);
            List<View> itemViews = new ArrayList<>();
            itemViews.add(mClAdParent);
            // The ad is bound into mNativeAdContainer with zero-size layout params.
            nativeAd.bindAdToView(context, mNativeAdContainer, new FrameLayout.LayoutParams(0, 0), itemViews);

            // SDK ad events go to a listener that holds this dialog.
            nativeAd.setNativeAdEventListener(new ExitAppDialogAdListener(this));
        }
    }

    private void bindTouTiaoAd(ToutiaoAdData mData) {
        if (mData == null) {
            return;
        }
        List<String> imageArray = mData.getImageArray();

        // Three or more images, or one or two, all use the first image; only a null or empty list
        // falls back to imgUrl. Both branches set the same text and Toutiao logo.
        if ((imageArray != null) && (imageArray.size() >= 3)) {
            ImageLoaderHolder.getInstance().loadUrl(context, mAdCoverRoundImg, imageArray.get(0));
            mAdContentTv.setText(mData.getDesc());
            mAdTypeImg.setImageResource(R.drawable.toutiao_logo);
        } else {
            if (imageArray != null && !imageArray.isEmpty()) {
                ImageLoaderHolder.getInstance().loadUrl(context, mAdCoverRoundImg, imageArray.get(0));
            } else {
                ImageLoaderHolder.getInstance().loadUrl(context, mAdCoverRoundImg, mData.getImgUrl());
            }
            mAdContentTv.setText(mData.getDesc());
            mAdTypeImg.setImageResource(R.drawable.toutiao_logo);
        }

        // Exposure is reported against etAdLayout, whereas the local ad reports against
        // mClAdParent.
        mData.onExposured(etAdLayout);
    }

    private void bindSourceAd(LocalAdItem mData) {
        if (mData == null) {
            return;
        }
        List<String> imageArray = mData.getImageArray();
        // Any non-empty image list supplies its first entry; otherwise imgUrl.
        if ((imageArray != null) && (!imageArray.isEmpty())) {
            ImageLoaderHolder.getInstance().loadUrl(context, mAdCoverRoundImg, imageArray.get(0));
        } else {
            ImageLoaderHolder.getInstance().loadUrl(context, mAdCoverRoundImg, mData.getImgUrl());
        }
        mAdContentTv.setText(mData.getDesc());
        // A blank source icon falls back to the logo drawable; otherwise the icon URL is loaded
        // into the type badge.
        if (StringUtils.isBlank(mData.getSourceIcon())) {
            mAdTypeImg.setImageResource(R.drawable.logo_liyue);
        } else {
            ImageLoaderHolder.getInstance().loadUrl(context, mAdTypeImg, mData.getSourceIcon());
        }

        mData.onExposured(mClAdParent);

        // Local ads get a plain click listener: the item handles the click first, then etAdLayout
        // records it.
        mClAdParent.setOnClickListener(v -> {
            mData.onClicked(v);
            etAdLayout.reportClick();
        });
    }
}
