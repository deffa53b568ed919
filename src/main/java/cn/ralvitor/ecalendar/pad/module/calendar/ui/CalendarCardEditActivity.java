/*
 * Shows the calendar card configuration as a list that can be reordered and edited. initView wires
 * a CalendarCardAdapter, a LinearLayoutManager and an ItemTouchHelper to the RecyclerView, then
 * asks the presenter to load. The presenter answers through showCardConfigs or onError, both
 * declared by CardConfigView. The toolbar's right button toggles edit mode: entering it changes
 * the label and enables dragging, and pressing it again hands the adapter's current list to
 * presenter.handleEditComplete. The reset text calls the same presenter method with no list and
 * the reset flag set.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.net.calendar.CardConfigBean;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.pad.common.util.StatusBarUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.calendar.component.adapter.CalendarCardAdapter;
import cn.ralvitor.ecalendar.pad.ui.calendar.callback.CardConfigView;
import cn.ralvitor.ecalendar.pad.calendar.card.bean.CalendarCardSpacer;
import cn.ralvitor.ecalendar.pad.calendar.cardpresenter.CalendarCardPresenter;
import cn.ralvitor.padcalendar.R;

import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡片编辑页
 */

public class CalendarCardEditActivity extends BaseActivity<CalendarCardPresenter, CardConfigView> implements CardConfigView, LoadingView.onRetryListener,
        CalendarCardAdapter.OnCalendarStatusClickListener, OnItemDragListener {
    /**
     * Left package-private because the view binding in the same package assigns these four views
     * directly, right after setContentView.
     */
    RecyclerView mCardRecyclerView;
    TextView mCardResetTxt;
    LinearLayout mCardContentLayout;
    LoadingView mCardEmptyView;
    private CalendarCardAdapter mCardAdapter;
    private ItemTouchHelper mItemTouchHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_card_edit);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.trans), true);
        setTitle(R.string.calendar_edit_card_title);
        setRightText(R.string.btn_edit);
        ViewUtils.setRoundBackground(mCardResetTxt, getResources().getDimensionPixelSize(R.dimen.common_len_40px),
                ContextCompat.getColor(this, R.color.color_f6f6f6), ContextCompat.getColor(this, R.color.color_F0F0F0));
        mCardEmptyView.setClicklistener(this);
        // The adapter starts with an empty list and is filled later by showCardConfigs. The touch
        // helper is attached now, but dragging only takes effect once onRightClick calls
        // enableDragItem.
        mCardAdapter = new CalendarCardAdapter(new ArrayList<CardConfigBean>());
        mCardAdapter.setOnCalendarStatusClickListener(this);
        mCardAdapter.setOnItemDragListener(this);
        mCardRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mCardRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mCardRecyclerView.setAdapter(mCardAdapter);
        ItemDragAndSwipeCallback mCallback = new ItemDragAndSwipeCallback(mCardAdapter);
        mItemTouchHelper = new ItemTouchHelper(mCallback);
        mItemTouchHelper.attachToRecyclerView(mCardRecyclerView);
        presenter.init();
    }

    @Override
    protected Class<CalendarCardPresenter> getPresenterClass() {
        return CalendarCardPresenter.class;
    }

    @Override
    protected Class<CardConfigView> getModelClass() {
        return CardConfigView.class;
    }

    @Override
    public void setEditMode(boolean isRefresh) {
        if (!isRefresh) {
            mCardAdapter.setEditMode(false);
            setRightText(R.string.btn_edit);
            mCardAdapter.disableDragItem();
        }
        // 通知卡片页面刷新
        de.greenrobot.event.EventBus.getDefault().post(new CalendarCardSpacer());
    }

    @Override
    public void setRefreshing(boolean resetSuccess) {
        if (resetSuccess) {
            showToast(R.string.calendar_edit_reset_success_title);
        } else {
            showToast(R.string.calendar_edit_success_title);
        }
    }

    @Override
    public void onRightClick() {
        if (mCardAdapter.isEditMode()) {
            presenter.handleEditComplete(mCardAdapter.getData(), false);
            //编辑卡片_完成(-4012)
            StatisticsUtils.recordEvent("click", -4012L, 88, 0, "", "");
        } else {
            mCardAdapter.setEditMode(true);
            setRightText(R.string.finish);
            mCardAdapter.enableDragItem(mItemTouchHelper);
            //编辑卡片_编辑中(-4011)
            StatisticsUtils.recordEvent("click", -4011L, 88, 0, "", "");
        }
    }


    @Override
    public void onError() {
        mCardContentLayout.setVisibility(View.GONE);
        mCardEmptyView.showEmpty();
    }

    @Override
    public void showCardConfigs(List<CardConfigBean> cardConfigBeans) {
        mCardContentLayout.setVisibility(View.VISIBLE);
        mCardEmptyView.hideLoading();
        mCardAdapter.setNewData(cardConfigBeans);
    }

    @Override
    public void onCalendarStatusClick(CardConfigBean bean, int position) {
        presenter.handleCalendarStatusClick(bean, position, mCardAdapter.getData());
    }

    @Override
    public void onRetry() {
        mCardEmptyView.hideLoading();
        presenter.init();
    }

    @Override
    public void onPageChanged(int adapterPosition) {
        mCardAdapter.notifyItemChanged(adapterPosition);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //编辑卡片页打开(-401)
        StatisticsUtils.recordEvent("page_view", -401L, 88, 0, "", "");
    }

    /**
     * Wired to the reset text by the view binding. Unlike onRightClick, it sends no adapter data,
     * only the reset flag.
     */
    public void onViewClicked() {
        presenter.handleEditComplete(null, true);
        //编辑卡片_重置(-4013)
        StatisticsUtils.recordEvent("click", -4013L, 88, 0, "", "");
    }

    @Override
    public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {

    }

    @Override
    public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

    }

    @Override
    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
        mCardAdapter.notifyDataSetChanged();
    }
}
