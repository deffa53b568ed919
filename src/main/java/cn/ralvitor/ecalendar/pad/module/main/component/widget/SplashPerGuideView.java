/*
 * Inflates a guide layout into itself and binds its views with ButterKnife. It starts fully
 * transparent and GONE, so a caller must change both visibility and alpha before it shows.
 */
package cn.ralvitor.ecalendar.pad.module.main.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.padcalendar.R;

public class SplashPerGuideView extends LinearLayout {

    TextView mDeviceTxt;
    TextView mDeviceDetailTxt;
    TextView mStorageTxt;
    TextView mStorageDetailTxt;

    public SplashPerGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplashPerGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater mInflate = LayoutInflater.from(context);
        View mView = mInflate.inflate(R.layout.layout_per_guide_view, this, true);
        ButterKnife.bind(this, mView);
        setAlpha(0.0f);
        setVisibility(View.GONE);
    }


}
