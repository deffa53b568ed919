/*
 * Connects the recycle-bin screen to RecycleBinManager by requesting list pages, single deletions
 * and single restores. The callback classes in this package write back into its package-private
 * fields: the view, the page number and the sync flag.
 */
package cn.ralvitor.ecalendar.pad.ugc.recovery.presenter;

import cn.ralvitor.ecalendar.pad.common.base.Cache;
import cn.ralvitor.ecalendar.pad.ugc.RecycleBinManager;
import cn.ralvitor.ecalendar.pad.ugc.recovery.view.UgcDataRecoveryView;

public class UgcDataRecoveryPresenter implements Cache {
    private RecycleBinManager mUgcDataRecoveryModel;
    UgcDataRecoveryView mIUgcDataRecoveryView;

    /**
     * Page to request next. It is reset to 1 for a first-page load and advanced by
     * RecoveryListCallback on each success.
     */
    int mPageNumber;
    /**
     * Set when a delete or restore reply arrives and never cleared here; callers read it through
     * isNeedSync.
     */
    boolean isNeedSync=false;

    public UgcDataRecoveryPresenter(UgcDataRecoveryView view){
        this.mIUgcDataRecoveryView=view;
        this.mUgcDataRecoveryModel=new RecycleBinManager();
    }
    @Override
    public void clear() {
        // Cancels the manager's outstanding requests, so their callbacks no longer reach the view.
        mUgcDataRecoveryModel.cancelRequests();
    }

    public void getRecycleData(boolean firstPage,boolean isRefresh){
        if(firstPage) mPageNumber=1;
        mUgcDataRecoveryModel.loadRecycleList(mPageNumber,new RecoveryListCallback(this,isRefresh));
    }

    public void deleteOneData(long id, int position){
        mUgcDataRecoveryModel.cleanItems(id,new DeleteOneCallback(this,position));
    }

    public void recoveryOneData(long id,int position){
        mUgcDataRecoveryModel.recoverItems(id,new RecoveryOneCallback(this,position));
    }

    public boolean isNeedSync(){
        return isNeedSync;
    }
}
