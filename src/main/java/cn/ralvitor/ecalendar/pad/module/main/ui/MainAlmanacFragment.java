/*
 * Holds a single AlmanacDayView, created the first time the view is inflated and set to the date
 * in the activity intent, or to today. The host reaches it through setDate, refreshPoffAd and the
 * two share getters. Each of these handles the day view not existing yet: setDate does nothing,
 * the getters return empty strings, and refreshPoffAd retries later.
 */
package cn.ralvitor.ecalendar.pad.module.main.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.common.component.ui.BaseFragment;
import cn.ralvitor.ecalendar.pad.feature.main.presenter.AlmanacAdapter;
import cn.ralvitor.ecalendar.pad.mine.view.FollowView;
import cn.ralvitor.ecalendar.pad.tools.almanac.AlmanacDayView;
import cn.ralvitor.padcalendar.R;

import java.util.Calendar;

public class MainAlmanacFragment extends BaseFragment<AlmanacAdapter, FollowView> implements FollowView {

    LinearLayout mAlmanacLayout;

    private View rootView;
    private AlmanacDayView almanacView;

    @Override
    protected Class<AlmanacAdapter> getPresenterClass() {
        return AlmanacAdapter.class;
    }

    @Override
    protected Class<FollowView> getModelClass() {
        return FollowView.class;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates and binds once; on later calls the kept rootView is detached from its old
        // parent so it can be attached again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_main_almanac, container, false);
            ButterKnife.bind(this, rootView);
            initAlmanac();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Only year is checked: a year of 0 replaces month and date with today's values too.
     * Calendar.MONTH is zero-based, hence the +1; for 5 March it gives month 3 and date 5.
     */
    private void initAlmanac() {
        Calendar calendar = Calendar.getInstance();
        int year = getActivity().getIntent().getIntExtra("year", 0);
        int month = getActivity().getIntent().getIntExtra("month", 0);
        int date = getActivity().getIntent().getIntExtra("date", 0);
        // No date passed in: show today
        if (year == 0) {
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH) + 1;
            date = calendar.get(Calendar.DATE);
        }
        almanacView = new AlmanacDayView(getActivity());
        almanacView.setDate(year, month, date);
        mAlmanacLayout.addView(almanacView);
    }

    /**
     * Builds the mini-program path from the day view's year, month and day fields. It is empty
     * until initAlmanac has run, which shareAlmanac treats as nothing to share.
     */
    public String getSharePath() {
        String result = "";
        if (almanacView != null) {
            result = "pages/huangli/huangli?year=" + almanacView.year +
                    "&month=" + almanacView.month + "&date=" + almanacView.day;
        }
        return result;
    }

    public String getShareContent() {
        if (almanacView != null) {
            return almanacView.getShareContent();
        }
        return "";
    }

    /**
     * Before the day view exists, posts a MainAlmanacRefreshTask holding this fragment for 200 ms
     * later, on a Handler bound to the calling thread's looper.
     */
    public void refreshPoffAd() {
        if (almanacView == null) {
            Handler handler = new Handler();
            handler.postDelayed(new MainAlmanacRefreshTask(this), 200L);
        } else {
            almanacView.getPoffAdShow();
        }
    }

    /**
     * Ignored before the day view exists; initAlmanac then takes its date from the intent instead.
     */
    public void setDate(int year, int month, int date) {
        if (almanacView != null) {
            almanacView.setDate(year, month, date);
        }
    }

    public void propagateHidden(boolean hidden) {
        if (!isAdded())
            return;
        getActivity();
    }
}
