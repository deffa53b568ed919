/*
 * View contract that receives an update-check result and is asked to show a download dialog with
 * an isSelfUpdate flag.
 */
package cn.ralvitor.ecalendar.pad.update;

import cn.ralvitor.ecalendar.pad.bean.net.mine.CheckUpdateBean;
import cn.ralvitor.ecalendar.pad.common.core.control.Controller;

public interface CheckUpdateView extends Controller {
    void showUpdate(CheckUpdateBean checkUpdateBean);

    void showDownloadDialog(String recomm, boolean isSelfUpdate);
}
