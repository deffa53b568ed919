/*
 * Holds one process-wide mutable flag, loaded, which starts false.
 */
package cn.ralvitor.ecalendar.pad.tools.find;

public class ToolFlags {
    public static boolean loaded=false;
}
