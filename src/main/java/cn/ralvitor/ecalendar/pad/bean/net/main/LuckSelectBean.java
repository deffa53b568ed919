/*
 * Holds one title string, which stays null until assigned.
 */
package cn.ralvitor.ecalendar.pad.bean.net.main;

public class LuckSelectBean {
	public String title;
}
