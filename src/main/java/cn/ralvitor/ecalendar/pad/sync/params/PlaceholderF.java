/*
 * Declares an empty public class with no fields or methods at all.
 */
package cn.ralvitor.ecalendar.pad.sync.params;

public class PlaceholderF 
{	
}
