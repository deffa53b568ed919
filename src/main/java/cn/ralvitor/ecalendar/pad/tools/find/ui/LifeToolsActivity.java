/*
 * Activity that lists tool groups. onCreate sets the layout and binds the list and parent layout
 * through ButterKnife. initViews then adds a history/collect footer and a LifeToolHeaderView,
 * attaches a ToolAdapter and asks LifeToolPresenter to load data, which comes back through
 * showToolList. The two footers open the history and collect screens. Resuming the activity
 * records header exposure and a page_view event.
 */
package cn.ralvitor.ecalendar.pad.tools.find.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.ETBaseListView;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.find.HistoryToolsRecordActivity;
import cn.ralvitor.ecalendar.pad.tools.find.ToolAdapter;
import cn.ralvitor.ecalendar.pad.tools.find.ToolGroup;
import cn.ralvitor.ecalendar.pad.tools.find.ToolsCardManager;
import cn.ralvitor.ecalendar.pad.tools.find.component.widget.LifeToolHeaderView;
import cn.ralvitor.ecalendar.pad.tools.find.presenter.LifeToolPresenter;
import cn.ralvitor.ecalendar.pad.tools.find.view.ToolListView;
import cn.ralvitor.ecalendar.pad.tools.life.ETADExposureUtil;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.pad.tools.read.CollectListActivity;
import cn.ralvitor.padcalendar.R;
import cn.psea.sdk.PeacockManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LifeToolsActivity extends BaseActivity<LifeToolPresenter, ToolListView> implements ToolListView, View.OnClickListener {

    /**
     * Set by LifeToolsActivity_ViewBinding during ButterKnife.bind; null before binding and after
     * unbind.
     */
    ETBaseListView mContentListView;

    /**
     * Also filled by the view binding; initViews hands it to applyWindowStyle.
     */
    LinearLayout mParentLayout;

    private ToolAdapter adapter;

    private ETADLayout historyFooterLayout;
    private ETADLayout collectFooterLayout;

    private LifeToolHeaderView headerView;

    /**
     * Both listeners are built when the fields are initialised, before onCreate, and receive this
     * activity. initViews attaches them to the list.
     */
    private AbsListView.OnScrollListener scrollListener = new LifeToolsScrollListener(this);

    private ETBaseListView.OnUpDownScrollListener upDownScrollListener = new LifeToolsItemListener(this);

    @Override
    protected Class<LifeToolPresenter> getPresenterClass() {
        return LifeToolPresenter.class;
    }

    @Override
    protected Class<ToolListView> getModelClass() {
        return ToolListView.class;
    }


    /**
     * 点击返回
     */
    public void onBackClick() {
        // The view binding wires button_back to this method through LifeToolsBackClickListener.
        closeScreen();
    }


    /**
     * Has to run after ButterKnife.bind because it uses mContentListView and mParentLayout right
     * away. headerView is only created here, so onResume depends on this having run first.
     */
    private void initViews() {
        applyWindowStyle(mParentLayout);
        mContentListView.setOnScrollListener(scrollListener);
        mContentListView.setOnUpDownScrollListener(upDownScrollListener);
        mContentListView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f9f9f9));
        // The footer is inflated without a parent and then added to the list as one footer view
        // holding both entries.
        View mFootView = LayoutInflater.from(this).inflate(R.layout.view_life_find_history, null);
        historyFooterLayout = mFootView.findViewById(R.id.et_foot_history);
        collectFooterLayout = mFootView.findViewById(R.id.et_foot_collect);
        // Each footer gets its own setAdInfo id, so the collect and history entries are reported
        // separately when reportClick runs in onClick.
        collectFooterLayout.setAdInfo(-108L, 2, 0);
        historyFooterLayout.setAdInfo(-107L, 2, 0);
        historyFooterLayout.setOnClickListener(this);
        collectFooterLayout.setOnClickListener(this);
        mContentListView.addFooterView(mFootView);
        adapter = new ToolAdapter(this, mContentListView);
        mContentListView.setAdapter(adapter);
        headerView = new LifeToolHeaderView(this);
        mContentListView.addHeaderView(headerView);
        // The data model is set before initLifeToolData so loading has a source; the resulting
        // groups arrive through showToolList.
        presenter.setLifeDataModel(ToolsCardManager.getInstance(LifeToolsActivity.this));
        presenter.initLifeToolData();


    }

    @Override
    public void showToolList(ArrayList<ToolGroup> list) {
        // Replaces the adapter's groups as a whole, then redraws the list.
        adapter.setItems(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * 显示广告和信息时候需要计算上边和下边的位置，有效展示
     */
    final void reportExposure() {
        // Any exception while measuring or reporting is printed and swallowed, so callers never
        // see it.
        try {
            // Visible band: the top is the status bar plus 46dp and the bottom is the screen
            // height minus 50dp. For example, a 24px status bar at density 2 gives 24+92=116, and
            // a 1280px screen gives 1280-100=1180.
            int listItemTop = ViewUtils.getStatusBarHeight(LifeToolsActivity.this) + ViewUtils.dip2px(this, 46.0F);
            int listItemBottom = AppConfig.screenHeight - ViewUtils.dip2px(this, 50.0F);
            ETADExposureUtil.reportExposure(mContentListView, listItemTop, listItemBottom);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 滑动上下
     */
    final void reportSwipe(int direction) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("path", "cn.ralvitor.ecalendar.pad.tools.find.LifeFindFragment");
            // direction 0 is sent as orient 4; any other value is sent as orient 3.
            obj.put("orient", direction == 0 ? 4 : 3);
            obj.put("components", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The event is sent even if building the JSON failed, carrying whichever fields were put
        // before the failure.
        PeacockManager.getInstance(this, AppConfig.peacockKey).onEvent(this, "scr-swipe", obj);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_tools);
        // Binding must follow setContentView so the views exist, and must come before initViews,
        // which reads the bound fields.
        ButterKnife.bind(this);
        initViews();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Every resume records view events for the header's three rows, plus one page_view event
        // for the page.
        headerView.reportExposure();
        StatisticsUtil.recordEvent("page_view", -206L, 2, 1, "", "");
    }

    @Override
    public void onClick(View v) {
        // Footers are matched by identity against the stored layouts; any other view does nothing.
        if (v == historyFooterLayout) {
            historyFooterLayout.reportClick();//历史记录
            startActivity(new Intent(this, HistoryToolsRecordActivity.class));
        } else if (v == collectFooterLayout) {
            // Reports the click on the collect footer before opening CollectListActivity.
            collectFooterLayout.reportClick();
            startActivity(new Intent(this, CollectListActivity.class));
        }
    }
}
