/*
 * Lists recoverable items in pages, with pull-to-refresh and load-more, and lets each item be
 * recovered, deleted or opened. Requests go to UgcDataRecoveryPresenter, which answers through the
 * UgcDataRecoveryView callbacks here: showList, showEmpty, onRecovered, onDeleted and the failure
 * toasts. Each row's more button opens one shared UgcDataOperateDialog, whose choices come back as
 * onRecover or onDelete. A DataOperationEvent from the bus triggers the same presenter calls by
 * position. onCreate binds the views and registers on the bus before initView, because initView
 * uses the bound views and starts the first load.
 */
package cn.ralvitor.ecalendar.pad.module.ugc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.bean.net.ugc.RecoveryUgcDataBean;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.pad.common.customviews.smartrefresh.WeRefreshRecyclerView;
import cn.ralvitor.ecalendar.pad.bus.event.DataOperationEvent;
import cn.ralvitor.ecalendar.pad.module.ugc.compent.adapter.UcgRecoveryAdapter;
import cn.ralvitor.ecalendar.pad.module.ugc.compent.dialog.UgcDataOperateDialog;
import cn.ralvitor.ecalendar.pad.ugc.recovery.presenter.UgcDataRecoveryPresenter;
import cn.ralvitor.ecalendar.pad.ugc.recovery.view.UgcDataRecoveryView;
import cn.ralvitor.ecalendar.pad.tools.article.ui.ArticleDetailActivity;
import cn.ralvitor.ecalendar.pad.tools.notebook.RecordsDetailsActivity;
import cn.ralvitor.ecalendar.pad.tools.notice.FestivalDetailActivity;
import cn.ralvitor.padcalendar.R;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UgcDataRecoveryActivity extends BaseActivity<UgcDataRecoveryPresenter, UgcDataRecoveryView> implements
        UgcDataRecoveryView, UcgRecoveryAdapter.OnRecoveryItemClickListener, OnRefreshListener,
        OnLoadMoreListener, UgcDataOperateDialog.OnOperateListener, WeRefreshRecyclerView.OnErrorRefreshListener {

    WeRefreshRecyclerView mUcgRefreshView;
    LinearLayout mUgcLlParent;

    /**
     * Both are created in initView. Adapter row indexes are the pos values that travel through the
     * dialog, bus events and presenter callbacks.
     */
    UcgRecoveryAdapter adapter;
    UgcDataOperateDialog operateDialog;

    @Override
    protected Class<UgcDataRecoveryPresenter> getPresenterClass() {
        return UgcDataRecoveryPresenter.class;
    }

    @Override
    protected Class<UgcDataRecoveryView> getModelClass() {
        return UgcDataRecoveryView.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ucg_recovery);
        ButterKnife.bind(this);
        // Registration lasts until onDestroy, so events reach onEventMainThread only while the
        // activity exists.
        de.greenrobot.event.EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    /**
     * 1、恢复事件 2、删除事件 {@link cn.ralvitor.ecalendar.pad.bus.event.DataOperationEvent}
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DataOperationEvent event) {
        // The position is checked against the adapter's current size because the event carries
        // only a position, and the id is read from that row. For example, type 1 at position 2
        // recovers the third row's item. Types other than 1 and 2 are ignored.
        if (event != null && presenter != null && adapter != null && event.position >= 0 && event
                .position < adapter.getItems().size()) {
            RecoveryUgcDataBean.RecoveryUgcItemData item = adapter.getItems().get(event.position);
            long id = item.getId();
            if (event.type == 1) {
                presenter.recoveryOneData(id, event.position);
            } else if (event.type == 2) {
                presenter.deleteOneData(id, event.position);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a page view each time the screen returns to the foreground, not only on first open.
        StatisticsUtil.logEvent("page_view", -14L, 57, 0, "", "");
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set only when the presenter reports a pending sync; otherwise the caller
        // receives the default result.
        if (presenter.isNeedSync()) {
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * Deletion from the dialog needs confirmation first. Only the positive button calls the
     * presenter, whose outcome returns through onDeleted or showDeleteFailed. Nothing is shown
     * while the activity is finishing.
     */
    @Override
    public void onDelete(long id, int pos) {
        if (isFinishing()) {
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle(R.string.delete_notice);
        dialog.setPositiveButton(R.string.delete, v->{
            presenter.deleteOneData(id, pos);
            StatisticsUtil.logEvent("click", -16L, 57, 0, "", "");
        });
        dialog.setNegativeButton(R.string.cancel, v->{dialog.dismiss();});
        dialog.show();
    }

    /**
     * pos is the index that was handed to the presenter, so it must still point at the same row
     * when the result arrives.
     */
    @Override
    public void onDeleted(int pos) {
        showToast(R.string.delete_my_thread_success);
        removeItem(pos);
    }

    @Override
    public void showDeleteFailed() {
        showToast(R.string.ugc_delete_error_str);
    }

    /**
     * Unlike onDelete, recovery goes straight to the presenter without confirmation.
     */
    @Override
    public void onRecover(long id, int pos) {
        presenter.recoveryOneData(id, pos);
    }

    @Override
    public void onRecovered(int pos) {
        removeItem(pos);
        showToast(R.string.ugc_recovery_success_str);
    }

    @Override
    public void showRecoveryFailed() {
        showToast(R.string.ugc_recovery_fail_str);
    }

    @Override
    public void showNetError() {
        super.showNetError();
        mUcgRefreshView.showLoading();
    }

    @Override
    public void showProgressDialog() {
        mUcgRefreshView.showNetworkError();
    }

    /**
     * A refresh swaps in the new page and ends its animation. A load-more ends its animation and
     * appends, which leaves the indexes of existing rows unchanged.
     */
    @Override
    public void showList(boolean isRefresh, ArrayList<RecoveryUgcDataBean.RecoveryUgcItemData> data) {
        if (isRefresh) {
            mUcgRefreshView.showContent();
            adapter.replaceItems(data);
            mUcgRefreshView.finishRefresh();
        } else {
            mUcgRefreshView.finishLoadMore();
            adapter.addItems(data);
        }
    }

    /**
     * An empty refresh shows the no-data view; an empty load-more page closes loading through
     * endLoadMore.
     */
    @Override
    public void showEmpty(boolean isRefresh) {
        if (isRefresh) {
            mUcgRefreshView.finishRefresh();
            mUcgRefreshView.setEmptyView(getResources().getString(R.string.noData));
        } else {
            mUcgRefreshView.finishLoadMore();
            mUcgRefreshView.endLoadMore();
        }
    }

    /**
     * Pull-to-refresh and load-more pass false as the second flag, while the first load in
     * initView and the error retry pass true.
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        presenter.getRecycleData(true, false);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        presenter.getRecycleData(false, false);
    }

    /**
     * Handles two row views. The row body opens the detail screen that matches the row's bean and
     * position, and the more button opens the shared operate dialog for that id and position.
     */
    @Override
    public void onItemClick(View v, long id, int pos) {
        switch (v.getId()) {
            case R.id.ucg_cl_parent:
                RecoveryUgcDataBean.RecoveryUgcItemData item = adapter.getItems().get(pos);
                if (item != null) {
                    EcalendarTableDataBean bean = item.getEcalendarTableDataBean();
                    Intent intent = new Intent();
                    intent.putExtra("isFromDataRecover", true);
                    intent.putExtra("EcalendarTableDataBean", bean);
                    intent.putExtra("position", pos);
                    // Type 2 with subCatId 1003 opens BirthDayActivity, and 1004 or 1005 opens
                    // FestivalDetailActivity. Type 10 opens ArticleDetailActivity, and any other
                    // type opens RecordsDetailsActivity.
                    if (bean.lineType == 2) {
                        if (bean.subCatId == 1003) {
                            intent.setClass(this, BirthDayActivity.class);
                        } else if (bean.subCatId == 1004 || bean.subCatId == 1005) {
                            intent.setClass(this, FestivalDetailActivity.class);
                        }
                    } else {
                        if (bean.lineType == 10) {
                            intent.setClass(this, ArticleDetailActivity.class);
                        } else {
                            intent.setClass(this, RecordsDetailsActivity.class);
                        }
                    }
                    // With lineType 2 and a subCatId other than 1003, 1004 or 1005 (for example
                    // 1006), no class is set, getComponent is null, and nothing starts.
                    if (intent.getComponent() != null) {
                        startActivity(intent);
                    }
                }
                break;
            case R.id.ucg_more_img:
                // The single dialog is reused, so setData overwrites the previous row before each
                // show.
                if (operateDialog != null && !isFinishing()) {
                    operateDialog.setData(id, pos);
                    operateDialog.show();
                }
                break;
            default:
        }
    }

    private void initView() {
        applyWindowStyle(mUgcLlParent);

        adapter = new UcgRecoveryAdapter(this);
        adapter.setRecoveryItemClickListener(this);
        mUcgRefreshView.getRecyclerView().setAdapter(adapter);
        mUcgRefreshView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        mUcgRefreshView.setOnRefreshListener(this);
        mUcgRefreshView.setOnLoadMoreListener(this);
        mUcgRefreshView.setEnableRefresh(true);
        mUcgRefreshView.setErrorRefreshListener(this);
        mUcgRefreshView.setEnableLoadMore(true);
        mUcgRefreshView.setEnableAutoLoadMore(true);
        // The first load is requested only after the adapter and all list listeners are attached.
        presenter.getRecycleData(true, true);

        // Built once and reused by every row's more button.
        operateDialog = new UgcDataOperateDialog(this);
        operateDialog.setListener(this);
    }

    public void onViewClicked() {
        onBackPressed();
    }

    /**
     * A retry from the error view repeats the initial load with the same flags as initView.
     */
    @Override
    public void onErrorRefresh() {
        presenter.getRecycleData(true, true);
    }

    /**
     * Shared by recover and delete success. After a row is removed, a list left empty switches to
     * the no-data view; removing the only row, for example, shows it.
     */
    private void removeItem(final int pos) {
        adapter.removeItemAt(pos);
        if (adapter.getItems().size() == 0) {
            mUcgRefreshView.setEmptyView(getResources().getString(R.string.noData));
        }
    }
}
