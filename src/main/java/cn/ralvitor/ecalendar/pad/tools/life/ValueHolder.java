/*
 * Plain mutable holder pairing a type code, any value and a checked flag.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

public class ValueHolder {
	public int	type = 0;
	public Object	value = null;
	public boolean	checked = false;
}
