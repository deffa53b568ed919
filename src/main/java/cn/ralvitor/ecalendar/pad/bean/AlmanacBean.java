/*
 * Holds one day's almanac text fields plus its year, month and day, and derives display strings
 * from them. setNoData fills the text with a placeholder, and getDateString formats the stored
 * date. getDayLabel describes the date relative to today using the device clock and strings from
 * ApplicationManager.appContext.
 */
package cn.ralvitor.ecalendar.pad.bean;

import android.content.Context;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import java.util.Calendar;

public class AlmanacBean {
	public String date="";// 时间
	public String suitableSummary="";// 每日胎神
	public String wuxing="";// 五行
	public String chong="";// 冲煞
	public String pengzuBaiji="";// 彭祖百忌
	public String yi="";// 宜
	public String ji="";// 忌
	public String xingxiu="";// 星宿
	public String zhushenFangwei="";// 诸神方位
	public String lunarDate="";
	public String ganzhi="";
	public String zodiac="";
	public String festival="";
	public int status=0;
	public int year=0;
	public int month=0;
	public int day=0;
	/**
	 * Only the nine almanac text fields get the placeholder. lunarDate, ganzhi, zodiac, festival,
	 * status and the date numbers stay unchanged.
	 */
	public void setNoData(Context context){
		date=context.getResources().getString(R.string.noData);
		suitableSummary=context.getResources().getString(R.string.noData);
		wuxing=context.getResources().getString(R.string.noData);
		chong=context.getResources().getString(R.string.noData);
		pengzuBaiji=context.getResources().getString(R.string.noData);
		yi=context.getResources().getString(R.string.noData);
		ji=context.getResources().getString(R.string.noData);
		xingxiu=context.getResources().getString(R.string.noData);
		zhushenFangwei=context.getResources().getString(R.string.noData);
	}
	public String getDateString(){
		// month is treated as 1-based, matching getDayLabel, which adds 1 to Calendar.MONTH before
		// comparing.
		return year+"年"+ViewUtils.formatTwoDigits(month)+"月"+ViewUtils.formatTwoDigits(day)+"日";
	}
	@Override
	public String toString() {
		return "AlmanacBean{" +
				"date='" + date + '\'' +
				", meiritaisheng='" + suitableSummary + '\'' +
				", wuxing='" + wuxing + '\'' +
				", chong='" + chong + '\'' +
				", pengzubaiji='" + pengzuBaiji + '\'' +
				", yi='" + yi + '\'' +
				", ji='" + ji + '\'' +
				", xingxiu='" + xingxiu + '\'' +
				", zhushenfangwei='" + zhushenFangwei + '\'' +
				", status=" + status +
				", year=" + year +
				", month=" + month +
				", day=" + day +
				'}';
	}

	public String getDayLabel(){
		Calendar c=Calendar.getInstance();
		// The local day holds the count from today to this date, so the field has to be read as
		// this.day. Today's month is made 1-based to match the bean's month.
		int day=ViewUtils.daysBetween(c.get(Calendar.YEAR),c.get(Calendar.MONTH)+1,c.get(Calendar.DAY_OF_MONTH),year,month,this.day);
		String label="";
		// Past dates (a negative count) get an empty label. A count of 0 gives today, 1 gives
		// tomorrow, and 3 gives "3" followed by the tianhou string.
		if(day>=0){
			if(day==0){
				label= ApplicationManager.appContext.getResources().getString(R.string.today);
			}else if(day==1){
				label= ApplicationManager.appContext.getResources().getString(R.string.tomorrow);
			}else{
				label=day+ApplicationManager.appContext.getResources().getString(R.string.tianhou);
			}

		}
		return label;
	}
	
}
