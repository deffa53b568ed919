/*
 * Base fragment that builds its presenter by reflection and holds back a one-time data load until
 * the fragment is visible and its activity is created. onActivityCreated and setUserVisibleHint
 * each record their half of that condition and call tryLoadData, so whichever arrives last
 * triggers onLazyLoad. It also offers login, toast and loading-dialog helpers, most of which
 * return early when the fragment is detached. onDestroyView clears the presenter and drops pending
 * runnables.
 */
package cn.ralvitor.ecalendar.pad.common.component.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.lang.reflect.Constructor;

import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.base.Cache;
import cn.ralvitor.ecalendar.pad.common.component.widget.LoadingDialog;
import cn.ralvitor.ecalendar.pad.common.util2.DelayHandler;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.mine.ui.LoginTransActivity;
import cn.ralvitor.padcalendar.R;
import base.util.log.Logger;

public abstract class BaseFragment<T extends Cache, K> extends Fragment {

    protected T presenter;
    private LoadingDialog progressDialog;
    private DelayHandler handler;
    /**
     * Never reset, so onLazyLoad runs at most once per fragment instance.
     */
    private boolean loaded = false;
    private boolean activityCreated = false;
    /**
     * Starts false, so a fragment that never receives setUserVisibleHint(true) never loads.
     */
    private boolean visibleToUser = false;

    protected abstract Class<T> getPresenterClass();

    protected abstract Class<K> getModelClass();

    /**
     * Passes this fragment as the only argument to the constructor that takes the model class. On
     * failure the error is logged and presenter stays null.
     */
    protected void initPresenter() {
        try {
            Constructor<T> constructor = getPresenterClass().getConstructor(getModelClass());
            presenter = constructor.newInstance(this);
        } catch (Exception e) {
            Logger.error("Init presenter throw an error : [" + e.getMessage() + "]");
            e.printStackTrace();
        }
    }

    /**
     * app可见且视图添加完毕，进行数据加载工作
     */
    public void onLazyLoad() {

    }

    /**
     * 在每次执行onActivityCreated及setUserVisibleHint中执行
     */
    public void tryLoadData() {
        // Example: a true hint arrives first and nothing happens; onActivityCreated then sets
        // activityCreated and the load runs; later calls see loaded and do nothing.
        if (visibleToUser && activityCreated && !loaded) {
            onLazyLoad();
            loaded = true;
        }
    }

    public void showToast(String message) {
        ViewUtils.showToast(getActivity(), message);
    }

    public void startLogin() {
        // Returns early when detached, since starting an activity needs the host activity.
        if (!isAdded() || getActivity() == null) {
            return;
        }
        Intent i = new Intent(getActivity(), LoginTransActivity.class);
        startActivity(i);
    }

    public void closeScreen() {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        ((EFragmentActivity) getActivity()).exitActivity();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showProgressDialog() {
        showProgressDialog("");
    }

    public void showProgressDialog(int id) {
        // getString needs an attached fragment, so nothing happens when it is not added.
        if (isAdded()) {
            showProgressDialog(getString(id));
        }
    }

    public void showCheckNetwork() {
        showToast(R.string.checknet);
    }

    public void closeView() {
        closeScreen();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activityCreated = true;
        tryLoadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.clear();
        }
        if (handler != null) {
            // Queued runnables are dropped when the view goes away.
            handler.removeAll(null);
        }
    }

    /**
     * Unlike the activity version, the dialog shows at once with no delay; a dialog already
     * showing only gets the new message.
     */
    public void showProgressDialog(String message) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(getActivity());
        }
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        // Only a true hint tries to load. A false hint just updates the flag, so a page hidden
        // before its activity is created waits for the next true hint.
        if (visibleToUser) {
            tryLoadData();
        }
    }

    public void showNetError() {
        showToast(R.string.netException);
    }

    public void startLogin(String message) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        LoginTransActivity.launch(getActivity(), message);
    }

    public void showToast(int errorId) {
        ViewUtils.showToast(getActivity(),errorId);
    }

    public void postRunnable(Runnable runnable, long delay) {
        if (handler == null) {
            handler = new DelayHandler();
        }
        handler.postDelayedRunnable(runnable,delay);
    }

    protected String getFragmentTag(int viewId, long index) {
        return "android:switcher:" + viewId + ":" + index;
    }

}
