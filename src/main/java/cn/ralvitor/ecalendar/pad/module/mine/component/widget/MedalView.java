/*
 * Horizontal row of medal icons built from a list of MedalBean. XML attributes set the icon size,
 * the spacing and whether icons can be tapped, and setViewData rebuilds the row. When tapping is
 * on, each icon opens the single MedalInfoDialog that this view creates at construction; the
 * dialog is dismissed if the view leaves the window.
 */
package cn.ralvitor.ecalendar.pad.module.mine.component.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.pad.bean.net.mine.MedalBean;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.image.ImageLoaderHolder;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;

import java.util.List;

public class MedalView extends LinearLayout {

    /**
     * Read from XML; when it is false the icons get no click listener.
     */
    private boolean clickable = false;
    private MedalInfoDialog infoDialog;
    private float medalRightMargin;
    private float medalWidth;
    private Context context;

    public MedalView(Context context) {
        this(context, null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dismissing here keeps an open dialog from outliving the view it was opened from.
        if (this.infoDialog != null && this.infoDialog.isShowing()) {
            this.infoDialog.dismiss();
        }
    }

    public void setViewData(List<MedalBean> medalBeans) {
        // Old icons are removed first, so repeated calls replace the row instead of adding to it.
        removeAllViews();
        for (MedalBean medal : medalBeans) {
            if (medal == null) {
                // A null entry ends the method, so medals after it in the list are not shown.
                return;
            }
            ImageView imageView = new ImageView(this.context);
            LayoutParams layoutParams = new LayoutParams(-2, -2);
            // Sizes are in pixels: a missing or zero attribute falls back to a 24-pixel square
            // with a 10-pixel right gap, while e.g. a 36-pixel attribute gives a 36 by 36 icon.
            layoutParams.width = this.medalWidth == 0.0f ? 24 : (int) this.medalWidth;
            layoutParams.height = this.medalWidth == 0.0f ? 24 : (int) this.medalWidth;
            layoutParams.rightMargin = this.medalRightMargin == 0.0f ? 10 : (int) this.medalRightMargin;
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (!StringUtils.isBlank(medal.icon)) {
                ImageLoaderHolder.getInstance().loadUrl(this.context, imageView, medal.icon);
            }
            if (this.clickable) {
                imageView.setOnClickListener(new MedalClickListener(medal));
            }
            addView(imageView);
        }
    }

    public MedalView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    private void readAttributes(AttributeSet attributeSet) {
        if (attributeSet != null) {
            // Indices 2, 1 and 0 of the MedalView styleable are read as width, right margin and
            // clickable flag, defaulting to 0 or false.
            TypedArray obtainStyledAttributes = this.context.obtainStyledAttributes(attributeSet, R.styleable.MedalView);
            this.medalWidth = (float) obtainStyledAttributes.getDimensionPixelSize(2, 0);
            this.medalRightMargin = (float) obtainStyledAttributes.getDimensionPixelSize(1, 0);
            this.clickable = obtainStyledAttributes.getBoolean(0, false);
            obtainStyledAttributes.recycle();
        }
        // The dialog is created even without attributes, so infoDialog is never null after
        // construction, and orientation 0 lays the icons out in a row.
        this.infoDialog = new MedalInfoDialog(this.context);
        setGravity(16);
        setOrientation(0);
    }

    public MedalView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.context = context;
        readAttributes(attributeSet);
    }

    private class MedalClickListener implements OnClickListener {
        MedalBean medal;

        @Override
        public void onClick(View view) {
            // The dialog is shown only when the view's context is an Activity that is not
            // finishing, since a dialog needs a live Activity window; the view is then logged
            // through StatisticsUtil.
            if (this.medal != null && (MedalView.this.context instanceof Activity) && !((Activity) MedalView.this.context).isFinishing()) {
                MedalView.this.infoDialog.showMedal(this.medal);
                MedalView.this.infoDialog.show();
                StatisticsUtil.logEvent("view", -12L, 56, 0, "", "");
            }
        }

        private MedalClickListener(MedalBean medal) {
            this.medal = medal;
        }
    }
}
