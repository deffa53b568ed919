/*
 * Two process-wide static slots, a calendar event and preload data, both null until some code
 * assigns them.
 */
package cn.ralvitor.ecalendar.pad.common;

import cn.ralvitor.ecalendar.pad.refactoring.gson.bean.RecordGuideNetBean;
import cn.ralvitor.ecalendar.pad.tools.systemcalendar.CalendarEvent;

public class GlobalData {
    public static CalendarEvent calendarEvent = null;
    public static RecordGuideNetBean.PreloadData preloadData = null;
}
