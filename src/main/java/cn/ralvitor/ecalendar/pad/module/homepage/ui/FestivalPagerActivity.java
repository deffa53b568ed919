/*
 * Hosts a festival detail fragment. start packs the date and festival id into intent extras, and
 * onCreate reads them back, adds the fragment to the content frame and then colors the status bar.
 */
package cn.ralvitor.ecalendar.pad.module.homepage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import cn.ralvitor.ecalendar.pad.common.base.EmptyCache;
import cn.ralvitor.ecalendar.pad.common.core.control.Controller;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.pad.common.util.StatusBarUtils;
import cn.ralvitor.ecalendar.pad.common.util2.FragmentUtils;
import cn.ralvitor.padcalendar.R;

public class FestivalPagerActivity extends BaseActivity<EmptyCache, Controller> implements Controller {


    /**
     * Each value goes under a fixed extras key that onCreate reads back; renaming a key on one
     * side only makes the read fall back to its default.
     */
    public static void start(Context context, int year, int month, int day, int festivalId) {
        Intent intent = new Intent(context, FestivalPagerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("extra_year", year);
        bundle.putInt("extra_month", month);
        bundle.putInt("extra_day", day);
        bundle.putInt("extra_date_id", festivalId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected Class<EmptyCache> getPresenterClass() {
        return EmptyCache.class;
    }

    @Override
    protected Class<Controller> getModelClass() {
        return Controller.class;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty_fragment);
        // 1 is the platform's portrait screen orientation constant.
        setRequestedOrientation(1);
        Bundle bundle = getIntent().getExtras();
        // With no extras, no fragment is added and the frame stays empty.
        if (bundle != null) {
            // A missing id reads as -10, while a missing year, month or day reads as 0.
            int festivalId = bundle.getInt("extra_date_id", -10);
            int year = bundle.getInt("extra_year");
            int month = bundle.getInt("extra_month");
            int day = bundle.getInt("extra_day");
            FragmentUtils.addFragment(getSupportFragmentManager(), FestivalDetailFragment.newInstance(year, month, day, festivalId), R.id.content_frame);
        }
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.trans), false);
    }
}
