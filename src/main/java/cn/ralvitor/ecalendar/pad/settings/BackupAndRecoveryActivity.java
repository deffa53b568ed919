/*
 * Lets the user back up calendar data and restore from backups left by older app formats.
 * loadBackupItems probes fixed file names under AppConfig.rootDir and several database cursors,
 * adding one BackupItem per format found, newest first, and sets the recovery label. Tapping
 * recovery opens BackUpDetailsActivity directly when one format exists or shows a chooser when
 * several do. The backup row asks for confirmation through ConfirmDialog first. Taps on the
 * version row count toward a hidden action, with a delayed runnable on handler rearmed at each
 * tap.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.BackUpFileHelper;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.manager.CalendarCursorQuery;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.manager.ShareIconHelper;
import cn.ralvitor.padcalendar.R;

import java.io.File;
import java.util.ArrayList;

public class BackupAndRecoveryActivity extends EFragmentActivity implements View.OnClickListener {
    private LinearLayout             versionLayout;
    private LinearLayout             backupLayout, recoveryLayout;
    private TextView                 recoveryTextView;
    private ETIconButtonTextView                backButton;
    /**
     * True from onCreate until onDestroy.
     */
    private boolean                  isActive   = false;
    private LinearLayout             rootLayout;
    private AppSettings              settingsManager;
    BackUpFileHelper                 backupManager;
    /**
     * Set once any backup format is found; it decides the recovery label text.
     */
    private boolean                  hasBackup  = false;
    ProgressDialog                   progressDialog;
    ArrayList<BackupItem>            backupItems=new ArrayList<BackupItem>();
    /**
     * Counts taps on the version row, from 0 up to 5, before the sixth tap triggers the action.
     */
    int                              easterEggCount = 0;
    private Runnable                 hideEggRunnable = new BackupResetRunnable(this);
    Handler                          handler=new BackupHandler(this);
    
    class BackupItem{
        public String title;
        public int version;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.backup_and_recovery_activity);
        isActive = true;
        settingsManager = AppSettings.getInstance(this);
        backupManager = new BackUpFileHelper(this);

        rootLayout = (LinearLayout) findViewById(R.id.linearLayout_root);
        
        versionLayout = (LinearLayout) findViewById(R.id.linearLayout5);
        versionLayout.setOnClickListener(this);

        backupLayout = (LinearLayout) findViewById(R.id.linearLayout_backupAndRecovery_backup);
        recoveryTextView = (TextView) findViewById(R.id.tv_recovery);
        recoveryLayout = (LinearLayout) findViewById(R.id.ll_recovery);
        backupLayout.setOnClickListener(this);
        recoveryLayout.setOnClickListener(this);
        backButton = (ETIconButtonTextView) findViewById(R.id.btn_backupAndRecovery_back);
        backButton.setOnClickListener(this);
        applyWindowStyle(rootLayout);

        // Only warns with a toast; the screen still loads and the file checks below simply find
        // nothing on missing storage.
        if (!ShareIconHelper.isExternalStorageMounted()) {
            ViewUtils.showToast(this, "SD卡不可用");
        }
        loadBackupItems();

        ViewUtils.applyTheme(backButton, this);
        ViewUtils.applyTheme((TextView) findViewById(R.id.tv_title), this);
    }

    /**
     * Rebuilds backupItems from scratch in the order 600, 340, 330, 300, 212, which is also the
     * order shown in the chooser. Each format is listed when any of its files exists or, for
     * formats kept in the database, any of its cursors is non-null.
     */
    final void loadBackupItems(){
        backupItems.clear();
        CalendarCursorQuery query = CalendarCursorQuery.getInstance(this);
        File newBackupFile = new File(AppConfig.rootDir + BackUpFileHelper.BACKUP_FILE_NAME);
        File oldBackupFile = new File(AppConfig.rootDir + BackUpFileHelper.BACKUP_FILE_NAME_OLD);
        // Either the current or the older file name of the newest format counts as one entry with
        // version 600.
        if (newBackupFile.exists() || oldBackupFile.exists()) {
            BackupItem item = new BackupItem();
            item.title = getString(R.string.v_600);
            item.version = 600;
            backupItems.add(item);
            hasBackup = true;
        }

        File oldBackupFile340_1 = new File(AppConfig.rootDir + "ecalendarTableData340.txt");
        File oldBackupFile340_2 = new File(AppConfig.rootDir + "ecalendarNoteGroup340.txt");
        if (oldBackupFile340_1.exists() || oldBackupFile340_2.exists()) {
            BackupItem item = new BackupItem();
            item.title = getString(R.string.v_340);
            item.version = 340;
            backupItems.add(item);
            hasBackup = true;
        }

        File oldBackupFile330_1 = new File(AppConfig.rootDir + "ecalendarFestival.txt");
        File oldBackupFile330_2 = new File(AppConfig.rootDir + "ecalendarTask.txt");
        Cursor selfFestivals = query.queryEcalendarFestivals();
        Cursor tasks = query.queryTasks();
        // The cursors are opened before the test because their null state is part of the
        // condition.
        if (oldBackupFile330_1.exists() || oldBackupFile330_2.exists()
                || selfFestivals != null || tasks != null) {
            BackupItem item = new BackupItem();
            item.title = getString(R.string.v_330);
            item.version = 330;
            backupItems.add(item);
            hasBackup = true;
            // A cursor can only be non-null when this branch is taken, so closing them here covers
            // every cursor opened for this format.
            if (selfFestivals != null) selfFestivals.close();
            if (tasks != null) tasks.close();
        }

        Cursor dbFestivals = query.queryMyFestivals();
        Cursor dbNotes = query.queryNotes();
        File oldBackupFile300_1 = new File(AppConfig.rootDir + "festivalAndTask.txt");
        File oldBackupFile300_2 = new File(AppConfig.rootDir + "noteContent.txt");
        if (oldBackupFile300_1.exists() || oldBackupFile300_2.exists() || dbFestivals != null || dbNotes != null) {
            BackupItem item = new BackupItem();
            item.title = getString(R.string.v_300);
            item.version = 300;
            backupItems.add(item);
            hasBackup = true;
            if (dbFestivals != null) dbFestivals.close();
            if (dbNotes != null) dbNotes.close();
        }

        Cursor festivalTable = query.queryFestivals();
        Cursor taskTable = query.queryTaskTable();
        if (festivalTable != null || taskTable != null) {
            BackupItem item = new BackupItem();
            item.title = getString(R.string.v_212);
            item.version = 212;
            backupItems.add(item);
            hasBackup = true;
            if (festivalTable != null) festivalTable.close();
            if (taskTable != null) taskTable.close();
        }
        // Shows the restore label when at least one format was found, otherwise the no-backup
        // text.
        recoveryTextView.setText(hasBackup ? R.string.settings_backupAndRecovery_recovery : R.string.noBackUp);
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null) progressDialog.dismiss();
        isActive = false;
        super.onDestroy();
    }

    /**
     * The context argument is not used; the scan runs on a new BackupCheckThread bound to this
     * activity.
     */
    public void startScan(Context activity) {
        new BackupCheckThread(this).start();
    }

    @Override
    public boolean hasLockScreen() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_backupAndRecovery_back:
                finish();
                break;

            case R.id.linearLayout5:
                // a sixth tap within 3 seconds of the previous one triggers the easter egg
                if(easterEggCount==5){
                    easterEggCount = 0;
                    ViewUtils.showToast(this, "触发了万年历彩蛋O(∩_∩)O");
                    new Thread(new BackupAndRecoveryRunnable(this)).start();
                }else{
                    easterEggCount ++;
                }
                // Removing any pending posting first keeps only one reset scheduled, 3000 ms after
                // the latest tap, so taps must stay less than 3 s apart to reach the count.
                handler.removeCallbacks(hideEggRunnable);
                handler.postDelayed(hideEggRunnable, 3000);
                break;

            case R.id.linearLayout_backupAndRecovery_backup:
                ConfirmDialog dialog = new ConfirmDialog(this);
                dialog.setTitle(R.string.notice);
                dialog.setMessageResId(R.string.settings_backupAndRecovery_backup_notice);
                dialog.setPositiveButton(R.string.btn_ok, new BackupOnClickListener(this));
                dialog.setNegativeButton(R.string.btn_cancel, null);
                dialog.show();
                break;
            case R.id.ll_recovery:
                // With no backup found, tapping recovery does nothing.
                if(backupItems.size()==0){
                    return;
                }
                // A single format skips the chooser and passes its version number, such as 330, to
                // the details screen.
                if(backupItems.size()==1){
                    BackupItem bsItem = backupItems.get(0);
                    Intent it = new Intent(BackupAndRecoveryActivity.this,BackUpDetailsActivity.class);
                    it.putExtra("version", bsItem.version);
                    startActivity(it);
                    break;
                }
                // Builds the chooser titles in the same order as backupItems, so a selected
                // position maps back to the same item.
                String [] items = new String[backupItems.size()];
                for(int i=0; i < items.length; i ++){
                    items[i] = backupItems.get(i).title;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                AlertDialog ad = builder.setItems(items, new BackupVersionClickListener(this)).create();
                ad.setCanceledOnTouchOutside(true);
                ad.show();
                break;
        }

    }

}
