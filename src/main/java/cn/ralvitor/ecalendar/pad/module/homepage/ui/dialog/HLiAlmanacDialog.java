/*
 * Shows an almanac day view for one date in a dimmed, title-less dialog that back presses and
 * outside taps cannot cancel, with a close image in its top end corner. The constructor sets up
 * the window first, then inflates and sets the content and binds mContainerLayout through
 * ButterKnife. Only after that does initViews add the almanac view and close image into
 * mContainerLayout, so it must follow the bind. Callers may chain setDate before show.
 * onAttachedToWindow then applies the rounded white background, sizes the root layout and hands
 * the date to the almanac view, using today when any date part is zero.
 */
package cn.ralvitor.ecalendar.pad.module.homepage.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.common.util2.ScreenUtils;
import cn.ralvitor.ecalendar.pad.tools.almanac.AlmanacDayView;
import cn.ralvitor.padcalendar.R;

import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.Calendar;

public class HLiAlmanacDialog extends Dialog {

    FrameLayout mContainerLayout;
    private AlmanacDayView almanacView;
    private Context context;
    private DisplayMetrics displayMetrics;
    /** 全屏父布局 */
    private LinearLayout rootLayout;
    /**
     * Zero in any of these means no date was given; month is 1-based, unlike Calendar.MONTH.
     */
    private int year, month, day;

    public HLiAlmanacDialog(Context context) {
        super(context);
        this.context = context;
        // requestWindowFeature must run before setContentView or the framework throws, which is
        // why the window setup comes before any content is set.
        initWindow();
        setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_almanac_layout, null);
        setCancelable(false);
        displayMetrics = this.context.getResources().getDisplayMetrics();
        rootLayout = new LinearLayout(this.context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.addView(view);
        // The root starts at full screen size; onAttachedToWindow later replaces these params with
        // a smaller size.
        setContentView(rootLayout, new ViewGroup.LayoutParams(displayMetrics.widthPixels, displayMetrics.heightPixels));
        ButterKnife.bind(this, view);
        initViews();
    }

    /**
     * 初始化window参数
     */
    private void initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public HLiAlmanacDialog setDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        return this;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A 6dp corner radius, converted to pixels for the GradientDrawable.
        int rectSize = DensityUtil.dp2px(6.0F);
        mContainerLayout.setBackground(createRoundedBackground(Color.parseColor("#ffffff"), rectSize));
        // Width is always 85% of the screen, and height is 85% in landscape and 60% otherwise. For
        // example, a 1600x2560 portrait screen gives 1360x1536 pixels.
        float factor = ScreenUtils.isLandscape(context) ? 0.85f : 0.6f;
        int w = (int) (displayMetrics.widthPixels * 0.85);
        int h = (int) (displayMetrics.heightPixels * factor);
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(w, h));
        // Because every date part is checked, a partly set date such as (2024, 0, 5) is replaced
        // entirely by today's date.
        if (year == 0 || month == 0 || day == 0) {
            Calendar instance = Calendar.getInstance();
            year = instance.get(Calendar.YEAR);
            month = instance.get(Calendar.MONTH) + 1;
            day = instance.get(Calendar.DAY_OF_MONTH);
        }
        almanacView.setDate(year, month, day);
    }

    /**
     * 初始化view
     */
    private void initViews() {
        int margin = DensityUtil.dp2px(10.0F);
        ImageView closeImg = new ImageView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        params.gravity = Gravity.END;
        closeImg.setPadding(margin, margin, margin, margin);
        closeImg.setImageResource(R.drawable.icon_vip_pri_close);
        // This dismisses directly, so the non-cancelable settings do not stop the close image.
        closeImg.setOnClickListener(v -> HLiAlmanacDialog.this.dismiss());
        // The cast requires the dialog to be built with an Activity context; any other Context
        // throws ClassCastException here.
        almanacView = new AlmanacDayView((Activity) context);
        mContainerLayout.addView(almanacView);
        mContainerLayout.addView(closeImg, params);
    }

    private Drawable createRoundedBackground(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }
}
