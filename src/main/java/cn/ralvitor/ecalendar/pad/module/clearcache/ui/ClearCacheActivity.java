/*
 * Hosts the cache-cleaning screen. onCreate sets the layout, binds views, turns off gestures and
 * shows one cleaning fragment in fl_content. The fragment is taken from the field first, then
 * looked up by its "clearCache" tag, and only created when both are missing. That way a recreated
 * activity reuses the restored fragment instead of adding a second one. The back key is offered to
 * this fragment before the default handling.
 */
package cn.ralvitor.ecalendar.pad.module.clearcache.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.pad.common.base.EmptyCache;
import cn.ralvitor.ecalendar.pad.common.core.control.Controller;
import cn.ralvitor.ecalendar.pad.ui.clean.model.CleanItem;
import cn.ralvitor.padcalendar.R;

public class ClearCacheActivity extends BaseActivity<EmptyCache, Controller> implements CleanItem {
    ClearCacheFragment clearCacheFragment;
    /**
     * Holds the same value as the literal tag used when the fragment is added and looked up.
     */
    private final String clearCacheTag = "clearCache";
    private final String clearCacheSuccessTag = "clearCacheSuccess";

    @Override // cn.ralvitor.ecalendar.pad.common.component.ui.BaseActivity
    protected Class<EmptyCache> getPresenterClass() {
        return EmptyCache.class;
    }

    @Override // cn.ralvitor.ecalendar.pad.common.component.ui.BaseActivity
    protected Class<Controller> getModelClass() {
        return Controller.class;
    }

    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_clear_cache);
        ButterKnife.bind(this);
        setGestureEnabled(false);
        showClearCacheFragment();
    }

    private void showClearCacheFragment() {
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        ClearCacheFragment fragment = this.clearCacheFragment != null ? this.clearCacheFragment
                : (ClearCacheFragment) getSupportFragmentManager().findFragmentByTag("clearCache");
        // The field is refreshed here so onKeyDown reaches the restored fragment as well as a new
        // one.
        this.clearCacheFragment = fragment;
        if (fragment == null) {
            ClearCacheFragment newFragment = ClearCacheFragment.newInstance();
            this.clearCacheFragment = newFragment;
            beginTransaction.add(R.id.fl_content, newFragment, "clearCache");
        } else {
            beginTransaction.show(fragment);
        }
        // commitAllowingStateLoss lets the transaction go through even after state has been saved;
        // the change may then be lost if the activity is restored.
        beginTransaction.commitAllowingStateLoss();
    }

    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // let the fragment consume the back key first
        if (i != 4 || this.clearCacheFragment == null || !this.clearCacheFragment.handleBackPressed()) {
            return super.onKeyDown(i, keyEvent);
        }
        return true;
    }

}
