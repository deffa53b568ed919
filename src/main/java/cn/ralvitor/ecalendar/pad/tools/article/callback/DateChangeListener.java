/*
 * Single callback carrying a newly chosen year and month.
 */
package cn.ralvitor.ecalendar.pad.tools.article.callback;

public interface DateChangeListener {

	void onDateChanged(int year, int month);

}
