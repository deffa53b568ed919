/*
 * When run, passes the list captured at construction to autoShowPrivilegeDialog of the given
 * VipCenterActivity.
 */
package cn.ralvitor.ecalendar.pad.module.mine.ui;

import java.util.List;

class VipListRunnable implements Runnable {
    final VipCenterActivity vipActivity;
    final List vipList;

    VipListRunnable(VipCenterActivity vipActivity, List vipList) {
        this.vipActivity = vipActivity;
        this.vipList = vipList;
    }

    @Override
    public void run() {
        vipActivity.autoShowPrivilegeDialog(vipList);
    }

}
