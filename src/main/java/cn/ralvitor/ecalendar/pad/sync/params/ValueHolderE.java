/*
 * Holds one public mutable int, explicitly initialized to zero here.
 */
package cn.ralvitor.ecalendar.pad.sync.params;

public class ValueHolderE 
{
	public int value = 0;
}
