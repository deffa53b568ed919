/*
 * Holds one public mutable int, set through its only constructor.
 */
package cn.ralvitor.ecalendar.pad.sync.params;

public class ValueHolderG
{
	public int value;
	public ValueHolderG(int value)
	{
		this.value = value;
	}
}
