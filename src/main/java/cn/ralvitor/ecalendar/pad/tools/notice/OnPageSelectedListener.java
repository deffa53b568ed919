/*
 * A callback that receives a selected page position.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

public interface OnPageSelectedListener {
	void onPageSelected(int position);
}
