/*
 * Base activity that builds its presenter by reflection, wires a shared toolbar on first use, and
 * runs a delayed loading dialog and queued runnables. onCreate creates the presenter, and each
 * toolbar setter reaches initToolBar before it touches a view. showProgressDialog schedules a show
 * through the shared DelayHandler, and dismissProgressDialog cancels that same runnable. onDestroy
 * clears the presenter, drops queued runnables and dismisses a showing dialog. Subclasses supply
 * the presenter and model classes and may override the toolbar click hooks.
 */
package cn.ralvitor.ecalendar.pad.common.component.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Constructor;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.MLog;
import cn.ralvitor.ecalendar.pad.common.base.Cache;
import cn.ralvitor.ecalendar.pad.common.component.widget.LoadingDialog;
import cn.ralvitor.ecalendar.pad.common.util2.DelayHandler;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.mine.ui.LoginTransActivity;
import cn.ralvitor.padcalendar.R;

/**
 * T is the presenter type and must offer clear(); K is the parameter type used to find the
 * presenter's constructor.
 */
public abstract class BaseActivity<T extends Cache, K> extends EFragmentActivity {

    /**
     * Set by initToolBar to the page's root layout; it stays null until a toolbar layout is found.
     */
    public ViewGroup contentView;
    public T presenter;
    /**
     * Created on first use by postRunnable or cancelRunnable, and shared with the progress dialog.
     */
    private DelayHandler mHandler;
    private TextView rightText;
    private TextView menuText;
    private ImageView backImage;
    private RelativeLayout toolBarLayout;
    /**
     * Built once and reused, so dismissProgressDialog can cancel exactly the runnable that was
     * posted.
     */
    private Runnable progressRunnable;
    private LoadingDialog progressDialog;
    private TextView titleText;

    protected abstract Class<T> getPresenterClass();

    protected abstract Class<K> getModelClass();

    /**
     * Looks up the public constructor whose single parameter is the model class and passes this
     * activity as its argument. If lookup or construction throws, the error is logged and
     * presenter stays null, which onDestroy allows for.
     */
    protected void initPresenter() {
        try {
            Class<T> clazz = getPresenterClass();
            Constructor<T> constructor = clazz.getConstructor(getModelClass());
            presenter = constructor.newInstance(this);
        } catch (Exception e) {
            MLog.e("Init presenter throw an error : [" + e.getMessage() + "]");
            e.printStackTrace();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is null when initPresenter failed.
        if (presenter != null) {
            presenter.clear();
        }
        if (mHandler != null) {
            // Drops every pending runnable, including a scheduled dialog show, so nothing fires
            // after destruction.
            mHandler.removeAll(null);
        }
        // A showing dialog is dismissed so it does not stay attached to the destroyed activity's
        // window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showToast(String message) {
        ViewUtils.showToast(this, message);
    }

    /**
     * The lookups run only while toolBarLayout is null, so repeat calls cost nothing. A layout
     * without tool_bar_layout returns early, and the next call tries again.
     */
    protected void initToolBar() {
        if (toolBarLayout == null) {
            toolBarLayout = (RelativeLayout) findViewById(R.id.tool_bar_layout);
            if (toolBarLayout == null) {
                return;
            }
            // With a gesture wrapper the page layout is its second child (index 1); otherwise it
            // is the first child of the system content frame.
            if (gestureView != null) {
                contentView = (ViewGroup) ((ViewGroup) gestureView).getChildAt(1);
            } else {
                contentView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            }
            applyFitsSystemWindows(contentView);

            backImage = (ImageView) findViewById(R.id.tool_bar_back_img);
            titleText = (TextView) findViewById(R.id.tool_bar_title_txt);
            menuText = (TextView) findViewById(R.id.tool_bar_menu_txt);
            rightText = (TextView) findViewById(R.id.tool_bar_right_txt);
            // Without a menu text view no listeners are attached; toolBarLayout is already set, so
            // later calls do not retry.
            if (menuText == null) {
                return;
            }
            ViewUtils.setRoundBackground(menuText, ViewUtils.dip2px(this, 50F), AppConfig.primaryColor, AppConfig.secondaryColor);
            // Each listener forwards to an overridable hook on this activity.
            backImage.setOnClickListener(new BackClickListener(this));
            menuText.setOnClickListener(new MenuClickListener(this));
            rightText.setOnClickListener(new RightClickListener(this));
        }
    }

    /**
     * 打开登录页并传入提示信息
     */
    public void startLogin(String message) {
        LoginTransActivity.launch(this, message);
    }

    public void showToast(int errorId) {
        ViewUtils.showToast(BaseActivity.this, errorId);
    }

    /**
     * By default the toolbar back button acts like the system back key.
     */
    public void onToolBarBackClick() {
        onBackPressed();
    }

    /**
     * Empty hook; subclasses override it to handle the toolbar menu text.
     */
    public void onMenuClick() {

    }

    public void onRightClick() {

    }

    public void showNetError() {
        showToast(R.string.netException);
    }

    public void showCheckNetwork() {
        showToast(R.string.checknet);
    }

    public void startLogin() {
        Intent i = new Intent(this, LoginTransActivity.class);
        startActivity(i);
    }

    public void closeScreen() {
        exitActivity();
    }

    public void closeView() {
        closeScreen();
    }

    /**
     * The pending show is cancelled first, so a dialog requested less than the delay ago never
     * appears; one already on screen is then hidden.
     */
    public void dismissProgressDialog() {
        cancelRunnable(progressRunnable);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Uses the 1000 ms default. An operation that calls dismissProgressDialog within a second
     * never shows the dialog.
     */
    public void showProgressDialog() {
        showProgressDialog("", 1000);
    }

    public void showProgressDialog(String message) {
        showProgressDialog(message, 1000);
    }

    public void setTitle(String title) {
        initToolBar();
        titleText.setText(title);
        titleText.setVisibility(View.VISIBLE);
    }

    public void setMenuText(int menuId) {
        initToolBar();
        menuText.setText(getString(menuId));
        menuText.setVisibility(View.VISIBLE);
    }

    /**
     * hideMenuText runs initToolBar, so rightText is looked up before use, and the menu text is
     * hidden whenever the right text is shown.
     */
    public void setRightText(int id){
        hideMenuText();
        rightText.setText(id);
        rightText.setVisibility(View.VISIBLE);
    }

    public void hideMenuText() {
        initToolBar();
        menuText.setVisibility(View.INVISIBLE);
    }

    public void hideRightText() {
        initToolBar();
        rightText.setVisibility(View.GONE);
    }

    public void setBackIcon(int iconId) {
        initToolBar();
        backImage.setImageResource(iconId);
        backImage.setVisibility(View.VISIBLE);
    }

    public void showProgressDialog(long delay, String message) {
        showProgressDialog(message, delay);
    }

    public void showProgressDialog(int id) {
        showProgressDialog(getString(id), 1000);
    }

    /**
     * @param delay 延迟多久才显示dialog
     */
    public void showProgressDialog(String message, long delay) {
        // The dialog is created once and reused; only its message changes on each call.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
        }
        progressDialog.setMessage(message);
        if (progressRunnable == null) {
            // isShowing is checked when the runnable fires, so repeated posts do not show the
            // dialog twice.
            progressRunnable = () -> {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            };
        }
        postRunnable(progressRunnable, delay);
    }

    public void showGuide(View view) {
        ViewGroup guideView = (ViewGroup) findViewById(android.R.id.content);
        // A view that already has a parent is skipped, because Android throws when a view is added
        // to a second parent.
        if (view != null && view.getParent() == null) {
            guideView.addView(view);
        }
    }

    /**
     * Matches the tag FragmentPagerAdapter gives its pages; for example, viewId 7 and index 2 give
     * "android:switcher:7:2".
     */
    protected String getFragmentTag(int viewId, long index) {
        return "android:switcher:" + viewId + ":" + index;
    }

    public void showSoftInputFromWindow(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            // The view takes focus first so the keyboard attaches to it.
            view.requestFocus();
            imm.showSoftInput(view, 0);
        }
    }

    public void hideSoftInputFromWindow(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            // Hides the keyboard through the view's window token.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void postRunnable(Runnable runnable, long delay) {
        if (mHandler == null) {
            mHandler = new DelayHandler();
        }
        mHandler.postDelayedRunnable(runnable, delay);
    }

    /**
     * Creates the handler if it is missing, so removeRunnable always runs on an instance.
     */
    public void cancelRunnable(Runnable runnable) {
        if (mHandler == null) {
            mHandler = new DelayHandler();
        }
        mHandler.removeRunnable(runnable);
    }

    public void setToolbarTitle(int titleId) {
        initToolBar();
        titleText.setText(getString(titleId));
        titleText.setVisibility(View.VISIBLE);
    }

    public void setBoldTitle(int titleId) {
        initToolBar();
        titleText.setText(getString(titleId));
        // Fake bold stays set on the paint, and later setTitle or setToolbarTitle calls do not
        // clear it.
        titleText.getPaint().setFakeBoldText(true);
        titleText.setVisibility(View.VISIBLE);
    }
}
