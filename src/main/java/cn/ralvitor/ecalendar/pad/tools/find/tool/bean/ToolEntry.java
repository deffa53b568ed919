/*
 * Declares an empty public class with no fields or methods.
 */
package cn.ralvitor.ecalendar.pad.tools.find.tool.bean;

public class ToolEntry {
}
