/*
 * Permission result handler that opens or closes the recording panel once the recording and
 * storage permissions are answered. When all are granted, it creates the activity's RecordFragment
 * if needed, then either removes it and restores the title bar when built with canStop, or adds it
 * into the record container and hides the title bar when built without. When they are denied, it
 * only shows a toast.
 */
package cn.ralvitor.ecalendar.pad.tools.ugc;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.permission.PermissionListener;
import cn.ralvitor.ecalendar.pad.tools.notebook.RecordFragment;
import cn.ralvitor.padcalendar.R;

class RecordPermissionCallback extends PermissionListener {
    final UGCDataAddActivity activity;
    final boolean canStop;

    RecordPermissionCallback(UGCDataAddActivity ugcdataaddactivity, boolean flag) {
        activity = ugcdataaddactivity;
        canStop = flag;
    }

    @Override
    public void onGranted(boolean isAllGranted) {
        if (isAllGranted) {
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            // A newly created fragment gets the activity's record listener before either branch
            // uses it.
            if (activity.recordFragment == null) {
                activity.recordFragment = new RecordFragment();
                activity.recordFragment.setListener(activity.recordListener);
            }
            if (canStop) {
                ft.remove(activity.recordFragment);
                // commitAllowingStateLoss lets the removal go through even after the activity has
                // saved its state.
                ft.commitAllowingStateLoss();
                activity.recordFragment = null;
                activity.mTitleBarLayout.setVisibility(View.VISIBLE);
                activity.recordLayout.setVisibility(View.GONE);
            } else {
                // A visible record layout (0 is View.VISIBLE) means recording is already on
                // screen, so a second start is refused with a toast and the opened transaction is
                // never committed.
                if (activity.recordLayout.getVisibility() == 0) {
                    ViewUtils.showToast(activity.getApplicationContext(), "正在录音中，不能重复录音");
                    return;
                }
                activity.mTitleBarLayout.setVisibility(View.GONE);
                activity.recordLayout.setVisibility(View.VISIBLE);
                ft.add(R.id.ll_record, activity.recordFragment);
                ft.commitAllowingStateLoss();
                // Message 14 is posted 50 ms after the asynchronous commit, which gives the
                // transaction time to run first.
                activity.handler.sendEmptyMessageDelayed(14, 50);
            }
        } else {
            ViewUtils.showToast(activity.getApplicationContext(), "请开启录音和存储权限");
        }
    }
}
