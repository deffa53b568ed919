/*
 * While true, applyStatusBarColor leaves every window unchanged.
 */
package cn.ralvitor.statusbar;

public class StatusBarFlags {
    static boolean enabled = false;
}
