/*
 * Shows the password lock screen as the activity's whole content. When the right password is
 * entered, the activity clears the application-wide lockRequired flag and exits with RESULT_OK and
 * extra_lock_result set to true. initLockView decides whether a lock is shown at all. When the
 * lock is disabled or lockRequired is false, this class sets no content view and no result.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.pad.tools.album.presenter.SimplePresenter;
import cn.ralvitor.ecalendar.pad.tools.album3.AlbumSearchView;
import cn.ralvitor.ecalendar.pad.tools.locked.LockScreen;

public class PassLockActivity extends BaseActivity<SimplePresenter, AlbumSearchView> implements AlbumSearchView {

    private LockScreen passwordLockView;

    @Override
    public boolean useGestureView() {
        return false;
    }

    @Override
    protected Class<SimplePresenter> getPresenterClass() {
        return SimplePresenter.class;
    }

    @Override
    protected Class<AlbumSearchView> getModelClass() {
        return AlbumSearchView.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initLockView();
    }

    private void initLockView() {
        // A lock is shown only when the lock setting is enabled and lockRequired is true at
        // creation time.
        if (ApplicationManager.getInstance().getLockManager().isLockEnabled() && ApplicationManager.getInstance().lockRequired) {
            passwordLockView = new LockScreen(this, null);
            passwordLockView.setPwdRightCallBack(() -> {
                // Cleared so the lock is not shown again until lockRequired is set once more.
                ApplicationManager.getInstance().lockRequired = false;
                Intent intent = new Intent();
                // This is the only place in this activity that sets a result, and it happens only
                // after a correct password.
                intent.putExtra("extra_lock_result", true);
                setResult(RESULT_OK, intent);
                exitActivity();
            });
            setContentView(passwordLockView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            applyWindowStyle(passwordLockView);
        }
    }
}
