/*
 * Shows the tools page as a standalone screen. onCreate sets the layout and lets ButterKnife fill
 * mToolsParentLayout; showToolsFragment then colours the status bar and background and places a
 * ToolsFragment into tools_parent_layout. Binding must come first, because showToolsFragment reads
 * mToolsParentLayout.
 */
package cn.ralvitor.ecalendar.pad.module.main.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.base.EmptyCache;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.pad.common.core.control.Controller;
import cn.ralvitor.ecalendar.pad.common.util.StatusBarUtils;
import cn.ralvitor.padcalendar.R;

public class ToolsActivity extends BaseActivity<EmptyCache, Controller> implements Controller {

    /**
     * Set by ToolsActivity_ViewBinding during ButterKnife.bind and null before that call.
     */
    FrameLayout mToolsParentLayout;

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
        setContentView(R.layout.activity_tools_page);
        ButterKnife.bind(this);
        showToolsFragment();
    }

    @Override
    public boolean useGestureView() {
        return false;
    }

    private void showToolsFragment() {
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.trans), false);
        mToolsParentLayout.setBackgroundColor(AppConfig.backgroundColor);
        // Reuses a fragment already registered under "tools_page", for example one the
        // FragmentManager restored after recreation, instead of adding a second one.
        ToolsFragment fragment = (ToolsFragment) getSupportFragmentManager().findFragmentByTag("tools_page");
        if (fragment == null) {
            Bundle bundle = new Bundle();
            // With from_tab false, ToolsFragment gives the left button type 2 (close), the right
            // button type 26 (usage history) and the list no bottom margin.
            bundle.putBoolean("from_tab", false);
            fragment = ToolsFragment.newInstance(bundle);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.tools_parent_layout, fragment, "tools_page");
        // Allowing state loss keeps the commit from throwing if the activity state was already
        // saved; in that case the transaction may be lost on restore.
        transaction.commitAllowingStateLoss();
    }

}
