/*
 * Pop-up contract that, unlike the other views, does not extend Controller.
 */
package cn.ralvitor.ecalendar.pad.mine.view;

import cn.ralvitor.ecalendar.pad.bean.net.mine.MinePopBean;

public interface PopView {
    void showPop(MinePopBean.PopBean bean);

    void onPopStatus(int status);
}
