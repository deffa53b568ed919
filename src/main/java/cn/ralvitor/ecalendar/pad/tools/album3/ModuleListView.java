/*
 * View contract, extending Controller, that receives a list of modules to show.
 */
package cn.ralvitor.ecalendar.pad.tools.album3;

import cn.ralvitor.ecalendar.pad.common.core.control.Controller;

/** ModuleListView - 模块列表。 */
public interface ModuleListView extends Controller {
    void showModules(java.util.List<cn.ralvitor.ecalendar.pad.bean.net.album.ModuleBean> modules);
}
