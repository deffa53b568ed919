/*
 * Shows, for one Gregorian date, the cyclical lunar year, month and day with the zodiac animal,
 * plus the yi and ji texts. The constructor inflates and binds the layout, then fills it at once.
 * setDate ignores an unchanged date and otherwise refills. The yi and ji lookup runs 200 ms later
 * on the view's message queue and is keyed by lunar-array elements 4 and 5. Blank text shows the
 * zanwu string resource instead.
 */
package cn.ralvitor.ecalendar.pad.module.homepage.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.bean.AlmanacBean;
import cn.ralvitor.ecalendar.pad.manager.AlmanacManager;
import cn.ralvitor.padcalendar.R;

public class MainDoNotView extends FrameLayout {
    private CnNongLiManager nongliManager;
    /**
     * Public, and passed unchanged to the lunar converter, so month uses the same 1-based form as
     * MainAlmanacView.
     */
    public int year, month, date;
    TextView mTvYear;
    TextView mTxYi;
    TextView mTxJi;

    private Context context;

    public MainDoNotView(Context context, int y, int m, int d) {
        super(context, null);
        year = y;
        month = m;
        date = d;
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.view_main_do_or_not, this);
        ButterKnife.bind(this, this);
        nongliManager = new CnNongLiManager();
        updateDate();
    }

    public void setDate(int y, int m, int d) {
        // Returning early skips the conversion and avoids posting another delayed lookup for a
        // date that is already shown.
        if (year == y && month == m && date == d) {
            return;
        }
        year = y;
        month = m;
        date = d;
        updateDate();
    }

    private void updateDate() {
        long[] nonliArr = nongliManager.calGongliToNongli(year, month, date);
        String animals = nongliManager.AnimalsYear((int) nonliArr[0]);
        String nongliYear = nongliManager.cyclicalm((int) nonliArr[3]) + "年";
        String nongliMonth = nongliManager.cyclicalm((int) nonliArr[4]) + "月";
        String nongliDay = nongliManager.cyclicalm((int) nonliArr[5]) + "日";
        mTvYear.setText(nongliYear + " " + nongliMonth + " " + nongliDay + "[属" + animals + "]  ");

        // Each call posts a new task and does not remove earlier ones. Tasks run in the order
        // posted, each with its own captured array, so the last one posted sets the final text.
        postDelayed(() -> {
            AlmanacBean almana = AlmanacManager.getInstance(context).getAlmanac((int) nonliArr[4], (int)
                    nonliArr[5], context);
            // Text that is empty after trimming counts as blank and is replaced by the zanwu
            // string.
            mTxYi.setText(TextUtils.isEmpty(almana.yi.trim()) ? context.getString(R.string.zanwu) :
                    almana.yi);
            mTxJi.setText(TextUtils.isEmpty(almana.ji.trim()) ? context.getString(R.string.zanwu) :
                    almana.ji);
        }, 200);
    }
}
