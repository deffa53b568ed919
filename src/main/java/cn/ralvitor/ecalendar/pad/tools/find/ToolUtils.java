/*
 * Static helpers for the tool list. They look up a group by key, and decide the red dot by
 * comparing each tool's remind time with the time stored when the user last read it. They also
 * start the background click recorder and map a tool key to its drawable.
 */
package cn.ralvitor.ecalendar.pad.tools.find;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

/**
 * 工具帮助类
 */

public class ToolUtils {

    /**
     * 按key查找工具
     */
    public static ToolGroup findTool(ArrayList<ToolGroup>items, String key){
        // Returns the first group whose key equals the argument, or null for an empty list or no
        // match; a group whose own key is null would throw.
        ToolGroup toolGroup=null;
        for(int i=0;i<items.size();i++){
            ToolGroup t=items.get(i);
            if(t.key.equals(key)){
                toolGroup=items.get(i);
                break;
            }
        }
        return toolGroup;
    }

    /**
     * 检查是否需要显示小红点
     */
    public static boolean isStale(AdDexBean bean) {
        // The dot shows only when redRemindTime is positive, that time has been reached, and the
        // value stored for this id differs from it. For example, with redRemindTime 5000, a stored
        // 5000 means already read (false), while a stored 0 or 4000 gives true once now is at
        // least 5000.
        if (null != bean && bean.redRemindTime > 0) {
            long currentRemindTime = CalendarPreferences.getInstance(ApplicationManager.context)
                    .getToolsRed(bean.id);
            boolean hasReadByUser = false;
            if (currentRemindTime != 0 && currentRemindTime == bean.redRemindTime) { //已经阅读过
                hasReadByUser = true;
            }
            return  !hasReadByUser && System.currentTimeMillis() >= bean.redRemindTime;
        }
        return false;
    }

    /**
     * 检查工具列表里是否有需要显示小红点的工具
     */
    public static boolean needsUpdate(ArrayList<AdDexBean> beans){
        // A null or empty list gives false, and the scan stops at the first bean that needs the
        // dot.
        if(beans==null)
            return false;
        boolean need=false;
        AdDexBean b;
        for(int i=0;i<beans.size();i++){
            b = beans.get(i);
            need=isStale(b);
            if(need)
                break;
        }
        return  need;
    }

    /**
     * 开启工具点击记录
     * @param bean 点击对象
     */
    public static void startUpdate(AdDexBean bean){
        // Each call starts a new thread and returns at once, so the database write happens after
        // this method has returned.
        ToolRecordUpdater updater = new ToolRecordUpdater(bean);
        updater.start();
    }

    /**
     * Covers the six keys from ToolGroup.addDefaultTools plus ETStream and ETHuangDaXian; callers
     * must check for the -1 returned for an empty or unknown key before using the result as a
     * resource id.
     */
    public static int getToolIcon(String key){
        if(!TextUtils.isEmpty(key)){
            if("ETStream".equals(key))
                return R.drawable.tool_jiemeng;
            else if("ETConstellation".equals(key))
                return R.drawable.tool_astro;
            else if("ETHuangDaXian".equals(key))
                return R.drawable.tool_qian;
            else if("ETHuangLi".equals(key))
                return R.drawable.tool_huangli;
            else if("ETNaNianJinRi".equals(key))
                return R.drawable.tool_lishi;
            else if("ETGetDays".equals(key))
                return R.drawable.tool_calculator;
            else if("ETZeRi".equals(key))
                return R.drawable.tool_ji;
            else if("ETMeli".equals(key))
                return R.drawable.tool_shengli;
        }

        return -1;
    }
}
