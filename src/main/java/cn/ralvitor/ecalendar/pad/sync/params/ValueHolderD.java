/*
 * Holds one public mutable int, set through its only constructor.
 */
package cn.ralvitor.ecalendar.pad.sync.params;

public class ValueHolderD 
{
	public int value;
	public ValueHolderD(int value)
	{
		this.value = value;
	}
}
