/*
 * Binds AccountAndDataActivity's views and click handlers, and undoes that binding. The
 * constructor looks up each view by id in source and stores the ones the activity declares as
 * fields. It also keeps the clickable views so their listeners can be cleared later, and attaches
 * to each a listener object built from this binding and the target. unbind reverses all of this,
 * and only once.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.padcalendar.R;

public class AccountAndDataActivity_ViewBinding implements Unbinder {
    private AccountAndDataActivity target;
    /**
     * Clickable views are kept here only so unbind can detach their listeners.
     */
    private View backBtnView;
    private View logoutView;
    private View noteBookView;
    private View importBirthdayView;
    private View backupRecoveryView;
    private View bindSnsView;
    public AccountAndDataActivity_ViewBinding(final AccountAndDataActivity target, View source) {
        this.target = target;
        View view;
        // Each findRequired call throws, with its description string, when the id is missing from
        // source. The layout must therefore contain every id looked up here.
        target.mParentLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout1, "field 'mParentLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBackBtn' and method 'onBackClick'");
        target.mBackBtn = Utils.castView(view, R.id.btn_back, "field 'mBackBtn'", ETIconButtonTextView.class);
        backBtnView = view;
        view.setOnClickListener(new AccountDataBackClickListener(this, target));
        // mDeleteNowTxt is bound as a field only; no click listener is attached to it.
        target.mDeleteNowTxt = Utils.findRequiredViewAsType(source, R.id.settings_delete_now_txt, "field 'mDeleteNowTxt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.settings_logout_account_txt, "field 'mLogoutTxt' and method 'onLogoutAccountClick'");
        target.mLogoutTxt = Utils.castView(view, R.id.settings_logout_account_txt, "field 'mLogoutTxt'", TextView.class);
        logoutView = view;
        view.setOnClickListener(new AccountDataLogoutClickListener(this, target));
        // The notebook, import, backup and SNS rows have no activity field. They are looked up
        // only to receive a click listener.
        view = Utils.findRequiredView(source, R.id.settings_note_book_txt, "method 'onNoteBookClick'");
        noteBookView = view;
        view.setOnClickListener(new AccountDataNoteBookClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.linearLayout_import_birthday, "method 'onImportBirthdayClick'");
        importBirthdayView = view;
        view.setOnClickListener(new ImportBirthdayClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.settings_backup_recovery_txt, "method 'onBackupRecoveryClick'");
        backupRecoveryView = view;
        view.setOnClickListener(new BackupRecoveryClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.settings_bind_sns_txt, "method 'onBindSnsClick'");
        bindSnsView = view;
        view.setOnClickListener(new AccountDataBindSnsClickListener(this, target));
    }
    
    @Override
    public void unbind() {
        AccountAndDataActivity target = this.target;
        // A second call throws, since the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        target.mParentLayout = null;
        target.mBackBtn = null;
        target.mDeleteNowTxt = null;
        target.mLogoutTxt = null;
        
        // Detaching the listeners drops the references from the views to listener objects that
        // hold the activity.
        backBtnView.setOnClickListener(null);
        backBtnView = null;
        logoutView.setOnClickListener(null);
        logoutView = null;
        noteBookView.setOnClickListener(null);
        noteBookView = null;
        importBirthdayView.setOnClickListener(null);
        importBirthdayView = null;
        backupRecoveryView.setOnClickListener(null);
        backupRecoveryView = null;
        bindSnsView.setOnClickListener(null);
        bindSnsView = null;
    }
}
