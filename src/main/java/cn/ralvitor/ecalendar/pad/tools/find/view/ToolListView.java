/*
 * View contract for the tool list. LifeToolsActivity implements showToolList by handing the groups
 * to its adapter.
 */
package cn.ralvitor.ecalendar.pad.tools.find.view;

import cn.ralvitor.ecalendar.pad.common.core.control.Controller;
import cn.ralvitor.ecalendar.pad.tools.find.ToolGroup;

import java.util.ArrayList;

public interface ToolListView extends Controller {

    void showToolList(ArrayList<ToolGroup> list);
}
