/*
 * Holds one public mutable int that starts at zero by default.
 */
package cn.ralvitor.ecalendar.pad.sync.params;

public class ValueHolderC 
{
	public int value;
}
