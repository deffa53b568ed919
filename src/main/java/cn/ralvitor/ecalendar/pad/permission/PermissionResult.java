/*
 * Plain holder for one permission's name, whether it was granted, and whether a rationale should
 * be shown.
 */
package cn.ralvitor.ecalendar.pad.permission;

public class PermissionResult{

  public boolean granted;
  public boolean shouldShowRationale;
  public String name;

}
