/*
 * Holds a public static map from full observance names to shorter display labels, filled once when
 * the class loads. Map.get returns null for names not listed, so callers need their own fallback.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import java.util.HashMap;
import java.util.Map;

public class HolidayNameMap {

	public static Map<String, String> holidayShortNames = new HashMap<String, String>();
	static {
		holidayShortNames.put("消费者权益日", "消费者日");
		holidayShortNames.put("世界知识产权日", "产权日");
		holidayShortNames.put("世界微笑日", "微笑日");
		holidayShortNames.put("国际家庭日", "家庭日");
		holidayShortNames.put("中国旅游日", "旅游日");
		holidayShortNames.put("世界环境保护日", "环保日");
		holidayShortNames.put("国际奥林匹克日", "奥林匹克");
		holidayShortNames.put("中国航海日", "航海日");
		holidayShortNames.put("全国律师咨询日", "律师日");
		holidayShortNames.put("抗日战争胜利纪念日", "抗战胜利");
		holidayShortNames.put("九一八纪念日", "九一八");
		holidayShortNames.put("中国农民丰收节", "丰收节");
		holidayShortNames.put("中国烈士纪念日", "烈士纪念");
		holidayShortNames.put("世界保健日", "保健日");
		holidayShortNames.put("南京大屠杀死难者国家公祭日", "公祭日");
	}


}
