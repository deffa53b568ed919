/*
 * Serializable data holder for one group of tools, with its key, title, summary, sort order, type
 * and list of FindCardItem entries. addDefaultTools appends six fixed tools, each with a key, a
 * drawable and a label read through ApplicationManager's string resources. It does not clear the
 * list first, so a second call duplicates the entries.
 */
package cn.ralvitor.ecalendar.pad.tools.find;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.padcalendar.R;

import java.io.Serializable;
import java.util.ArrayList;

public class ToolGroup implements Serializable{
    /**
     * The key starts as an empty string rather than null, because ToolUtils.findTool calls equals
     * on it directly.
     */
    public String key="";
    public String title="";
    public String summary="";
    public int sortOrder=0;
    public int type=0;
    public ArrayList<FindCardItem> tools=new ArrayList<>();
    public void addDefaultTools(){
        tools.add(new FindCardItem("ETConstellation",R.drawable.tool_astro, ApplicationManager.getInstance().getString(R.string.icon2)));
        tools.add(new FindCardItem("ETHuangLi",R.drawable.tool_huangli, ApplicationManager.getInstance().getString(R.string.icon3)));
        tools.add(new FindCardItem("ETGetDays",R.drawable.tool_calculator, ApplicationManager.getInstance().getString(R.string.icon12)));
        tools.add(new FindCardItem("ETZeRi",R.drawable.tool_ji, ApplicationManager.getInstance().getString(R.string.icon25)));
        tools.add(new FindCardItem("ETMeli",R.drawable.tool_shengli, ApplicationManager.getInstance().getString(R.string.icon6)));
        tools.add(new FindCardItem("ETNaNianJinRi",R.drawable.tool_lishi, ApplicationManager.getInstance().getString(R.string.icon5)));
    }
}
